package com.oblarix.tiamat;

import java.util.ArrayList;

////////////////////////////////////////////////////////////////////

  /**
  ItemCollection is a wrapper around a NamedObjectTreeNode.
  @see Item
  @see NamedObjectTreeNode
  **/

  public class ItemCollection
    {
    //the TreeNode that holds our Items
    private NamedObjectTreeNode rootNode;
    private final String ROOT_NAME="ITEMS";
    private final String ROOT_DESCRIPTION="Root node for ItemCollection";

    public ItemCollection()
      {
      // The root wraps a placeholder Item, so the top of the tree always holds a NamedObject.
      rootNode=new NamedObjectTreeNode(new Item(ROOT_NAME,ROOT_DESCRIPTION));
      }

    public ItemCollection(String pathDelimiter)
      {
      rootNode=new NamedObjectTreeNode(new Item(ROOT_NAME,ROOT_DESCRIPTION),pathDelimiter);
      }

    public ItemCollection(Item[] items)
      {
      rootNode=new NamedObjectTreeNode(new Item(ROOT_NAME,ROOT_DESCRIPTION));
      int count=items.length;
      // Each node is created with rootNode as its parent and is not kept here. Linking it into the
      // tree rests on that NamedObjectTreeNode constructor.
      for(int ii=0;ii<count;ii++)
        new NamedObjectTreeNode(items[ii],rootNode);
      }

    public ItemCollection(Item[] items,String pathDelimiter)
      {
      rootNode=new NamedObjectTreeNode(new Item(ROOT_NAME,ROOT_DESCRIPTION),pathDelimiter);
      int count=items.length;
      for(int ii=0;ii<count;ii++)
        new NamedObjectTreeNode(items[ii],rootNode);
      }

    public boolean removeItem(String fullPath)
      {
      return(rootNode.removeChildNode(fullPath,true));
      }

    /**
    Returns the Item found at fullPath. This method will NOT modify
    the value of the Item at the location specified by fullPath.
    **/

    public Item getItem(String fullPath)
      {
      TreeNode temp=rootNode.getChildNode(fullPath,true);
      if(temp==null) return(null);
      if(temp instanceof NamedObjectTreeNode)
        {
        Object tempNamedObject=((NamedObjectTreeNode)temp).getObject();
        if(tempNamedObject==null) return(null);
        if(tempNamedObject instanceof Item)
          return((Item)tempNamedObject);
        }
      return(null);
      }
    
    /**
    Sets the value of the Item within the ItemCollection. If there is
    no Item at fullPath followed by the Item's name it will insert one
    under fullPath.
    **/

    public void setItem(String fullPath,Item value)
      {
      // The Item's name is appended to fullPath directly, so fullPath must already end with the
      // path delimiter. For example, with a "/" delimiter, "weapons/" plus "sword" gives
      // "weapons/sword".
      TreeNode item=rootNode.getChildNode(fullPath+value.getName(),true);
      //node wasn't found, insert a new one
      if(item==null)
        {
        // The new node takes the root's delimiter so that paths below it are split the same way.
        NamedObjectTreeNode newNode=new NamedObjectTreeNode(value,rootNode.getPathDelimiter());
        rootNode.insertChildNode(fullPath,newNode);
        }
      else
        {item.setObject(value);}
      }

    /**
    Returns the number of Items in the ItemCollection.
    **/

    public int getCount()
      {
      return(rootNode.getChildLeafCount(true));
      }

    /**
    Returns the number of Items under fullPath, or -1 if there is no node there.
    **/

    public int getCount(String fullPath)
      {
      // Returning -1 separates a missing node from a node that holds zero Items.
      TreeNode node=rootNode.getChildNode(fullPath,true);
      if(node==null) return(-1);
      return(node.getChildLeafCount(true));
      }

    /**
    Returns the Items that target the path passed in. The
    Items must be set to equipped and the targetPath must
    match the getTargetPath for the Target.
    **/

    public Item[] getModifiersFor(String targetPath)
      {
      //we'll place all the results here
      ArrayList tempList=new ArrayList();
      // Only equipped Items are counted. Each Item is added at most once, because the inner loop
      // stops at the first Target whose path matches.
      TreeNode[] children=rootNode.getChildLeaves(true);
      int childCount=children.length;
      for(int ii=0;ii<childCount;ii++)
        {
        if(children[ii] instanceof NamedObjectTreeNode)
          {
          Object tempNamedObject=((NamedObjectTreeNode)children[ii]).getObject();
          if(tempNamedObject!=null && tempNamedObject instanceof Item)
            {
            if(((Item)tempNamedObject).getEquipped())
              {
              //find the Target that matches
              Target[] tempTargets=((Item)tempNamedObject).getTargets();
              int targetCount=tempTargets.length;
              int foundIndex=-1;
              for(int kk=0;kk<targetCount && foundIndex<0;kk++)
                {
                if(tempTargets[kk].getTargetPath().equals(targetPath))
                  foundIndex=kk;
                }
              if(foundIndex>-1)
                tempList.add(tempNamedObject);
              }
            }
          }
        }
      //only return non-empty lists
      if(tempList.size()<1) return(null);
      // Reached only after at least one match, so callers get either null or a non-empty array.
      return((Item[])tempList.toArray(new Item[0]));
      }

    /**
    Returns the sum of the values of the matching Targets of all
    equipped Items that target targetPath.
    **/

    public int getNetModification(String targetPath)
      {
      int netModification=0;
      //if no Item targets the path the net is zero
      Item[] tempModes=getModifiersFor(targetPath);
      if(tempModes!=null)
        {
        int modeCount=tempModes.length;
        for(int ii=0;ii<modeCount;ii++)
          {
          Target[] tempTargets=tempModes[ii].getTargets();
          //find which target
          int targetCount=tempTargets.length;
          int targetFoundIndex=-1;
          for(int kk=0;kk<targetCount && targetFoundIndex<0;kk++)
            { if(tempTargets[kk].getTargetPath().equals(targetPath)) targetFoundIndex=kk; }
          // Only the first matching Target of each Item adds to the total. For example, two
          // equipped Items with values 5 and -2 on the same path give 3. The running total is cast
          // to int on every addition.
          if(targetFoundIndex>-1)
            netModification=(int)(netModification+tempTargets[targetFoundIndex].getValue());
          }
        }
      return(netModification);
      }

    public Item[] getAll()
      {
      // Leaves whose object is not an Item are skipped, so the result can be shorter than the leaf
      // count.
      TreeNode[] children=rootNode.getChildLeaves(true);
      int count=children.length;
      ArrayList tempList=new ArrayList(count);
      for(int ii=0;ii<count;ii++)
        {
        Object tempNamedObject=children[ii].getObject();
        if(tempNamedObject!=null && tempNamedObject instanceof Item)
          tempList.add(tempNamedObject);
        };
      return((Item[])tempList.toArray(new Item[0]));
      }

    /**
    Returns the class name of the object.
    **/

    public String toString()
      {
      StringBuffer buffer=new StringBuffer(this.getClass().getName());
      return(buffer.toString());
      }

    }
////////////////////////////////////////////////////////////////////
