/*
 * Checks that AudioPlayerFactory picks a player by file extension, regardless of letter case: MIDI
 * files get a MidiAudioPlayer, AIFF files get a SampledAudioPlayer, and MP3 is refused with
 * UnsupportedAudioFormatException.
 */
package com.oblarix.tiamat.audio;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class AudioPlayerFactoryTest {

    @Test
    void picksThePlayerByTheFileExtension() throws Exception {
        assertInstanceOf(MidiAudioPlayer.class, AudioPlayerFactory.getAudioPlayerFor("music/Town.MID"));
        assertInstanceOf(SampledAudioPlayer.class, AudioPlayerFactory.getAudioPlayerFor("sound/door.aiff"));
        assertThrows(UnsupportedAudioFormatException.class, () -> AudioPlayerFactory.getAudioPlayerFor("music/town.mp3"));
    }
}
