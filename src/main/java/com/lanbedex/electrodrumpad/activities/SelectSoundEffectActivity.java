/*
 * Lists sound packs read from a bundled JSON asset, downloads a chosen pack as a zip over HTTP
 * into app-private storage, unpacks it, and opens the drum pad screen, often after an interstitial
 * ad. onCreate runs init, which scans the "Download" folder into the static down_ids list and then
 * starts LoadJson; LoadJson reads the asset off the main thread and builds both the adapter and
 * the parallel jsonArray. download takes a row's item and position and picks one of three paths. A
 * pack not yet in down_ids goes through zipDownloader and then Unziping, and Unziping rescans the
 * folder and refreshes the list.
 */
package com.lanbedex.electrodrumpad.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.lanbedex.electrodrumpad.MyApplication;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.adapters.SoundBeatAdapter;
import com.lanbedex.electrodrumpad.drummodels.Drum_Myarray;
import com.lanbedex.electrodrumpad.drummodels.Drum_OnlineData;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_PresetConfigInfo;
import com.lanbedex.electrodrumpad.utils.HelperResizer;
import com.lanbedex.electrodrumpad.utils.MyHelp;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSoundEffectActivity extends AppCompatActivity {
    Context mContext;
    ImageView back;
    RecyclerView sound_list;
    SoundBeatAdapter sound_pack_adapter;
    public static Drum_Myarray myarray;
    ProgressDialog progress;
    /**
     * Raw "myarray" array from the asset, indexed by the same position as the adapter's list; it
     * is null until LoadJson finishes, so a download call before then throws into download's outer
     * catch and is only logged.
     */
    JSONArray jsonArray;

    /**
     * Rebuilt on each download call from the JSON object at the tapped position before any branch
     * runs, so it holds the last tapped pack even when the download is then skipped or fails.
     */
    public static Drum_PresetConfigInfo info;
    /**
     * Names of the entries in files/Download, newest first; a pack counts as present when its id
     * as a string is in this list, e.g. the extracted folder "7" for id 7.
     */
    public static ArrayList<String> down_ids = new ArrayList<>();
    AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sound_effect);
        mContext = this;
        init();
        resize();

        loadBanner();
    }

    private void init() {
        back = findViewById(R.id.back);
        sound_list = findViewById(R.id.sound_list);
        sound_list.setLayoutManager(new LinearLayoutManager(mContext));
        // This dialog field is shared: LoadJson shows and dismisses it, then zipDownloader
        // replaces it with an "Unzipping..." dialog that Unziping shows and dismisses.
        progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage("Loading Songs...");

        // The folder is scanned before LoadJson starts, so down_ids is already filled when the
        // list is built.
        getFromSdcard();

        new LoadJson().execute();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; on
     * IOException it returns null, and LoadJson's catch then leaves the list without an adapter.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("download.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Clears and refills down_ids; if the folder does not exist the list stays empty, and if
     * listFiles returns null the sort throws and the catch leaves it empty.
     */
    public void getFromSdcard() {
        down_ids.clear();
        File file = new File(getFilesDir(), "Download");
        if (file.isDirectory()) {
            try {
                File[] listFile = file.listFiles();
                // newest first
                Arrays.sort(listFile, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        // Larger modification time sorts first, e.g. files modified at 200 and 100
                        // come out as 200 then 100; equal times keep a 0 result.
                        if (lhs.lastModified() > rhs.lastModified()) {
                            return -1;
                        } else if (lhs.lastModified() < rhs.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                // Names are added as they are, so both "7.zip" and the extracted folder "7"
                // appear; only the folder name matches the id string that download checks.
                for (File item : listFile) {
                    down_ids.add(item.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three cases follow: id 1 goes straight to the ad-then-drum-pad flow with no download check;
     * an id missing from down_ids starts a download when online, with progress and prg_txt being
     * the row widgets that zipDownloader updates; any other id is already present and goes to the
     * same ad flow as id 1.
     */
    public void download(Drum_Myarray myarray2, int position, RoundCornerProgressBar progress, TextView prg_txt) {
        try {
            info = new Drum_PresetConfigInfo();
            JSONObject objects = jsonArray.getJSONObject(position);
            info.parseFromJSONObject(objects);
            if (myarray2.getId() == 1) {
                try {
                    // The configured id string is compared with "11" and the shared preloaded
                    // interstitial is checked for readiness; when either rules it out, the screen
                    // opens directly unless the loading flag is "1", in which case a fresh
                    // interstitial is loaded here.
                    if (SplashActivity.fullscreen_selectsoundeffect.equalsIgnoreCase("11") || !HelperResizer.interstitialAd.isLoaded()) {
                        if (SplashActivity.fullscreen_selectsoundeffect.equalsIgnoreCase("11") || !SplashActivity.ads_loading_flgactivity.equalsIgnoreCase("1")) {
                            MyHelp.nextwithnew(mContext, DrumPadActivity.class);
                        } else {
                            // A non-cancelable dialog covers the wait for the fresh ad; closed and
                            // failed both dismiss it and open the drum pad, while loaded only
                            // shows the ad, so navigation waits for onAdClosed.
                            final ProgressDialog progressDialog2 = new ProgressDialog(this);

                            progressDialog2.setCancelable(false);
                            progressDialog2.setMessage("Showing Ads...");
                            progressDialog2.show();

                            final InterstitialAd interstitialAd2 = new InterstitialAd(this);
                            interstitialAd2.setAdUnitId(SplashActivity.fullscreen_selectsoundeffect);
                            interstitialAd2.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    if (progressDialog2.isShowing())
                                        progressDialog2.dismiss();
                                    // needToShow is set true in onAdLoaded and back to false here;
                                    // a failed load leaves it untouched.
                                    MyApplication.needToShow = false;
                                    MyHelp.nextwithnew(SelectSoundEffectActivity.this, DrumPadActivity.class);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    if (progressDialog2.isShowing())
                                        progressDialog2.dismiss();
                                    MyHelp.nextwithnew(SelectSoundEffectActivity.this, DrumPadActivity.class);
                                }

                                @Override
                                public void onAdLoaded() {
                                    MyApplication.needToShow = true;
                                    interstitialAd2.show();
                                    if (progressDialog2.isShowing())
                                        progressDialog2.dismiss();
                                }
                            });
                            interstitialAd2.loadAd(ConsentSDK.getAdRequest(SelectSoundEffectActivity.this));
                        }
                    } else {
                        MyApplication.needToShow = true;
                        // The shared ad's listener is replaced on every call, so this close
                        // handler decides where closing leads; after close it asks HelperResizer
                        // to load the next ad before moving on.
                        HelperResizer.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MyApplication.needToShow = false;
                                HelperResizer.loadInterstitial(getApplicationContext());
                                MyHelp.nextwithnew(SelectSoundEffectActivity.this, DrumPadActivity.class);
                            }
                        });
                        HelperResizer.interstitialAd.show();
                    }
                } catch (Exception e) {
                    // Any exception while deciding on the ad, such as a null config string or
                    // shared ad, falls back to opening the drum pad directly.
                    MyHelp.nextwithnew(mContext, DrumPadActivity.class);
                }
            } else if (!SelectSoundEffectActivity.down_ids.contains("" + myarray2.getId())) {
                if (MyHelp.checkInternet(mContext)) {
                    // The id string becomes the zip and folder name, and the item's path is used
                    // as the download URL.
                    new zipDownloader("" + myarray2.getId(), myarray2.getPath(), progress, prg_txt).execute();
                } else {
                    Toast.makeText(mContext, "No Internet", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Same ad decision and listeners as the id 1 branch, for a pack that is already
                // extracted.
                try {
                    if (SplashActivity.fullscreen_selectsoundeffect.equalsIgnoreCase("11") || !HelperResizer.interstitialAd.isLoaded()) {
                        if (SplashActivity.fullscreen_selectsoundeffect.equalsIgnoreCase("11") || !SplashActivity.ads_loading_flgactivity.equalsIgnoreCase("1")) {
                            MyHelp.nextwithnew(mContext, DrumPadActivity.class);
                        } else {
                            final ProgressDialog progressDialog2 = new ProgressDialog(this);

                            progressDialog2.setCancelable(false);
                            progressDialog2.setMessage("Showing Ads...");
                            progressDialog2.show();

                            final InterstitialAd interstitialAd2 = new InterstitialAd(this);
                            interstitialAd2.setAdUnitId(SplashActivity.fullscreen_selectsoundeffect);
                            interstitialAd2.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    if (progressDialog2.isShowing())
                                        progressDialog2.dismiss();
                                    MyApplication.needToShow = false;
                                    MyHelp.nextwithnew(SelectSoundEffectActivity.this, DrumPadActivity.class);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    if (progressDialog2.isShowing())
                                        progressDialog2.dismiss();
                                    MyHelp.nextwithnew(SelectSoundEffectActivity.this, DrumPadActivity.class);
                                }

                                @Override
                                public void onAdLoaded() {
                                    MyApplication.needToShow = true;
                                    interstitialAd2.show();
                                    if (progressDialog2.isShowing())
                                        progressDialog2.dismiss();
                                }
                            });
                            interstitialAd2.loadAd(ConsentSDK.getAdRequest(SelectSoundEffectActivity.this));
                        }
                    } else {
                        MyApplication.needToShow = true;
                        HelperResizer.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MyApplication.needToShow = false;
                                HelperResizer.loadInterstitial(getApplicationContext());
                                MyHelp.nextwithnew(SelectSoundEffectActivity.this, DrumPadActivity.class);
                            }
                        });
                        HelperResizer.interstitialAd.show();
                    }
                } catch (Exception e) {
                    MyHelp.nextwithnew(mContext, DrumPadActivity.class);
                }
            }
        } catch (Exception e) {
            // Reached, for example, when jsonArray is still null or the position is out of range;
            // the failure is only logged and nothing opens.
            MyHelp.showLog(e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until LoadJson has finished, hence the check before refreshing rows
        // on return to this screen.
        if (sound_pack_adapter != null) {
            sound_pack_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Downloads files/Download/<id>.zip on a worker thread, reports whole percentages to the row's
     * bar and label, and on success schedules Unziping into files/Download/<id>.
     */
    private class zipDownloader extends AsyncTask<String, Integer, Boolean> {
        String filename;
        String down_link;
        File externalDir;
        /**
         * Highest percentage shown so far; onProgressUpdate only moves forward from it.
         */
        int last = 0;
        RoundCornerProgressBar roundCornerProgressBar;
        TextView myprg_txt;
        String path;

        protected zipDownloader(String filename, String down_link, RoundCornerProgressBar progress, TextView prg_txt) {
            this.filename = filename;
            this.down_link = down_link;
            roundCornerProgressBar = progress;
            myprg_txt = prg_txt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                // The call runs synchronously on the worker thread; only status 200 or 201 is
                // saved, and any other code closes the body and returns false.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(down_link).get().build()).execute();
                if (response.code() == 200 || response.code() == 201) {
                    File internalStorageDir = getFilesDir();
                    externalDir = new File(internalStorageDir, "Download");
                    externalDir.mkdirs();
                    path = externalDir.getAbsolutePath() + "/" + filename + ".zip";
                    InputStream inputStream = response.body().byteStream();
                    byte[] buffer = new byte[4096];
                    int bufferLength;
                    long total = 0;
                    long size = response.body().contentLength();
                    FileOutputStream fileOutputStream = new FileOutputStream(path);
                    publishProgress(0);
                    while ((bufferLength = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, bufferLength);
                        total += bufferLength;
                        // Bytes so far over the declared length, scaled to 0–100, e.g. 512000 of
                        // 1024000 bytes gives 0.5 × 100 = 50.
                        publishProgress((int) ((total / (float) size) * 100));
                        // Checked after each chunk; a cancelled task returns false, so
                        // onPostExecute skips unzipping.
                        if (isCancelled()) {
                            inputStream.close();
                            return false;
                        }
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    inputStream.close();
                    // True only when the bytes written equal the declared length, e.g. 1024000 of
                    // 1024000.
                    return total == size;
                }
                response.body().close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A download that ended early is not unzipped, so the pack is not taken as downloaded.
            if (!result) {
                return;
            }
            try {
                // The new dialog replaces the shared field, which Unziping's onPreExecute shows;
                // externalDir becomes files/Download/<id>, the extraction target and the name that
                // getFromSdcard later records.
                progress = new ProgressDialog(mContext);
                progress.setMessage("Unzipping...");
                externalDir = new File(externalDir.getAbsolutePath() + "/" + filename);
                // Unziping is started 500 ms later through a Handler on the thread running
                // onPostExecute, the main thread, so its onPreExecute can show the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Unziping(new File(path), externalDir).execute();
                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Only a higher value updates the views, e.g. 50, 50, 51 redraws at 50 and 51 and
            // skips the repeat.
            if (last < values[0]) {
                last = values[0];
                roundCornerProgressBar.setProgress(last);
                myprg_txt.setText(last + "%");
            }
        }
    }

    /**
     * file1 is the downloaded zip and file2 the target folder; the result string is always null.
     */
    public class Unziping extends AsyncTask<String, String, String> {
        File file1, file2;

        public Unziping(File file1, File file2) {
            this.file1 = file1;
            this.file2 = file2;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                progress.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed and the list rescanned even when unzip failed, since
                // doInBackground only logs the error and removes the half-filled folder.
                progress.dismiss();
                getFromSdcard();
                sound_pack_adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // On failure deleteAll removes the target folder, so no partial folder named after
                // the id is left to be counted as present; the zip file itself stays.
                unzip(file1, file2);
            } catch (Exception e) {
                MyHelp.showLog(e.toString());
                deleteAll(file2);
            }
            return null;
        }

    }

    /**
     * Depth-first removal: children go before the parent because File.delete removes only empty
     * directories, and listFiles returns null for plain files, which ends the recursion; delete
     * results are not checked.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * Streams each zip entry to a file under the target folder, creating directories as needed;
     * any failure propagates to Unziping, which deletes the target.
     */
    void unzip(File _zipFile, File _targetLocation) throws IOException {
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(_zipFile)));
        try {
            ZipEntry ze = null;
            byte[] buffer = new byte[8192];
            int len;
            // The trailing separator keeps the prefix check exact, e.g. ".../7x/a" does not pass
            // for target ".../7".
            String targetPath = _targetLocation.getCanonicalPath() + File.separator;
            while ((ze = zip.getNextEntry()) != null) {
                File destination = new File(_targetLocation, ze.getName());
                // reject entries that would escape the target directory
                if (!destination.getCanonicalPath().startsWith(targetPath))
                    throw new IOException("Entry outside target directory: " + ze.getName());
                // A directory entry needs itself to exist and a file entry needs its parent; an
                // existing directory passes without mkdirs.
                File file = ze.isDirectory() ? destination : destination.getParentFile();
                if (!file.isDirectory() && !file.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + file.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(destination);
                try {
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry per outer iteration.
                    while ((len = zip.read(buffer)) != -1)
                        fout.write(buffer, 0, len);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Reads the asset off the main thread, then on the main thread parses the same text twice,
     * into jsonArray for download's preset parsing and into the adapter's item list, so one
     * position indexes both.
     */
    class LoadJson extends AsyncTask<String, String, String> {
        String myJson;

        @Override
        public void onPreExecute() {
            try {
                progress.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(myJson);
                // If "myarray" is missing, this throws, and no adapter is set.
                jsonArray = jsonObject.getJSONArray("myarray");
                sound_pack_adapter = new SoundBeatAdapter(mContext, new Gson().fromJson(myJson, Drum_OnlineData.class).getMyarray());
                sound_list.setAdapter(sound_pack_adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Dismissed in its own try so the dialog goes away even when parsing failed.
                progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        public String doInBackground(String... params) {
            myJson = loadJSONFromAsset();
            return null;
        }
    }

    /**
     * Screen metrics are read before the back button is sized with the values 60 and 52.
     */
    private void resize() {
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(back, 60, 52);
    }

    @Override
    public void onBackPressed() {
        // Resets checkAd to 0, then runs the same ad decision as download, ending in finish
        // instead of opening the drum pad.
        HelperResizer.checkAd = 0;
        try {
            if (SplashActivity.fullscreen_selectsoundeffect.equalsIgnoreCase("11") || !HelperResizer.interstitialAd.isLoaded()) {
                if (SplashActivity.fullscreen_selectsoundeffect.equalsIgnoreCase("11") || !SplashActivity.ads_loading_flgactivity.equalsIgnoreCase("1")) {
                    finish();
                } else {
                    final ProgressDialog progressDialog2 = new ProgressDialog(this);
                    progressDialog2.setCancelable(false);
                    progressDialog2.setMessage("Showing Ads...");
                    progressDialog2.show();

                    final InterstitialAd interstitialAd2 = new InterstitialAd(this);
                    interstitialAd2.setAdUnitId(SplashActivity.fullscreen_selectsoundeffect);
                    interstitialAd2.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (progressDialog2.isShowing())
                                progressDialog2.dismiss();
                            MyApplication.needToShow = false;
                            finish();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            if (progressDialog2.isShowing())
                                progressDialog2.dismiss();
                            finish();

                        }

                        @Override
                        public void onAdLoaded() {
                            MyApplication.needToShow = true;
                            interstitialAd2.show();
                            if (progressDialog2.isShowing())
                                progressDialog2.dismiss();
                        }
                    });
                    interstitialAd2.loadAd(ConsentSDK.getAdRequest(SelectSoundEffectActivity.this));
                }
            } else {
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
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Adds a banner to the container using the unit id from SplashActivity; its size is set before
     * loadAd, which needs it.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_select_sound);
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(ConsentSDK.getAdRequest(this));

    }

    /**
     * Converts the screen width from pixels to density-independent units for an adaptive banner,
     * e.g. 1080 px at density 2.625 gives 411 after the cast truncates 411.43.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
