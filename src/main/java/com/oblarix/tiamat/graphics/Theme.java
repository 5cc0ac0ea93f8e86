/*
 * Holds a UI look: a color scheme plus two radio-button images. Only the scheme and the relative
 * image paths are persisted; the loaded images and the base directory are transient. Each path
 * setter loads its image at once against the current base directory, and onDeserialize rebuilds
 * both images after a restore, so setAbsoluteDir must be called before the path setters are used.
 */
package com.oblarix.tiamat.graphics;

import com.oblarix.ImageLoader;
import com.oblarix.PathResolver;
import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;

import java.awt.image.BufferedImage;
import java.io.File;

public class Theme implements Storable
	{
	private ColorScheme colorScheme;
	private transient BufferedImage radioButtonImage;
	private String radioButtonImagePath;
	private transient BufferedImage radioButtonSelectedImage;
	private String radioButtonSelectedImagePath;
	private transient String absoluteDir;
	
	public Theme()
		{
		this.colorScheme=new ColorScheme();
		}
		
	public ColorScheme getColorScheme()
		{
		return(this.colorScheme);
		}
		
	public void setColorScheme(ColorScheme colorScheme)
		{
		this.colorScheme=colorScheme;
		}
		
	public BufferedImage getRadioButtonImage()
		{
		return(this.radioButtonImage);
		}
		
	public void setRadioButtonImagePath(String radioButtonImagePath)
		{
		this.radioButtonImagePath=radioButtonImagePath;
		// The path is stored as given and resolved against absoluteDir at call time, so changing
		// the directory afterwards does not reload this image.
		this.radioButtonImage=ImageLoader.loadBufferedImage(getRadioButtonImagePathAbsolute());
		}
		
	public String getRadioButtonImagePath()
		{
		return(this.radioButtonImagePath);
		}
		
	public String getRadioButtonImagePathAbsolute()
		{
		return(PathResolver.getAbsolutePath(this.absoluteDir,this.radioButtonImagePath));
		}
		
	public BufferedImage getRadioButtonSelectedImage()
		{
		return(this.radioButtonSelectedImage);
		}
		
	public void setRadioButtonSelectedImagePath(String radioButtonSelectedImagePath)
		{
		this.radioButtonSelectedImagePath=radioButtonSelectedImagePath;
		this.radioButtonSelectedImage=ImageLoader.loadBufferedImage(getRadioButtonSelectedImagePathAbsolute());
		}
		
	public String getRadioButtonSelectedImagePath()
		{
		return(this.radioButtonSelectedImagePath);
		}
		
	public String getRadioButtonSelectedImagePathAbsolute()
		{
		return(PathResolver.getAbsolutePath(this.absoluteDir,this.radioButtonSelectedImagePath));
		}
		
	public void setAbsoluteDir(String absoluteDir)
		{
		// Normalises to a trailing separator, e.g. "themes" becomes "themes/" where the separator
		// is "/", and a path that already ends in one is kept as is; a null argument throws
		// NullPointerException.
		this.absoluteDir=(absoluteDir.endsWith(File.separator))?(absoluteDir):(absoluteDir+File.separator);
		}
		
	//BEGIN interface Storable
	public void onDeserialize(Formatter formatter,String absoluteDir)
		{
		// The directory is set first because both loads below resolve their paths through it.
		setAbsoluteDir(absoluteDir);
		this.radioButtonImage=ImageLoader.loadBufferedImage(getRadioButtonImagePathAbsolute());
		this.radioButtonSelectedImage=ImageLoader.loadBufferedImage(getRadioButtonSelectedImagePathAbsolute());
		}		
	//END interface Storable
	}
