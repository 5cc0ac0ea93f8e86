package com.oblarix.tiamat.graphics;

import java.awt.Color;

/**
 * The four colours of a Theme.
 */
public class ColorScheme
	{
	private Color foreColor;
	private Color backColor;
	private Color borderColor;
	private Color borderInsetColor;

	/**
	 * Black text on white, with a black border and a white inset.
	 */
	public ColorScheme()
		{
		this(Color.BLACK,Color.WHITE,Color.BLACK,Color.WHITE);
		}

	public ColorScheme(Color foreColor,Color backColor,Color borderColor,Color borderInsetColor)
		{
		this.foreColor=foreColor;
		this.backColor=backColor;
		this.borderColor=borderColor;
		this.borderInsetColor=borderInsetColor;
		}

	public Color getForeColor()
		{
		return(this.foreColor);
		}

	public Color getBackColor()
		{
		return(this.backColor);
		}

	public Color getBorderColor()
		{
		return(this.borderColor);
		}

	public Color getBorderInsetColor()
		{
		return(this.borderInsetColor);
		}
	}
