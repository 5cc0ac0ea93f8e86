/*
 * List panel of skills whose add and edit actions open a SkillDialog. Only on OK does it add a new
 * list item or replace the selected one with the skill the dialog builds. Items are wrapped in
 * SkillListItem so the list shows each skill's name, and getAllSkills unwraps them back in list
 * order.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.tiamat.Skill;
import com.oblarix.ui.ListPanel;

public class SkillListPanel extends ListPanel {
		
	public SkillListPanel() {
		super("Skills");
	}
		
	public void addAction() {
		addSkill();
	}
		
	public void editAction() {
		editSkill();
	}

	/** calls the popup that allows you to specify the details of a skill,
	 * flow will continue after the popup window is closed
	 */
	private void addSkill() {
		// Overrides closeDialog so closing disposes only the dialog instead of exiting, and only
		// OK (cancel false) stores the result.
		new SkillDialog(null) {
      @Override
      public void closeDialog(boolean cancel){
        if(cancel==false){
          addSkill(this.getSkill());
        }
        this.dispose();
      }
    }.setVisible(true);
	}
	
	public void addSkill(Skill skill) {
		addListItem(new SkillListItem(skill));
	}
	
	private void editSkill() {
		// Expects a selected item; the dialog is prefilled from it, and OK replaces it with a new
		// wrapper.
		SkillListItem item=(SkillListItem)getSelectedListItem();
		Skill skill=item.getSkill();
    new SkillDialog(null,skill) {
      @Override
      public void closeDialog(boolean cancel){
        if(cancel==false){
          updateSelectedSkill(this.getSkill());
        }
        this.dispose();
      }
    }.setVisible(true);
	}
	
	final void updateSelectedSkill(Skill skill) {
		updateSelectedListItem(new SkillListItem(skill));
	}

	public Skill[] getAllSkills() {
		Object[] objs=getAllListItems();
		int length=objs.length;
		Skill[] skills=new Skill[length];
		for(int i=0;i<length;i++) {
			SkillListItem item=(SkillListItem)objs[i];
			skills[i]=item.getSkill();
		}
		return skills;
	}

	private class SkillListItem {
		private Skill skill;
		SkillListItem(Skill skill) {
			this.skill=skill;
		}
		
		Skill getSkill() {
			return this.skill;
		}
		
		public String toString() {
			return skill.getName();
		}
	}
}
