package com.oblarix.tiamat.graphics;

import com.oblarix.serialization.Storable;

import java.awt.Component;
import java.io.File;

/**
 * One drawable layer of an Area, such as a TileMap. The directory and canvas are transient;
 * the Area sets the directory again after loading.
 */
public abstract class Layer implements Drawable,Storable
	{
	protected transient String absoluteDir;
	private transient Component canvas;

	public Component getCanvas()
		{
		return(this.canvas);
		}

	public void setCanvas(Component canvas)
		{
		this.canvas=canvas;
		}

	/**
	 * Same trailing-separator rule as Sprite, except that null is kept as null, since an Area
	 * passes its own directory on before that is known.
	 */
	public void setAbsoluteDir(String absoluteDir)
		{
		if((absoluteDir==null)||absoluteDir.endsWith(File.separator))
			{
			this.absoluteDir=absoluteDir;
			}
		else
			{
			this.absoluteDir=absoluteDir+File.separator;
			}
		}
	}
