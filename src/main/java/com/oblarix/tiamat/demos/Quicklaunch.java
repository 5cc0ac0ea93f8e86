/*
 * Starts the demo launcher as a standalone program: main builds this object, the constructor runs
 * run on a new thread, and run creates and shows the launcher frame.
 */
package com.oblarix.tiamat.demos;

public class Quicklaunch implements Runnable
	{		
	private QuicklaunchFrame frame = null;
	// **************************************************************************************************
	public Quicklaunch()
		{
		new Thread(this).start();
		}
	// **************************************************************************************************		
	public void exitHandler()
		{
		System.exit(0);
		}
	// **************************************************************************************************			
	public void run()
		{
		this.frame = new QuicklaunchFrame()
			{
			// Closing the launcher here ends the JVM through exitHandler, instead of the frame's
			// default of only disposing itself.
			public void onWindowClose()
				{
				Quicklaunch.this.exitHandler();
				}
			};
		this.frame.setVisible(true);
		}
	// **************************************************************************************************		
	public static void main(String[] args)
		{
		new Quicklaunch();
		}
	// **************************************************************************************************	
	}
