package com.oblarix.tiamat.audio;

/**
 * No AudioPlayer plays files of this kind.
 */
public class UnsupportedAudioFormatException extends Exception{

	public UnsupportedAudioFormatException(String message){
		super(message);
	}
}
