package com.oblarix.tiamat.audio;

/**
 * Picks the AudioPlayer for a file by its extension.
 */
public class AudioPlayerFactory{

	/**
	 * MIDI files (.mid, .midi) get a sequencer player; .wav, .au, .aif and .aiff get a sampled
	 * sound player.
	 */
	public static AudioPlayer getAudioPlayerFor(String path) throws UnsupportedAudioFormatException{
		String name=path.toLowerCase();
		if(name.endsWith(".mid")||name.endsWith(".midi")){
			return(new MidiAudioPlayer());
		}
		if(name.endsWith(".wav")||name.endsWith(".au")||name.endsWith(".aif")||name.endsWith(".aiff")){
			return(new SampledAudioPlayer());
		}
		throw new UnsupportedAudioFormatException("Unsupported audio format: "+path);
	}
}
