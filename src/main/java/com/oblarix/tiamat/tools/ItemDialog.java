/*
 * Implements a modal dialog for editing one item: its name, description, equip and use flags, two
 * images and a list of targets. Each constructor builds the fixed layout with initComponents, then
 * inserts a TargetListPanel and two ImageBrowsePanels into placeholder panels, optionally fills
 * the controls from an existing Item, packs and centres the dialog. getItem reads the controls
 * back into a new Item whose image paths are relative to absoluteDir. OK, Cancel and the window
 * close box all route to closeDialog with a flag saying whether the edit was cancelled.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.PathResolver;
import com.oblarix.tiamat.Item;
import com.oblarix.tiamat.Target;
import com.oblarix.ui.ImageBrowsePanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * UI element for editing a single item.
 */
public class ItemDialog extends JDialog
	{
	private static final long serialVersionUID=-7726499282970985694L;
	private TargetListPanel targetList;
	private ImageBrowsePanel thumbnailImagePanel;
	private ImageBrowsePanel fullSizeImagePanel;
	private JButton buttonCancel;
	private JButton buttonOk;
	private JCheckBox checkBoxDisappearOnUse;
	private JCheckBox checkBoxEquipable;
	private JCheckBox checkBoxEquipped;
	private JLabel labelDescription;
	private JLabel labelName;
	private JPanel panelButtons;
	private JPanel panelCheckboxes;
	private JPanel panelDescription;
	private JPanel panelFullSizeImage;
	private JPanel panelName;
	private JPanel panelTargetList;
	private JPanel panelTargets;
	private JPanel panelThumbnailImage;
	private JTextField textFieldDescription;
	private JTextField textFieldName;
	/**
	 * Base directory for the item's relative image paths; getItem fills it from the full-size
	 * image panel when it is null or empty.
	 */
	private String absoluteDir;
	
	/** Creates new form ItemDialog */
	public ItemDialog(Frame parent, String directory)
		{
		super(parent,true);
		this.absoluteDir=directory;
		// initComponents must run first because it creates the placeholder panels that the target
		// list and image panels are added to below.
		this.initComponents();
		this.targetList=new TargetListPanel();
		this.panelTargets.add(targetList);
		this.thumbnailImagePanel=new ImageBrowsePanel("Thumbnail Image");
		this.panelThumbnailImage.add(this.thumbnailImagePanel);
		this.fullSizeImagePanel=new ImageBrowsePanel("Full Size Image");
		this.panelFullSizeImage.add(this.fullSizeImagePanel);
		// Packed again because initComponents packed before the target and image panels were
		// added; centring below depends on this final size.
		this.pack();
		if(parent==null)
			{this.centerWindow();}
		else
			{this.centerToParent(parent);}
		}
	
	/** Creates new form ItemDialog, populating all controls using the provided item */
	public ItemDialog(Frame parent, Item item,String directory)
		{
		super(parent,true);
		this.absoluteDir=directory;
		this.initComponents();
		this.targetList=new TargetListPanel();
		this.panelTargets.add(targetList);
		this.thumbnailImagePanel=new ImageBrowsePanel("Thumbnail Image");
		this.panelThumbnailImage.add(this.thumbnailImagePanel);
		this.fullSizeImagePanel=new ImageBrowsePanel("Full Size Image");
		this.panelFullSizeImage.add(this.fullSizeImagePanel);
		this.textFieldName.setText(item.getName());
		this.textFieldDescription.setText(item.getDescription());
		// Equipped is only applied to an equipable item; otherwise the Equipped box stays disabled
		// and unchecked, so getItem reports not equipped.
		if(item.getEquipable()==true)
			{
			this.checkBoxEquipable.setSelected(true);
			this.checkBoxEquipped.setEnabled(true);
			this.checkBoxEquipped.setSelected(item.getEquipped());
			}
		this.checkBoxDisappearOnUse.setSelected(item.getDisappearOnUse());
		this.fullSizeImagePanel.setImage(item.getFullImagePathAbsolute());
		this.thumbnailImagePanel.setImage(item.getThumbnailImagePathAbsolute());
		// Targets are copied one at a time by index, in the item's own order.
		int targetCount=item.getTargetCount();
		for(int i=0;i<targetCount;i++)
			{this.targetList.addTarget(item.getTarget(i));}
		
		this.pack();
		if(parent==null)
			{this.centerWindow();}
		else
			{this.centerToParent(parent);}
		}
	
	public void centerWindow()
		{
		Dimension screenSize=java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		java.awt.Rectangle dialogBounds=this.getBounds();
		// Centres on the screen, for example a 400x300 dialog on a 1920x1080 screen lands at
		// (760,390).
		this.setLocation((screenSize.width-dialogBounds.width)/2,(screenSize.height-dialogBounds.height)/2);
		}
	
	public void centerToParent(Frame parent)
		{
		java.awt.Rectangle parentBounds=parent.getBounds();
		java.awt.Rectangle bounds=this.getBounds();
		// Centres on the parent's bounds, for example a parent at (100,50) sized 800x600 puts a
		// 400x300 dialog at (300,200); a dialog larger than its parent gets a position left of and
		// above the parent's corner.
		this.setLocation(parentBounds.x+(parentBounds.width-bounds.width)/2,parentBounds.y+(parentBounds.height-bounds.height)/2);
		}
	
	/** This method is called from within the constructor to initialize the form. */
	private void initComponents()
		{
		this.panelName=new JPanel();
		this.labelName=new JLabel();
		this.textFieldName=new JTextField();
		this.panelDescription=new JPanel();
		this.labelDescription=new JLabel();
		this.textFieldDescription=new JTextField();
		this.panelCheckboxes=new JPanel();
		this.checkBoxEquipable=new JCheckBox();
		this.checkBoxEquipped=new JCheckBox();
		this.checkBoxDisappearOnUse=new JCheckBox();
		this.panelFullSizeImage=new JPanel();
		this.panelThumbnailImage=new JPanel();
		this.panelTargets=new JPanel();
		this.panelTargetList=new JPanel();
		this.panelButtons=new JPanel();
		this.buttonOk=new JButton();
		this.buttonCancel=new JButton();
		
		this.getContentPane().setLayout(new javax.swing.BoxLayout(this.getContentPane(),javax.swing.BoxLayout.Y_AXIS));
		// The close box does nothing by itself; the window listener below routes it to
		// closeDialog(true), which is the same path as Cancel.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setTitle("Item");
		// Fixed size, so the pack calls decide the final layout.
		this.setResizable(false);
		this.addWindowListener(new java.awt.event.WindowAdapter()
			{
			public void windowClosing(java.awt.event.WindowEvent evt)
				{formWindowClosing(evt);}
			});
		
		this.panelName.setLayout(new javax.swing.BoxLayout(this.panelName,javax.swing.BoxLayout.X_AXIS));
		this.labelName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.labelName.setText("Name: ");
		// Both labels are fixed at 85 pixels wide so the name and description fields start at the
		// same x position.
		this.labelName.setMaximumSize(new java.awt.Dimension(85,15));
		this.labelName.setMinimumSize(new java.awt.Dimension(85,15));
		this.labelName.setPreferredSize(new java.awt.Dimension(85,15));
		this.panelName.add(this.labelName);
		this.textFieldName.setToolTipText("Name of the Item");
		// Unbounded maximum width lets the text field stretch across the BoxLayout row while its
		// height stays at 21.
		this.textFieldName.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,21));
		this.textFieldName.setMinimumSize(new java.awt.Dimension(300,21));
		this.panelName.add(this.textFieldName);
		this.getContentPane().add(this.panelName);
		
		this.panelDescription.setLayout(new javax.swing.BoxLayout(this.panelDescription,javax.swing.BoxLayout.X_AXIS));
		this.labelDescription.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.labelDescription.setText("Description: ");
		this.labelDescription.setMaximumSize(new java.awt.Dimension(85,15));
		this.labelDescription.setMinimumSize(new java.awt.Dimension(85,15));
		this.labelDescription.setPreferredSize(new java.awt.Dimension(85,15));
		this.panelDescription.add(this.labelDescription);
		this.textFieldDescription.setToolTipText("Description of the Item");
		this.textFieldDescription.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,21));
		this.panelDescription.add(this.textFieldDescription);
		this.getContentPane().add(this.panelDescription);
		this.panelCheckboxes.setLayout(new BoxLayout(this.panelCheckboxes,BoxLayout.X_AXIS));
		this.checkBoxEquipable.setText("Equipable");
		this.checkBoxEquipable.setToolTipText("Check if this Item can be equipped");
		this.checkBoxEquipable.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(java.awt.event.ActionEvent evt)
				{checkBoxEquipableActionPerformed(evt);}
			});
		this.panelCheckboxes.add(this.checkBoxEquipable);
		this.checkBoxEquipped.setText("Equipped");
		this.checkBoxEquipped.setToolTipText("Check if this Item is equipped");
		// Equipped starts disabled and is only enabled through the Equipable box or when an
		// equipable item is loaded.
		this.checkBoxEquipped.setEnabled(false);
		this.panelCheckboxes.add(this.checkBoxEquipped);
		this.checkBoxDisappearOnUse.setText("Disappear on use");
		this.checkBoxDisappearOnUse.setToolTipText("Check if this Item should disappear after being used");
		this.panelCheckboxes.add(this.checkBoxDisappearOnUse);
		this.getContentPane().add(this.panelCheckboxes);
		
		this.panelFullSizeImage.setLayout(new javax.swing.BoxLayout(panelFullSizeImage,javax.swing.BoxLayout.X_AXIS));
		this.getContentPane().add(panelFullSizeImage);
		
		this.panelThumbnailImage.setLayout(new BoxLayout(this.panelThumbnailImage,BoxLayout.X_AXIS));
		this.getContentPane().add(this.panelThumbnailImage);
		
		this.panelTargets.setLayout(new javax.swing.BoxLayout(this.panelTargets,javax.swing.BoxLayout.Y_AXIS));
		this.panelTargetList.setLayout(new javax.swing.BoxLayout(this.panelTargetList,javax.swing.BoxLayout.X_AXIS));
		// The target list panel is added after this placeholder, so it sits below it in the
		// vertical stack.
		this.panelTargets.add(this.panelTargetList);
		this.getContentPane().add(this.panelTargets);
		
		this.panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.buttonOk.setText("OK");
		this.buttonOk.setToolTipText("Save this Item");
		this.buttonOk.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(java.awt.event.ActionEvent evt)
				{buttonOkActionPerformed(evt);}
			});
		this.panelButtons.add(this.buttonOk);
		this.buttonCancel.setText("Cancel");
		this.buttonCancel.setToolTipText("Canel without saving");
		this.buttonCancel.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(java.awt.event.ActionEvent evt)
				{buttonCancelActionPerformed(evt);}
			});
		this.panelButtons.add(this.buttonCancel);
		this.getContentPane().add(this.panelButtons);
		this.pack();
		}
	
	public void buttonCancelActionPerformed(java.awt.event.ActionEvent evt)
		{this.closeDialog(true);}
	
	public void buttonOkActionPerformed(java.awt.event.ActionEvent evt)
		{this.closeDialog(false);}
	
	public void checkBoxEquipableActionPerformed(java.awt.event.ActionEvent evt)
		{
		// Keeps the rule that an item can only be equipped if it is equipable: checking enables
		// Equipped, and unchecking disables and clears it.
		if(this.checkBoxEquipable.isSelected()==true)
			{
			if(this.checkBoxEquipped.isEnabled()==false)
				{this.checkBoxEquipped.setEnabled(true);}
			}
		else
			{
			this.checkBoxEquipped.setEnabled(false);
			this.checkBoxEquipped.setSelected(false);
			}
		}
	
	/** Closes the dialog */
	public void formWindowClosing(java.awt.event.WindowEvent evt)
		{this.closeDialog(true);}
	
	/** Closes the dialog and exits the application */
	public void closeDialog(boolean cancel)
		{
		// Every close path ends here; this version disposes the dialog and stops the JVM whatever
		// the cancel flag says.
		this.dispose();
		java.lang.System.exit(0);
		}
	
	public Item getItem()
		{
		String name=this.textFieldName.getText();
		String description=this.textFieldDescription.getText();
		//need the directory for Item so it can get relative paths
		if((this.absoluteDir==null)||(this.absoluteDir.length()<1))
			{this.absoluteDir=this.fullSizeImagePanel.getDirectory();}
		boolean equipable=this.checkBoxEquipable.isSelected();
		boolean equipped=this.checkBoxEquipped.isSelected();
		boolean disappearOnUse=this.checkBoxDisappearOnUse.isSelected();
		// Both image paths are turned into paths relative to absoluteDir by PathResolver before
		// being stored in the Item.
		String fullSizeImagePath=PathResolver.getRelativePath(this.absoluteDir,this.fullSizeImagePanel.getImagePath());
		String thumbnailImagePath=PathResolver.getRelativePath(this.absoluteDir,this.thumbnailImagePanel.getImagePath());
		Target[] targets=this.targetList.getAllTargets();
		// Item's constructor takes equipped before equipable, so keep that argument order if the
		// call changes.
		return(new Item(name,description,this.absoluteDir,fullSizeImagePath,thumbnailImagePath,targets,equipped,equipable,disappearOnUse));
		}
	}
