/*
 * Opens a ThemeEditorFrame from a newly started thread and ends the process when that frame
 * reports its window closing.
 */
package com.oblarix.tiamat.tools;

public class ThemeEditor implements Runnable{
    
    public ThemeEditor(){
        (new Thread(this)).start();
    }
    
    public void exitHandler(){
        System.exit(0);
    }
    
    public void run() {
        new ThemeEditorFrame(){
            public void onWindowClose(){
                exitHandler();
            }
        }.setVisible(true);
    }
    
    public static void main(String[] args){
        new ThemeEditor();
    }  
}
