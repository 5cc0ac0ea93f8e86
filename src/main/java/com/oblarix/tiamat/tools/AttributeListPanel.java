/*
 * Lists Attributes in a ListPanel, showing each one as "name [current/base]". Adding and editing
 * each open an AttributeDialog subclass whose closeDialog override disposes the dialog instead of
 * ending the JVM. On OK, the override reads the dialog's Attribute and either appends it or
 * replaces the selected entry. Because the dialog is modal, setVisible(true) returns only after
 * that has happened.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.tiamat.Attribute;
import com.oblarix.ui.ListPanel;

public class AttributeListPanel extends ListPanel {

    public AttributeListPanel() {
        super("Attributes");
    }

    public void addAction() {
        addAttribute();
    }

    public void editAction() {
        editAttribute();
    }

    /**
     * The override reads getAttribute before dispose; the call resolves to this panel's public
     * addAttribute, since the dialog has no such method.
     */
    private void addAttribute() {
        AttributeDialog d = new AttributeDialog(null) {

            public void closeDialog(boolean wasCancelled) {
                if (!wasCancelled) {
                    addAttribute(getAttribute());
                }
                dispose();
            }
        };
        d.setVisible(true);
    }
    
    public void addAttribute(Attribute a) {
        addListItem(new AttributeListItem(a));
    }

    /**
     * The selected item is cast to AttributeListItem, so every item in the list must be one; the
     * dialog opens pre-filled with the selected Attribute's values.
     */
    private void editAttribute() {
        AttributeListItem item = (AttributeListItem) this.getSelectedListItem();
        Attribute attribute = item.getAttribute();
        AttributeDialog d = new AttributeDialog(null,attribute) {

            public void closeDialog(boolean wasCancelled) {
                if (!wasCancelled) {
                    updateSelectedAttribute(getAttribute());
                }
                dispose();
            }
        };
        d.setVisible(true);        
    }
    
    /**
     * Edits replace the selected entry with a new wrapper rather than changing the old Attribute.
     */
    final void updateSelectedAttribute(Attribute a) {
        updateSelectedListItem(new AttributeListItem(a));
    }
    
    /**
     * Unwraps every list item in list order, e.g. three items give an array of three Attributes.
     */
    public Attribute[] getAllAttributes() {
    	Object[] temp=getAllListItems();
    	int length=temp.length;
    	Attribute[] attributes=new Attribute[length];
    	for(int i=0;i<length;i++) {
    		attributes[i]=((AttributeListItem)temp[i]).getAttribute();
    	}
    	return(attributes);
    }

    private class AttributeListItem {

        private Attribute attribute;

        AttributeListItem(Attribute a) {
            this.attribute = a;
        }
        
        Attribute getAttribute() {
            return(attribute);
        }

        /**
         * Renders current before base, e.g. name "Strength", current 7 and base 10 give "Strength
         * [7/10]".
         */
        public String toString() {
            return (new StringBuffer().append(attribute.getName()).append(" [").append(attribute.getCurrentValue()).append("/").append(attribute.getBaseValue()).append("]").toString());
        }
    }
}
