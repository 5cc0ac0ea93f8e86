/*
 * Holds one modification: a path string naming what it changes, a signed long amount, and an int
 * code for who it affects. The path is copied on set, and the two-argument constructor defaults
 * the code to the user.
 */
package com.oblarix.tiamat;

/*****************************************************************************

A path to the value being modified, the amount of the modification
and the entity it applies to.

****/
public class Target
	{
	/**
	 * Codes 0 to 5 for who is affected; setAffectedEntity stores any int without checking it
	 * against these.
	 */
	public static final int AFFECTED_ENTITY_USER=0;
	public static final int AFFECTED_ENTITY_PARTY_SINGLE=1;
	public static final int AFFECTED_ENTITY_PARTY_ALL=2;
	public static final int AFFECTED_ENTITY_ENEMY_SINGLE=3;
	public static final int AFFECTED_ENTITY_ENEMY_ALL=4;
	public static final int AFFECTED_ENTITY_EVERYONE=5;
	public static final int DEFAULT_AFFECTED_ENTITY=AFFECTED_ENTITY_USER;

	private String targetPath;
	/**
	 * Signed, so a negative value reduces what it modifies.
	 */
	private long value;
	private int affectedEntity;

	/**
	 * A null path throws NullPointerException here, including from either constructor.
	 */
	public void setTargetPath(String path) { targetPath=new String(path); }
	public String getTargetPath() { return(targetPath); }

	public void setValue(long value) { this.value=value; }
	public long getValue() { return(value); }

	public void setAffectedEntity(int entity) { affectedEntity=entity; }
	public int getAffectedEntity() { return(affectedEntity); }

	public Target(String path,long value)
		{
		setTargetPath(path);
		this.value=value;
		affectedEntity=DEFAULT_AFFECTED_ENTITY;
		}

	public Target(String path,long value,int entity)
		{
		setTargetPath(path);
		this.value=value;
		affectedEntity=entity;
		}

	public String toString()
		{
		StringBuffer buffer=new StringBuffer(getClass().getName());
		buffer.append("\n  targetPath="+targetPath);
		buffer.append("\n  value="+value);
		buffer.append("\n  affectedEntity="+affectedEntity);
		return(buffer.toString());
		}
	}
