/*
 * Tests for the sound-pack picker. They cover listing packs, opening the built-in pack,
 * downloading a zip pack from a MockWebServer and unpacking it under files/Download/<id>, and
 * refusing dropped downloads, truncated archives, offline clicks and zip entries that escape their
 * folder. Downloads finish off the main thread, so `waitFor` polls a condition while idling the
 * main looper. `zip` builds small in-memory archives whose entries hold their own names. The
 * assertions read results from the static fields SelectSoundEffectActivity.info and down_ids, as
 * well as from the rows and the disk.
 */
package com.lanbedex.electrodrumpad.activities;

import static com.bradaza.hydraclient.activity.ActivityConnectVpnTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.gson.Gson;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.drummodels.Drum_Myarray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class SelectSoundEffectActivityTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * Each entry's content is its own name in UTF-8, so "hc_pad01.wav" holds 12 bytes. This keeps
     * archives tiny and every file recognisable.
     */
    static byte[] zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, each round idling the looper by 100 and sleeping 20 ms of real
        // time. It then asserts once, so a timeout fails on the condition itself.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void packsAreListedTheBuiltInOneOpensAndAnotherDownloadsUnzipsAndOpens() throws Exception {
        SplashActivity.fullscreen_selectsoundeffect = "11";
        SelectSoundEffectActivity screen = Robolectric.buildActivity(SelectSoundEffectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.sound_list);
        waitFor(() -> list.getAdapter() != null);
        // Two rows: position 0 is the built-in pack and position 1 is one that must be downloaded.
        assertEquals(2, list.getAdapter().getItemCount());

        // The built-in pack opens DrumPadActivity without any download and sets the selected info
        // to id "1".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(DrumPadActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", SelectSoundEffectActivity.info.getId());

        server.enqueue(new MockResponse().setBody(new Buffer().write(zip("hc_pad01.wav", "hc_pad02.wav"))));
        server.start();
        // The pack comes from JSON so that its path points at the mock server. Its id of 2 decides
        // the target folder, Download/2.
        Drum_Myarray pack = new Gson().fromJson("{\"id\":2,\"path\":\"" + server.url("/electro_kit.zip") + "\"}", Drum_Myarray.class);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        RoundCornerProgressBar bar = row.itemView.findViewById(R.id.prgrss_bar);
        TextView percent = row.itemView.findViewById(R.id.prgrss_txt);
        // The arguments are the pack, its row position, and the row's progress bar and percent
        // label, which the download updates.
        screen.download(pack, 1, bar, percent);
        File unpacked = new File(screen.getFilesDir(), "Download/2/hc_pad02.wav");
        // The test waits first for the last entry on disk and then for the id in down_ids, and
        // only then checks the progress widgets at 100%.
        waitFor(() -> unpacked.isFile());
        waitFor(() -> SelectSoundEffectActivity.down_ids.contains("2"));
        assertEquals("100%", percent.getText().toString());
        assertEquals(100f, bar.getProgress(), 0.01f);
        // This gives the list time to rebind row 1, so that it shows the selected-state icon.
        idle(100);
        ImageView state = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.download);
        assertEquals(R.drawable.select_state_pressed, shadowOf(state.getDrawable()).getCreatedFromResId());

        // Calling download again for a pack that is already unpacked opens it: DrumPadActivity
        // starts and info becomes pack 2.
        screen.download(pack, 1, bar, percent);
        assertEquals(DrumPadActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", SelectSoundEffectActivity.info.getId());
    }

    @Test
    public void aDroppedDownloadOrACorruptArchiveLeavesThePackToDownload() throws Exception {
        SelectSoundEffectActivity screen = Robolectric.buildActivity(SelectSoundEffectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.sound_list);
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        byte[] archive = zip("hc_pad01.wav", "hc_pad02.wav");
        // cut inside the second entry
        int second = new String(archive, "ISO-8859-1").indexOf("PK\3\4", 4);
        // First reply: a good archive whose connection drops partway through the body.
        server.enqueue(new MockResponse().setBody(new Buffer().write(archive)).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        // Second reply: the archive cut just past the second entry's local header. That header is
        // found by searching for the zip local header signature from offset 4, which skips the
        // first entry's header at 0. Adding 44 keeps its 30-byte fixed part, its 12-byte name and
        // two more bytes, so the archive ends inside that entry.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Arrays.copyOf(archive, second + 44))));
        server.start();
        Drum_Myarray pack = new Gson().fromJson("{\"id\":2,\"path\":\"" + server.url("/electro_kit.zip") + "\"}", Drum_Myarray.class);
        for (int attempt = 1; attempt <= 2; attempt++) {
            screen.download(pack, 1, row.itemView.findViewById(R.id.prgrss_bar), row.itemView.findViewById(R.id.prgrss_txt));
            // There is no success condition to wait for, so a fixed 20 rounds give the failed
            // attempt time to finish and clean up.
            for (int i = 0; i < 20; i++) {
                idle(100);
                Thread.sleep(20);
            }
            assertEquals(attempt, server.getRequestCount());
            // Neither failure may leave a partial Download/2 folder behind.
            assertFalse(new File(screen.getFilesDir(), "Download/2").exists());
            screen.getFromSdcard();
            // Rescanning storage with getFromSdcard must not mark pack 2 as downloaded either.
            assertFalse(SelectSoundEffectActivity.down_ids.contains("2"));
        }
    }

    @Test
    public void offlineADownloadShowsNoInternet() throws Exception {
        // With no active network, a click on a pack needing download shows only a toast.
        SplashActivityTest.offline();
        SelectSoundEffectActivity screen = Robolectric.buildActivity(SelectSoundEffectActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.sound_list)).getAdapter() != null);
        RecyclerView.ViewHolder row = ((RecyclerView) screen.findViewById(R.id.sound_list)).findViewHolderForAdapterPosition(1);
        row.itemView.performClick();
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unzipRefusesEntriesThatEscapeTheFolder() throws Exception {
        SelectSoundEffectActivity screen = Robolectric.buildActivity(SelectSoundEffectActivity.class).setup().get();
        File archive = new File(screen.getFilesDir(), "evil.zip");
        try (FileOutputStream out = new FileOutputStream(archive)) {
            // The second entry climbs out of Download/7 into the sibling folder Download/8.
            out.write(zip("ok.wav", "../8/escaped.wav"));
        }
        File target = new File(screen.getFilesDir(), "Download/7");
        try {
            screen.unzip(archive, target);
            fail("an entry outside the folder was accepted");
        } catch (IOException e) {
            // The failure message names the offending entry.
            assertTrue(e.getMessage().contains("../8/escaped.wav"));
        }
        // Entries before the bad one are already written, so the check happens entry by entry
        // during extraction. The escaping file itself is never created.
        assertTrue(new File(target, "ok.wav").isFile());
        assertFalse(new File(screen.getFilesDir(), "Download/8/escaped.wav").exists());
    }
}
