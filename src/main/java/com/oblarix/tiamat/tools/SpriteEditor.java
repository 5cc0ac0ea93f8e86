/*
 * Opens a sprite editor frame on a new thread; closing that frame calls exitHandler, which exits
 * the process unless overridden.
 */
package com.oblarix.tiamat.tools;

public class SpriteEditor implements Runnable {

	public SpriteEditor(){
		new Thread(this).start();
	}
	
	public void exitHandler(){
		System.exit(0);
	}

	public void run(){
		(new SpriteEditorFrame(){
			public void onWindowClose(){
				exitHandler();
			}
		}).setVisible(true);
	}
	
	public static void main(String[] args){
		new SpriteEditor();
	}
	
}
