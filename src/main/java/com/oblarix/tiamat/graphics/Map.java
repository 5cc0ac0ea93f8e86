package com.oblarix.tiamat.graphics;

/**
 * A layer laid out as a grid of width by height cells.
 */
public abstract class Map extends Layer
	{
	protected int width;
	protected int height;

	public int getWidth()
		{
		return(this.width);
		}

	public void setWidth(int width)
		{
		this.width=width;
		}

	public int getHeight()
		{
		return(this.height);
		}

	public void setHeight(int height)
		{
		this.height=height;
		}
	}
