/*
 * Plays the audio file whose path is in the static MyHelp.mMusicPath, and lets the user pause,
 * seek, share or delete it, with a banner ad below and a possible interstitial ad on the way out.
 * onCreate looks up the views and starts playback in init, sizes the views in resize, then loads
 * the banner. A Handler loop driven by seekUpdation keeps the time labels and seek bar in step
 * with the MediaPlayer every 10 ms. It stops when onDestroy clears seekHandler or when a player
 * call throws. The back icon, the back key and a confirmed delete all leave through onBackPressed,
 * which may show an ad before finish.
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
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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

public class PlayMusicActivity extends AppCompatActivity {
    ImageView back, art, play_pause, delete, share;
    TextView start_time, end_time, filename;

    /**
     * The one player used by the buttons, the seek bar and the refresh loop; init creates and
     * prepares it, and onDestroy releases it.
     */
    MediaPlayer mediaPlayer;
    SeekBar player_seek;
    Context mContext;
    AdView adView;

    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        mContext = PlayMusicActivity.this;
        // init has to run before resize, because resize sizes the views that init looks up.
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

        mediaPlayer = new MediaPlayer();
        try {
            // The path comes from a static field that this class never assigns, so the screen
            // plays whatever path was stored there before it opened.
            mediaPlayer.setDataSource(MyHelp.mMusicPath);
            // prepare blocks until the file is ready. If setDataSource or prepare throws, the
            // catch below skips start, the first refresh and the completion listener.
            mediaPlayer.prepare();
            mediaPlayer.start();
            seekUpdation();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the track the player stops by itself, so only the icon has to
                    // switch back to play.
                    play_pause.setImageResource(R.drawable.play_button);
                }
            });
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
                    // Any pending refresh is removed before seekUpdation starts a new one. This
                    // keeps a single 10 ms chain; without it, each pause and resume would add
                    // another chain.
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
                // Only drags by the user seek the player. The setProgress calls in seekUpdation
                // also fire this callback, with fromUser false, and seeking on those would jump
                // the player to the position it had just reported, every 10 ms.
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
                File audioPathAd = new File(MyHelp.mMusicPath);
                // FileProvider turns the file into a content URI under this authority, which must
                // match a provider declared by the app; getUriForFile throws if the file lies
                // outside that provider's configured paths.
                Uri myUri = FileProvider.getUriForFile(getApplicationContext(), "com.lanbedex.electrodrumpad", audioPathAd);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                // The grant flags let the receiving app open the content URI without holding a
                // storage permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, myUri);
                startActivity(intent);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPause is called directly so that playback stops and the play icon shows while
                // the dialog is open.
                onPause();
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Because the dialog is not cancelable, back presses and outside taps do nothing;
                // only the three buttons below close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_delete_layout);
                dialog.show();
                LinearLayout popup = dialog.findViewById(R.id.popup);
                ImageView ic_close = dialog.findViewById(R.id.ic_close);
                ImageView cancle = dialog.findViewById(R.id.cancle);
                // This local delete is the dialog's confirm button, and it hides the activity's
                // delete field inside this listener.
                ImageView delete = dialog.findViewById(R.id.delete);

                HelperResizer.setSize(popup, 1000, 800, true);
                HelperResizer.setSize(ic_close, 40, 40, true);
                HelperResizer.setSize(cancle, 360, 110);
                HelperResizer.setSize(delete, 360, 110);

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        File file = new File(MyHelp.mMusicPath);
                        // The rescan and the toast happen only when File.delete reports success;
                        // the screen is left in both cases.
                        if (file.delete()) {
                            // Scanning the removed path lets the media store drop its entry for
                            // the file.
                            MediaScannerConnection.scanFile(mContext, new String[]{MyHelp.mMusicPath}, new String[]{"audio/*"}, null);
                            Toast.makeText(mContext, "File Deleted", Toast.LENGTH_SHORT).show();
                        }
                        // Going through onBackPressed gives a delete the same ad-then-finish exit
                        // as the back button.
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

        try {
            File audioPathAd = new File(MyHelp.mMusicPath);
            // Shows only the last path segment, for example song.mp3 for a path ending in
            // /Music/song.mp3.
            filename.setText(audioPathAd.getName());
        } catch (Exception e) {
            e.printStackTrace();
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
     * Created with the activity on the main thread, so the Runnables posted to it run there and
     * may update views.
     */
    Handler seekHandler = new Handler();
    /**
     * Each run calls seekUpdation, which posts this same Runnable again 10 ms later; removing
     * callbacks from seekHandler is what ends the chain.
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
            // The seek bar's range is the track length in milliseconds, so progress feeds seekTo
            // directly. For a 180000 ms track, a thumb dragged to the middle gives 90000, and
            // onProgressChanged seeks to 90 s.
            player_seek.setMax(mediaPlayer.getDuration());
            start_time.setText(MyHelp.getDuration(mediaPlayer.getCurrentPosition()));
            player_seek.setProgress(mediaPlayer.getCurrentPosition());
            // The repost is the last step in the try. If any player call throws, for example after
            // release, the error is logged once and the loop stops.
            seekHandler.postDelayed(run, 10);
        } catch (Exception e) {
            MyHelp.showLog(e.toString());
        }
    }


    @Override
    public void onPause() {
        try {
            // MediaPlayer.pause throws IllegalStateException when the player is not in a playable
            // state, such as after a failed prepare; the error is only logged, so super.onPause
            // still runs.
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
            // First branch: the interstitial held by HelperResizer is already loaded. It is shown
            // at once, and the activity finishes only when the ad is closed.
            if (!SplashActivity.fullscreen_play_music_screen.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                // MyApplication.needToShow stays true while the interstitial is on screen and is
                // cleared in the close callback.
                MyApplication.needToShow = true;
                // setAdListener replaces any listener the shared ad already had, so this close
                // handler is the one that runs.
                HelperResizer.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MyApplication.needToShow = false;
                        // The shared ad is reloaded right after it closes, ready for its next
                        // isLoaded check.
                        HelperResizer.loadInterstitial(getApplicationContext());
                        finish();
                    }
                });
                HelperResizer.interstitialAd.show();
            } else if (!SplashActivity.fullscreen_play_music_screen.equalsIgnoreCase("11") && SplashActivity.ads_loading_flgactivity.equalsIgnoreCase("1")) {
                // Second branch: no ad is preloaded but the loading flag is "1". A fresh
                // interstitial is requested with the same ad unit string, behind a dialog that
                // cannot be dismissed.
                final ProgressDialog progressDialog = new ProgressDialog(PlayMusicActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Showing Ads...");
                progressDialog.show();
                final InterstitialAd interstitialAdWall = new InterstitialAd(PlayMusicActivity.this);
                interstitialAdWall.setAdUnitId(SplashActivity.fullscreen_play_music_screen);
                // Each callback dismisses the dialog if it is still showing. Closed and failed
                // both end in finish, so the user leaves whether or not an ad appears.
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
                // Neither ad branch applies, so the screen finishes straight away.
                finish();
            }

        } catch (Exception e) {
            // Any exception in the ad path, such as a null static string, still ends in finish and
            // cannot keep the user on this screen.
            finish();
        }
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        // The AdView is built in code and added to the container, not declared in the layout.
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_play_music_screen);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // The ad size must be set before loadAd is called.
        adView.setAdSize(adSize);
        // AdSize height is in dp; it is converted to pixels and set as layADs' height, which
        // reserves the banner's space before the ad loads.
        findViewById(R.id.layADs).getLayoutParams().height = (int) HelperResizer.convertDpToPixel(adSize.getHeight(), this);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Adaptive banners take their width in dp. For example, 1080 px at density 2.625 gives
        // 411.43, which the cast truncates to 411.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
