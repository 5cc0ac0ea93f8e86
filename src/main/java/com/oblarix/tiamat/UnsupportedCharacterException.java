/*
 * Checked exception carrying an optional message; callers must catch or declare it.
 */
package com.oblarix.tiamat;

public class UnsupportedCharacterException extends Exception
	{
	public UnsupportedCharacterException()
		{
		super();
		}

	public UnsupportedCharacterException(String message)
		{
		super(message);
		}
	}
