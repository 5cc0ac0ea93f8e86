/*
 * Opens a CharacterEditorFrame on a new thread started by the constructor; closing that frame
 * calls exitHandler, which ends the JVM unless a subclass overrides it.
 */
package com.oblarix.tiamat.tools;

public class CharacterEditor implements Runnable{
    
    public CharacterEditor() {
        new Thread(this).start();
    }
    
    public void exitHandler() {
        System.exit(0);
    }
    
    public void run() {
        CharacterEditorFrame cef=new CharacterEditorFrame() {
            public void onWindowClose() {
                CharacterEditor.this.exitHandler();
            }
        };
        cef.setVisible(true);
    }
    
    public static void main(String args[]){
        new CharacterEditor();
   }	
}
