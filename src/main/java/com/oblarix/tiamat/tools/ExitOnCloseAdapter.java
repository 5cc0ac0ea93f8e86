/*
 * Window listener that forwards a window-closing event to ThemeEditorFrame.exitForm, which ends
 * the whole process instead of just hiding the frame.
 */
package com.oblarix.tiamat.tools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseAdapter extends WindowAdapter{
	
	private final ThemeEditorFrame editor;
	
	ExitOnCloseAdapter(ThemeEditorFrame parent){
		this.editor=parent;
	}
	
	/** Exit the Application */
	public void windowClosing(WindowEvent evt){
		this.editor.exitForm(evt);
	}

}
