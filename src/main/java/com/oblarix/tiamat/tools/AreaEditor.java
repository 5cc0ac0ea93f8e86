/*
 * Starts the area editor on a new thread and shows a frame whose window-close callback is routed
 * to exitHandler, which ends the process.
 */
package com.oblarix.tiamat.tools;

public class AreaEditor implements Runnable 
	{
	/**
	 * Constructor - starts a thread that creates a new AreaEditorFrame.
	 */
	public AreaEditor()
		{
		new Thread(this).start();
		}
	
	public void exitHandler()
		{
		System.exit(0);
		}
	
	public void run()
		{
		AreaEditorFrame af=new AreaEditorFrame()
			{
			public void onWindowClose()
				{
				exitHandler();
				}
			};
		af.setVisible(true);
		}
	
	public static void main(String args[])
		{
		new AreaEditor();
		}
	}
