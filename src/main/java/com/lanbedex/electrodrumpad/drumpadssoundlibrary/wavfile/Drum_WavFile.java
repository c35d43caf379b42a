/*
 * Streams 16-bit little-endian PCM audio to and from WAV files. newWavFile writes a complete
 * header up front from the given frame count and returns an object in write mode. openWavFile
 * walks the RIFF chunks up to data and returns an object in read mode, positioned at the first
 * sample. readFrames or writeFrames then move frame by frame and advance the shared framesDone
 * counter, and close releases whichever stream is held. The helpers putLE and getLE do all header
 * packing and parsing.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary.wavfile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes 16-bit PCM WAV files. Frames are passed as buffer[channel][frame]. A new file
 * gets the canonical 44-byte header, so its sizes sit at offsets 4 and 40.
 */
public class Drum_WavFile {
    private static final int BYTES_PER_SAMPLE = 2;

    private int numChannels;
    private long numFrames;
    private int validBits;
    private long sampleRate;
    private DataInputStream in;
    private BufferedOutputStream out;
    /**
     * Frames read or written so far; readFrames stops when this reaches numFrames.
     */
    private long framesDone;

    private Drum_WavFile() {
    }

    /**
     * Puts the numBytes lowest bytes of value into buffer from pos on, lowest byte first.
     */
    public static void putLE(long value, byte[] buffer, int pos, int numBytes) {
        // putLE(0x1234, b, 0, 2) stores 0x34 then 0x12. Bytes beyond numBytes are dropped, so a
        // value too big for the field is truncated.
        for (int i = 0; i < numBytes; i++) {
            buffer[pos + i] = (byte) (value & 0xFF);
            value >>= 8;
        }
    }

    private static long getLE(byte[] buffer, int pos, int numBytes) {
        long value = 0;
        // Walks from the highest byte down, shifting the result left each time. Masking with 0xFF
        // stops negative bytes from sign-extending, so the bytes 0x10 0x27 give 0x2710 = 10000.
        for (int i = numBytes - 1; i >= 0; i--) {
            value = (value << 8) | (buffer[pos + i] & 0xFF);
        }
        return value;
    }

    public static Drum_WavFile newWavFile(File file, int numChannels, long numFrames, int validBits, long sampleRate) throws IOException, Drum_WavFileException {
        // Only 16 bits are accepted because writeFrames emits exactly two bytes per sample.
        if (validBits != 16) {
            throw new Drum_WavFileException("Only 16-bit samples are written");
        }
        Drum_WavFile wav = new Drum_WavFile();
        wav.numChannels = numChannels;
        wav.numFrames = numFrames;
        wav.validBits = validBits;
        wav.sampleRate = sampleRate;
        // Header sizes are fixed here from the declared frame count. One second of stereo at 44100
        // Hz gives a dataSize of 44100*2*2 = 176400, a blockAlign of 4, a byte rate of 176400 and
        // a RIFF size of 36+176400. The header is never rewritten, so the caller must write
        // exactly numFrames frames for these sizes to hold.
        long dataSize = numFrames * numChannels * BYTES_PER_SAMPLE;
        int blockAlign = numChannels * BYTES_PER_SAMPLE;
        byte[] header = new byte[44];
        header[0] = 'R'; header[1] = 'I'; header[2] = 'F'; header[3] = 'F';
        putLE(36 + dataSize, header, 4, 4);
        header[8] = 'W'; header[9] = 'A'; header[10] = 'V'; header[11] = 'E';
        header[12] = 'f'; header[13] = 'm'; header[14] = 't'; header[15] = ' ';
        putLE(16, header, 16, 4);
        // Format tag 1 means uncompressed PCM, the same value openWavFile insists on.
        putLE(1, header, 20, 2);
        putLE(numChannels, header, 22, 2);
        putLE(sampleRate, header, 24, 4);
        putLE(sampleRate * blockAlign, header, 28, 4);
        putLE(blockAlign, header, 32, 2);
        putLE(validBits, header, 34, 2);
        header[36] = 'd'; header[37] = 'a'; header[38] = 't'; header[39] = 'a';
        putLE(dataSize, header, 40, 4);
        // A 64 KiB buffer, so the two single-byte writes per sample don't each reach the file.
        wav.out = new BufferedOutputStream(new FileOutputStream(file), 64 * 1024);
        wav.out.write(header);
        return wav;
    }

    /**
     * Opens a file for reading. With skipUnknownChunks, chunks other than "fmt " and "data" (such
     * as LIST) are passed over; without it they are refused.
     */
    public static Drum_WavFile openWavFile(File file, boolean skipUnknownChunks) throws IOException, Drum_WavFileException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            // The first 12 bytes must be RIFF, then a size that is not checked, then WAVE.
            byte[] riff = new byte[12];
            in.readFully(riff);
            if (!new String(riff, 0, 4, "US-ASCII").equals("RIFF") || !new String(riff, 8, 4, "US-ASCII").equals("WAVE")) {
                throw new Drum_WavFileException("Not a RIFF/WAVE file: " + file);
            }
            Drum_WavFile wav = new Drum_WavFile();
            boolean haveFormat = false;
            byte[] chunkHeader = new byte[8];
            while (true) {
                in.readFully(chunkHeader);
                String id = new String(chunkHeader, 0, 4, "US-ASCII");
                // Each chunk header is a four-character id followed by a little-endian 32-bit
                // size.
                long size = getLE(chunkHeader, 4, 4);
                if (id.equals("fmt ")) {
                    // Chunks are padded to an even length, so an odd size reads one byte more: a
                    // size of 17 reads 18.
                    byte[] fmt = new byte[(int) (size + (size & 1))];
                    in.readFully(fmt);
                    if (getLE(fmt, 0, 2) != 1) {
                        throw new Drum_WavFileException("Not PCM: " + file);
                    }
                    wav.numChannels = (int) getLE(fmt, 2, 2);
                    wav.sampleRate = getLE(fmt, 4, 4);
                    // In the fmt body, offset 14 holds bits per sample, offset 2 the channels and
                    // offset 4 the sample rate.
                    wav.validBits = (int) getLE(fmt, 14, 2);
                    if (wav.validBits != 16) {
                        throw new Drum_WavFileException("Not 16-bit: " + file);
                    }
                    haveFormat = true;
                } else if (id.equals("data")) {
                    // The frame size depends on the format, so a data chunk that comes before fmt
                    // can't be interpreted.
                    if (!haveFormat) {
                        throw new Drum_WavFileException("Data before format: " + file);
                    }
                    // Frames are data bytes divided by the frame size: 176400 bytes of stereo give
                    // 176400/4 = 44100 frames. The stream is left open and handed to the object,
                    // which now owns it.
                    wav.numFrames = size / ((long) wav.numChannels * BYTES_PER_SAMPLE);
                    wav.in = in;
                    return wav;
                } else if (skipUnknownChunks) {
                    in.skipBytes((int) (size + (size & 1)));
                } else {
                    throw new Drum_WavFileException("Unexpected chunk " + id + " in " + file);
                }
            }
        } catch (EOFException e) {
            // EOFException is a subclass of IOException, so it must be caught first. Running out
            // of bytes before data is reported as a truncated WAV, and the stream is closed on
            // every failure path.
            in.close();
            throw new Drum_WavFileException("Truncated WAV file: " + file);
        } catch (IOException | Drum_WavFileException e) {
            in.close();
            throw e;
        }
    }

    public long getNumFrames() {
        return numFrames;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public int getNumChannels() {
        return numChannels;
    }

    public int getValidBits() {
        return validBits;
    }

    /**
     * Reads up to numFrames frames into buffer[channel][0..]; returns how many were read.
     */
    public int readFrames(int[][] buffer, int numFrames) throws IOException, Drum_WavFileException {
        if (in == null) {
            throw new Drum_WavFileException("Not opened for reading");
        }
        byte[] sample = new byte[BYTES_PER_SAMPLE];
        int read = 0;
        // Stops at the requested count or at the file's frame count, whichever comes first. buffer
        // needs numChannels rows, each at least numFrames long, and a return below the request
        // means the data has ended.
        while (read < numFrames && framesDone < this.numFrames) {
            for (int c = 0; c < numChannels; c++) {
                in.readFully(sample);
                // The cast to short restores the sign: the bytes 0xFF 0xFF give 0xFFFF, which
                // becomes -1.
                buffer[c][read] = (short) getLE(sample, 0, 2);
            }
            read++;
            framesDone++;
        }
        return read;
    }

    public int writeFrames(int[][] buffer, int numFrames) throws IOException, Drum_WavFileException {
        if (out == null) {
            throw new Drum_WavFileException("Not opened for writing");
        }
        for (int f = 0; f < numFrames; f++) {
            for (int c = 0; c < numChannels; c++) {
                // Only the low 16 bits of each value are written, low byte first; 70000 would be
                // stored as 70000 - 65536 = 4464.
                int value = buffer[c][f];
                out.write(value & 0xFF);
                out.write((value >> 8) & 0xFF);
            }
            framesDone++;
        }
        return numFrames;
    }

    public void close() throws IOException {
        // Each stream is nulled after closing, so a second close does nothing and later reads or
        // writes throw. Closing the buffered output flushes the samples still held in memory.
        if (in != null) {
            in.close();
            in = null;
        }
        if (out != null) {
            out.close();
            out = null;
        }
    }
}
