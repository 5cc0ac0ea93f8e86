/*
 * Image browse panel for the selected radio-button image; when a browse completes, it asks the
 * owning editor to redraw its preview at once.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.ui.ImageBrowsePanel;

class RadioButtonSelectedImagePanel extends ImageBrowsePanel{

	private final ThemeEditorFrame editor;
	
	RadioButtonSelectedImagePanel(ThemeEditorFrame parent,String borderTitle){
		super(borderTitle);
		this.editor=parent;
	}
	
	public void onBrowseComplete(){
		this.editor.updatePreview();
	}
	
}
