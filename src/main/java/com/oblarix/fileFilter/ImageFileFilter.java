package com.oblarix.fileFilter;

/*
 * Shows folders and the image files that ImageIO reads.
 */
public class ImageFileFilter extends MultiExtensionFileFilter
{
	public ImageFileFilter()
	{
		super(new String[]{"gif","jpg","jpeg","png","bmp"});
	}
}
