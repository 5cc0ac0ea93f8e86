/*
 * A TreeNode whose stored object is a NamedObject; each constructor passes the contents' name as
 * the node's name, so the contents must not be null, and optionally passes a path delimiter, a
 * parent node or both.
 */
package com.oblarix.tiamat;

////////////////////////////////////////////////////////////////////

  public class NamedObjectTreeNode
                                      extends TreeNode
    {

    public String getName()
      {
      // The cast means getName throws a ClassCastException if an object of another type was stored
      // with setObject.
      NamedObject temp=(NamedObject)(getObject());
      return(temp.getName());
      }

    public void setName(String name)
      {
      NamedObject temp=(NamedObject)(getObject());
      temp.setName(name);
      setObject(temp);
      }

    public NamedObjectTreeNode(NamedObject contents)
      {
      super(contents.getName(),contents);
      }

    public NamedObjectTreeNode(NamedObject contents,String pathDelimiter)
      {
      super(contents.getName(),pathDelimiter,contents);
      }

    public NamedObjectTreeNode(NamedObject contents,NamedObjectTreeNode parent)
      {
      super(contents.getName(),contents,parent);
      }

    public NamedObjectTreeNode(NamedObject contents,String pathDelimiter,NamedObjectTreeNode parent)
      {
      super(contents.getName(),pathDelimiter,contents,parent);
      }

    public String toString()
      {
      StringBuffer sb=new StringBuffer(this.getClass().getName());
      // The superclass string follows the class name directly, with no separator between them.
      sb.append(super.toString());
      return(sb.toString());
      }

    }

////////////////////////////////////////////////////////////////////
