/*
 * Keeps skills as leaves of a named tree whose root holds a placeholder Skill, and reaches them by
 * delimited paths through the TreeNode search, insert and remove methods. Lookups go through the
 * root's getChildNode, so a path starts below the root, not at its name. getModifiersFor scans
 * every leaf for skills aimed at a target path, getNetModification sums their values, and
 * adjustSkills multiplies target values in place.
 */
package com.oblarix.tiamat;

import java.util.ArrayList;

public class SkillCollection
	{
	/**
	 * Root of the tree; the path methods only search beneath it, so its own name is not part of a
	 * skill path.
	 */
	NamedObjectTreeNode rootNode;
	private final String ROOT_NAME="SKILLS";
	private final String ROOT_DESCRIPTION="Root node for SkillCollection";

	public SkillCollection()
		{
		rootNode=new NamedObjectTreeNode(new Skill(ROOT_NAME,ROOT_DESCRIPTION));
		}

	public SkillCollection(String pathDelimiter)
		{
		rootNode=new NamedObjectTreeNode(new Skill(ROOT_NAME,ROOT_DESCRIPTION),pathDelimiter);
		}

	/**
	 * The created nodes are not kept, so a skill is reachable only through the constructor given
	 * rootNode as parent; a null array throws NullPointerException at sk.length.
	 */
	public SkillCollection(Skill[] sk)
		{
		rootNode=new NamedObjectTreeNode(new Skill(ROOT_NAME,ROOT_DESCRIPTION));
		int l=sk.length;
		for(int i=0;i<l;i++)
			{
			new NamedObjectTreeNode(sk[i],rootNode);
			}
		}

	public SkillCollection(Skill[] sk,String pathDelimiter)
		{
		rootNode=new NamedObjectTreeNode(new Skill(ROOT_NAME,ROOT_DESCRIPTION),pathDelimiter);
		int l=sk.length;
		for(int i=0;i<l;i++)
			{
			new NamedObjectTreeNode(sk[i],rootNode);
			}
		}

	public boolean removeSkill(String skillPath) { return(rootNode.removeChildNode(skillPath,true)); }

	public Skill getSkill(String skillPath)
		{
		//note this will return the first match
		TreeNode tn=rootNode.getChildNode(skillPath,true);
		// Null comes back for an unknown path, for a node that is not a NamedObjectTreeNode (such
		// as an intermediate node made by insertChildNode), or for a node holding no Skill.
		if(tn==null) { return(null); }
		Object o=null;
		if(tn instanceof NamedObjectTreeNode)
			{
			o=((NamedObjectTreeNode)tn).getObject();
			if(o==null) { return(null); }
			if(o instanceof Skill) { return((Skill)o); }
			else { return(null); }
			}
		else { return(null); }
		}

	public void setSkill(String skillPath,Skill skill)
		{
		// skillPath is joined to the name with no delimiter, so it must end in one: "Combat." plus
		// "Sword" looks up "Combat.Sword"; a found node just has its object replaced.
		TreeNode tn=rootNode.getChildNode(skillPath+skill.getName(),true);
		if(tn==null)
			{
			//not found so create new node
			NamedObjectTreeNode no=new NamedObjectTreeNode(skill,rootNode.getPathDelimiter());
			// insertChildNode creates any missing intermediate nodes; "Combat." splits to
			// ["Combat"], so the node goes under Combat, and an empty path puts it directly under
			// the root.
			rootNode.insertChildNode(skillPath,no);
			}
		else { tn.setObject(skill); }
		}

	/**
	 * Every childless node counts, including an intermediate node left with no children.
	 */
	public int getCount() { return(rootNode.getChildLeafCount(true)); }

	public int getCount(String skillPath)
		{
		TreeNode tn=rootNode.getChildNode(skillPath,true);
		// -1 tells an unknown path apart from a node with no leaves, which gives 0.
		if(tn==null) { return(-1); }
		return(tn.getChildLeafCount(true));
		}

	public Skill[] getModifiersFor(String targetPath)
		{
		TreeNode[] leaves=rootNode.getChildLeaves(true);
		int l=leaves.length;
		ArrayList<Skill> l2=new ArrayList<Skill>(l);
		Object o=null;
		Target[] targets;
		int li=0;
		int targetNumber=-1;
		for(int i=0;i<l;i++)
			{
			if(leaves[i] instanceof NamedObjectTreeNode)
				{
				o=((NamedObjectTreeNode)leaves[i]).getObject();
				if(o!=null && o instanceof Skill)
					{
					targets = ((Skill)o).getTargets();
					li=targets.length;
					targetNumber=-1;
					// Stops at the first target whose path equals targetPath exactly; one match is
					// enough to keep the skill.
					for(int j=0;j<li && targetNumber<0;j++)
						{
						if(targets[j].getTargetPath().equals(targetPath)) { targetNumber=j; }
						}
					if(targetNumber>=0) { l2.add(((Skill)o)); }
					}
				}
			}
		// Null, not an empty array, when no skill matches.
		if(l2.size()<1) { return(null); }
		else { return(l2.toArray(new Skill[0])); }
		}

	public int getNetModification(String targetPath)
		{
		int modification=0;
		Skill[] skills = getModifiersFor(targetPath);
		// No matching skills leaves the result at 0.
		if(skills!=null)
			{
			Target targets[]=null;
			int l=0;
			int targetNum=-1;
			l=skills.length;
			for(int i=0;i<l;i++)
				{
				targets = skills[i].getTargets();
				int tl=targets.length;
				targetNum=-1;
				// Only the first matching target of each skill is added, so two targets on one
				// path in the same skill count once; skills with 5 and -2 on the path give 3.
				for(int j=0;j<tl && targetNum<0;j++)
					{
					if(targets[j].getTargetPath().equals(targetPath)) { targetNum=j; }
					}
				if(targetNum>=0) { modification+=targets[targetNum].getValue(); }
				}
			}
		return(modification);
		}

	public void adjustAllSkills(int adjustment)
		{
		//multiplies all skill target values by the factor specified
		adjustSkills(rootNode.getName(),adjustment);
		}

	/**
	 * Multiplies every target value of each Skill leaf under nodePath by adjustment; the root's own
	 * name stands for the whole collection. An adjustment of 0 zeroes them and -1 flips their
	 * sign. An unknown path changes nothing.
	 */
	public void adjustSkills(String nodePath,int adjustment)
		{
		// The root's own name is tested first because getChildNode only searches below the root.
		TreeNode nodes = nodePath.equals(rootNode.getName()) ? rootNode : rootNode.getChildNode(nodePath,true);
		if(nodes==null) { return; }
		TreeNode[] childLeaves = nodes.getChildLeaves(true);
		if(childLeaves==null) { return; }
		Object o = null;
		Skill s = null;
		int l = childLeaves.length;
		int l2 = 0;
		for(int i=0;i<l;i++)
			{
			if(childLeaves[i] instanceof NamedObjectTreeNode)
				{
				o = ((NamedObjectTreeNode)childLeaves[i]).getObject();
				if(o!=null && o instanceof Skill)
					{
					s = (Skill)o;
					l2=s.getTargetCount();
					for(int j=0;j<l2;j++)
						{
						Target t = s.getTarget(j);
						t.setValue(t.getValue()*adjustment);
						// Written back through setTarget so the product is stored whether or not
						// getTarget hands out a shared instance.
						s.setTarget(j,t);
						}
					}
				}
			}
		}

	public Skill[] getAll()
		{
		TreeNode[] list=rootNode.getChildLeaves(true);
		int i=list.length;
		ArrayList<Skill> skillList = new ArrayList<Skill>(i);
		Object o=null;
		for(int j=0;j<i;j++)
			{
			o = list[j].getObject();
			// Null or non-Skill leaves are dropped; an empty tree gives an empty array, unlike
			// getModifiersFor.
			if(o!=null && o instanceof Skill) { skillList.add(((Skill)o)); }
			}
		return(skillList.toArray(new Skill[0]));
		}

	public String toString()
		{
		// Only the class name, none of the skills.
		StringBuffer buffer=new StringBuffer(getClass().getName());
		return(buffer.toString());
		}
	}
