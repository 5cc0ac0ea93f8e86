package com.oblarix;

import java.io.File;

/*
 * Removes a folder together with everything in it.
 */
public class FileDelete
{
	/**
	 * @return true if the folder is gone afterwards
	 */
	public static boolean deleteDirectory(String path)
	{
		File directory=new File(path);
		File[] files=directory.listFiles();
		if(files!=null)
		{
			for(File file:files)
			{
				if(file.isDirectory()){deleteDirectory(file.getPath());}
				else{file.delete();}
			}
		}
		directory.delete();
		return(!directory.exists());
	}
}
