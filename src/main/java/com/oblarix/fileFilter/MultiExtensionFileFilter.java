package com.oblarix.fileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*
 * File chooser filter that shows folders and the files with any of the given extensions.
 */
public class MultiExtensionFileFilter extends FileFilter
{
	private String[] extensions;

	/**
	 * @param extensions the extensions without the dot, for example {"gif","png"}; case is ignored
	 */
	public MultiExtensionFileFilter(String[] extensions)
	{
		super();
		this.extensions=extensions;
	}

	public boolean accept(File f)
	{
		if(f.isDirectory()){return(true);}
		String name=f.getName().toLowerCase();
		for(String extension:this.extensions)
		{
			if(name.endsWith("."+extension.toLowerCase())){return(true);}
		}
		return(false);
	}

	/**
	 * Names the extensions, for example "*.gif, *.png".
	 */
	public String getDescription()
	{
		StringBuffer buffer=new StringBuffer();
		for(int i=0;i<this.extensions.length;i++)
		{
			if(i>0){buffer.append(", ");}
			buffer.append("*.").append(this.extensions[i]);
		}
		return(buffer.toString());
	}
}
