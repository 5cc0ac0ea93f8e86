package com.oblarix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/*
 * Loads images from disk for the data classes, which keep only image paths.
 */
public class ImageLoader
{
	/**
	 * @return the image, or null for a null path, a missing file, a folder or a file ImageIO
	 * can't read
	 */
	public static BufferedImage loadBufferedImage(String path)
	{
		if((path==null)||!new File(path).isFile()){return(null);}
		try
		{
			return(ImageIO.read(new File(path)));
		}
		catch(IOException e)
		{
			return(null);
		}
	}
}
