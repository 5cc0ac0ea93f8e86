package com.oblarix.fileFilter;

/*
 * Shows folders and XML files.
 */
public class XmlFileFilter extends MultiExtensionFileFilter
{
	public XmlFileFilter()
	{
		super(new String[]{"xml"});
	}
}
