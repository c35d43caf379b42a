/*
 * Drives a twelve-pad drum screen with two banks, A and B, of twelve samples each. onCreate shows
 * a loading dialog. Half a second later it prepares the storage directories, copies the bundled
 * samples when needed, builds the sound pool player and wires up the pad, pitch, bank and record
 * controls. A pad touch reads the current bank list (padsA or padsB, chosen by isA) and plays that
 * pad's sample at its stored pitch, while a light-show animator redraws the pad backgrounds.
 * Starting and stopping a recording goes through runnables, and a finished take is handed to a
 * playback screen, sometimes after an interstitial ad. The player is shared state: it is null
 * until setPlayer runs, and it is recycled on back, on destroy and before it is replaced.
 */
package com.lanbedex.electrodrumpad.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.lanbedex.electrodrumpad.MyApplication;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.adapters.DrumAdapter;
import com.lanbedex.electrodrumpad.drummodels.Drum_PadModel;
import com.lanbedex.electrodrumpad.drumpadsconstants.FileSystemUtils;
import com.lanbedex.electrodrumpad.drumpadsconstants.MiscUtils;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_BundleParameterRunnable;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_Constants;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_MemoryMeasuringThread;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_MemoryStorage;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_PresetConfigInfo;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_ProjectConfig;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_SequencerData;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_SoundPoolPadsPlayer;
import com.lanbedex.electrodrumpad.drumpresetdatas.Drum_PresetsDataSet;
import com.lanbedex.electrodrumpad.drumpresetdatas.Drum_PresetsDataSetProvider;
import com.lanbedex.electrodrumpad.drumpresetdatas.Drum_PresetsListWorker;
import com.lanbedex.electrodrumpad.lightShow.LightShowAnimator;
import com.lanbedex.electrodrumpad.lightShow.LightShowManager;
import com.lanbedex.electrodrumpad.lightShow.LightShowPadBackground;
import com.lanbedex.electrodrumpad.utils.Drum_InitialPresetDataProvider;
import com.lanbedex.electrodrumpad.utils.HelperResizer;
import com.lanbedex.electrodrumpad.utils.MyHelp;
import com.lanbedex.electrodrumpad.views.MiddleSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DrumPadActivity extends AppCompatActivity {
    /**
     * Loading dialog shown from init. Only setPlayer's polling loop and the early-exit paths of
     * initMainActivity dismiss it.
     */
    ProgressDialog progress;
    ImageView back,a_b,rec,pitch,pads_screen_effect_menu_close_button;
    LinearLayout top_lay,main_header,second_top,seek_lay;
    MiddleSeekBar seekPitch;
    RecyclerView drumlist;
    DrumAdapter drumAdapter;
     /**
      * Built in initMain. It starts a memory-measuring thread that can stop the recording on its
      * own through stopRecording(true).
      */
     Runnable mStartRecordRunnable;
    Drum_BundleParameterRunnable mUpdateWaitPanel;
     /**
      * Given to the player in setPlayer. When it runs, it renames the recorded WAV and opens the
      * playback screen through nextActivity.
      */
     Runnable mShowSaveRecordDialogRunnable;
     Runnable mShowWaitPanel;
     Runnable mHideWaitPanel;

    private FrameLayout adContainerView;
    AdView adView;
    Handler handler = new Handler();
    public Context mContext;
     /**
      * Runs stopRecording(false). The record button uses it to end a take.
      */
     Runnable mStopRecordRunnable;
    /**
     * Static, so it is shared with other classes. This activity only ever sets it to false.
     */
    public  static boolean showPitch;
    /**
     * Elapsed-realtime mark taken in initMain. The "TIME:" log lines subtract it to report how
     * long each setup step took.
     */
    public static long appStartTime;
    public boolean isPaused = false;
    public LightShowManager mLightShowManager;
    public LightShowAnimator mLightShowAnimator;
    /**
     * Selects the active bank. true means padsA (pad ids 0 to 11) and false means padsB (ids 12 to
     * 23). Touch handling, the pitch bar and the record button all read it.
     */
    boolean isA =true;
    Drum_PresetsListWorker mPresetsListWorker;
    String mLastOpenedPresetId;
    Drum_PresetConfigInfo mInfo = null;
    Drum_MemoryMeasuringThread mMemoryMeasuringThread;
    /**
     * True only when the download directory is missing and no "BPM" preference has been stored.
     */
    boolean mIsFreshInstall;
    boolean isRecord;
    /**
     * Set first thing in onDestroy. initMainActivity checks it between its steps so that setup
     * stops once the screen is gone.
     */
    boolean mIsDestroyed = false;
    Drum_SoundPoolPadsPlayer mSoundPoolPadsPlayer;
    Drum_SequencerData mSequencerData;
    Drum_ProjectConfig mProjectConfig = null;
    String mProjectPathByIntent =  null;
    String mProjectsDir = null;
    /**
     * Lock used by onPause and onResume around their player calls. Each of them checks for null
     * both before and inside the lock.
     */
    Object mSoundPoolPadsPlayerMutex = new Object();
    /**
     * Canonical path of the "Download" folder inside the app's internal files directory. setPlayer
     * loads samples from this path plus "/" plus the preset id. CopyFile writes to this path plus
     * "/1".
     */
    String mWorkingDirectory = null;
    ArrayList<String> musics = new ArrayList<>();
    ArrayList<Drum_PadModel> padsA = new ArrayList<>();
    ArrayList<Drum_PadModel> padsB = new ArrayList<>();
    ImageView toggleLockOpenImage;
    ImageView toggleLockClosedImage;
    FrameLayout toggleHold;
    /**
     * Layout ids of the twelve pad cells. The array index is the pad index into padsA or padsB, so
     * the order here decides which sample each cell plays.
     */
    private final int BUTTONS[] = new int[]{
            R.id.llButton0,
            R.id.llButton1,
            R.id.llButton2,
            R.id.llButton3,
            R.id.llButton4,
            R.id.llButton5,
            R.id.llButton6,
            R.id.llButton7,
            R.id.llButton8,
            R.id.llButton9,
            R.id.llButton10,
            R.id.llButton11
    };
    /**
     * Pitch hold lock. While false, releasing the pitch bar or switching banks snaps it back to
     * the middle, which resets the bank's pitch to 0.
     */
    boolean mIsHoldChecked = false;
    /**
     * Index of the last pad passed to playPad.
     */
    int mypos=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_pad);
        mContext=this;
        // init builds the views and schedules the rest of setup. loadBanner then starts the banner
        // ad request straight away.
        init();
        loadBanner();
    }

    private void init() {
        main_header=findViewById(R.id.main_header);
        top_lay=findViewById(R.id.top_lay);
        second_top=findViewById(R.id.second_top);
        back=findViewById(R.id.back);
        rec=findViewById(R.id.rec);
        a_b=findViewById(R.id.a_b);
        drumlist=findViewById(R.id.drumlist);
        seekPitch=findViewById(R.id.seekPitch);
        pitch=findViewById(R.id.pitch);
        seek_lay=findViewById(R.id.seek_lay);
        toggleHold = findViewById(R.id.toggleHold);
        toggleLockOpenImage = findViewById(R.id.toggleLockOpenImage);
        toggleLockClosedImage = findViewById(R.id.toggleLockClosedImage);
        pads_screen_effect_menu_close_button=findViewById(R.id.pads_screen_effect_menu_close_button);
        // INVISIBLE rather than GONE. Either way it is not VISIBLE, so the first tap on the pitch
        // button takes the "show" branch.
        seek_lay.setVisibility(View.INVISIBLE);
        progress= MyHelp.setPD(mContext,"Loading...",false);
        // Kept null until setPlayer. Any pad or record tap before that throws inside the player
        // calls.
        mSoundPoolPadsPlayer=null;
        progress.show();
        resize();
        // Runs 500 ms later on the main thread, after onCreate has returned. initMain must come
        // before padinit and trial: it creates the runnables that the record button calls, while
        // padinit and trial build the pad lists and the touch listeners that read them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initMain();
                padinit();
                trial();
            }
        },500);


    }

    /**
     * Sets view sizes through HelperResizer using fixed design numbers. The full-width rows are
     * given as 1080 wide, and each of the twelve pad cells as 312 by 313.
     */
    private void resize() {
        /*Set Sizes*/
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(main_header, 1080, 300);
        HelperResizer.setSize(top_lay, 1080, 150);
        HelperResizer.setSize(second_top, 1080, 150);

        HelperResizer.setSize(back, 60, 52);
        HelperResizer.setSize(rec, 90, 99);
        HelperResizer.setSize(a_b, 130, 65);
        HelperResizer.setSize(pitch, 90, 99);
        HelperResizer.setSize(seek_lay, 1000, 260);
        HelperResizer.setSize(pads_screen_effect_menu_close_button, 70, 70,true);
        HelperResizer.setHeight(mContext, findViewById(R.id.other_seek),130);
        HelperResizer.setHeight(mContext, findViewById(R.id.pit_lay),130);
        HelperResizer.setHeight(mContext, findViewById(R.id.all_main),300);
        HelperResizer.setHeight(mContext, findViewById(R.id.drum_lay),1345);
        HelperResizer.setMargin(drumlist, 25, 25, 25, 25);
        HelperResizer.setSize(findViewById(R.id.llButton0), 312, 313);
        HelperResizer.setSize(findViewById(R.id.llButton1), 312, 313);
        HelperResizer.setSize(findViewById(R.id.llButton2), 312, 313);
        HelperResizer.setSize(findViewById(R.id.llButton3), 312, 313);
        HelperResizer.setSize(findViewById(R.id.llButton4), 312, 313);
        HelperResizer.setSize(findViewById(R.id.llButton5), 312, 313);
        HelperResizer.setSize(findViewById(R.id.llButton6), 312, 313);
        HelperResizer.setSize(findViewById(R.id.llButton7), 312, 313);
        HelperResizer.setSize(findViewById(R.id.llButton8), 312, 313);
        HelperResizer.setSize(findViewById(R.id.llButton9), 312, 313);
        HelperResizer.setSize(findViewById(R.id.llButton10), 312, 313);
        HelperResizer.setSize(findViewById(R.id.llButton11), 312, 313);


    }

    /**
     * Wires the light show and the touch handling for the twelve pad cells. The pad cells come
     * from BUTTONS, not from the RecyclerView set up in padinit.
     */
    private void trial() {
        // setup view references
        mLightShowManager = new LightShowManager();
        // One LightShowPadBackground per cell, found by the child id R.id.button. It is captured
        // by the animator's refresh runnable and reused in initForAnimation.
        final LightShowPadBackground[] backgroundViews = new LightShowPadBackground[BUTTONS.length];
        for (int i = 0; i < BUTTONS.length; i++) {
            ViewGroup container = findViewById(BUTTONS[i]);
            // get background
            backgroundViews[i] = container.findViewById(R.id.button);
        }

        // set background views to animator
        mLightShowAnimator = new LightShowAnimator(mContext, new Runnable() {
            @Override
            public void run() {
                // refresh background
                for (int i = 0; i < backgroundViews.length; i++) {
                    backgroundViews[i].invalidate();
                }
            }
        }, BUTTONS.length);

        // initialize buttons
        for (int i = 0; i < BUTTONS.length; i++) {
            // Index i ties each background to the slot the animator reports in padPressed.
            backgroundViews[i].initForAnimation(mLightShowAnimator, R.drawable.pad_solid, R.drawable.pad_solid_bw, i);
        }

        // attach OnTouch listeners
        for (int i = 0; i < BUTTONS.length; i++) {
            final int finalI = i;
            // Returning true consumes the gesture, so ACTION_UP and ACTION_CANCEL reach this
            // listener after the matching ACTION_DOWN.
            findViewById(BUTTONS[i]).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final View padView = findViewById(BUTTONS[finalI]);

                    final LightShowPadBackground background = padView.findViewById(R.id.button);
                    switch (event.getActionMasked()) {
                        // A press lights the pad, tells the animator which slot was hit and plays
                        // the pad at the same index in the active bank. For example, cell 4 plays
                        // id 4 in bank A or id 16 in bank B.
                        case MotionEvent.ACTION_DOWN:
                            background.setIsHold(true);
                            background.invalidate();
                            mLightShowAnimator.padPressed(finalI);
                            if (isA) {
                                playPad(finalI, padsA.get(finalI));

                            } else {
                                playPad(finalI, padsB.get(finalI));

                            }
                            break;
                        // Both a lift and a cancelled gesture clear the hold visual, so a pad does
                        // not stay lit when the touch is taken away.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            background.setIsHold(false);
                            background.invalidate();
                            mLightShowAnimator.padReleased();
                            break;
                    }
                    return true;
                }
            });
        }

        // Flips the pitch lock. Unlocking also snaps the pitch bar back to its middle. If the bar
        // was not already there, the seek listener then sets every pad in the current bank to
        // pitch 0.
        toggleHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsHoldChecked = !mIsHoldChecked;

                if (!mIsHoldChecked) {
                    seekPitch.setProgress((int) seekPitch.getMiddle());
                    toggleLockClosedImage.setVisibility(View.GONE);
                    toggleLockOpenImage.setVisibility(View.VISIBLE);
                    toggleHold.setBackgroundColor(0x00000000);
                } else {
                    toggleLockClosedImage.setVisibility(View.VISIBLE);
                    toggleLockOpenImage.setVisibility(View.GONE);
                    toggleHold.setBackgroundResource(R.color.new_app_main);

                }

            }
        });
    }

    /**
     * Resets to bank A with fresh pad lists, shows bank A in a three-column grid (twelve pads make
     * four rows) and attaches the control listeners.
     */
    public void padinit(){
        isA=true;
        showPitch=false;
        initArray();
        drumAdapter= new DrumAdapter(mContext,padsA);
        drumlist.setAdapter(drumAdapter);
        drumlist.setLayoutManager(new GridLayoutManager(mContext, 3));
        setClick();
    }
    public void setClick() {
        // Toggles between the pitch panel and the main header, so only one of them shows at a
        // time. Both branches set the same icon.
        pitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seek_lay.getVisibility() == View.VISIBLE) {
                    pitch.setImageResource(R.drawable.pitch);
                    seek_lay.setVisibility(View.GONE);
                    main_header.setVisibility(View.VISIBLE);
                } else {
                    pitch.setImageResource(R.drawable.pitch);
                    seek_lay.setVisibility(View.VISIBLE);
                    main_header.setVisibility(View.GONE);
                }
            }
        });
        // Closes the pitch panel only if it is open. Otherwise the tap does nothing.
        pads_screen_effect_menu_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seek_lay.getVisibility() == View.VISIBLE) {
                    pitch.setImageResource(R.drawable.pitch);
                    seek_lay.setVisibility(View.GONE);
                    main_header.setVisibility(View.VISIBLE);
                }
            }
        });

        // Turns the bar position into one pitch value and writes it to every pad of the active
        // bank. The listener ignores the fromUser flag, so programmatic setProgress calls that
        // move the bar apply a pitch too.
        seekPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                int pitch = 0;
                float pro = progress;
                // Below or at the middle, each 10 steps count as one pitch unit. Above it, each 5
                // steps count as one. The int cast truncates toward zero. With a middle of 100:
                // progress 95 gives (95 - 100) / 10 = -0.5, so 0; progress 40 gives -6; progress
                // 130 gives 30 / 5 = 6.
                if (pro <= seekPitch.getMiddle()) {
                    pitch = (int) ((pro - seekPitch.getMiddle()) / 10);
                    Log.e("AAA", "Pitch is: " + pitch + ", progress: " + progress + ", middle: " + seekPitch.getMiddle());
                    if (isA) {
                        // Any value below -5 is replaced with 10 before it is stored. With a
                        // middle of 100, progress 40 gives -6 and then 10. Values from -5 upward
                        // are kept.
                        if (pitch >= -5) {
                        
                        } else {
                            pitch = 10;
                        }
                        for (int iPosition = 0; iPosition < padsA.size(); iPosition++) {
                            padsA.get(iPosition).setPitch(pitch);
                        }
                    } else {
                        if (pitch >= -5) {
                        } else {
                            pitch = 10;
                        }
                        for (int iPosition = 0; iPosition < padsB.size(); iPosition++) {
                            padsB.get(iPosition).setPitch(pitch);
                        }
                    }

                } else {
                    // Above the middle the result is always positive, so the -5 check below never
                    // changes it.
                    pitch = (int) ((pro - seekPitch.getMiddle()) / 5);
                    Log.e("AAA", "Pitch is: " + pitch + ", progress: " + progress + ", middle: " + seekPitch.getMiddle());
                    if (isA) {
                        if (pitch >= -5) {
                        } else {
                            pitch = 10;
                        }
                        for (int iPosition = 0; iPosition < padsA.size(); iPosition++) {
                            padsA.get(iPosition).setPitch(pitch);
                        }
                    } else {
                        if (pitch >= -5) {
                        } else {
                            pitch = 10;
                        }
                        for (int iPosition = 0; iPosition < padsB.size(); iPosition++) {
                            padsB.get(iPosition).setPitch(pitch);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Without the hold lock, releasing the bar snaps it back to the middle. That
                // callback writes pitch 0 to the active bank before setList refreshes the adapter.
                if (!mIsHoldChecked) {
                    seekPitch.setProgress((int) seekPitch.getMiddle());
                }
                if (isA) {
                    drumAdapter.setList(padsA);

                } else {

                    drumAdapter.setList(padsB);
                }
            }
        });
        // Switching banks first clears the lock and centres the bar while isA still points at the
        // old bank, so the old bank's pitch returns to 0. Then it flips isA, swaps the icon and
        // installs a new adapter for the other bank.
        a_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsHoldChecked = false;
                seekPitch.setProgress((int) seekPitch.getMiddle());
                toggleLockClosedImage.setVisibility(View.GONE);
                toggleLockOpenImage.setVisibility(View.VISIBLE);
                toggleHold.setBackgroundColor(0x00000000);
                if (isA){
                    isA=false;
                    a_b.setImageResource(R.drawable.b_press);
                    drumAdapter= new DrumAdapter(mContext,padsB);
                    drumlist.setAdapter(drumAdapter);
                }else{
                    isA=true;
                    a_b.setImageResource(R.drawable.a_press);
                    drumAdapter= new DrumAdapter(mContext,padsA);
                    drumlist.setAdapter(drumAdapter);
                }
            }
        });
        // Toggles recording. Stopping goes through mStopRecordRunnable. Starting tells the player
        // to record, starts the memory thread, and then replays every pad of the active bank whose
        // loop flag is set, so running loops are captured in the new take.
        rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPitch=false;
                drumAdapter.notifyDataSetChanged();
                    if (mSoundPoolPadsPlayer.isRecording()) {
                        rec.setImageResource(R.drawable.record_unpress);
                        mStopRecordRunnable.run();
                    } else {
                        rec.setImageResource(R.drawable.record_press);
                        mSoundPoolPadsPlayer.startRecording();
                        mStartRecordRunnable.run();
                        if (isA) {
                            for (int i = 0; i < padsA.size(); i++) {
                                if (padsA.get(i).isLoop()) {
                                    playPad(i, padsA.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < padsB.size(); i++) {
                                if (padsB.get(i).isLoop()) {
                                    playPad(i, padsB.get(i));
                                }
                            }

                        }
                    }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
/**
 * Applies the pad's stored pitch to its sample id and then plays it, passing the loop flag. Any
 * exception, such as a null player before setPlayer has run, is only printed.
 */
public void playPad(int pos, Drum_PadModel item ){
    mypos=pos;
    try {
        mSoundPoolPadsPlayer.setPitch(item.getId(), item.getPitch());
        mSoundPoolPadsPlayer.playSample(item.getId(), item.isLoop());
    }catch (Exception e){
        e.printStackTrace();
    }
}
    /**
     * Loads the asset list, builds the recording runnables and then runs the rest of setup. Any
     * exception is printed, which leaves the loading dialog showing.
     */
    public void initMain(){
    try {
        // Names of files in the "housecutz" asset folder. CopyFile copies these into the working
        // directory.
        musics= MyHelp.setList(mContext,"housecutz");
        mSequencerData= new Drum_SequencerData();
        // Passed only to the memory-measuring thread, so that thread can end a take with the
        // delete flag set to true.
        Runnable stopRecordImmediateRunnable = new Runnable() {
            @Override
            public void run() {
                stopRecording(true);
            }
        };
        mStopRecordRunnable = new Runnable(){
            @Override
            public void run() {
                stopRecording(false);
            }
        };
        mStartRecordRunnable = new Runnable() {
            @Override
            public void run() {
                mMemoryMeasuringThread = new Drum_MemoryMeasuringThread(Drum_MemoryStorage.getSdCardPath(), DrumPadActivity.this, stopRecordImmediateRunnable);
                mMemoryMeasuringThread.start();
            }
        };
        appStartTime = SystemClock.elapsedRealtime();
        initMainActivity();
    }catch (Exception e){
        e.printStackTrace();
    }
    }
    /**
     * Runs setup in a fixed order: storage checks, working, records and temp directories,
     * runnables, preset data, and finally setPlayer on the main thread. A storage failure
     * dismisses the dialog and stops. A destroyed activity stops setup without dismissing it.
     */
    public void initMainActivity(){
        // Preliminary initialization
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MiscUtils.log("Wrong external media state: " + Environment.getExternalStorageState(), true);
            progress.dismiss();
            return;
        }

        // Init file system utilities
        if (!FileSystemUtils.initFileSystemUtils(this, getString(R.string.memory_error))) {
            MiscUtils.log("External app dir is null (may be SD card error?)", true);
            progress.dismiss();
            return;
        }
        try {
            // Its canonical path is kept for getProjectsDir, which setPlayer passes to the player.
            File currentProjectDir = FileSystemUtils.getSpecialDirectory("/projects/");
            if (currentProjectDir == null) {
                MiscUtils.log("currentProjectDir dir is null (may be SD card error?)", true);
                progress.dismiss();
                return;
            }
            mProjectsDir = currentProjectDir.getCanonicalPath();

            // Onwards to the rest of init
        if (mIsDestroyed) {

            return;
        }
        // A missing download directory is taken as a fresh install unless a stored BPM value (any
        // value other than the -1 default) shows the app has run before.
        mIsFreshInstall = !FileSystemUtils.checkDownloadDirExists();
        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        int currentBpm = prefs.getInt("BPM", -1);
        if (currentBpm != -1) {
            mIsFreshInstall = false;
        }
        MiscUtils.log("TIME: onCreate init file system: " + (SystemClock.elapsedRealtime() - appStartTime), false);
        MiscUtils.log("Build install is fresh? " + mIsFreshInstall, false);

        MiscUtils.log("TIME: onCreate setup crashlytics: " + (SystemClock.elapsedRealtime() - appStartTime), false);

        if (mIsDestroyed) {

            return;
        }

        MiscUtils.log("Moving cover images cache to sd card... ", false);

        // setupWorkingDirectory has to succeed because mWorkingDirectory is the base of the sample
        // paths used by CopyFile and setPlayer.
        if (mIsDestroyed ||
                !setupWorkingDirectory() ||
                mIsDestroyed) {
            progress.dismiss();
            return;
        }

        // When Drum_Constants.BUILD_VERSION is 0, the old "Drumpads records" folder is moved to
        // the name in records_directory.
        if (Drum_Constants.BUILD_VERSION == 0) {
            FileSystemUtils.tryToRenameOldRecordsDirectory(
                    Drum_MemoryStorage.getSdCardPath() + "Drumpads records",
                    Drum_MemoryStorage.getSdCardPath() + this.getString(R.string.records_directory));
        }
        MiscUtils.log("TIME: onCreate work with directories: " + (SystemClock.elapsedRealtime() - appStartTime), false);

        if (mIsDestroyed) {
            return;
        }

        MiscUtils.log("Clearing temp directory... ", false);

        FileSystemUtils.clearTempDownloadsDirectory();

        MiscUtils.log("TIME: onCreate clear temp dir: " + (SystemClock.elapsedRealtime() - appStartTime), false);

        if (mIsDestroyed) {

            return;
        }

        MiscUtils.log("Creating presets list worker... ", false);

        mPresetsListWorker = new Drum_PresetsListWorker(this);

        if (mIsDestroyed) {

            return;
        }

        setupRecordsDir();

        if (mIsDestroyed) {

            return;
        }

        MiscUtils.log("Creating JANEDOE_SequencerData object... ", false);

    // Replaces the sequencer created in initMain. setPlayer hands this instance to the player and
    // then resets it.
    mSequencerData = new Drum_SequencerData();

    if (mIsDestroyed) {
        return;
    }

    // Must run before setPlayer, because getInstance receives these runnables.
    setupSoundPlayerRunnables();

    MiscUtils.log("TIME: onCreate setupSoundPlayerRunnables: " + (SystemClock.elapsedRealtime() - appStartTime), false);

    if (mIsDestroyed) {
        return;
    }

    MiscUtils.log("Loading JANEDOE_PresetsDataSet... ", false);

    Drum_PresetsDataSet presetsDataSet = Drum_PresetsDataSetProvider.getDataSetFromStoredPresetsConfig(this);

        MiscUtils.log("TIME: onCreate JANEDOE_PresetsDataSetProvider.getDataSetFromStoredPresetsConfig: " + (SystemClock.elapsedRealtime() - appStartTime), false);

        if (mIsDestroyed) {

        return;
    }

    // The preset id is read from stored data. mLastOpenedPresetId becomes "1" instead when a
    // project path came in.
    String presetId = Drum_InitialPresetDataProvider.getLastOpenedPresetId(this);

    MiscUtils.log("Last opened preset id is: " + presetId, false);

    mLastOpenedPresetId = presetId;

    if (mProjectPathByIntent != null) {
        mLastOpenedPresetId = "1";

        Drum_InitialPresetDataProvider.getMixProjectConfig(this, mProjectPathByIntent);

        MiscUtils.log("Loading projects config by mProjectPathByIntent: " + mProjectPathByIntent, false);
    } else {
        Drum_ProjectConfig lastOpenedProjectConfig = Drum_InitialPresetDataProvider.getLastOpenedProjectConfig(this);

        MiscUtils.log("Loading last opened project: " + (lastOpenedProjectConfig != null), false);
    }

    presetsDataSet.getPresetConfigInfoById(presetId);

    MiscUtils.log("Loading preset by onCreate.", false);



        if (mIsDestroyed) {

        return;
    }
    // This path already runs on the main thread, so runOnUiThread runs the block at once. The
    // sample source comes from SelectSoundEffectActivity's static fields. When myarray has id 1
    // the bundled assets are copied first, and otherwise the player is built directly.
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            if(!mIsDestroyed){
                mInfo = SelectSoundEffectActivity.info;
                if (SelectSoundEffectActivity.myarray.getId()==1){
                    new CopyFile().execute();
                }else {
                    setPlayer();
                }
            }
        }
    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    /**
     * Builds the runnables passed to the player. The show and hide panel runnables post empty
     * blocks, and the update runnable only logs while the activity is not finishing.
     */
    public void setupSoundPlayerRunnables() {
        mShowWaitPanel = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // well, no alert functionality
                    }
                });
            }
        };

        mHideWaitPanel = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // well, no alert functionality
                    }
                });
            }
        };

        // Runs on the main thread. It renames the fixed CustomRecord.wav file to Music_ followed
        // by the current time in milliseconds, for example Music_1700000000000.wav, so the next
        // take does not overwrite it, and then opens playback.
        mShowSaveRecordDialogRunnable = new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        File wavFile = new File(MyHelp.getFolderPath(mContext)+"/CustomRecord.wav");
                        File newNameFile = (new File(MyHelp.getFolderPath(mContext)+"/Music_"+System.currentTimeMillis()+".wav"));

                        if (wavFile.exists())
                            wavFile.renameTo(newNameFile);

                        nextActivity(newNameFile);
                    }
                });
            }
        };

            mUpdateWaitPanel = new Drum_BundleParameterRunnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                MyHelp.showLog("Update");

                            }
                        }
                    });
                }
            };

    }

    /**
     * Opens PlayMusicActivity2 with the file path in FILE_PATH. If the shared interstitial is
     * loaded it is shown first, and the navigation happens when it closes. If the ads flag is "1"
     * a fresh interstitial is loaded behind a dialog, and navigation happens on close or on a load
     * failure. Otherwise, or if the ad id is "11" or an exception occurs, it navigates at once.
     */
    private void nextActivity(File newNameFile) {
        try {
            if (!SplashActivity.fullscreen_drumpad_screen.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                MyApplication.needToShow = true;
                HelperResizer.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MyApplication.needToShow = false;

                        // Starts loading the next shared interstitial before leaving, since this
                        // one has now been used.
                        HelperResizer.loadInterstitial(getApplicationContext());
                        Intent intent = new Intent(mContext, PlayMusicActivity2.class);
                        intent.putExtra("FILE_PATH", newNameFile.getAbsolutePath());
                        Log.e("FILE","file name"+ newNameFile);
                        startActivity(intent);
                    }
                });
                HelperResizer.interstitialAd.show();
            } else if (!SplashActivity.fullscreen_drumpad_screen.equalsIgnoreCase("11") && SplashActivity.ads_loading_flgactivity.equalsIgnoreCase("1")) {
                final ProgressDialog pd = new ProgressDialog(DrumPadActivity.this);
                pd.setCancelable(false);
                pd.setMessage("Showing Ads...");
                pd.show();
                InterstitialAd mInterstitialAd = new InterstitialAd(DrumPadActivity.this);
                // set the ad unit ID
                mInterstitialAd.setAdUnitId(SplashActivity.fullscreen_drumpad_screen);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        MyApplication.needToShow = false;
                        Intent intent = new Intent(mContext, PlayMusicActivity2.class);
                        intent.putExtra("FILE_PATH",  newNameFile.getAbsolutePath());
                        Log.e("FILE","file name"+ newNameFile);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        Intent intent = new Intent(mContext, PlayMusicActivity2.class);
                        intent.putExtra("FILE_PATH", newNameFile.getAbsolutePath());
                        Log.e("FILE","file name"+ newNameFile);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdLoaded() {
                        // needToShow is set to true while an ad is on screen and back to false
                        // when it closes.
                        MyApplication.needToShow = true;
                        mInterstitialAd.show();
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
                // Load ads into Interstitial Ads
                mInterstitialAd.loadAd(ConsentSDK.getAdRequest(DrumPadActivity.this));
            } else {
                Intent intent = new Intent(mContext, PlayMusicActivity2.class);
                intent.putExtra("FILE_PATH",  newNameFile.getAbsolutePath());
                Log.e("FILE","file name"+ newNameFile);
                startActivity(intent);
            }

        } catch (Exception e) {
            Intent intent = new Intent(mContext, PlayMusicActivity2.class);
            intent.putExtra("FILE_PATH", newNameFile.getAbsolutePath());
            Log.e("FILE","file name"+ newNameFile);
            startActivity(intent);
        }
    }

    /**
     * Creates the records folder under the SD card path if it is missing or is not a directory. A
     * mkdirs failure is only logged, and setup goes on.
     */
    private void setupRecordsDir() {
        MiscUtils.log("Creating records dir... ", false);
        File recordsDir = new File(Drum_MemoryStorage.getSdCardPath() + this.getString(R.string.records_directory) + "/");
        if (!recordsDir.exists() || !recordsDir.isDirectory()) {

            if (!recordsDir.mkdirs()) {
                MiscUtils.log("Failed to create dir: " + Drum_MemoryStorage.getSdCardPath() + this.getString(R.string.records_directory) + "/", true);
            }
        }
    }
    /**
     * Copies the bundled sample assets into mWorkingDirectory plus "/1" on a background thread,
     * then builds the player on the main thread in onPostExecute. Assets whose target file already
     * exists are skipped, so a repeat run copies only the missing ones.
     */
    class CopyFile extends AsyncTask<String,String,String> {
        @Override
        public void onPreExecute() {
            // Rebuilt on the main thread before doInBackground iterates it, so the list is not
            // changed while the copy runs.
            musics = MyHelp.setList(mContext, "housecutz");
            super.onPreExecute();
        }
        @Override
        public void onPostExecute(String s) {
            setPlayer();
            super.onPostExecute(s);
        }
        @Override
        public String doInBackground(String... params) {
            File applicationFile = new File(mWorkingDirectory+"/1");
            // mkdirs returns false when the folder already exists. The result is not needed,
            // because a failed create shows up as an exception on createNewFile below.
            applicationFile.mkdirs();
            for (int i = 0; i< musics.size(); i++ ){
                File file2 = new File(applicationFile.getAbsolutePath() + "/" +musics.get(i));
                if (!file2.exists()) {
                    try {
                        file2.createNewFile();
                        InputStream input = getAssets().open("housecutz/"
                                + musics.get(i));
                        copyStreamToFile(file2, input);
                    } catch (Exception e) {
                        MyHelp.showLog("Error Coping : " + musics.get(i));
                        // Removes the empty or partial file, so the next run tries this asset
                        // again instead of skipping it as present.
                        file2.delete();
                    }

                }else {
                    MyHelp.showLog("Exist : " + musics.get(i));
                }
            }
            return null;
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then flushes and closes both
     * streams.
     */
    private void copyStreamToFile(File file, InputStream inputStream) {

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy would be taken as present on the next run.
            file.delete();
            Toast.makeText(this, "Something went Wrong...", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Resolves the internal "Download" folder to a canonical path. The field is cleared first, so
     * a failure leaves it null, and the false result makes initMainActivity dismiss the dialog and
     * stop.
     */
    private boolean setupWorkingDirectory() {
        mWorkingDirectory = null;
        String directoryName = "Download";
        try {
            mWorkingDirectory = new File(getFilesDir(), directoryName).getCanonicalPath();
            return true;
        } catch (Exception e) {
            MiscUtils.log("Exception: " + e.getMessage(), true);
            MiscUtils.log("Error while retrieving external storage path", true);
            e.printStackTrace();
            return false;
        }
    }
 /**
  * Replaces any existing player with one built from the working directory, the records folder
  * name, the sequencer, the runnables, the preset info, the project config and the projects
  * directory. It then resets the sequencer and applies its sequence, and finally polls until the
  * samples have loaded.
  */
 private void setPlayer() {
     try {
         progress.show();
         // Recycles the previous player before getInstance builds the next one, so its resources
         // are released first.
         if (mSoundPoolPadsPlayer != null) {
             mSoundPoolPadsPlayer.recycle();
             mSoundPoolPadsPlayer = null;
         }
         // The sample folder is the working directory plus the preset id. mInfo must be set by
         // then, because getId is read here.
         mSoundPoolPadsPlayer = Drum_SoundPoolPadsPlayer.getInstance(mWorkingDirectory+"/"+mInfo.getId()+"/", getResources().getString(R.string.records_directory), mSequencerData,
                 mShowWaitPanel,
                 mHideWaitPanel,
                 mUpdateWaitPanel,
                 mShowSaveRecordDialogRunnable,
                 mInfo,
                 mProjectConfig,
                 this,
                 getProjectsDir());
         mSequencerData.reset();
         mSequencerData.applySoundPoolSequence();

         // poll until all 24 samples are loaded, then hide the progress dialog
         handler.postDelayed(new Runnable() {
             @Override
             public void run() {
                 try {
                     int count=0;
                     for(boolean p : mSoundPoolPadsPlayer.mSoundLoaded)
                     {
                         if (p)
                         {
                             count=count+1;
                         }
                     }

                     // 24 is the number of pad ids set up in initArray (0 to 23). With 20 samples
                     // loaded, the check posts itself again 500 ms later. If the player has been
                     // set to null, the exception is swallowed and nothing reposts, so polling
                     // ends.
                     if (count==24){
                         progress.dismiss();
                     }else {
                         handler.postDelayed(this,500);
                     }
                 }catch (Exception e){}

             }
         },500);
     }catch (Exception e){
         e.printStackTrace();
     }
    }
    public String getProjectsDir() {
        return mProjectsDir;
    }

    /**
     * Builds the two banks with fixed ids: 0 to 11 in A and 12 to 23 in B. Colours come in runs of
     * three, which matches one row of the three-column grid.
     */
    private void initArray() {
        padsA= new ArrayList<>();
        padsB= new ArrayList<>();
        padsA.add(new Drum_PadModel(0, "red", 1, false));
        padsA.add(new Drum_PadModel(1, "red", 1, false));
        padsA.add(new Drum_PadModel(2, "red", 1, false));
        padsA.add(new Drum_PadModel(3, "blue", 1, false));
        padsA.add(new Drum_PadModel(4, "blue", 1, false));
        padsA.add(new Drum_PadModel(5, "blue", 1, false));
        padsA.add(new Drum_PadModel(6, "orange", 1, false));
        padsA.add(new Drum_PadModel(7, "orange", 1, false));
        padsA.add(new Drum_PadModel(8, "orange", 1, false));
        padsA.add(new Drum_PadModel(9, "purple", 1, false));
        padsA.add(new Drum_PadModel(10, "purple", 1, false));
        padsA.add(new Drum_PadModel(11, "purple", 1, false));
        padsB.add(new Drum_PadModel(12, "red", 1, false));
        padsB.add(new Drum_PadModel(13, "red", 1, false));
        padsB.add(new Drum_PadModel(14, "red", 1, false));
        padsB.add(new Drum_PadModel(15, "blue", 1, false));
        padsB.add(new Drum_PadModel(16, "blue", 1, false));
        padsB.add(new Drum_PadModel(17, "blue", 1, false));
        padsB.add(new Drum_PadModel(18, "orange", 1, false));
        padsB.add(new Drum_PadModel(19, "orange", 1, false));
        padsB.add(new Drum_PadModel(20, "orange", 1, false));
        padsB.add(new Drum_PadModel(21, "purple", 1, false));
        padsB.add(new Drum_PadModel(22, "purple", 1, false));
        padsB.add(new Drum_PadModel(23, "purple", 1, false));
    }

    /**
     * Forwards the delete flag to the player only while it is recording. Pause and the memory
     * thread pass true, and the record button passes false. A null player is caught and printed.
     */
    public void stopRecording(boolean delete) {
        try {
            if (mSoundPoolPadsPlayer.isRecording()) {
                mSoundPoolPadsPlayer.stopRecording(delete);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MiscUtils.log("JANEDOE_MainActivity is onPause", false);

        // While the player exists, pausing pauses it and ends any take with delete set to true.
        // The record icon is reset either way.
        isPaused = true;
        if (mSoundPoolPadsPlayer != null) {
            synchronized (mSoundPoolPadsPlayerMutex) {
                if (mSoundPoolPadsPlayer != null) {
                    mSoundPoolPadsPlayer.onPause();
                    stopRecording(true);
                }
            }
        }
        rec.setImageResource(R.drawable.record_unpress);
    }
    @Override
    public void onResume() {
        super.onResume();

        MiscUtils.log("MainActivity is onResume", false);

        isPaused = false;

        if (mSoundPoolPadsPlayer != null) {
            synchronized (mSoundPoolPadsPlayerMutex) {
                if (mSoundPoolPadsPlayer != null) {
                    mSoundPoolPadsPlayer.onResume();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before anything else, so an initMainActivity step still in progress sees it and
        // returns.
        mIsDestroyed = true;
        // Ends the load polling and releases the player when the screen goes other than by back.
        handler.removeCallbacksAndMessages(null);
        if (mSoundPoolPadsPlayer != null) {
            mSoundPoolPadsPlayer.recycle();
            mSoundPoolPadsPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Releases the player at once so sound stops, then leaves through the same three-way ad flow
     * as nextActivity, ending in finish. onDestroy then finds the player already null.
     */
    @Override
    public void onBackPressed() {
        if (mSoundPoolPadsPlayer != null) {
            mSoundPoolPadsPlayer.recycle();
            mSoundPoolPadsPlayer = null;
        }
        try {
            if (!SplashActivity.fullscreen_drumpad_screen.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                MyApplication.needToShow = true;
                HelperResizer.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MyApplication.needToShow = false;
                        HelperResizer.loadInterstitial(getApplicationContext());
                        finish();
                    }
                });
                HelperResizer.interstitialAd.show();
            } else if (!SplashActivity.fullscreen_drumpad_screen.equalsIgnoreCase("11") && SplashActivity.ads_loading_flgactivity.equalsIgnoreCase("1")) {
                final ProgressDialog pd = new ProgressDialog(DrumPadActivity.this);
                pd.setCancelable(false);
                pd.setMessage("Showing Ads...");
                pd.show();
                InterstitialAd mInterstitialAd = new InterstitialAd(DrumPadActivity.this);
                // set the ad unit ID
                mInterstitialAd.setAdUnitId(SplashActivity.fullscreen_drumpad_screen);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        MyApplication.needToShow = false;
                        finish();

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }

                        finish();
                    }

                    @Override
                    public void onAdLoaded() {
                        MyApplication.needToShow = true;
                        mInterstitialAd.show();
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
                // Load ads into Interstitial Ads
                mInterstitialAd.loadAd(ConsentSDK.getAdRequest(DrumPadActivity.this));
            } else {
                finish();
            }

        } catch (Exception e) {
            finish();
        }

    }
    /**
     * Builds an adaptive banner in ad_view_container and sets the height of layADs to the banner's
     * height converted from dp to pixels, so the space fits the ad before it loads.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_drumpad_screen);
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);


        findViewById(R.id.layADs).getLayoutParams().height = (int) HelperResizer.convertDpToPixel(adSize.getHeight(), this);

        // Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }
    /**
     * Converts the screen width to dp for the adaptive size. For example, 1080 pixels at a density
     * of 2.75 gives (int) 392.7, which is 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);

    }

}
