/*
 * Shows a modal dialog for entering one Target: a path, a whole-number value and an
 * affected-entity choice. One constructor starts with empty fields and value "0"; the other fills
 * the fields from an existing Target. OK, Cancel and the window close button all end in
 * closeDialog, which disposes the dialog and ends the process unless a subclass overrides it, as
 * TargetListPanel does. The caller reads the entered data with getTarget, building a new Target
 * from the fields.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.tiamat.Target;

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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TargetDialog extends JDialog {
	
	public TargetDialog(Frame parent){
		super(parent,true);
		initComponents();
		this.setSize(240,120);
		// Items must be added before an existing Target's entity index is selected.
		populateComboBox();
		textFieldTargetPath.setText("");
		textFieldValue.setText("0");
		// Packing resizes the dialog to its preferred size, so the final size comes from the
		// components rather than from 240 by 120.
		this.pack();
		if(parent==null){
			centerWindow();
		}
		else{
			// Centering on the screen first and then on the parent means the parent position wins
			// whenever a parent is given.
			centerWindow();
			centerToParent(parent);
		}
	}
	
	public TargetDialog(Frame parent, Target target){
		super(parent,true);
		initComponents();
		this.setSize(240,120);
		populateComboBox();
		textFieldTargetPath.setText(target.getTargetPath());
		textFieldValue.setText(String.valueOf(target.getValue()));
		// The Target's entity number is used directly as the combo index, so it must lie in 0 to 5
		// to match the six entries.
		comboBoxAffectedEntity.setSelectedIndex(target.getAffectedEntity());
		this.pack();
		if(parent==null){
			centerWindow();
		}
		else{
			centerWindow();
			centerToParent(parent);
		}
	}
	
	public void centerWindow(){
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle rect=this.getBounds();
		// Screen 1920 by 1080 and dialog 240 by 120 place the top-left corner at (840, 480).
		setLocation((screenSize.width-rect.width)/2,(screenSize.height-rect.height)/2);
	}      
	
	public void centerToParent(Frame parent){
		Rectangle parentBounds=parent.getBounds();
		Rectangle rect=this.getBounds();
		// Parent at x 100 with width 800 and dialog width 240 give x = 100 + (800 - 240) / 2 =
		// 380; y is worked out the same way.
		setLocation(parentBounds.x+(parentBounds.width-rect.width)/2,parentBounds.y+(parentBounds.height-rect.height)/2);
	}
	
	/**
	 * The order of these entries fixes the index stored as a Target's affected entity: 0 is the
	 * user of the item and 5 is everyone.
	 */
	private void populateComboBox(){
		comboBoxAffectedEntity.addItem("User of the Item");
		comboBoxAffectedEntity.addItem("Single Member of User's Party");
		comboBoxAffectedEntity.addItem("User's Entire Party");
		comboBoxAffectedEntity.addItem("Single Enemy");
		comboBoxAffectedEntity.addItem("All Enemies");
		comboBoxAffectedEntity.addItem("Everyone (User, Party, & Enemies)");
	}
	
	private void initComponents(){
		panelTargetPath=new JPanel();
		labelTargetPath=new JLabel();
		textFieldTargetPath=new JTextField();
		panelValue=new JPanel();
		labelValue=new JLabel();
		textFieldValue=new JTextField();
		panelAffectedEntity=new JPanel();
		labelAffectedEntity=new JLabel();
		comboBoxAffectedEntity=new JComboBox();
		panelButtons=new JPanel();
		buttonOk=new JButton();
		buttonCancel=new JButton();
		
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(),javax.swing.BoxLayout.Y_AXIS));
		
		// Closing the window does nothing by default; the listener below routes it through
		// closeDialog(true) like Cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("Target");
		setResizable(false);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent evt){
				formWindowClosing(evt);
			}
		});
		
		panelTargetPath.setLayout(new BoxLayout(panelTargetPath,BoxLayout.X_AXIS));
		labelTargetPath.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		labelTargetPath.setText("Target Path: ");
		labelTargetPath.setMaximumSize(new Dimension(100,15));
		labelTargetPath.setMinimumSize(new Dimension(100,15));
		labelTargetPath.setPreferredSize(new Dimension(100,15));
		panelTargetPath.add(labelTargetPath);
		
		textFieldTargetPath.setToolTipText("Path of the attribute that is affected by this Target");
		panelTargetPath.add(textFieldTargetPath);
		getContentPane().add(panelTargetPath);
		
		panelValue.setLayout(new BoxLayout(panelValue,BoxLayout.X_AXIS));
		labelValue.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);      
		labelValue.setText("Value: ");
		labelValue.setAlignmentX(-0.5F);
		labelValue.setMaximumSize(new Dimension(100,15));
		labelValue.setMinimumSize(new Dimension(100,15));
		labelValue.setPreferredSize(new Dimension(100,15));
		panelValue.add(labelValue);
		
		textFieldValue.setToolTipText("How much the target is affected");
		panelValue.add(textFieldValue);
		getContentPane().add(panelValue);
		
		panelAffectedEntity.setLayout(new BoxLayout(panelAffectedEntity,BoxLayout.X_AXIS));
		labelAffectedEntity.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		labelAffectedEntity.setText("Affected Entity: ");
		labelAffectedEntity.setFocusCycleRoot(true);
		labelAffectedEntity.setMaximumSize(new Dimension(100,15));
		labelAffectedEntity.setMinimumSize(new Dimension(100,15));
		labelAffectedEntity.setPreferredSize(new Dimension(100,15));
		panelAffectedEntity.add(labelAffectedEntity);
		
		comboBoxAffectedEntity.setMinimumSize(new Dimension(220,21));
		comboBoxAffectedEntity.setPreferredSize(new Dimension(220,21));
		panelAffectedEntity.add(comboBoxAffectedEntity);
		getContentPane().add(panelAffectedEntity);
		
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonOk.setText("OK");
		buttonOk.setToolTipText("Save this Target");
		buttonOk.setActionCommand("OK");
		buttonOk.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				buttonOkActionPerformed(evt);
			}
		});
		panelButtons.add(buttonOk);
		
		buttonCancel.setText("Cancel");
		buttonCancel.setToolTipText("Exit without saving");
		buttonCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				buttonCancelActionPerformed(evt);
			}
		});
		panelButtons.add(buttonCancel);
		getContentPane().add(panelButtons);
		pack();
	}
	
	private void buttonCancelActionPerformed(ActionEvent evt){     
		closeDialog(true);
	}
	
	private void buttonOkActionPerformed(ActionEvent evt){
		closeDialog(false);
	} 
	
	final void formWindowClosing(WindowEvent evt){
		closeDialog(true);
	}
	
	/**
	 * The base version disposes the dialog and ends the process whichever button was used; callers
	 * that keep running override it and act on the cancel flag.
	 */
	public void closeDialog(boolean cancel){
		this.dispose();
		System.exit(0);
	}
	
	public Target getTarget(){
		// The path is trimmed but the value text is not, so " 5" fails to parse.
		String path=textFieldTargetPath.getText().trim();
		int affectedEntity=comboBoxAffectedEntity.getSelectedIndex();
		long value=0;
		try{
			// Non-numeric or out-of-range text makes value fall back to 0 after the stack trace is
			// printed.
			value=Long.parseLong(textFieldValue.getText());
		}
		catch(NumberFormatException e){
			e.printStackTrace();
		}
		finally{
			return(new Target(path,value,affectedEntity));
		}
	}
	
	public static void main(String args[]){      
		TargetDialog dialog=new TargetDialog(new JFrame());
		dialog.setVisible(true);      
	}
	
	private JButton buttonCancel;
	private JButton buttonOk;
	private JComboBox comboBoxAffectedEntity;
	private JLabel labelAffectedEntity;
	private JLabel labelTargetPath;
	private JLabel labelValue;
	private JPanel panelAffectedEntity;
	private JPanel panelButtons;
	private JPanel panelTargetPath;
	private JPanel panelValue;
	private JTextField textFieldTargetPath;
	private JTextField textFieldValue;
}
