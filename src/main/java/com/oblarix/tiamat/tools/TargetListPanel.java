/*
 * Lists Targets in a ListPanel named "Targets", each one wrapped in an item whose text shows its
 * entity, path and value. Adding and editing open a TargetDialog whose closeDialog is overridden,
 * so closing adds or replaces a list item and disposes the dialog instead of ending the process.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.tiamat.Target;
import com.oblarix.ui.ListPanel;

public class TargetListPanel extends ListPanel{

    public TargetListPanel(){
        super("Targets");
    }

    public void addAction(){
    	addTarget();
    }
    
    public void editAction(){
    	editTarget();
    }
    
    private void addTarget(){
		TargetDialog dialog=new TargetDialog(null){
			public void closeDialog(boolean cancel){
				if(cancel==false){
					// Runs only for OK; Cancel and the close button just dispose.
					addTarget(getTarget());
				}
				this.dispose();
			}
		};
		dialog.setVisible(true);
	}

	public void addTarget(Target t){
		TargetListItem li=new TargetListItem(t);
		addListItem(li);
	}
	
	private void editTarget(){
		// Reads the Target from the selected item to fill the dialog; the edited result replaces
		// that item.
		TargetListItem li=(TargetListItem)this.getSelectedListItem();
		Target t=li.getTarget();
		TargetDialog dialog=new TargetDialog(null,t){
			public void closeDialog(boolean cancel){
				if(cancel==false){
					updateSelectedTarget(getTarget());
				}
				this.dispose();
			}
		};
		dialog.setVisible(true);
	}
	
	/**
	 * Wraps the edited Target in a fresh item rather than changing the old one in place.
	 */
	final void updateSelectedTarget(Target t){
		TargetListItem li=new TargetListItem(t);
		updateSelectedListItem(li);
	}
	
	public Target[] getAllTargets(){
		Object[] items=getAllListItems();
		Target[] targets=new Target[items.length];
		for(int i=0;i<items.length;i++){
			// Every item in the list is expected to be a TargetListItem, as addTarget and
			// updateSelectedTarget create.
			targets[i]=((TargetListItem)items[i]).getTarget();
		}
		return(targets);
	} 
	
	private class TargetListItem{
		
		TargetListItem(Target t){
			target=t;
		}
		
		Target getTarget(){
			return(target);
		}
		
		/**
		 * Entity 3, path "hp" and value 10 show as "[3] hp=10".
		 */
		public String toString(){
			StringBuffer buff=new StringBuffer();
			buff.append("[");
			buff.append(target.getAffectedEntity());
			buff.append("] ");
			buff.append(target.getTargetPath());
			buff.append("=");
			buff.append(target.getValue());
			return(buff.toString());
		}
		
		private Target target;
	} 
}
