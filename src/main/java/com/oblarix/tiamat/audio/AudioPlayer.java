package com.oblarix.tiamat.audio;

/**
 * Plays one audio file at a time.
 */
public interface AudioPlayer{

	/**
	 * Starts playing the file.
	 * @param absolutePath - file to play
	 * @param loops - how many times to repeat after the first play, -1 to repeat until stopped
	 */
	public void play(String absolutePath,int loops);

	/**
	 * Stops playing and releases the device.
	 */
	public void stop();
}
