/*
 * Robolectric tests for the two music player screens and for the back press that waits on an ad.
 * `take` creates an empty file in the app's music folder and registers its media info with
 * ShadowMediaPlayer, so the player can prepare it. `exercise` drives an already built player
 * through play, pause, seek, share and delete, then through teardown, checking along the way that
 * the layout fits the window. The first test runs it on PlayMusicActivity, which gets its path
 * from MyHelp.mMusicPath, and on PlayMusicActivity2, which gets it from the "FILE_PATH" extra. The
 * static SplashActivity ad fields are set before each activity is built.
 */
package com.lanbedex.electrodrumpad.activities;

import static com.bradaza.hydraclient.activity.ActivityConnectVpnTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanbedex.electrodrumpad.R;
import com.google.android.gms.ads.InterstitialAd;
import com.lanbedex.electrodrumpad.utils.HelperResizer;
import com.lanbedex.electrodrumpad.utils.MyHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayMusicActivityTest {

    private static File take(String name) throws Exception {
        File file = new File(MyHelp.getFolderPath(RuntimeEnvironment.getApplication()), name);
        file.createNewFile();
        // The file stays empty: ShadowMediaPlayer answers for this path with the registered
        // MediaInfo, which has a 65000 ms duration and no preparation delay, instead of reading
        // the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        return file;
    }

    /** Every shown view lies inside the window's width, and no text is squeezed onto a second line. */
    private static void fullyOnScreen(View view, int windowWidth) {
        // A hidden view is skipped along with its whole subtree, because none of its children can
        // be shown either.
        if (!view.isShown()) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The label for the failure message is the TextView's text, the resource entry name for
        // other views, and toString() for views with no id.
        String name = view instanceof TextView ? ((TextView) view).getText().toString()
                : view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        // Only the x position is checked. For example, a view at x=300 with width 200 in a
        // 480-wide window fails, because 500 > 480.
        assertTrue(name + " at " + at[0] + ".." + (at[0] + view.getWidth()), at[0] >= 0 && at[0] + view.getWidth() <= windowWidth);
        if (view instanceof TextView) {
            assertEquals(name, 1, ((TextView) view).getLineCount());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fullyOnScreen(((ViewGroup) view).getChildAt(i), windowWidth);
            }
        }
    }

    /** Plays, pauses, seeks, shares and deletes on a player screen showing the given take. */
    private static void exercise(ActivityController<? extends Activity> controller, MediaPlayer media, Handler seekHandler, File file) {
        Activity player = controller.get();
        // The checks below need the player already prepared and started, with its first labels
        // filled in.
        idle(1500);
        assertEquals(file.getName(), ((TextView) player.findViewById(R.id.filename)).getText().toString());
        assertTrue(media.isPlaying());
        assertEquals(R.drawable.pause_button, shadowOf(((ImageView) player.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId());
        View window = player.getWindow().getDecorView();
        fullyOnScreen(window, window.getWidth());
        // 65000 ms shown as minutes and seconds is "1:05".
        assertEquals("1:05", ((TextView) player.findViewById(R.id.end_time)).getText().toString());

        player.findViewById(R.id.play_pause).performClick();
        assertFalse(media.isPlaying());

        SeekBar seek = player.findViewById(R.id.player_seek);
        long now = SystemClock.uptimeMillis();
        // This is the horizontal middle of the track, without the padding. For example, width 400
        // with 20 px of padding on each side gives 20 + 360/2 = 200.
        float middle = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 5, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 5, 0));
        idle(100);
        // Touching the middle should seek to half of 65000 ms, which is 32500 ms. The 1500 ms
        // tolerance covers rounding to the bar's steps.
        assertEquals(32500, media.getCurrentPosition(), 1500);
        // Only the first three characters are compared, so any time from 0:30 to 0:39 passes.
        assertEquals("0:3", ((TextView) player.findViewById(R.id.start_time)).getText().toString().substring(0, 3));

        player.findViewById(R.id.share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.lanbedex.electrodrumpad", uri.getAuthority());

        // The first click only opens a confirmation dialog, so the file must still exist. The
        // dialog's own delete button removes it and finishes the screen.
        player.findViewById(R.id.delete).performClick();
        assertTrue(file.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertFalse(file.exists());
        assertTrue(player.isFinishing());

        // leaving ends the refresh loop and releases the player
        controller.pause().stop().destroy();
        // After destroy, the handler must hold no pending refresh posts. A leftover post would
        // keep touching a released player.
        assertFalse(seekHandler.hasMessagesOrCallbacks());
        // END is the state a MediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
    }

    @Test
    public void bothPlayersPlayPauseSeekShareAndDelete() throws Exception {
        // "11" switches these screens' fullscreen ads off, so clicks and the back press act at
        // once.
        SplashActivity.fullscreen_play_music_screen = "11";
        SplashActivity.fullscreen_playmusic1 = "11";
        File first = take("Music_1.wav");
        MyHelp.mMusicPath = first.getAbsolutePath();
        ActivityController<PlayMusicActivity> player = Robolectric.buildActivity(PlayMusicActivity.class).setup();
        // The player and its handler are read straight from the activity's fields, so the checks
        // see the same objects the screen uses.
        exercise(player, player.get().mediaPlayer, player.get().seekHandler, first);

        File second = take("Music_2.wav");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayMusicActivity2.class).putExtra("FILE_PATH", second.getAbsolutePath());
        ActivityController<PlayMusicActivity2> player2 = Robolectric.buildActivity(PlayMusicActivity2.class, intent).setup();
        exercise(player2, player2.get().mediaPlayer, player2.get().seekHandler, second);
    }

    @Test
    public void backWaitsForTheAdBeforeFinishing() throws Exception {
        SplashActivity.fullscreen_playmusic1 = "unit-1";
        SplashActivity.ads_loading_flgactivity = "1";
        // A fresh InterstitialAd that has not loaded. With a real unit id and
        // ads_loading_flgactivity "1", the back press goes through a load behind a dialog.
        HelperResizer.interstitialAd = new InterstitialAd(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayMusicActivity2.class).putExtra("FILE_PATH", take("Music_3.wav").getAbsolutePath());
        PlayMusicActivity2 player = Robolectric.buildActivity(PlayMusicActivity2.class, intent).setup().get();
        player.onBackPressed();
        // the screen stays under the "Showing Ads..." dialog until the ad has failed to load
        assertFalse(player.isFinishing());
        idle(1500);
        assertTrue(player.isFinishing());
    }
}
