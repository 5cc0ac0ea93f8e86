package com.oblarix;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/*
 * Copies the files of a folder into another folder.
 */
public class FileCopy
{
	/**
	 * Creates the folder "to" if needed and copies every file of "from" into it; with recursive
	 * set, subfolders are copied the same way.
	 * @return true if everything was copied
	 */
	public static boolean copyDirectory(String from,String to,boolean recursive)
	{
		File[] files=new File(from).listFiles();
		File target=new File(to);
		if((files==null)||!(target.isDirectory()||target.mkdirs())){return(false);}
		boolean retval=true;
		for(File file:files)
		{
			File copy=new File(target,file.getName());
			try
			{
				if(file.isDirectory())
				{
					if(recursive){retval=copyDirectory(file.getPath(),copy.getPath(),true)&&retval;}
				}
				else
				{
					Files.copy(file.toPath(),copy.toPath(),StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				retval=false;
			}
		}
		return(retval);
	}
}
