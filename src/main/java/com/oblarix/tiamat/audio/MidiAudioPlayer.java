package com.oblarix.tiamat.audio;

import java.io.File;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;

/**
 * Plays MIDI files through the default sequencer.
 */
public class MidiAudioPlayer implements AudioPlayer{

	private Sequencer sequencer;

	/**
	 * A file or device that can't be opened is reported on the console and nothing plays.
	 */
	public void play(String absolutePath,int loops){
		try{
			this.sequencer=MidiSystem.getSequencer();
			this.sequencer.open();
			this.sequencer.setSequence(MidiSystem.getSequence(new File(absolutePath)));
			this.sequencer.setLoopCount(loops);
			this.sequencer.start();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public void stop(){
		if(this.sequencer!=null){
			this.sequencer.close();
		}
	}
}
