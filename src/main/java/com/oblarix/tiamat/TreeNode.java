package com.oblarix.tiamat;

import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;

import java.util.ArrayList;
import java.util.regex.Pattern;

/*****************************************************************************/
/**
*
* Generic named tree node holding an object; descendants are addressed by delimited paths.
*
*
****/
public class TreeNode implements Storable
	{
	/**
	 * getPath joins names with this delimiter, and the path methods split on it as plain text.
	 */
	public static final String DEFAULT_PATH_DELIMITER = ".";
	private String pathDelimiter;
	private TreeNode parent;
	private ArrayList children;
	private Object object;
	private String name;

	public String getPathDelimiter() { return(pathDelimiter); }
	public TreeNode getParent() { return(parent); }
	/**
	 * Also appends this node to tn's child list, so tn must not be null. The node is not removed
	 * from an earlier parent, and calling again with the same parent adds it twice.
	 */
	public void setParent(TreeNode tn)
		{
		parent=tn;
		tn.addChild(this);
		}

	/**
	 * Replaces the list without setting the given nodes' parent links.
	 */
	public void setChildren(TreeNode[] children)
		{
		int l = children.length;
		this.children=new ArrayList<TreeNode>(l);
		for(int i=0;i<l;i++) { this.children.add(children[i]); }
		}

	/**
	 * The returned array is separate from the list, so changing it leaves the children as they
	 * are.
	 */
	public TreeNode[] getChildren()
		{
		return((TreeNode[])children.toArray(new TreeNode[0]));
		}

	/**
	 * Out-of-range indexes are ignored here, and getChild returns null for them.
	 */
	public void setChild(int index,TreeNode child)
		{
		if(index<0 || index>=children.size()) { return; }
		children.set(index,child);
		}

	public TreeNode getChild(int index)
		{
		if(index<0 || index>=children.size()) { return(null); }
		return((TreeNode)children.get(index));
		}

	public Object getObject() { return(object); }
	public void setObject(Object object) { this.object=object; }

	public String getName() { return(name); }
	public void setName(String name) { this.name = name; }

	public TreeNode(String name)
		{
		setName(name);
		pathDelimiter = DEFAULT_PATH_DELIMITER;
		parent=null;
		children=new ArrayList<TreeNode>();
		object=null;
		}

	public TreeNode(String name,String pathDelimiter)
		{
		setName(name);
		this.pathDelimiter = pathDelimiter;
		parent=null;
		children=new ArrayList<TreeNode>();
		object=null;
		}

	public TreeNode(String name,Object object)
		{
		setObject(object);
		setName(name);
		pathDelimiter = DEFAULT_PATH_DELIMITER;
		parent=null;
		children=new ArrayList<TreeNode>();
		}

	public TreeNode(String name,String pathDelimiter,Object object)
		{
		setObject(object);
		setName(name);
		this.pathDelimiter = pathDelimiter;
		parent=null;
		children=new ArrayList<TreeNode>();
		}

	/**
	 * setParent runs before children is set; this works because it touches only the parent's list.
	 */
	public TreeNode(String name,Object object,TreeNode parent)
		{
		setObject(object);
		setName(name);
		pathDelimiter = DEFAULT_PATH_DELIMITER;
		setParent(parent);
		children=new ArrayList<TreeNode>();
		}

	public TreeNode(String name,String pathDelimiter,Object object,TreeNode parent)
		{
		setObject(object);
		setName(name);
		this.pathDelimiter = pathDelimiter;
		setParent(parent);
		children=new ArrayList<TreeNode>();
		}

	protected void addChild(TreeNode tn)
		{
		if(children==null) { children=new ArrayList<TreeNode>(); }
		children.add(tn);
		}

	/**
	 * Built from the root down. Root "SKILLS" with child "Sword" gives "SKILLS.Sword" under the
	 * default delimiter.
	 */
	public String getPath()
		{
		if(parent!=null) { return(parent.getPath()+pathDelimiter+name); }
		else { return(name); }
		}

	public boolean isRoot()
		{
		return(parent==null);
		}

	public boolean isLeaf()
		{
		if(children==null) { return(true); }
		else { return(children.size()<1); }
		}

	public boolean removeChildNode(String path,boolean recursive)
		{
		// The delimiter is quoted, so "." splits "Combat.Sword" in two. A path that splits to
		// nothing falls back to the whole path as one name.
		String[] pathParts = path.split(Pattern.quote(pathDelimiter));
		int l=pathParts.length;

		//check if only object name given instead of full path
		if(l<=0)
			{
			pathParts = new String[1];
			pathParts[0]=path;
			l=1;
			}

		// A single name is matched against direct children only, and only the first match is
		// removed.
		if(l==1)
			{
			//look for a matching child node
			int i = 0;
			int l2 = children.size();
			boolean found=false;
			while(i<l2 && !found)
				{
				TreeNode tn=(TreeNode)children.get(i);
				if(tn.getName().equals(pathParts[0]))
					{
					children.remove(i);
					found=true;
					}
				else { i++; }
				}
			return(found);
			}
		else
			{
			if(!recursive) { return(false); }

			int i=0;
			int l2=children.size();
			boolean found=false;

			// Rejoins the parts after the first and hands them on to each child named by the
			// first part; with "/", "A/B/C" passes "B/C" to each child named A.
			String remainingPath=pathParts[1];
			for(int j=2;j<l;j++)
				{
				remainingPath = new StringBuffer().append(remainingPath).append(pathDelimiter).append(pathParts[j]).toString();
				}

			while(i<l2 && !found)
				{
				TreeNode tn=(TreeNode)children.get(i);
				if(tn.getName().equals(pathParts[0])) { found = tn.removeChildNode(remainingPath,true); }
				i++;
				}
			return(found);
			}
		}

	/**
	 * Uses the same path rules as removeChildNode and returns the first match in child order, or
	 * null.
	 */
	public TreeNode getChildNode(String path,boolean recursive)
		{
		String[] pathParts = path.split(Pattern.quote(pathDelimiter));
		int l=pathParts.length;

		//check if only object name given instead of full path
		if(l<=0)
			{
			pathParts = new String[1];
			pathParts[0]=path;
			l=1;
			}

		if(l==1)
			{
			//look for a matching child node
			int i = 0;
			int l2 = children.size();
			TreeNode tn=null;
			while(i<l2)
				{
				tn=(TreeNode)children.get(i);
				if(tn.getName().equals(pathParts[0]))
					{
					//found it
					return(tn);
					}
				i++;
				}
			//not found
			return(null);
			}
		else
			{
			if(!recursive) { return(null); }

			TreeNode tn=null;
			int i=0;
			int l2=children.size();
			String remainingPath=pathParts[1];
			for(int j=2;j<l;j++)
				{
				remainingPath = new StringBuffer().append(remainingPath).append(pathDelimiter).append(pathParts[j]).toString();
				}
			while(i<l2 && tn==null)
				{
				TreeNode child=(TreeNode)children.get(i);
				if(child.getName().equals(pathParts[0])) { tn = child.getChildNode(remainingPath,true); }
				if(tn!=null) { return(tn); }
				i++;
				}
			//not found
			return(tn);
			}
		}

	/**
	 * Counts descendants but not this node; without recursion, only direct children are counted.
	 */
	public int getChildNodeCount(boolean recursive)
		{
		if(children==null) { return(0); }
		else
			{
			int l=children.size();
			int count=l;
			if(recursive)
				{
				for(int i=0;i<l;i++) { count+=((TreeNode)children.get(i)).getChildNodeCount(true); }
				}
			return(count);
			}
		}

	/**
	 * A leaf child counts once and is not descended. This node never counts itself, so a leaf
	 * gives 0.
	 */
	public int getChildLeafCount(boolean recursive)
		{
		if(children==null) { return(0); }
		else
			{
			int count=0;
			for(int i=0,l=children.size();i<l;i++)
				{
				TreeNode tn=(TreeNode)children.get(i);
				if(tn.isLeaf()) { count++; }
				else if(recursive) { count += tn.getChildLeafCount(true); }
				}
			return(count);
			}
		}

	public TreeNode[] getChildLeaves(boolean recursive)
		{
		// Every constructor sets children, so a leaf normally gets an empty array, not null.
		if(children==null) { return(null); }
		else
			{
			int l = children.size();
			ArrayList<TreeNode> list = new ArrayList<TreeNode>(l);
			for(int i=0;i<l;i++)
				{
				TreeNode tn=(TreeNode)children.get(i);
				if(tn.isLeaf()) { list.add(tn); }
				else if(recursive)
					{
					TreeNode[] nodes = tn.getChildLeaves(true);
					if(nodes!=null)
						{
						for(TreeNode tn2:nodes) { list.add(tn2); }
						}
					}
				}//end for(int i=0;i<l;i++)
			return((TreeNode[])list.toArray(new TreeNode[0]));
			}//end else
		}

	/**
	 * An empty path or split result attaches node directly here. Otherwise the child named by the
	 * first part is found, or created as a plain TreeNode with this node's delimiter, and the
	 * remaining parts are handed on to it; with none left, node is attached to that child.
	 */
	public void insertChildNode(String path,TreeNode node)
		{
		String[] pathParts = path.split(Pattern.quote(pathDelimiter));
		int l=pathParts.length;
		if(l<1 || path.length()<1) { node.setParent(this); }
		else
			{
			int i=0;
			int l2=children.size();
			TreeNode tn=null;
			int found=-1;
			while(i<l2 && found < 0)
				{
				tn=(TreeNode)children.get(i);
				if(tn.getName().equals(pathParts[0])) { found=i; }
				else { i++; }
				}
			if(found<0)
				{
				tn=new TreeNode(pathParts[0],pathDelimiter);
				tn.setParent(this);
				}
			else { tn=(TreeNode)children.get(found); }
			if(l<2) { node.setParent(tn); return; }
			String remainingPath=pathParts[1];
			for(int j=2;j<l;j++)
				{
				remainingPath = new StringBuffer().append(remainingPath).append(pathDelimiter).append(pathParts[j]).toString();
				}
			tn.insertChildNode(remainingPath,node);
			}
		return;
		}

	public String toString()
		{
		StringBuffer buffer = new StringBuffer(getClass().getName());
		buffer.append("\n  name="+name);
		buffer.append("\n  path="+getPath());
		buffer.append("\n  pathDelimiter="+pathDelimiter);
		if(object!=null) { buffer.append("\n  object="+object.toString()); }
		else { buffer.append("\n  object=null"); }
		return(buffer.toString());
		}

	public void onDeserialize(Formatter f,String node){}
	}
