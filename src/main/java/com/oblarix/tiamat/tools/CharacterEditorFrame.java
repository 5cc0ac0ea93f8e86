/*
 * Provides a Swing editor for character XML files that loads a character into a set of sub-panels
 * and rebuilds a new character from those panels on save. Opening goes through openCharacter,
 * which loads through CharacterFactory and then loadCharacter, which resets every panel with onNew
 * before filling it. Saving goes through onSave, which reads every panel back, turns absolute
 * paths into paths relative to the character file's directory, and writes the result with
 * XmlFormatter. characterFilePanel holds the shared state: its path and directory drive load,
 * save, XML viewing and path resolution, and save stays disabled until a load succeeds or a Save
 * As runs.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.PathResolver;
import com.oblarix.fileFilter.XmlFileFilter;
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

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * An editor for .character.xml files.
 */
public class CharacterEditorFrame extends BaseEditorFrame
	{
	private static final long serialVersionUID=1207729338647204688L;

	private ProfileListPanel profilePanel;
	private AttributeListPanel attributePanel;
	private ItemListPanel itemPanel;
	private SkillListPanel skillPanel;
	private ImageBrowsePanel fullSizeImagePanel;
	private ImageBrowsePanel thumbnailImagePanel;
	/**
	 * Holds the current character file's path; its directory is the base for every relative path
	 * written on save and for item paths.
	 */
	private FileBrowsePanel characterFilePanel;
	private FileBrowsePanel spriteFilePanel;
	/**
	 * Groups the two class radio buttons so exactly one is selected; onSave reads it to choose
	 * PlayerCharacter or NonPlayerCharacter.
	 */
	private ButtonGroup buttonGroupClass;
	private JPanel panelCharacterAndSprite;
	private JPanel panelCharacterFileSpriteFile;
	private JPanel panelClass;
	private JPanel panelFullSizeImageThumbnailImage;
	private JPanel panelProfileAttributes;
	private JPanel panelSkillsItems;
	private JRadioButton radioButtonNonPlayerCharacter;
	private JRadioButton radioButtonPlayerCharacter;
	
	/** creates new form CharacterEditorFrame */
	public CharacterEditorFrame()
		{
		super("Character");
		}
	
	/** Creates new form CharacterEditorFrame  
	 * @param characterFilePath the full path to the .character.xml file */
	public CharacterEditorFrame(String characterFilePath)
		{
		super("Character");
		// openCharacter dereferences characterFilePanel, so the panels must already exist by the
		// time the super constructor returns.
		this.openCharacter(characterFilePath);
		}
	
	public void initComponents()
		{
		// Stacks four rows vertically: file paths with the class box, the two images, profile with
		// attributes, and skills with items; the row panels are filled further down.
		this.panelContent.setLayout(new BoxLayout(this.panelContent,BoxLayout.Y_AXIS));
		//character file path, sprite file path and class panel
		this.panelCharacterFileSpriteFile=new JPanel();
		this.panelCharacterFileSpriteFile.setLayout(new BoxLayout(this.panelCharacterFileSpriteFile,BoxLayout.X_AXIS));
			this.panelCharacterAndSprite=new JPanel();
			this.panelCharacterAndSprite.setLayout(new BoxLayout(this.panelCharacterAndSprite,BoxLayout.Y_AXIS));
			this.panelCharacterFileSpriteFile.add(this.panelCharacterAndSprite);
			this.panelClass=new JPanel();
			this.panelClass.setLayout(new BorderLayout());
			this.panelClass.setBorder(new TitledBorder("Class"));
			// The class box is pinned to 160 pixels wide but may grow vertically, so the file-path
			// column takes the remaining width.
			this.panelClass.setMaximumSize(new Dimension(160,Integer.MAX_VALUE));
			this.panelClass.setMinimumSize(new Dimension(160,73));
			this.panelClass.setPreferredSize(new Dimension(160,73));
			this.buttonGroupClass=new ButtonGroup();
			this.radioButtonNonPlayerCharacter=new JRadioButton();
			// A fresh form defaults to NonPlayerCharacter, which is also what onSave writes if the
			// PlayerCharacter button is not selected.
			this.radioButtonNonPlayerCharacter.setSelected(true);
			this.radioButtonNonPlayerCharacter.setText("NonPlayerCharacter");
			this.radioButtonNonPlayerCharacter.setToolTipText("Set class to NonPlayerCharacter");
			this.radioButtonNonPlayerCharacter.setMaximumSize(new Dimension(85,23));
			this.radioButtonNonPlayerCharacter.setMinimumSize(new Dimension(85,23));
			this.radioButtonNonPlayerCharacter.setPreferredSize(new Dimension(85,23));
			this.buttonGroupClass.add(this.radioButtonNonPlayerCharacter);
			this.panelClass.add(this.radioButtonNonPlayerCharacter,BorderLayout.CENTER);
			this.radioButtonPlayerCharacter=new JRadioButton();
			this.radioButtonPlayerCharacter.setText("PlayerCharacter");
			this.radioButtonPlayerCharacter.setToolTipText("Set class to PlayerCharacter");
			this.radioButtonPlayerCharacter.setMaximumSize(new Dimension(85,23));
			this.radioButtonPlayerCharacter.setMinimumSize(new Dimension(85,23));
			this.radioButtonPlayerCharacter.setPreferredSize(new Dimension(85,23));
			this.buttonGroupClass.add(this.radioButtonPlayerCharacter);
			this.panelClass.add(this.radioButtonPlayerCharacter,BorderLayout.NORTH);
			this.panelCharacterFileSpriteFile.add(this.panelClass);
		this.panelContent.add(this.panelCharacterFileSpriteFile);
		//full size and thumbnail image paths
		this.panelFullSizeImageThumbnailImage=new JPanel();
		this.panelFullSizeImageThumbnailImage.setLayout(new BoxLayout(this.panelFullSizeImageThumbnailImage,BoxLayout.X_AXIS));
		this.panelContent.add(this.panelFullSizeImageThumbnailImage);
		//profile and attributes
		this.panelProfileAttributes=new JPanel();
		this.panelProfileAttributes.setLayout(new BoxLayout(this.panelProfileAttributes,BoxLayout.X_AXIS));
		this.panelContent.add(this.panelProfileAttributes);
		//skills and items
		this.panelSkillsItems=new JPanel();
		this.panelSkillsItems.setLayout(new BoxLayout(this.panelSkillsItems,BoxLayout.X_AXIS));
		this.panelContent.add(this.panelSkillsItems);
		//fill in the panels
		FileFilter[] filter=new FileFilter[] {new XmlFileFilter()};
		this.characterFilePanel=new FileBrowsePanel("Character File",filter,false);
		this.panelCharacterAndSprite.add(this.characterFilePanel);
		this.spriteFilePanel=new FileBrowsePanel("Sprite File",filter);
		this.panelCharacterAndSprite.add(this.spriteFilePanel);
		this.fullSizeImagePanel=new ImageBrowsePanel("Full Size Image");
		this.panelFullSizeImageThumbnailImage.add(this.fullSizeImagePanel);
		this.thumbnailImagePanel=new ImageBrowsePanel("Thumbnail Image");
		this.panelFullSizeImageThumbnailImage.add(this.thumbnailImagePanel);
		this.profilePanel=new ProfileListPanel();
		this.panelProfileAttributes.add(this.profilePanel);
		this.attributePanel=new AttributeListPanel();
		this.panelProfileAttributes.add(this.attributePanel);
		this.skillPanel=new SkillListPanel();
		this.panelSkillsItems.add(this.skillPanel);
		this.itemPanel=new ItemListPanel("");
		this.panelSkillsItems.add(this.itemPanel);
		this.pack();
		// Save stays disabled until a file has been opened or a Save As picks a target path.
		this.disableSave();
		}
	
	protected void onViewXml()
		{
		this.viewXml("file:///"+this.characterFilePanel.getFilePath());
		}
	
	protected void onNew()
		{
		this.spriteFilePanel.clear();
		this.thumbnailImagePanel.clear();
		this.fullSizeImagePanel.clear();
		this.profilePanel.clear();
		this.attributePanel.clear();
		this.itemPanel.clear();
		this.skillPanel.clear();
		this.disableSave();
		// The class radio buttons are not reset here and keep their current selection.
		this.characterFilePanel.clear();
		}
	
	/** populate all fields using the values from a Character */
	private void loadCharacter(Character selectedCharacter)
		{
		this.onNew();	
		// Any character that is not a PlayerCharacter, including other subclasses, is shown as
		// NonPlayerCharacter.
		if(selectedCharacter instanceof PlayerCharacter)
			{
			this.radioButtonPlayerCharacter.setSelected(true);
			}
		else
			{
			this.radioButtonNonPlayerCharacter.setSelected(true);
			}
		this.spriteFilePanel.setFilePath(selectedCharacter.getSpritePathAbsolute());
		this.thumbnailImagePanel.setImage(selectedCharacter.getThumbnailImagePathAbsolute());
		this.fullSizeImagePanel.setImage(selectedCharacter.getFullImagePathAbsolute());
		this.profilePanel.clear();
		String[][] profile=selectedCharacter.getProfile().getAll();
		// The profile comes back as two parallel rows, keys in row 0 and values in row 1, so the
		// count is taken from row 0.
		int count=profile[0].length;
		for(int i=0;i<count;i++)
			{this.profilePanel.addProfileElement(profile[0][i],profile[1][i]);}
		this.attributePanel.clear();
		Attribute[] attributes=selectedCharacter.getAttributes().getAll();
		count=attributes.length;
		for(int i=0;i<count;i++)
			{this.attributePanel.addAttribute(attributes[i]);}
		this.itemPanel.clear();
		Item[] items=selectedCharacter.getItems().getAll();
		count=items.length;
		for(int i=0;i<count;i++)
			{this.itemPanel.addItem(items[i]);}
		this.skillPanel.clear();
		Skill[] skills=selectedCharacter.getSkills().getAll();
		count=skills.length;
		for(int i=0;i<count;i++)
			{this.skillPanel.addSkill(skills[i]);}
		}
	
	protected void onOpen()
		{
		String currentSelection=this.characterFilePanel.getFilePath();
		// browse returns true only when the user picks a file, so a cancelled dialog changes
		// nothing.
		if(this.characterFilePanel.browse()==true)
			{
			String characterFilePath=this.characterFilePanel.getFilePath();
			// A failed load leaves the new path in the panel, so the previous selection is written
			// back; only successful loads are added to recent files.
			if(this.openCharacter(characterFilePath)==false)
				{
				this.characterFilePanel.setFilePath(currentSelection);
				}
			else
				{
				super.addRecentFile(characterFilePath);
				}
			}
		}
	
	protected void onRecentFile(String characterFilePath)
		{
		String currentSelection=this.characterFilePanel.getFilePath();
		// Same restore-on-failure as onOpen, but the file is already in the recent list, so it is
		// not added again.
		if(this.openCharacter(characterFilePath)==false)
			{
			this.characterFilePanel.setFilePath(currentSelection);
			}
		}
	
	/** 
	 * Loads a character from the specified file path.
	 * 
	 * @return returns true if the character loaded, false if it didn't
	 */
	private boolean openCharacter(String characterFilePath)
		{
		boolean loadSuccess=true;
		// Only replaces the panel path when it differs, so reopening the current file leaves the
		// panel untouched before loading.
		if(this.characterFilePanel.getFilePath().equals(characterFilePath)==false)
			{this.characterFilePanel.setFilePath(characterFilePath);}
		try
			{
			Character character=CharacterFactory.load(characterFilePath,new XmlFormatter());
			// This must run before loadCharacter, because loadCharacter calls onNew and that
			// clears characterFilePanel; the path is put back afterwards.
			String currentDirectory=this.characterFilePanel.getDirectory();
			this.loadCharacter(character);
			this.characterFilePanel.setFilePath(characterFilePath);
			// Items need the character file's directory to resolve their own relative image paths.
			this.itemPanel.setAbsoluteDir(currentDirectory);
			this.enableSave();
			}
		catch(Exception ex)
			{
			// Load failures are only printed; the false result lets the caller restore the
			// previous path, and save stays in its prior state.
			ex.printStackTrace();
			loadSuccess=false;
			}
		return(loadSuccess);
		}
	
	protected void onSaveAs()
		{
		if(this.characterFilePanel.browse()==true)
			{
			String characterFilePath=this.characterFilePanel.getFilePath();
			// The suffix test ignores case, so Hero.Character.XML is kept as is while hero becomes
			// hero.character.xml.
			if(characterFilePath.toLowerCase().endsWith(".character.xml")==false)
				{this.characterFilePanel.setFilePath(characterFilePath+".character.xml");}
			//go ahead and save the character
			this.onSave();
			//now setup the save menu option
			this.enableSave();
			// Reads the path back from the panel so the recent list gets the name with any
			// appended suffix.
			this.addRecentFile(this.characterFilePanel.getFilePath());
			}
		}
	
	protected void onSave()
		{
		XmlFormatter xmlFormatter=new XmlFormatter();
		// A new character is built on every save, so only what the panels currently hold is
		// written.
		Character character=null;
		//determine if this is a player or non player character
		if(this.radioButtonPlayerCharacter.isSelected()==true)
			{character=new PlayerCharacter();}
		else
			{character=new NonPlayerCharacter();}
		//the panel will return full paths, need to convert them into relative paths
		String currentDirectory=this.characterFilePanel.getDirectory();
		character.setAbsoluteDir(currentDirectory);
		this.itemPanel.setAbsoluteDir(currentDirectory);
		// Each stored path is made relative to the character file's directory, so saving the same
		// character under another directory changes the written paths.
		character.setSpritePath(PathResolver.getRelativePath(currentDirectory,this.spriteFilePanel.getFilePath()),xmlFormatter);
		character.setFullImagePath(PathResolver.getRelativePath(currentDirectory,this.fullSizeImagePanel.getImagePath()));
		character.setThumbnailImagePath(PathResolver.getRelativePath(currentDirectory,this.thumbnailImagePanel.getImagePath()));
		String[][] profile=this.profilePanel.getAllKeyValuePairs();
		// The profile is set only when the panel returns exactly two rows of equal length;
		// otherwise the character is saved without one.
		if(profile.length==2)
			{
			int profileCount=profile[0].length;
			if(profileCount==profile[1].length)
				{
				StringTable profileTable=new StringTable();
				for(int i=0;i<profileCount;i++)
					{profileTable.set(profile[0][i],profile[1][i]);}
				character.setProfile(profileTable);
				}
			}
		//set all the attributes
		AttributeCollection attributes=new AttributeCollection(this.attributePanel.getAllAttributes());
		character.setAttributes(attributes);
		//set all the skills
		SkillCollection skills=new SkillCollection(this.skillPanel.getAllSkills());
		character.setSkills(skills);
		//set all the items
		ItemCollection items=new ItemCollection(this.itemPanel.getAllItems());
		character.setItems(items);
		//save
		try
			{xmlFormatter.saveTo(character,this.characterFilePanel.getFilePath());}
		catch(Exception ex)
			{
			ex.printStackTrace();
			// Save errors are printed and shown to the user; nothing is rethrown.
			JOptionPane.showMessageDialog(this,"Error saving character:"+ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
			}
		}
	
	public static void main(String args[])
		{
		try
			{
			(new CharacterEditorFrame()).setVisible(true);
			}
		catch(Exception ex)
			{ex.printStackTrace();}
		}
	}
