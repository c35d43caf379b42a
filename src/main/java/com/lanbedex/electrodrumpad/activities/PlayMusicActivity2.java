/*
 * Plays an audio file whose path arrives in the launching Intent's FILE_PATH extra, offering
 * pause, seek, share and delete, a bottom banner and a possible interstitial on exit. init
 * prepares the player behind a "Loading Song..." dialog and posts a one-second delayed start on
 * seekHandler. From then on, seekUpdation reposts itself every 10 ms to keep the labels and seek
 * bar in step. Because the delayed start and the refresh loop share seekHandler, one
 * removeCallbacksAndMessages call in onBackPressed or onDestroy cancels both. The back icon, the
 * back key and a confirmed delete all leave through onBackPressed, which pauses the player before
 * any ad.
 */
package com.lanbedex.electrodrumpad.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.lanbedex.electrodrumpad.MyApplication;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.utils.HelperResizer;
import com.lanbedex.electrodrumpad.utils.MyHelp;

import java.io.File;

public class PlayMusicActivity2 extends AppCompatActivity {
    ImageView back, art, play_pause, delete, share;
    TextView start_time, end_time, filename;

    MediaPlayer mediaPlayer;
    SeekBar player_seek;
    Context mContext;
    /**
     * Shown in init and dismissed only by the delayed start Runnable.
     */
    ProgressDialog pd;
    /**
     * Read once from the Intent; playback, the title, sharing and deletion all use this path.
     */
    String file_path;
    AdView adView;

    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        mContext = PlayMusicActivity2.this;
        // init looks up the views that resize then sizes, so the order matters.
        init();
        resize();
        loadBanner();
    }

    private void init() {

        back = findViewById(R.id.back);
        art = findViewById(R.id.art);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        filename = findViewById(R.id.filename);
        play_pause = findViewById(R.id.play_pause);
        player_seek = findViewById(R.id.player_seek);
        delete = findViewById(R.id.delete);
        share = findViewById(R.id.share);

        pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setMessage("Loading Song...");
        // The dialog cannot be dismissed by the user and stays up for about a second, until the
        // delayed Runnable at the end of init closes it.
        pd.show();

        // The path comes from the caller's FILE_PATH extra. If the extra is missing, new File
        // below throws NullPointerException.
        file_path = getIntent().getStringExtra("FILE_PATH");
        Log.e("FILE", "file name1" + file_path);
        filename.setText(new File(file_path).getName());

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file_path);
            // Only prepares here; start is left to the Runnable posted at the end of init. A
            // failure is printed and leaves the player unprepared.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    play_pause.setImageResource(R.drawable.play_button);
                } else {
                    // Clearing pending refreshes before calling seekUpdation keeps a single 10 ms
                    // chain, instead of adding one on every resume.
                    seekHandler.removeCallbacksAndMessages(null);
                    seekUpdation();
                    mediaPlayer.start();
                    play_pause.setImageResource(R.drawable.pause_button);
                }
            }
        });

        player_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. The programmatic setProgress in seekUpdation
                // also lands here with fromUser false, and seeking on it would snap the player
                // back to its own reported position.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File audioPathAd = new File(file_path);
                // Converts the path to a content URI for this authority, which must match a
                // provider the app declares; getUriForFile throws for files outside that
                // provider's configured paths.
                Uri myUri = FileProvider.getUriForFile(getApplicationContext(), "com.lanbedex.electrodrumpad", audioPathAd);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                // The read and write grants let the receiving app open the content URI without its
                // own storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, myUri);
                startActivity(intent);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling onPause directly pauses playback and resets the icon while the
                // confirmation dialog is open.
                onPause();
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so only the close icon, cancel and confirm buttons below can
                // close the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_delete_layout);
                dialog.show();
                LinearLayout popup = dialog.findViewById(R.id.popup);
                ImageView ic_close = dialog.findViewById(R.id.ic_close);
                ImageView cancle = dialog.findViewById(R.id.cancle);
                // The dialog's confirm button; inside this listener this local name hides the
                // activity's delete field.
                ImageView delete = dialog.findViewById(R.id.delete);

                HelperResizer.setSize(popup, 1000, 800, true);
                HelperResizer.setSize(ic_close, 40, 40, true);
                HelperResizer.setSize(cancle, 360, 110);
                HelperResizer.setSize(delete, 360, 110);

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        File file = new File(file_path);
                        // The media rescan and the toast run only if the file was actually
                        // removed; the screen is left in both cases.
                        if (file.delete()) {
                            // Rescanning the deleted path lets the media store remove the file's
                            // entry.
                            MediaScannerConnection.scanFile(mContext, new String[]{file_path}, new String[]{"audio/*"}, null);
                            Toast.makeText(mContext, "File Deleted", Toast.LENGTH_SHORT).show();
                        }
                        // Routing through onBackPressed gives a delete the same pause, ad and
                        // finish exit as the back button.
                        onBackPressed();
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ic_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Start playback a second later, behind the loading dialog. Posted on seekHandler, so
        // leaving before then cancels it.
        seekHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is dismissed first, so it closes even if start then throws.
                    pd.dismiss();

                    mediaPlayer.start();
                    // Starts the 10 ms refresh loop now that playback is running.
                    seekUpdation();
                    // The completion listener is attached only once the delayed start has run;
                    // until then, reaching the end does not reset the icon.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            play_pause.setImageResource(R.drawable.play_button);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }

    class LoadJson extends AsyncTask<String, String, String> {
        String myJson;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(final String myJson) {
            super.onPostExecute(myJson);
        }

        @Override
        public String doInBackground(String... arg0) {
            return null;
        }

    }

    private void resize() {
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(back, 60, 52);
        HelperResizer.setSize(play_pause, 220, 220, true);
        HelperResizer.setSize(art, 650, 650, true);
        HelperResizer.setSize(share, 120, 120, true);
        HelperResizer.setSize(delete, 120, 120, true);
        HelperResizer.setMargin(share, 370, 0, 0, 0);
    }

    /**
     * Created on the main thread with the activity. It carries both the delayed start and the
     * refresh loop, so clearing it stops both.
     */
    Handler seekHandler = new Handler();
    /**
     * Calls seekUpdation, which reposts this same Runnable 10 ms later, forming the refresh loop.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    // Refreshes the time labels and seek bar, then reschedules itself.
    public void seekUpdation() {
        try {
            end_time.setText(MyHelp.getDuration(mediaPlayer.getDuration()));
            // Range and progress are both in milliseconds, so progress passes to seekTo unchanged.
            // For a 240000 ms track, a thumb at one quarter gives 60000, which seeks to 60 s.
            player_seek.setMax(mediaPlayer.getDuration());
            start_time.setText(MyHelp.getDuration(mediaPlayer.getCurrentPosition()));
            player_seek.setProgress(mediaPlayer.getCurrentPosition());
            // The repost comes last in the try, so a throwing player call, for example after
            // release, logs once and ends the loop.
            seekHandler.postDelayed(run, 10);
        } catch (Exception e) {
            MyHelp.showLog(e.toString());
        }
    }


    @Override
    public void onPause() {
        try {
            // pause throws IllegalStateException when the player is not in a playable state, such
            // as after a failed prepare; the catch only logs, so super.onPause still runs.
            mediaPlayer.pause();
            play_pause.setImageResource(R.drawable.play_button);
        } catch (Exception e) {
            MyHelp.showLog(e.toString());
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The refresh loop and the player end with the screen.
        seekHandler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Pausing first keeps the track from playing on behind the ad or the "Showing Ads..."
            // dialog.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            MyHelp.showLog(e.toString());
        }
        // Clearing seekHandler stops the refresh loop. If back comes within the first second, it
        // also cancels the pending delayed start.
        seekHandler.removeCallbacksAndMessages(null);
        try {
            // First branch: the shared interstitial in HelperResizer is already loaded. It is
            // shown now, and finish waits until the ad closes.
            if (!SplashActivity.fullscreen_playmusic1.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                // MyApplication.needToShow is true while the interstitial is on screen and is
                // reset when it closes.
                MyApplication.needToShow = true;
                // This replaces any listener the shared ad already had, so this close handler is
                // the one that runs.
                HelperResizer.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MyApplication.needToShow = false;
                        // The shared ad is reloaded after closing, so that its next isLoaded check
                        // can succeed.
                        HelperResizer.loadInterstitial(getApplicationContext());
                        finish();
                    }
                });
                HelperResizer.interstitialAd.show();
            } else if (!SplashActivity.fullscreen_playmusic1.equalsIgnoreCase("11") && SplashActivity.ads_loading_flgactivity.equalsIgnoreCase("1")) {
                // Second branch: nothing is preloaded but the loading flag is "1". A new
                // interstitial is requested with the same ad unit string while a dialog the user
                // cannot dismiss covers the screen.
                final ProgressDialog progressDialog = new ProgressDialog(PlayMusicActivity2.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Showing Ads...");
                progressDialog.show();
                final InterstitialAd interstitialAdWall = new InterstitialAd(PlayMusicActivity2.this);
                interstitialAdWall.setAdUnitId(SplashActivity.fullscreen_playmusic1);
                // Each callback dismisses the dialog if it is showing. Both the closed and the
                // failed-to-load paths finish, so the user leaves whether or not an ad is shown.
                interstitialAdWall.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        MyApplication.needToShow = true;
                        interstitialAdWall.show();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    public void onAdClosed() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        MyApplication.needToShow = false;
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        finish();
                    }
                });
                interstitialAdWall.loadAd(ConsentSDK.getAdRequest(this));
            } else {
                // Neither ad branch applies, so the screen finishes at once.
                finish();
            }

        } catch (Exception e) {
            // An exception anywhere in the ad path, such as a null static string, still ends in
            // finish.
            finish();
        }
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        // The AdView is built in code and placed in the container rather than declared in the
        // layout.
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_play_music_screen);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // The size has to be set before loadAd.
        adView.setAdSize(adSize);
        // The ad height is in dp; converted to pixels, it becomes layADs' height, so the banner's
        // space is reserved before the ad arrives.
        findViewById(R.id.layADs).getLayoutParams().height = (int) HelperResizer.convertDpToPixel(adSize.getHeight(), this);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Adaptive banners need their width in dp. For example, 720 px at density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
