/*
 * Holds one map cell: a tile image index, a type code and an optional attached object, all freely
 * settable.
 */
package com.oblarix.tiamat.graphics;

public class TileMapData
	{
	/**
	 * The type codes are distinct powers of two, each using its own bit.
	 */
	public static final int TYPE_NORMAL=1;
	public static final int TYPE_EXIT=2;
	public static final int TYPE_EVENT=4;
	public static final int TYPE_SOLID=8;
	public static final int DEFAULT_TYPE=TYPE_NORMAL;

	private int tile;
	private int type;
	private Object object;
	
	public int getTile()
		{
		return(this.tile);
		}

	public void setTile(int tile)
		{
		this.tile=tile;
		}
	
	public int getType()
		{
		return(this.type);
		}
	
	public void setType(int type)
		{
		this.type=type;
		}

	public Object getObject()
		{
		return(this.object);
		}
		
	public void setObject(Object object)
		{
		this.object=object;
		}

	public TileMapData(int tileID)
		{
		super();
		this.tile=tileID;
		// Without a type argument the cell becomes TYPE_NORMAL, which is what TileMap uses for new
		// cells.
		type=DEFAULT_TYPE;
		this.object=null;
		}

	public TileMapData(int tileID,int type)
		{
		super();
		this.tile=tileID;
		this.type=type;
		this.object=null;
		}

	public TileMapData(int tileID,int type,Object object)
		{
		super();
		this.tile=tileID;
		this.type=type;
		this.object=object;
		}
		
	public String toString()
		{
		StringBuffer sb=new StringBuffer(this.getClass().getName());
		sb.append("\n  tile="+this.tile);
		sb.append("\n  type="+this.type);
		// A null object is printed as null instead of calling toString on it.
		if(this.object==null)
			{
			sb.append("\n  object=null");
			}
		else
			{
			sb.append("\n  object="+this.object.toString());
			}
		return(sb.toString());
		}
	}
