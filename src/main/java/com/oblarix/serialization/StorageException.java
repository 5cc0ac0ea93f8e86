/*
 * Checked exception carrying only a message, raised when saving or loading fails.
 */
package com.oblarix.serialization;

public class StorageException extends Exception{
	public StorageException(String msg){
		super(msg);
	}
}
