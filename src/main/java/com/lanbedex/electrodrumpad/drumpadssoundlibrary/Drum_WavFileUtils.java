/*
 * Reads and rewrites the two-byte audio-format field at offset 20 of a WAV file, the position it
 * has in the standard RIFF/WAVE header. fixWavFile writes the little-endian value 1, and
 * protectWavFile writes some other value. hasWavFileProtection reports whether a file inside the
 * app's external files directory holds anything but that value. Each method opens the file itself
 * and returns false on an I/O error.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import com.lanbedex.electrodrumpad.drumpadsconstants.FileSystemUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;

public class Drum_WavFileUtils {

    public static boolean fixWavFile(String filename) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(filename, "rw");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // The bytes 0x01, 0x00 form the little-endian value 1, the WAV format code for
        // uncompressed PCM.
        byte[] data = new byte[2];

        // 0x00 - format info (2 bytes)
        data[0] = 0x01;
        data[1] = 0x00;

        try {
            file.seek(20);
            file.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
	
	public static boolean protectWavFile(String filename) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(filename, "rw");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        byte[] data = new byte[2];

        // Only the low byte of the random int is kept. Because the high byte is 0x01, the written
        // pair can never equal the 01 00 that hasWavFileProtection treats as unprotected.
        int rnd = new Random().nextInt();

        // 0x00 - format info (2 bytes)
        data[0] = (byte)rnd;
        data[1] = 0x01;

        try {
            file.seek(20);
            file.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static boolean hasWavFileProtection(String filename) {
        boolean result = false;

        File file;
        RandomAccessFile raf;

        boolean intFlashFilename = false;

        file = new File(filename);

        String ldpdrumpadsDirectory = FileSystemUtils.getExternalFilesDir();

        // Checks every ancestor of the path, so a file nested at any depth below the external
        // files directory matches. The test is an exact string comparison of parent paths.
        while (file != null && file.getParent() != null) {
            if (file.getParent().equals(ldpdrumpadsDirectory)) {
                intFlashFilename = true;
            }

            file = file.getParentFile();
        }

        // Files outside that directory are reported as unprotected without being opened.
        if (intFlashFilename) {
            try {
                raf = new RandomAccessFile(filename, "rw");

                result = true;

                try {
                    raf.seek(20);

                    byte[] data = new byte[2];
                    // If fewer than two bytes are read, the unread entries stay 0 and do not match
                    // 01 00, so a file shorter than 22 bytes counts as protected.
                    raf.read(data);

                    if (data[0] == 0x01 && data[1] == 0x00) {
                        result = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }

                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }
}
