package com.oblarix.tiamat.tools;

import com.oblarix.ui.ListPanel;

/**
 * A UI element that displays a list of characters using a JList with controls for adding, deleting and editing them.
 */
public class CharacterListPanel extends ListPanel
	{
	private static final long serialVersionUID=1924832097363065259L;
	
	public CharacterListPanel()
		{
		super("Characters");
		}
	
	@Override
	public void addAction()
		{this.addCharacter();}
	
	@Override
	public void editAction()
		{this.editCharacter();}
	
	/** prompts user for a character and then adds it to the list */
	private void addCharacter()
		{
		// closeDialog is overridden so the dialog's own close handling is replaced. On OK the
		// chosen path is added to this list, and in both cases the dialog is only disposed.
		CharacterDialog characterDlg=new CharacterDialog(null)
			{
			@Override
			public void closeDialog(boolean cancel)
				{
				if(cancel==false)
					{CharacterListPanel.this.addCharacter(this.getCharacterPath());}
				this.dispose();
				}	
			};
		characterDlg.setVisible(true);
		}
	
	/** adds a character to the list */
	public void addCharacter(String filePath)
		{this.addListItem(new CharacterListItem(filePath));}
	
	/** displays a dialog to edit a character */
	private void editCharacter()
		{
		// Assumes an item is selected and that every list entry is a CharacterListItem; with no
		// selection this dereferences null.
		String filePath=((CharacterListItem)this.getSelectedListItem()).getFilePath();
		CharacterDialog characterDlg=new CharacterDialog(null,filePath)
			{
			@Override
			public void closeDialog(boolean cancel)
				{
				if(cancel==false)
					{CharacterListPanel.this.updateSelectedCharacter(this.getCharacterPath());}
				this.dispose();
				}
			};
		characterDlg.setVisible(true);
		}
	
	/** updates the selected character using the one loaded at filePath */
	public void updateSelectedCharacter(String filePath)
		{this.updateSelectedListItem(new CharacterListItem(filePath));}
	
	/**
	 * Paths come back in list order; an empty list gives an empty array.
	 */
	public String[] getAllCharacterPaths()
		{
		Object[] characterListItems=this.getAllListItems();
		int characterCount=characterListItems.length;
		String[] filePaths=new String[characterCount];
		for(int i=0;i<characterCount;i++)
			{filePaths[i]=((CharacterListItem)characterListItems[i]).getFilePath();}
		return(filePaths);
		}
	
	/**
	 * Holds only a file path; toString returns it, so the path is the text a default list renderer
	 * shows.
	 */
	private class CharacterListItem
		{
		private String characterFilePath;
		
		CharacterListItem(String path)
			{this.characterFilePath=path;}
		
		String getFilePath()
			{return(this.characterFilePath);}
		
		@Override
		public String toString()
			{return(this.characterFilePath);}
		}
	}
