/*
 * Checked exception with an optional message; neither constructor adds any state.
 */
package com.oblarix.tiamat.graphics;

public class UnsupportedMapException extends Exception
	{
	//constructors
	public UnsupportedMapException()
		{
		super();
		}

	public UnsupportedMapException(String message)
		{
		super(message);
		}

	}
