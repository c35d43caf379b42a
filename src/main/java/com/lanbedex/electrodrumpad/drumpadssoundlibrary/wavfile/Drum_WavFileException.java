/*
 * Checked exception that the WAV reader and writer throw for unsupported formats, malformed
 * chunks, and reads or writes in the wrong mode.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary.wavfile;

/**
 * A file that is not a 16-bit PCM WAV file, or a WAV file used the wrong way.
 */
public class Drum_WavFileException extends Exception {
    public Drum_WavFileException(String message) {
        super(message);
    }
}
