package com.oblarix;

import java.awt.Desktop;
import java.net.URI;

/*
 * Opens a URL in the user's web browser.
 */
public class LaunchBrowser
{
	/**
	 * Uses java.awt.Desktop where it can browse, otherwise the platform's own opener (xdg-open on
	 * Linux and other Unix desktops).
	 * @return "" once the browser was started, otherwise a message saying why it wasn't
	 */
	public String launch(String url)
	{
		try
		{
			if(Desktop.isDesktopSupported()&&Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(new URI(url.replace('\\','/').replace(" ","%20")));
				return("");
			}
			String os=System.getProperty("os.name").toLowerCase();
			String[] command=new String[]{"xdg-open",url};
			if(os.startsWith("windows")){command=new String[]{"rundll32","url.dll,FileProtocolHandler",url};}
			else if(os.startsWith("mac")){command=new String[]{"open",url};}
			Runtime.getRuntime().exec(command);
			return("");
		}
		catch(Exception e)
		{
			return("Unable to open "+url+" in a browser: "+e.getMessage());
		}
	}
}
