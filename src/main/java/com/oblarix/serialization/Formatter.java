/*
 * Contract for saving a Storable to a file path and loading one back.
 */
package com.oblarix.serialization;

public interface Formatter{
	public void saveTo(Storable obj,String path) throws StorageException;
	public Storable loadFrom(String path) throws StorageException;
}
