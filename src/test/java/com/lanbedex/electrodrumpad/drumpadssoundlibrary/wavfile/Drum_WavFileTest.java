/*
 * Checks that Drum_WavFile writes 16-bit stereo frames behind a 44-byte canonical header and reads
 * them back, and that its reader skips foreign chunks only when told to and refuses an 8-bit file.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary.wavfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

public class Drum_WavFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The frame count comes from frames[0].length, so both channel rows must be that long.
     */
    private File write(int[][] frames) throws Exception {
        File file = folder.newFile();
        Drum_WavFile wav = Drum_WavFile.newWavFile(file, 2, frames[0].length, 16, 44100);
        wav.writeFrames(frames, frames[0].length);
        wav.close();
        return file;
    }

    @Test
    public void framesWrittenAreReadBackWithTheCanonicalHeader() throws Exception {
        int[][] frames = {{0, 32767, -32768, -1}, {1, -2, 300, -300}};
        File file = write(frames);
        // 44 header bytes plus 4 frames × 2 channels × 2 bytes.
        assertEquals(44 + 4 * 2 * 2, file.length());
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Offset 40 holds the low byte of the data size, which is 16; offset 4 holds the low byte
        // of the RIFF size, which is 36 + 16.
        assertEquals(16, bytes[40]);
        assertEquals(36 + 16, bytes[4]);

        Drum_WavFile wav = Drum_WavFile.openWavFile(file, false);
        assertEquals(2, wav.getNumChannels());
        assertEquals(44100, wav.getSampleRate());
        assertEquals(16, wav.getValidBits());
        assertEquals(4, wav.getNumFrames());
        // There is room for 6 frames but only 4 exist, so slots 4 and 5 keep their initial 0.
        int[][] read = new int[2][6];
        assertEquals(4, wav.readFrames(read, 6));
        wav.close();
        assertArrayEquals(new int[]{0, 32767, -32768, -1, 0, 0}, read[0]);
        assertArrayEquals(new int[]{1, -2, 300, -300, 0, 0}, read[1]);
    }

    @Test
    public void otherChunksAreSkippedOnlyWhenAskedAndOtherFormatsRefused() throws Exception {
        File file = write(new int[][]{{5}, {6}});
        byte[] bytes = Files.readAllBytes(file.toPath());
        // put a LIST chunk between "fmt " and "data"
        byte[] list = {'L', 'I', 'S', 'T', 3, 0, 0, 0, 'a', 'b', 'c', 0};
        byte[] withList = new byte[bytes.length + list.length];
        // The first 36 bytes are the RIFF header and the fmt chunk; the LIST body of 3 bytes
        // carries a pad byte for RIFF's even alignment.
        System.arraycopy(bytes, 0, withList, 0, 36);
        System.arraycopy(list, 0, withList, 36, list.length);
        System.arraycopy(bytes, 36, withList, 36 + list.length, bytes.length - 36);
        File listed = folder.newFile();
        Files.write(listed.toPath(), withList);

        Drum_WavFile wav = Drum_WavFile.openWavFile(listed, true);
        int[][] read = new int[2][1];
        wav.readFrames(read, 1);
        wav.close();
        assertEquals(5, read[0][0]);
        assertEquals(6, read[1][0]);
        try {
            Drum_WavFile.openWavFile(listed, false);
            fail("the LIST chunk was accepted");
        } catch (Drum_WavFileException expected) {
        }

        // Offset 34 is the bits-per-sample field of the fmt chunk.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(34);
            raf.write(8);
        }
        // Skipping chunks does not admit another sample format.
        try {
            Drum_WavFile.openWavFile(file, true);
            fail("an 8-bit file was accepted");
        } catch (Drum_WavFileException expected) {
        }
    }
}
