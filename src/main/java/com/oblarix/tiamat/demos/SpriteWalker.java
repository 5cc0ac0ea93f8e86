/*
 * Opens the sprite test frame on its own thread, the same way the launcher starts itself. Closing
 * that frame calls exitHandler, which ends the JVM unless a subclass overrides it.
 */
package com.oblarix.tiamat.demos;

public class SpriteWalker implements Runnable
	{
	//************************************************************************************************
	public SpriteWalker()
		{
		new Thread(this).start();
		}
	//************************************************************************************************		
	public void exitHandler()
		{
		System.exit(0);
		}
	//************************************************************************************************			
	public void run()
		{
		SpriteWalkerFrame swFrame=new SpriteWalkerFrame()
			{
			public void onWindowClose()
				{
				SpriteWalker.this.exitHandler();
				}
			};
		swFrame.setVisible(true);
		}
	//************************************************************************************************	
	public static void main(String[] args)
		{
		new SpriteWalker();
		}
	//************************************************************************************************
	}
