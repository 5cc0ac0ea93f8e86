package com.oblarix.tiamat.demos.Camineet;

/**
 * A way out of a CDArea: the area it leads to and the caption shown for it.
 */
public class AreaExit{

	private String name;
	private String direction;

	/**
	 * Returns the name of the area this exit leads to.
	 */
	public String getName(){
		return(this.name);
	}

	/**
	 * Returns the caption shown for this exit, such as "North".
	 */
	public String getDirection(){
		return(this.direction);
	}
}
