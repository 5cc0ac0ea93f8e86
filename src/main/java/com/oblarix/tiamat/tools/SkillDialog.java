/*
 * Modal dialog for entering a skill's name, description and targets, with the targets held in a
 * TargetListPanel placed under the two text fields. Either constructor builds the form, optionally
 * fills it from an existing Skill, packs it and centers it on the screen or on the parent frame.
 * OK, Cancel and the window's close button all end in closeDialog, which by default disposes the
 * dialog and exits the process. Callers such as SkillListPanel override closeDialog and read the
 * result through getSkill before disposing.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.tiamat.Skill;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SkillDialog extends JDialog {
  // Variables declaration - do not modify
  private JButton buttonCancel;
  private JButton buttonOk;
  private JLabel labelDescription;
  private JLabel labelName;
  private JPanel panelDescription;
  private JPanel panelName;
  private JPanel panelOkCancel;
  private JPanel panelTargets;
  private JTextField textFieldDescription;
  private JTextField textFieldName;
  /**
   * Created by the constructors rather than initComponents and added into panelTargets, so it
   * exists only once construction finishes.
   */
  private TargetListPanel targetList;
  // End of variables declaration
  
  public SkillDialog(Frame parent){
    // Modal, so setVisible(true) blocks the caller until the dialog is disposed.
    super(parent,true);
    initComponents();
    targetList=new TargetListPanel();
    this.panelTargets.add(targetList);
    this.pack();
    // A null parent centers on the screen, since centerToParent reads the parent's bounds.
    if(parent==null){
      centerWindow();
    }
    else{
      centerToParent(parent);
    }
  }
  
  /**
   * Prefills from skill, which must not be null; targets are copied one by one in index order from
   * 0 to getTargetCount()-1.
   */
  public SkillDialog(Frame parent,Skill skill){
    super(parent,true);
    initComponents();
    this.textFieldName.setText(skill.getName());
    this.textFieldDescription.setText(skill.getDescription());
    targetList=new TargetListPanel();
    this.panelTargets.add(targetList);
    int targets=skill.getTargetCount();
    for(int i=0;i<targets;i++){
      targetList.addTarget(skill.getTarget(i));
    }
    this.pack();
    if(parent==null){
      centerWindow();
    }
    else{
      centerToParent(parent);
    }
  }
  
  public void centerWindow(){
    Dimension screenDims=Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle frameRect=this.getBounds();
    setLocation((screenDims.width-frameRect.width)/2,(screenDims.height-frameRect.height)/2);
  }
  
  /**
   * Centers this dialog over the parent's bounds and needs pack to have run first; e.g. a parent
   * at (100, 50) sized 800x600 and a 300x200 dialog give (350, 250).
   */
  public void centerToParent(Frame parent){
    Rectangle frameRect=parent.getBounds();
    Rectangle rect=this.getBounds();
    setLocation(frameRect.x+(frameRect.width-rect.width)/2,frameRect.y+(frameRect.height-rect.height)/2);
  }
  
  /** This method is called from within the constructor to
    * initialize the form.
    */
  private void initComponents() {//GEN-BEGIN:initComponents
    panelName=new JPanel();
    labelName=new JLabel();
    textFieldName=new JTextField();
    panelDescription=new JPanel();
    labelDescription=new JLabel();
    textFieldDescription=new JTextField();
    panelTargets=new JPanel();
    panelOkCancel=new JPanel();
    buttonOk=new JButton();
    buttonCancel=new JButton();

    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

    // The window button does nothing by itself; the listener below routes it to closeDialog(true),
    // the same call Cancel makes.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Skill");
    setResizable(false);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    panelName.setLayout(new BoxLayout(panelName, BoxLayout.X_AXIS));

    labelName.setHorizontalAlignment(SwingConstants.RIGHT);
    labelName.setText("Name: ");
    // Fixing both labels at 75x15 makes the two text fields start at the same x position.
    labelName.setMaximumSize(new Dimension(75, 15));
    labelName.setMinimumSize(new Dimension(75, 15));
    labelName.setPreferredSize(new Dimension(75, 15));
    panelName.add(labelName);

    textFieldName.setToolTipText("Name of this Skill");
    panelName.add(textFieldName);

    getContentPane().add(panelName);

    panelDescription.setLayout(new BoxLayout(panelDescription, BoxLayout.X_AXIS));

    labelDescription.setHorizontalAlignment(SwingConstants.RIGHT);
    labelDescription.setText("Description: ");
    labelDescription.setMaximumSize(new Dimension(75, 15));
    labelDescription.setMinimumSize(new Dimension(75, 15));
    labelDescription.setPreferredSize(new Dimension(75, 15));
    panelDescription.add(labelDescription);

    textFieldDescription.setToolTipText("Description of this skill");
    panelDescription.add(textFieldDescription);

    getContentPane().add(panelDescription);

    panelTargets.setLayout(new BoxLayout(panelTargets, BoxLayout.Y_AXIS));

    getContentPane().add(panelTargets);

    panelOkCancel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    buttonOk.setText("OK");
    buttonOk.setToolTipText("Save and close");
    buttonOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonOkActionPerformed(evt);
      }
    });

    panelOkCancel.add(buttonOk);

    buttonCancel.setText("Cancel");
    buttonCancel.setToolTipText("Cancel");
    buttonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonCancelActionPerformed(evt);
      }
    });

    panelOkCancel.add(buttonCancel);

    getContentPane().add(panelOkCancel);

    pack();
  }//GEN-END:initComponents
  
  private void buttonCancelActionPerformed(ActionEvent evt){//GEN-FIRST:event_buttonCancelActionPerformed
    closeDialog(true);
  }//GEN-LAST:event_buttonCancelActionPerformed
  
  private void buttonOkActionPerformed(ActionEvent evt){//GEN-FIRST:event_buttonOkActionPerformed
    closeDialog(false);
  }//GEN-LAST:event_buttonOkActionPerformed
  
  /** Closes the dialog */
  final void formWindowClosing(WindowEvent evt){//GEN-FIRST:event_closeDialog
    closeDialog(true);
  }//GEN-LAST:event_closeDialog
  
  /**
   * Receives true for Cancel and the close button and false for OK. This default does not read the
   * flag; it disposes and ends the process, so an embedding caller overrides it to act on the
   * flag.
   */
  public void closeDialog(boolean cancel){
    this.dispose();
    java.lang.System.exit(0);
  }
  
  /**
   * Builds a new Skill from the current field texts; with no targets the two-argument constructor
   * is used, otherwise all targets from the list are passed.
   */
  public Skill getSkill(){
    String name=this.textFieldName.getText();
    String desc=this.textFieldDescription.getText();
    if(this.targetList.getCount()<1){
      return new Skill(name,desc);
    }
    return new Skill(name,desc,targetList.getAllTargets());
  }
  
  /**
   * @param args the command line arguments
   */
  public static void main(String args[]){
    // Standalone run with a new JFrame as owner; closing the dialog ends the process through
    // closeDialog.
    new SkillDialog(new JFrame()).setVisible(true);
  }  
}
