package com.oblarix;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/*
 * Turns paths stored relative to a data file into absolute ones and back. Saved data may use '\'
 * or '/', so both are read as separators; results always use File.separator.
 */
public class PathResolver
{
	/**
	 * Resolves relativePath against the directory dir, for example "/game/data/" and
	 * "..\characters\hero.xml" give "/game/characters/hero.xml". An absolute path comes back
	 * normalized, an empty one gives the directory, and null stays null.
	 */
	public static String getAbsolutePath(String dir,String relativePath)
	{
		if(relativePath==null){return(null);}
		String path=toLocal(relativePath);
		if(!new File(path).isAbsolute())
		{
			String base=(dir==null)?"":toLocal(dir);
			if((path.length()>0)&&(base.length()>0)&&!base.endsWith(File.separator)){base=base+File.separator;}
			path=base+path;
		}
		return(normalize(path));
	}

	/**
	 * Gives path relative to the directory dir: "./name" for a file in dir, "./sub/name" below it
	 * and "../" steps otherwise. A path that is already relative comes back as it is.
	 */
	public static String getRelativePath(String dir,String path)
	{
		if((path==null)||(dir==null)||(dir.length()<1)||!new File(toLocal(path)).isAbsolute()){return(path);}
		String[] dirParts=split(normalize(toLocal(dir)));
		String target=normalize(toLocal(path));
		String[] pathParts=split(target);
		int common=0;
		while((common<dirParts.length)&&(common<pathParts.length-1)&&dirParts[common].equals(pathParts[common])){common++;}
		StringBuffer buffer=new StringBuffer();
		if(common==dirParts.length){buffer.append(".").append(File.separator);}
		for(int i=common;i<dirParts.length;i++){buffer.append("..").append(File.separator);}
		for(int i=common;i<pathParts.length;i++)
		{
			buffer.append(pathParts[i]);
			if((i<pathParts.length-1)||target.endsWith(File.separator)){buffer.append(File.separator);}
		}
		return(buffer.toString());
	}

	private static String toLocal(String path)
	{
		return(path.replace('\\',File.separatorChar).replace('/',File.separatorChar));
	}

	private static String[] split(String path)
	{
		ArrayList<String> parts=new ArrayList<String>();
		for(String part:path.split(Pattern.quote(File.separator)))
		{
			if(part.length()>0){parts.add(part);}
		}
		return(parts.toArray(new String[0]));
	}

	/**
	 * Drops "." parts and folds ".." into the part before it. A leading and a trailing separator
	 * are kept.
	 */
	private static String normalize(String path)
	{
		boolean rooted=path.startsWith(File.separator);
		ArrayList<String> parts=new ArrayList<String>();
		for(String part:split(path))
		{
			int last=parts.size()-1;
			if(part.equals(".")){continue;}
			if(part.equals("..")&&(last>=0)&&!parts.get(last).equals("..")){parts.remove(last);}
			else if(!(part.equals("..")&&rooted)){parts.add(part);}
		}
		StringBuffer buffer=new StringBuffer(rooted?File.separator:"");
		for(int i=0;i<parts.size();i++)
		{
			if(i>0){buffer.append(File.separator);}
			buffer.append(parts.get(i));
		}
		if(path.endsWith(File.separator)&&(parts.size()>0)){buffer.append(File.separator);}
		return(buffer.toString());
	}
}
