package com.oblarix.tiamat.graphics;

/**
 * Something that draws itself onto its canvas, whole or in part.
 */
public interface Drawable
	{
	public void draw();
	public void draw(int x,int y);
	public void draw(int startX,int startY,int endX,int endY);
	}
