package com.oblarix.serialization;

/**
 * Anything a Formatter can save to a path and later load.
 */
public interface Storable{
	/** Called after deserialization is complete.
	 *  Passed parameter is the directory containing the format file.
	 */
	public void onDeserialize(Formatter frm,String formatFilePath);
}
