/*
 * Stores Attributes in a tree of NamedObjectTreeNode under a root that holds a placeholder
 * "ATTRIBUTES" attribute with value 0. Attributes are addressed by path strings, and every lookup,
 * insert and removal is delegated to the root node. Counting and listing look only at leaves, so
 * the placeholder root and interior nodes are not reported as attributes.
 */
package com.oblarix.tiamat;

import java.util.ArrayList;

/** A tree based collection of attributes, such as strength, for a character. */
public class AttributeCollection{
    private NamedObjectTreeNode rootNode;
    private static final String ROOT_NAME="ATTRIBUTES";
    private static final String ROOT_DESCRIPTION="Root node for AttributeCollection";

    public AttributeCollection(){
        this.rootNode=new NamedObjectTreeNode(new Attribute(AttributeCollection.ROOT_NAME,AttributeCollection.ROOT_DESCRIPTION,0));
    }

    public AttributeCollection(String pathDelimiter){
        this.rootNode=new NamedObjectTreeNode(new Attribute(AttributeCollection.ROOT_NAME,AttributeCollection.ROOT_DESCRIPTION,0),pathDelimiter);
    }

    public AttributeCollection(Attribute[] attributes){
        this.rootNode=new NamedObjectTreeNode(new Attribute(AttributeCollection.ROOT_NAME,AttributeCollection.ROOT_DESCRIPTION,0));
        int count=attributes.length;
        // The node is not kept here; passing rootNode as the parent is what attaches each
        // attribute under the root.
        for(int cntr=0;cntr<count;cntr++){new NamedObjectTreeNode(attributes[cntr],rootNode);}
    }
    
    public AttributeCollection(Attribute[] attributes,String pathDelimiter){
        this.rootNode=new NamedObjectTreeNode(new Attribute(AttributeCollection.ROOT_NAME,AttributeCollection.ROOT_DESCRIPTION,0),pathDelimiter);
        int count=attributes.length;
        for(int cntr=0;cntr<count;cntr++){new NamedObjectTreeNode(attributes[cntr],pathDelimiter,rootNode);}
    }

    public void setAttribute(String parentPath,Attribute attribute){
        // The name is appended to parentPath directly, so any delimiter between them must already
        // end parentPath.
        String fullPath=parentPath+attribute.getName();
        TreeNode existingNode=rootNode.getChildNode(fullPath,true);
        // A new node is inserted only when the full path is not found. Otherwise the existing
        // node's attribute is replaced, so setting the same path twice never duplicates it.
        if(existingNode==null){
            NamedObjectTreeNode newNode=new NamedObjectTreeNode(attribute,rootNode.getPathDelimiter());
            rootNode.insertChildNode(parentPath,newNode);
        }
        else{
            existingNode.setObject(attribute);
        }
    }

    public boolean removeAttribute(String parentPath){
        return(rootNode.removeChildNode(parentPath,true));
    }

    /**
     * Returns null when the path is missing, the node is not a NamedObjectTreeNode, or its object
     * is not an Attribute.
     */
    public Attribute getAttribute(String fullPath){
        TreeNode result=rootNode.getChildNode(fullPath,true);
        if(result==null){return(null);}
        if(result instanceof NamedObjectTreeNode){
            Object obj=((NamedObjectTreeNode)result).getObject();
            if(obj==null){return(null);}
            if(obj instanceof Attribute){return((Attribute)obj);}
        }
        return(null);
    }

    public int getCount(){
        // Counts leaves of any content, while getAll keeps only leaves holding an Attribute, so
        // the two can differ.
        return(rootNode.getChildLeafCount(true));
    }

    public Attribute[] getAll(){
        TreeNode[] leaves=rootNode.getChildLeaves(true);
        int count=leaves.length;
        ArrayList result=new ArrayList(count);
        for(int cntr=0;cntr<count;cntr++){
            Object obj=leaves[cntr].getObject();
            if((obj!=null)&&(obj instanceof Attribute)){result.add(obj);}
        }
        return((Attribute[])(result.toArray(new Attribute[0])));
    }

    /** @see java.lang.Object#toString() */
    public String toString(){
        // Prints only the class name, not the attributes.
        StringBuffer buffer=new StringBuffer(this.getClass().getName());
        return(buffer.toString());
    }
}
