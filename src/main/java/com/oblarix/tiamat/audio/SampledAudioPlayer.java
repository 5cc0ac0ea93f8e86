package com.oblarix.tiamat.audio;

import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Plays sampled sound files (WAV, AU, AIFF) through a Clip.
 */
public class SampledAudioPlayer implements AudioPlayer{

	private Clip clip;

	/**
	 * A file or device that can't be opened is reported on the console and nothing plays.
	 */
	public void play(String absolutePath,int loops){
		try{
			this.clip=AudioSystem.getClip();
			this.clip.open(AudioSystem.getAudioInputStream(new File(absolutePath)));
			this.clip.loop(loops);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public void stop(){
		if(this.clip!=null){
			this.clip.close();
		}
	}
}
