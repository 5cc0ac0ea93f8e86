/*
 * Image browse panel for the normal radio-button image; when a browse completes, it asks the
 * owning editor to redraw its preview.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.ui.ImageBrowsePanel;

class RadioButtonImagePanel extends ImageBrowsePanel{

	private final ThemeEditorFrame editor;
	
	RadioButtonImagePanel(ThemeEditorFrame parent,String borderTitle){
		super(borderTitle);
		this.editor=parent;
	}
	
	public void onBrowseComplete(){
		this.editor.updatePreview();
	}
	
}
