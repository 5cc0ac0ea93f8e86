/*
 * Provides a desktop window for creating, opening, editing and saving a game character as XML.
 * Each constructor builds the Swing widgets, then inserts the custom browse and list panels, then
 * centers the window. Opening a file loads a Character through CharacterFactory with an
 * XmlFormatter, and loadCharacter clears every panel and refills it from that object. Saving goes
 * the other way: a new PlayerCharacter or NonPlayerCharacter is built from the radio selection and
 * the panel contents, with paths made relative to the character file's directory, and written by
 * XmlFormatter. The path held in characterFilePanel is the shared state: Save writes to it and
 * View XML opens it.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.LaunchBrowser;
import com.oblarix.PathResolver;
import com.oblarix.fileFilter.XmlFileFilter;
import com.oblarix.serialization.Storable;
import com.oblarix.serialization.XmlFormatter;
import com.oblarix.tiamat.Attribute;
import com.oblarix.tiamat.AttributeCollection;
import com.oblarix.tiamat.Character;
import com.oblarix.tiamat.CharacterFactory;
import com.oblarix.tiamat.Item;
import com.oblarix.tiamat.ItemCollection;
import com.oblarix.tiamat.NonPlayerCharacter;
import com.oblarix.tiamat.PlayerCharacter;
import com.oblarix.tiamat.Skill;
import com.oblarix.tiamat.SkillCollection;
import com.oblarix.tiamat.StringTable;
import com.oblarix.ui.FileBrowsePanel;
import com.oblarix.ui.ImageBrowsePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Editor window. Save and View XML stay disabled until a file has been opened successfully or a
 * Save As path has been chosen.
 */
public class CharacterEditorFrame extends JFrame
    {
	/**
	 * The four list panels hold the editable character data. loadCharacter fills them and
	 * saveCharacter reads them back into fresh collections.
	 */
	private ProfileListPanel profilePanel;
	private AttributeListPanel attributePanel;
	private ItemListPanel itemPanel;
	private SkillListPanel skillPanel;

	/**
	 * Image panels whose paths are stored relative to the character file's directory when saving.
	 */
	private ImageBrowsePanel fullSizeImagePanel;
	private ImageBrowsePanel thumbnailImagePanel;

	/**
	 * Its path is both the target of Save and the file View XML opens. Its directory is the base
	 * for every relative path written on save.
	 */
	private FileBrowsePanel characterFilePanel;
	private FileBrowsePanel spriteFilePanel;

	/**
	 * Keeps the two class radio buttons mutually exclusive. saveCharacter reads only the
	 * PlayerCharacter button, so any other state saves a NonPlayerCharacter.
	 */
	private ButtonGroup buttonGroupClass;
	private JButton buttonNew;
	private JButton buttonOpen;
	private JButton buttonSave;
	private JButton buttonSaveAs;
	private JSeparator jSeparator1;
	private JMenuBar menu;
	private JMenu menuFile;
	private JMenu menuHelp;
	private JMenuItem menuHelpHomepage;
	private JMenuItem menuItemExit;
	private JMenuItem menuItemNew;
	private JMenuItem menuItemOpen;
	private JMenuItem menuItemSave;
	private JMenuItem menuItemSaveAs;
	private JMenu menuView;
	private JMenuItem menuViewXml;
	private JPanel panelCharacterAndSprite;
	private JPanel panelCharacterFileSpriteFile;
	private JPanel panelClass;
	private JPanel panelContent;
	private JPanel panelFullSizeImageThumbnailImage;
	private JPanel panelProfileAttributes;
	private JPanel panelSkillsItems;
	private JRadioButton radioButtonNonPlayerCharacter;
	private JRadioButton radioButtonPlayerCharacter;
	private JToolBar toolBar;

	/** Creates new form TiamatCharacterEditor */
	public CharacterEditorFrame()
	    {
		// Order matters: initComponents creates the container panels that addPanels fills, and
		// centerWindow needs the size set by the pack in addPanels.
		initComponents();
		addPanels();
		centerWindow();
	    }

	/** Creates new form TiamatCharacterEditor */
	public CharacterEditorFrame(String path)
	    {
		initComponents();
		addPanels();
		centerWindow();
		// The boolean result is ignored. If loading fails, the window still opens with empty
		// panels, saving disabled, and the given path left in the character file field.
		openCharacter(path);
	    }

	private void centerWindow()
	    {
		// Places the window's top-left corner so it is centered on the screen. For example, a
		// 1920x1080 screen and an 800x600 window give (560, 240); a window larger than the screen
		// gets negative coordinates.
		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r=this.getBounds();
		this.setLocation((d.width-r.width)/2,(d.height-r.height)/2);
	    }

	private void addPanels()
	    {
		// A single XML filter array is shared by the character and sprite file panels.
		FileFilter[] fileFilters = new FileFilter[1];
		fileFilters[0]=new XmlFileFilter();
		characterFilePanel=new FileBrowsePanel("Character File",fileFilters,false);
		panelCharacterAndSprite.add(characterFilePanel);
		spriteFilePanel=new FileBrowsePanel("Sprite File",fileFilters);
		panelCharacterAndSprite.add(spriteFilePanel);

		fullSizeImagePanel=new ImageBrowsePanel("Full Size Image");
		panelFullSizeImageThumbnailImage.add(fullSizeImagePanel);
		thumbnailImagePanel=new ImageBrowsePanel("Thumbnail Image");
		panelFullSizeImageThumbnailImage.add(thumbnailImagePanel);

		profilePanel=new ProfileListPanel();
		panelProfileAttributes.add(profilePanel);
		attributePanel=new AttributeListPanel();
		panelProfileAttributes.add(attributePanel);

		skillPanel=new SkillListPanel();
		panelSkillsItems.add(skillPanel);
		// The item panel's base directory is supplied later through setAbsoluteDir, by
		// openCharacter after a load and by saveCharacter before a write.
		itemPanel=new ItemListPanel(new String(""));
		panelSkillsItems.add(itemPanel);

		//repack window
		pack();
		// Packs again so the window fits the added panels, then disables saving because no
		// character file has been chosen yet.
		disableSave();
	    }

	/**
	 * Builds the fixed part of the window: a toolbar over a vertical stack of four rows, plus
	 * File, View and Help menus. Every button and menu item is wired to a handler, and toolbar
	 * buttons and File items share the same actions.
	 */
	private void initComponents()
	    {//GEN-BEGIN:initComponents
		buttonGroupClass = new ButtonGroup();
		panelContent = new JPanel();
		panelCharacterFileSpriteFile = new JPanel();
		panelCharacterAndSprite = new JPanel();
		panelClass = new JPanel();
		radioButtonNonPlayerCharacter = new JRadioButton();
		radioButtonPlayerCharacter = new JRadioButton();
		panelFullSizeImageThumbnailImage = new JPanel();
		panelProfileAttributes = new JPanel();
		panelSkillsItems = new JPanel();
		toolBar = new JToolBar();
		buttonNew = new JButton();
		buttonOpen = new JButton();
		buttonSave = new JButton();
		buttonSaveAs = new JButton();
		menu = new JMenuBar();
		menuFile = new JMenu();
		menuItemNew = new JMenuItem();
		menuItemOpen = new JMenuItem();
		menuItemSave = new JMenuItem();
		menuItemSaveAs = new JMenuItem();
		jSeparator1 = new JSeparator();
		menuItemExit = new JMenuItem();
		menuView = new JMenu();
		menuViewXml = new JMenuItem();
		menuHelp = new JMenu();
		menuHelpHomepage = new JMenuItem();

		//Set the title on the Tiamat Character Editor window
		setTitle("Tiamat Character Editor");
        setIconImage((new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/icon.gif"))).getImage());
		// The size comes entirely from pack, so user resizing is blocked.
		setResizable(false);
		// Closing the window goes through exitForm to onWindowClose, which by default terminates
		// the JVM.
		addWindowListener(new WindowAdapter()
		    {
			public void windowClosing(WindowEvent evt)
			    {
				exitForm(evt);
			    }
		    }
		); //end addWindowListener()

		//panelContent
		panelContent.setLayout(new BoxLayout(panelContent,BoxLayout.Y_AXIS));
		//panelCharacterFileSpriteFile
		panelCharacterFileSpriteFile.setLayout(new BoxLayout(panelCharacterFileSpriteFile,BoxLayout.X_AXIS));
		//panelCharacterAndSprite
		panelCharacterAndSprite.setLayout(new BoxLayout(panelCharacterAndSprite,BoxLayout.Y_AXIS));
		//lay out Character and Sprite panels
		panelCharacterFileSpriteFile.add(panelCharacterAndSprite);
		//panelClass
		panelClass.setLayout(new BorderLayout());
		panelClass.setBorder(new TitledBorder("Class"));
		// Fixes the class panel at 160 pixels wide while letting it stretch vertically in its
		// X_AXIS BoxLayout row.
		panelClass.setMaximumSize(new Dimension(160,Integer.MAX_VALUE));
		panelClass.setMinimumSize(new Dimension(160,73));
		panelClass.setPreferredSize(new Dimension(160,73));
		//radioButtonNonPlayerCharacter
		radioButtonNonPlayerCharacter.setSelected(true);
  		radioButtonNonPlayerCharacter.setText("NonPlayerCharacter");
  		radioButtonNonPlayerCharacter.setToolTipText("Set class to NonPlayerCharacter");
		buttonGroupClass.add(radioButtonNonPlayerCharacter);
		radioButtonNonPlayerCharacter.setMaximumSize(new Dimension(85,23));
		radioButtonNonPlayerCharacter.setMinimumSize(new Dimension(85,23));
		radioButtonNonPlayerCharacter.setPreferredSize(new Dimension(85,23));
		// The NonPlayerCharacter button goes in CENTER and the PlayerCharacter button in NORTH, so
		// PlayerCharacter appears on top.
		panelClass.add(radioButtonNonPlayerCharacter,BorderLayout.CENTER);
		//radioButtonPlayerCharacter
		radioButtonPlayerCharacter.setText("PlayerCharacter");
  		radioButtonPlayerCharacter.setToolTipText("Set class to PlayerCharacter");
		buttonGroupClass.add(radioButtonPlayerCharacter);
		radioButtonPlayerCharacter.setMaximumSize(new Dimension(85,23));
		radioButtonPlayerCharacter.setMinimumSize(new Dimension(85,23));
		radioButtonPlayerCharacter.setPreferredSize(new Dimension(85,23));
		panelClass.add(radioButtonPlayerCharacter,BorderLayout.NORTH);
		//lay out class
		panelCharacterFileSpriteFile.add(panelClass);
		//lay out character file and sprite file panel
		panelContent.add(panelCharacterFileSpriteFile);
		//panelFullSizeImageThumbnailImage
		panelFullSizeImageThumbnailImage.setLayout(new BoxLayout(panelFullSizeImageThumbnailImage,BoxLayout.X_AXIS));
		//lay out full size image and thumbnail image panel
		panelContent.add(panelFullSizeImageThumbnailImage);
		//panelProfileAttributes
		panelProfileAttributes.setLayout(new BoxLayout(panelProfileAttributes,BoxLayout.X_AXIS));
		//lay out profile and attribute panel
		panelContent.add(panelProfileAttributes);
		//panelSkillsItems
		panelSkillsItems.setLayout(new BoxLayout(panelSkillsItems,BoxLayout.X_AXIS));
		//lay out skills and items panel
		panelContent.add(panelSkillsItems);
		//lay out main content panel
		getContentPane().add(panelContent,BorderLayout.CENTER);
		//toolBar
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		buttonNew.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/new.gif")));
		buttonNew.setToolTipText("Create a new Character");
		buttonNew.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent evt)
			    {
				buttonNewActionPerformed(evt);
			    }
		    }
		); //end addActionListener()
		toolBar.add(buttonNew);
		buttonOpen.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/open.gif")));
		buttonOpen.setToolTipText("Open an existing Character");
		buttonOpen.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent evt)
			    {
				buttonOpenActionPerformed(evt);
			    }
		    }
		); //end addActionListener()
		toolBar.add(buttonOpen);
		buttonSave.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save.gif")));
		buttonSave.setToolTipText("Save this Character");
		buttonSave.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent evt)
			    {
				buttonSaveActionPerformed(evt);
			    }
		    }
		); //end addActionListener()
		toolBar.add(buttonSave);
		buttonSaveAs.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save_as.gif")));
		buttonSaveAs.setToolTipText("Save this Character as");
		// Only this button sets an action command; its handler ignores the event anyway.
		buttonSaveAs.setActionCommand("Save As");
		buttonSaveAs.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent evt)
			    {
				buttonSaveAsActionPerformed(evt);
			    }
		    }
		); //end addActionListener()
		toolBar.add(buttonSaveAs);
		//lay out toolBar
		getContentPane().add(toolBar,BorderLayout.NORTH);
		//menuFile
		menuFile.setMnemonic('F');
		menuFile.setText("File");
		menuItemNew.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/new.gif")));
		menuItemNew.setMnemonic('N');
		menuItemNew.setText("New");
		menuItemNew.setToolTipText("Create a new Character");
		menuItemNew.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent evt)
			    {
				menuItemNewActionPerformed(evt);
			    }
		    }
		); //end addActionListener()
		menuFile.add(menuItemNew);
		menuItemOpen.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/open.gif")));
		menuItemOpen.setMnemonic('O');
		menuItemOpen.setText("Open..");
		menuItemOpen.setToolTipText("Open an existing Character");
		menuItemOpen.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent evt)
			    {
				menuItemOpenActionPerformed(evt);
			    }
		    }
		); //end addActionListener()
		menuFile.add(menuItemOpen);
		menuItemSave.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save.gif")));
		menuItemSave.setMnemonic('S');
		menuItemSave.setText("Save");
		menuItemSave.setToolTipText("Save this Character");
		menuItemSave.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent evt)
			    {
				menuItemSaveActionPerformed(evt);
			    }
		    }
		); //end addActionListener()
		menuFile.add(menuItemSave);
		menuItemSaveAs.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save_as.gif")));
		menuItemSaveAs.setMnemonic('A');
		menuItemSaveAs.setText("Save As..");
		menuItemSaveAs.setToolTipText("Save this Character As..");
		menuItemSaveAs.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent evt)
			    {
				menuItemSaveAsActionPerformed(evt);
			    }
		    }
		); //end addActionListener()
		menuFile.add(menuItemSaveAs);
		menuFile.add(jSeparator1);
		menuItemExit.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/exit.gif")));
		menuItemExit.setMnemonic('X');
		menuItemExit.setText("Exit");
		menuItemExit.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent evt)
			    {
				menuItemExitActionPerformed(evt);
			    }
		    }
		); //end addActionListener()
		menuFile.add(menuItemExit);
		//lay out File menu
		menu.add(menuFile);
		//menuView
		menuView.setMnemonic('V');
		menuView.setText("View");
		menuViewXml.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/file.gif")));
		menuViewXml.setMnemonic('X');
		menuViewXml.setText("XML..");
		menuViewXml.setToolTipText("View XML file (read-only)");
		menuViewXml.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent evt)
			    {
				menuViewXmlActionPerformed(evt);
			    }
		    }
		); //end addActionListener()
		menuView.add(menuViewXml);
		//lay out View menu
		menu.add(menuView);
		menuHelp.setMnemonic('H');
		menuHelp.setText("Help");
		menuHelpHomepage.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/icon.gif")));
		menuHelpHomepage.setMnemonic('T');
		menuHelpHomepage.setText("Tiamat Homepage..");
		menuHelpHomepage.setToolTipText("Go to the Tiamat Homepage");
		menuHelpHomepage.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent evt)
			    {
				menuHelpHomepageActionPerformed(evt);
			    }
		    }
		); //end addActionListener()
		menuHelp.add(menuHelpHomepage);
		//lay out Help menu
		menu.add(menuHelp);
		setJMenuBar(menu);
		//lay out Tiamat Character Editor window
		pack();
	    }//GEN-END:initComponents

	private void menuViewXmlActionPerformed(ActionEvent evt)
	    {//GEN-FIRST:event_menuViewXmlActionPerformed
		//view xml file
		String url=new StringBuffer().append("file:///").append(characterFilePanel.getFilePath()).toString();
		String errorMessage=(new LaunchBrowser()).launch(url);
		// LaunchBrowser reports failure through a returned message; an empty message means the
		// launch went ahead.
		if(errorMessage.length()>0)
		    {
			//display error message
			JOptionPane.showMessageDialog(this,errorMessage,"Error",JOptionPane.ERROR_MESSAGE);
		    }
	    }//GEN-LAST:event_menuViewXmlActionPerformed

	/**
	 * Opens the fixed homepage address in a browser and reports any error message the same way
	 * View XML does.
	 */
	private void menuHelpHomepageActionPerformed(ActionEvent evt)
	    {//GEN-FIRST:event_menuHelpHomepageActionPerformed
		//open the homepage
		String errorMessage=(new LaunchBrowser()).launch("http://www.tiamat-home.example/tiamat.html");
		if(errorMessage.length()>0)
		    {
			//display error message
			JOptionPane.showMessageDialog(this,errorMessage,"Error",JOptionPane.ERROR_MESSAGE);
		    }
	    }//GEN-LAST:event_menuHelpHomepageActionPerformed

	/**
	 * Toolbar and menu Save As both delegate to saveCharacterAs, so their behaviour stays
	 * identical.
	 */
	private void buttonSaveAsActionPerformed(ActionEvent evt)
	    {//GEN-FIRST:event_buttonSaveAsActionPerformed
		saveCharacterAs();
	    }//GEN-LAST:event_buttonSaveAsActionPerformed

	private void menuItemSaveAsActionPerformed(ActionEvent evt)
	    {//GEN-FIRST:event_menuItemSaveAsActionPerformed
		saveCharacterAs();
	    }//GEN-LAST:event_menuItemSaveAsActionPerformed

	/**
	 * Toolbar and menu Save both write to the path already in characterFilePanel.
	 */
	private void buttonSaveActionPerformed(ActionEvent evt)
	    {//GEN-FIRST:event_buttonSaveActionPerformed
			saveCharacter();
	    }//GEN-LAST:event_buttonSaveActionPerformed

	private void buttonOpenActionPerformed(ActionEvent evt)
	    {//GEN-FIRST:event_buttonOpenActionPerformed
		openCharacter();
	    }//GEN-LAST:event_buttonOpenActionPerformed

	private void buttonNewActionPerformed(ActionEvent evt)
	    {//GEN-FIRST:event_buttonNewActionPerformed
		// newCharacter leaves the character file path alone, so it is cleared here. The class
		// radio selection is not reset.
		newCharacter();
		characterFilePanel.clear();
	    }//GEN-LAST:event_buttonNewActionPerformed

	private void menuItemExitActionPerformed(ActionEvent evt)
	    {//GEN-FIRST:event_menuItemExitActionPerformed
		// Hides the window before onWindowClose so an override that does slower work leaves no
		// visible frame behind.
		setVisible(false);
		onWindowClose();
	    }//GEN-LAST:event_menuItemExitActionPerformed

	private void menuItemSaveActionPerformed(ActionEvent evt)
	    {//GEN-FIRST:event_menuItemSaveActionPerformed
		saveCharacter();
	    }//GEN-LAST:event_menuItemSaveActionPerformed

	private void menuItemOpenActionPerformed(ActionEvent evt)
	    {//GEN-FIRST:event_menuItemOpenActionPerformed
		openCharacter();
	    }//GEN-LAST:event_menuItemOpenActionPerformed

	private void menuItemNewActionPerformed(ActionEvent evt)
	    {//GEN-FIRST:event_menuItemNewActionPerformed
		newCharacter();
		characterFilePanel.clear();
	    }//GEN-LAST:event_menuItemNewActionPerformed

	/** Exit the Application */
	final void exitForm(WindowEvent evt)
	    {//GEN-FIRST:event_exitForm
		// Window-close events and the Exit menu item share onWindowClose as their single exit
		// path.
		onWindowClose();
	    }

	/** This method is called when the user closes the main window. It can be overriden by subclasses to do things like save settings before exiting the application. */
	public void onWindowClose()
	    {
		System.exit(0);
	    }

	/** Prevent the user from saving the currently loaded character */
	private void disableSave()
	    {
		// Save As is left enabled, so a new character can still be written once a path is chosen.
		menuItemSave.setEnabled(false);
		menuViewXml.setEnabled(false);
		buttonSave.setEnabled(false);
	    }

	/** Allow the user to save the currently loaded character */
	private void enableSave()
	    {
		menuItemSave.setEnabled(true);
		menuViewXml.setEnabled(true);
		buttonSave.setEnabled(true);
	    }

	/** Create a new character */
	private void newCharacter()
	    {
		// Clears every data panel except the character file path and the class selection.
		// loadCharacter also uses it to reset before filling.
		spriteFilePanel.clear();
		thumbnailImagePanel.clear();
		fullSizeImagePanel.clear();
		profilePanel.clear();
		attributePanel.clear();
		itemPanel.clear();
		skillPanel.clear();
		disableSave();
	    }

	/** Open a character already loaded into memory */
	private void loadCharacter(Character character)
	    {
		//clear out any existing data
		newCharacter();
		//set the class
		if(character instanceof PlayerCharacter)
		    {
			// Only PlayerCharacter instances select the PlayerCharacter button. Every other
			// Character type falls back to NonPlayerCharacter.
			radioButtonPlayerCharacter.setSelected(true);
		    }
		else
		    {
			radioButtonNonPlayerCharacter.setSelected(true);
		    }
		//set sprite
		spriteFilePanel.setFilePath(character.getSpritePath());
		//set thumbnail image
		thumbnailImagePanel.setImage(character.getThumbnailImagePathAbsolute());
		//set full size image
		fullSizeImagePanel.setImage(character.getFullImagePathAbsolute());
		//set profiles
		profilePanel.clear();
		// The profile comes as two rows paired by index, with keys in the first row and values in
		// the second, and the count taken from the first row. For example,
		// {{"race","class"},{"elf","mage"}} adds race=elf and class=mage.
		String[][] profile=character.getProfile().getAll();
		int y=profile[0].length;
		for(int x=0;x<y;x++)
		    {
			profilePanel.addProfileElement(profile[0][x],profile[1][x]);
		    }
		//set attributes
		attributePanel.clear();
		// Attributes, items and skills are copied one by one, in array order, into their panels.
		Attribute[] attributes=character.getAttributes().getAll();
		y=attributes.length;
		for(int x=0;x<y;x++)
		    {
			attributePanel.addAttribute(attributes[x]);
		    }
		//set items
		itemPanel.clear();
		Item[] items=character.getItems().getAll();
		y=items.length;
		for(int x=0;x<y;x++)
		    {
			itemPanel.addItem(items[x]);
		    }
		//set skill
		skillPanel.clear();
		Skill[] skills=character.getSkills().getAll();
		y=skills.length;
		for(int x=0;x<y;x++)
		    {
			skillPanel.addSkill(skills[x]);
		    }
	    }

	/** Open a character file */
	private boolean openCharacter()
	    {
		// Copies the current path so it can be restored if loading the newly chosen file fails.
		// That way Save does not point at a file that never loaded.
		String previousPath=new String(characterFilePanel.getFilePath());
		boolean canLoad=true;
		// browse returns false when no file is chosen. In that case nothing is loaded and true is
		// returned, so a cancel is not reported as a failure.
		if(characterFilePanel.browse())
		    {
			canLoad=openCharacter(new String(characterFilePanel.getFilePath()));
			if(!canLoad){characterFilePanel.setFilePath(previousPath);}
		    }
		return(canLoad);
	    }

	/** Open a character file */
	private boolean openCharacter(String characterPath)
	    {
		boolean canLoad=true;
		// The field is updated before loading so that getDirectory below returns the directory of
		// the file being loaded.
		if(!(new String(characterFilePanel.getFilePath()).equals(characterPath)))
		    {
			characterFilePanel.setFilePath(characterPath);
		    }
		try
		    {
			// If load throws, no panel has been touched yet, and the editor keeps the previous
			// character's data.
			Character character=CharacterFactory.load(characterPath,new XmlFormatter());
			// The directory is read before loadCharacter because loadCharacter replaces the panel
			// contents.
			String abs=characterFilePanel.getDirectory();
			//load the character data
			loadCharacter(character);
			//fix up things an absolute path is needed for and enable the save functions
			itemPanel.setAbsoluteDir(abs);
			enableSave();
		    }
		catch(Exception e)
		    {
			canLoad=false;
			// A load error only goes to standard error; no dialog is shown, unlike save errors.
			e.printStackTrace();
		    }
		finally
		    {
			//any other failure is swallowed and reported as loaded
			return(canLoad);
		    }
	    }

	/** Save the character to a new location */
	private void saveCharacterAs()
	    {
		// browse puts the chosen path in characterFilePanel, and saveCharacter then writes there.
		// enableSave runs whether or not the write succeeded, so Save and View XML then target the
		// new path.
		if(characterFilePanel.browse())
		    {
			saveCharacter();
			enableSave();
		    }
	    }

	/** Save the character to the current location */
	private void saveCharacter()
	    {
		// Builds a completely new Character from the panels instead of changing a loaded one. The
		// same formatter is also passed to setSpritePath.
		XmlFormatter formatter=new XmlFormatter();
		//create a new character of the correct type
		Character hero=null;
		if(radioButtonPlayerCharacter.isSelected())
		    {
			hero=new PlayerCharacter();
		    }
		else
		    {
			hero=new NonPlayerCharacter();
		    }
		// Every path stored in the character is produced by PathResolver.getRelativePath from this
		// directory and a panel's absolute path. The item panel receives the same directory so its
		// items use the same base.
		String abs=characterFilePanel.getDirectory();
		hero.setAbsoluteDir(abs);
		itemPanel.setAbsoluteDir(abs);
		//get/set the sprite path, full size image path and thumbnail image path
		hero.setSpritePath(PathResolver.getRelativePath(abs,spriteFilePanel.getFilePath()),formatter);
		hero.setFullImagePath(PathResolver.getRelativePath(abs,fullSizeImagePanel.getImagePath()));
		hero.setThumbnailImagePath(PathResolver.getRelativePath(abs,thumbnailImagePanel.getImagePath()));
		//get/set profile
		String[][] profile=profilePanel.getAllKeyValuePairs();
		// The profile is set only when there are exactly two rows of equal length. Rows of 3 and 2
		// entries, for example, are skipped silently, and the character keeps whatever profile its
		// constructor gave it.
		if(profile.length==2)
		    {
				int y=profile[0].length;
				if(y==profile[1].length)
				    {
						StringTable profileTable=new StringTable();
						for(int x=0;x<y;x++)
						    {
								profileTable.set(profile[0][x],profile[1][x]);
						    }
						hero.setProfile(profileTable);
				    }
		    }
		//get/set attributes
		hero.setAttributes(new AttributeCollection(attributePanel.getAllAttributes()));
		//get/set skills
		hero.setSkills(new SkillCollection(skillPanel.getAllSkills()));
		//get/set inventory
		hero.setItems(new ItemCollection(itemPanel.getAllItems()));
		//save to file
		try
		    {
				// The cast requires the runtime Character to implement Storable. A
				// ClassCastException would be caught below like any write error.
				formatter.saveTo((Storable)hero,characterFilePanel.getFilePath());
		    }
		catch(Exception ex)
		    {
				ex.printStackTrace();
				// The dialog appends the exception message directly after "Error saving
				// character:", so a null message shows as the text "null".
				JOptionPane.showMessageDialog(this,new StringBuffer().append("Error saving character:").append(ex.getMessage()).toString(),"Error",JOptionPane.ERROR_MESSAGE);
		    }
	    }

	// Main
	public static void main(String args[])
	    {
		(new CharacterEditorFrame()).setVisible(true);
	    }
    }
