/*
 * Keeps the presets config (a JSON array of preset objects keyed by "id") in the activity's
 * private preferences and refreshes it from the server along with each preset's cover image. The
 * constructor loads the stored copy, falling back to a bundled asset. updatePresetsList downloads
 * the new config, a background task compares each new preset with the stored one, and cover images
 * that changed are downloaded one by one into a temp folder. Once that queue drains,
 * finishUpdateTask on the UI thread moves the images into place, stores the new config and swaps
 * mCurrentConfig. Errors set mIsError instead of throwing, and later checks read it to end the run
 * early.
 */
package com.lanbedex.electrodrumpad.drumpresetdatas;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lanbedex.electrodrumpad.activities.DrumPadActivity;
import com.lanbedex.electrodrumpad.drumpadsconstants.FileSystemUtils;
import com.lanbedex.electrodrumpad.drumpadsconstants.MiscUtils;
import com.lanbedex.electrodrumpad.drumpadsconstants.ProjectConstants;
import com.lanbedex.electrodrumpad.utils.Drum_SimpleFileDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Drum_PresetsListWorker {

    /**
     * One queued cover download: the preset id, which also names the target file "<id>.png", and
     * the image URL taken from the new config's "coverImage" value.
     */
    public static class CoverImageReference {
        public String id;
        public String url;

        CoverImageReference () {}
    }

    // Activity set in the constructor and reset on onDestroy(). No need to use weak reference,
    // but set of checks for null and isFinishing() required before passing result to activity.
    DrumPadActivity mActivity;

    Drum_SimpleFileDownloader mCoverImageDownloader = null;
    JSONArray mCurrentConfig = null;

    /**
     * Download queue filled by comparePresetConfig; the head entry is the one being downloaded and
     * is removed only after it succeeds, so on failure it stays at the front.
     */
    public ArrayList <CoverImageReference> mDownloadCoverImagesList;
    /**
     * Ids whose cover file gets replaced in copyTempCoverImagesToWorkingDirectory; unlike
     * mDownloadCoverImagesList it is not drained during downloading.
     */
    private ArrayList <String> mReplaceCoverImageIds;

    /**
     * Guards mActivity and the downloaders between onDestroy and the background task's check
     * before cover downloads start.
     */
    private final Object mutex = new Object ();

    /**
     * Set by riseError and reset at the start of each update; several steps call riseError with
     * showDialog false and carry on, and the run is ended later where this flag is checked.
     */
    private boolean mIsError = false;
    /**
     * Stops updatePresetsList from starting a second run; cleared only in
     * onUpdateProcessCompleted.
     */
    private boolean mIsUpdateProcessInProgress = false;

    JSONArray mNewPresetsConfig = null;
    /**
     * The downloaded text kept as received, so finishUpdateTask can store exactly that string
     * rather than a re-serialized array.
     */
    String mNewPresetsConfigString = null;

    Drum_SimpleFileDownloader mPresetsConfigDownloader = null;

    public Drum_PresetsListWorker (DrumPadActivity activity){

        super();

        mActivity = activity;

        SharedPreferences mPrefs = mActivity.getPreferences (Context.MODE_PRIVATE);

        // An empty string doubles as "nothing stored yet", so the asset default is read and
        // written back once; later runs find it in preferences.
        String currentConfig = mPrefs.getString ("presets_config_record", "");
        if (currentConfig.equals (""))
        {
            currentConfig = FileSystemUtils.readFileFromAssets (mActivity, "default_presets_config.txt");
            if (currentConfig == null)
            {
                MiscUtils.log ("Error while reading default presets config", true);
                // Falling back to "" makes the JSONArray parse below throw, which leaves
                // mCurrentConfig as an empty array.
                currentConfig = "";
            }

            SharedPreferences.Editor editor = mPrefs.edit ();
            editor.putString ("presets_config_record", currentConfig);
            editor.apply();
        }

        // If the stored text is not a valid JSON array, mCurrentConfig is empty, so every preset
        // of an update counts as new.
        try
        {
            mCurrentConfig = new JSONArray (currentConfig);
        } catch (JSONException e) {
            MiscUtils.log ("Exception: "+ e.getMessage (), true);
            MiscUtils.log ("Stored in shared preferences presets config contains error", true);
            e.printStackTrace ();
            mCurrentConfig = new JSONArray ();
        }
    }

    /**
     * Recycles both downloaders and drops the activity under the mutex, so a background run that
     * checks mActivity afterwards sees null and does not start cover downloads.
     */
    public void onDestroy ()
    {
        synchronized (mutex)
        {
            if (mPresetsConfigDownloader != null)
                mPresetsConfigDownloader.recycle ();

            if (mCoverImageDownloader != null)
                mCoverImageDownloader.recycle ();

            mActivity = null;
        }
    }

    /**
     * Returns at once while a run is active; otherwise it replaces any previous config downloader
     * and clears the error flag before downloading.
     */
    public void updatePresetsList ()
    {
        if (mIsUpdateProcessInProgress)
            return;

        if (mPresetsConfigDownloader != null)
            mPresetsConfigDownloader.recycle ();

        mIsError = false;
        mIsUpdateProcessInProgress = true;
        mPresetsConfigDownloader = new Drum_SimpleFileDownloader ();
        // The Runnable handed to the downloader hands control to onDownloadPresetsConfigCompleted,
        // which moves the parsing off to a background task.
        mPresetsConfigDownloader.downloadTextFile (new Runnable() {
            @Override
            public void run ()
            {
                onDownloadPresetsConfigCompleted ();
            }
        }, ProjectConstants.LDP_PRESETS_CONFIG_FILE_URL);
    }

    public void onDownloadPresetsConfigCompleted ()
    {
        // The parsing and file checks of processPresetsConfigAsync run in doInBackground, off the
        // UI thread; the Boolean result carries no outcome, since errors travel through mIsError
        // and riseError.
        MiscUtils.executeAsyncTaskParallel(new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground (Void... params)
            {
                Thread.currentThread ().setPriority (Thread.MIN_PRIORITY);

                processPresetsConfigAsync ();
                return true;
            }

            @Override
            public void onPostExecute (Boolean success)
            {
                super.onPostExecute (success);
            }
        });
    }

    /**
     * Runs on the background thread. A null downloaded string means the download failed, and
     * riseError with showDialog true then posts onUpdateProcessCompleted to the UI thread.
     */
    public void processPresetsConfigAsync ()
    {
        long time = System.currentTimeMillis ();

        if (mPresetsConfigDownloader.getDownloadedString () == null)
        {
            riseError ("Error downloading presets list", true);
            return;
        }
        else {
            MiscUtils.log ("Downloading presets list success", false);
        }

        try
        {
            mNewPresetsConfigString = mPresetsConfigDownloader.getDownloadedString ();
            mNewPresetsConfig = new JSONArray (mNewPresetsConfigString);
            // The new config must also convert into a preset data set; a null result rejects it
            // before any comparison or file change.
            if (Drum_PresetsDataSetProvider.getDataSetFromPresetsConfig (mNewPresetsConfig) == null)
            {
                riseError ("Error while trying to parse presets config downloaded from server!", true);
                return;
            }
            else {
                MiscUtils.log ("New presets config checked successfully", false);
            }

            // Both lists are rebuilt on each run, so entries from an earlier run never carry over.
            mDownloadCoverImagesList = new ArrayList <> ();
            mReplaceCoverImageIds = new ArrayList<> ();

            // Each new preset is matched by id with the stored config; presets present only in the
            // stored config are not visited, and a preset absent from it gets a null existing
            // config.
            for (int i = 0; i < mNewPresetsConfig.length (); i++)
            {
                JSONObject presetConfig = mNewPresetsConfig.getJSONObject (i);
                JSONObject presetExistingConfig = findPresetConfigWithId (presetConfig.getString ("id"));
                comparePresetConfig (presetExistingConfig, presetConfig);
            }

            // Comparison errors are raised with showDialog false, so the run is ended here
            // instead.
            if (mIsError)
            {
                onUpdateProcessCompleted ();
                return;
            }

            time = System.currentTimeMillis ();
            // The activity may have been destroyed while this thread worked; checking under the
            // mutex keeps onDestroy from nulling it between the check and the start of the
            // downloads.
            synchronized(this.mutex)
            {
                if (mActivity != null)
                    startCoverImageDownloadTask ();
            }
        } catch (JSONException e) {
            MiscUtils.log ("Exception: "+ e.getMessage (), true);
            riseError ("Error parsing presets config JSONArray: " + mNewPresetsConfigString, true);
            e.printStackTrace ();
        }
    }

    public boolean isUpdateInProgress ()
    {
        return mIsUpdateProcessInProgress;
    }

    /**
     * Linear search of mCurrentConfig by "id", returning the first match or null. An entry that
     * cannot be read sets the error flag but the loop continues with the next index.
     */
    private JSONObject findPresetConfigWithId (String id)
    {
        for (int i = 0; i < mCurrentConfig.length (); i++)
        {
            JSONObject presetConfig;
            try
            {
                presetConfig = mCurrentConfig.getJSONObject (i);
                if (presetConfig.getString ("id").equals (id))
                    return presetConfig;
            } catch (JSONException e) {
                MiscUtils.log ("Exception: "+ e.getMessage (), true);
                riseError ("Error reading JSONObject from mCurrentConfig", false);
                e.printStackTrace ();
            }
        }

        return null;
    }

    /**
     * Queues a cover download when the image changed, and for presets already on disk deletes the
     * preset's special files when the version changed, so the stored samples are treated as
     * outdated.
     */
    private void comparePresetConfig (JSONObject presetConfigExisting,
                                             JSONObject presetConfigNew)
    {
        try
        {
            if (checkCoverImageChanged (presetConfigExisting, presetConfigNew))
            {
                MiscUtils.log ("New image is going to be downloaded for preset " + presetConfigNew.getString ("id") + ": " +
                               presetConfigNew.getString ("coverImage"), false);
                CoverImageReference coverImageReference = new CoverImageReference ();
                coverImageReference.id = presetConfigNew.getString ("id");
                coverImageReference.url = presetConfigNew.getString ("coverImage");
                mDownloadCoverImagesList.add (coverImageReference);
                mReplaceCoverImageIds.add (coverImageReference.id);
            }

            String presetId = presetConfigNew.getString ("id");
            // The version check only matters for presets already downloaded; others have no files
            // to invalidate.
            if (FileSystemUtils.isPresetDownloaded (mActivity, presetId, true))
            {
                if (checkVersionChanged (presetConfigExisting, presetConfigNew))
                {
                    MiscUtils.log ("New samples are going to be downloaded for preset " + presetConfigNew.getString ("id"), false);
                    FileSystemUtils.deletePresetSpecialFiles (presetId);
                }
            }
        } catch (JSONException e) {
            MiscUtils.log ("Exception: "+ e.getMessage (), true);
            riseError ("Error while comparing new and old preset configs", false);
            e.printStackTrace ();
        }
    }

    /**
     * True when the new preset has no usable "coverImage", when there is no usable old one, or
     * when the two strings differ; for example "a.png" against "b.png" gives true, equal strings
     * give false.
     */
    private boolean checkCoverImageChanged (JSONObject presetConfigExisting, JSONObject presetConfigNew)
    {
        boolean coverImageChanged = false;

        try
        {
            if (!presetConfigNew.has ("coverImage")|| presetConfigNew.getString ("coverImage").equals (""))
                coverImageChanged = true;
            else if (presetConfigExisting == null || !presetConfigExisting.has ("coverImage") || presetConfigExisting.getString ("coverImage").equals (""))
                coverImageChanged = true;
            else if (!presetConfigExisting.getString ("coverImage").equals (presetConfigNew.getString ("coverImage")))
                coverImageChanged = true;
        } catch (JSONException e) {
            MiscUtils.log ("Exception: "+ e.getMessage (), true);
            riseError ("Error while comparing new and old preset config cover images", false);
            e.printStackTrace ();
            return false;
        }
        return coverImageChanged;
    }

    /**
     * Decides whether stored samples are outdated. With equal config versions it still reads the
     * first line of the "version" file in the unzipped preset folder: stored "3", new "3", file
     * "2" gives true; file "3" gives false.
     */
    private boolean checkVersionChanged (JSONObject presetConfigExisting, JSONObject presetConfigNew)
    {
        boolean versionChanged = false;

        try
        {
            if (!presetConfigNew.has("version"))
            {
                // If there is no version in the config, we should assume that the preset contents always stay the same.
                return false;
            }
            else if (presetConfigNew.getString ("version").equals (""))
            {
                return false;
            }

            String newVersion = presetConfigNew.getString ("version");

            // A missing or empty old version, including a preset absent from the stored config,
            // counts as a change.
            if (presetConfigExisting == null || !presetConfigExisting.has ("version") ||
                    presetConfigExisting.getString ("version").equals (""))
            {
                versionChanged = true;
            }
            else if (!presetConfigExisting.getString ("version").equals (newVersion))
            {
                versionChanged = true;
            }
            else {
                String specialFileVersion = null;
                String presetPath = Drum_PresetsDownloadQueue.getPresetUnzippedPath (mActivity, presetConfigNew.getString ("id"));

                if (presetPath == null)
                {
                    MiscUtils.log ("Error while trying to get special directory path", true);
                    return false;
                }

                try
                {
                    File specialFile = new File (presetPath, "version");
                    BufferedReader br = new BufferedReader (new FileReader (specialFile));
                    specialFileVersion = br.readLine ();

                    try
                    {
                        br.close ();
                        // An empty or missing first line counts as changed, so the preset's
                        // special files are deleted.
                        if (specialFileVersion == null || specialFileVersion.equals (""))
                            return true;
                        if (specialFileVersion.equals (newVersion))
                            return false;
                        else
                            return true;
                    } catch (IOException e) {
                        MiscUtils.log ("Exception: "+ e.getMessage (), true);
                        MiscUtils.log ("Error while reading version file.", true);
                        return false;
                    }

                } catch (IOException e) {
                    MiscUtils.log ("Exception: "+ e.getMessage (), true);
                    MiscUtils.log ("Error while reading version file.", true);
                    return false;
                }
            }
        } catch (JSONException e) {
            MiscUtils.log ("Exception: "+ e.getMessage (), true);
            riseError ("Error while comparing new and old preset config versions", false);
            e.printStackTrace ();
            return false;
        }
        return versionChanged;
    }

    /**
     * Always sets mIsError; with showDialog true it also posts onUpdateProcessCompleted to the UI
     * thread, where it runs only if the activity is still alive. With false, the caller has to end
     * the run itself.
     */
    public void riseError (String errorMessage, boolean showDialog)
    {
        mIsError = true;
        if (errorMessage != null)
            MiscUtils.log (errorMessage, true);
        if (showDialog)
        {
            mActivity.runOnUiThread (new Runnable() {
                @Override
                public void run ()
                {
                    if (mActivity != null && !mActivity.isFinishing ())
                        onUpdateProcessCompleted ();
                }
            });
        }
    }

    /**
     * Folder problems are raised with showDialog false, so the flag is checked here before any
     * download starts.
     */
    private void startCoverImageDownloadTask ()
    {
        checkStorageDirectories ();
        if (mIsError)
            onUpdateProcessCompleted ();
        else {
            nextCoverImageDownloadTask ();
        }
    }

    /**
     * Creates coverImages, tempCoverImages and Download under the app's external files folder and
     * empties tempCoverImages, so leftover files from an earlier run are not renamed into
     * coverImages later.
     */
    private void checkStorageDirectories ()
    {
        try
        {
            File appFilesDir = mActivity.getExternalFilesDir (null);
            if (appFilesDir == null)
            {
                riseError ("App data directory on external storage is null", false);
                return;
            }

            MiscUtils.log ("Application files dir is: " + appFilesDir.getCanonicalPath (), false);

            File appCoverImagesDir = new File (appFilesDir.getCanonicalPath () + "/coverImages/");
            createDirectory (appCoverImagesDir);

            File appTempCoverImagesDir = new File (appFilesDir.getCanonicalPath () + "/tempCoverImages/");
            createDirectory (appTempCoverImagesDir);

            // A null listing means the folder could not be read; only plain deletes are tried, so
            // a subfolder that still holds files fails and sets the error.
            String[] appTempCoverImagesFilesList = appTempCoverImagesDir.list ();
            if (appTempCoverImagesFilesList == null)
            {
                riseError ("I/O error while cleaning trashFiles", false);
                return;
            }

            for (String trashFile : appTempCoverImagesFilesList)
            {
                if (!new File (appTempCoverImagesDir, trashFile).delete ())
                {
                    riseError ("Error cleaning tempCoverImage directory!", false);
                    return;
                }
            }

            File appDownloadDir = new File (appFilesDir.getCanonicalPath()+ "/Download/");
            createDirectory (appDownloadDir);

        } catch (IOException e) {
            MiscUtils.log ("Exception: "+ e.getMessage (), true);
            riseError ("Error accessing app data directory on external storage", false);
            e.printStackTrace ();
        }
    }

    /**
     * Failure to create is reported through riseError, not thrown; only getCanonicalPath can throw
     * IOException.
     */
    private void createDirectory (File dir) throws IOException
    {
        if (dir.exists ())
            MiscUtils.log (dir.getCanonicalPath () + " directory already exists!", false);
        else if (!dir.mkdirs ())
            riseError ("Error creating " + dir.getCanonicalPath () + " directory!", false);
        else
            MiscUtils.log (dir.getCanonicalPath () + " directory successfully created", false);
    }

    /**
     * Downloads the queue one image at a time: each success removes the head and calls this again,
     * until the queue is empty and finishUpdateTask is posted to the UI thread.
     */
    public void nextCoverImageDownloadTask ()
    {
        // The previous image's downloader is recycled before a new one is made, so at most one is
        // held at a time.
        if (mCoverImageDownloader != null)
        {
            mCoverImageDownloader.recycle ();
            mCoverImageDownloader = null;
        }

		if (mDownloadCoverImagesList.isEmpty ())
        {
            mActivity.runOnUiThread (new Runnable() {
                @Override
                public void run ()
                {
                    if (mActivity != null && !mActivity.isFinishing ())
                        finishUpdateTask ();
                }
            });
		}
        else
        {
            final String id = mDownloadCoverImagesList.get (0).id;
            final String url = mDownloadCoverImagesList.get (0).url;

            mCoverImageDownloader = new Drum_SimpleFileDownloader ();
            try
            {
                mCoverImageDownloader.downloadBitmapDirectlyToFile (new Runnable() {
                    @Override
                    public void run ()
                    {
                        // A failed image ends the whole run through riseError with showDialog
                        // true; the remaining entries are not tried and nothing is stored.
                        if (mCoverImageDownloader.isError ())
                        {
                            riseError ("Error downloading bitmap " + url + " for preset id " + id, true);
                        }
                        else {
                            mDownloadCoverImagesList.remove (0);
                            nextCoverImageDownloadTask ();
                        }
                    }
                }, url, mActivity.getExternalFilesDir (null).getCanonicalPath() + "/tempCoverImages/" + id + ".png", false);
            } catch (IOException e) {
                MiscUtils.log ("Exception: "+ e.getMessage (), true);
                riseError ("Error accessing external files dir", true);
                e.printStackTrace ();
            }
        }
    }

    /**
     * Two passes: first every old "<id>.png" in coverImages for the replaced ids is deleted, then
     * each temp file is renamed in. For ids ["a","b"], coverImages/a.png and b.png go first, then
     * tempCoverImages/a.png becomes coverImages/a.png.
     */
    private void copyTempCoverImagesToWorkingDirectory ()
    {
        try
        {
            File appFilesDir = mActivity.getExternalFilesDir (null);
            if (appFilesDir == null)
            {
                riseError ("App data directory on external storage is null", false);
                return;
            }

            File appCoverImagesDir = new File (appFilesDir.getCanonicalPath () + "/coverImages/");
            File appTempCoverImagesDir = new File (appFilesDir.getCanonicalPath () + "/tempCoverImages/");
            String[] existingFiles = appCoverImagesDir.list ();
            for (int i = 0; i < mReplaceCoverImageIds.size (); i++)
            {
                File oldImageFile = findCoverImageFileForId (mReplaceCoverImageIds.get (i), existingFiles, appCoverImagesDir);
                if (oldImageFile != null && oldImageFile.exists ())
                {
                    // A failed delete stops the method before any rename, so no temp file is moved
                    // over a file that is still there.
                    if (!oldImageFile.delete ())
                    {
                        riseError ("Error removing file " + oldImageFile.getCanonicalPath (), false);
                        return;
                    }
                }
            }
            for (int i = 0; i < mReplaceCoverImageIds.size (); i++)
            {
                String id = mReplaceCoverImageIds.get (i);
                File tempFile = new File (appTempCoverImagesDir, id + ".png");
                File newFile = new File (appCoverImagesDir, id + ".png");
                // A failed rename sets the error flag but the loop goes on, so the other images
                // are still moved.
                if (!tempFile.renameTo (newFile))
                {
                    riseError ("Error while renaming temp files", false);
                }
            }
        } catch (IOException e) {
            MiscUtils.log ("Exception: "+ e.getMessage (), true);
            riseError ("Error copying temp cover images to working directory", false);
            e.printStackTrace ();
        }
    }

    /**
     * Matches the file name "<id>.png", so id 1 does not take 11.png. Null means none.
     */
    private File findCoverImageFileForId (String id, String[] coverImageFiles, File coverImageFilesDir)
    {
        File result = null;
        for (String coverImageFile : coverImageFiles)
        {
            if (coverImageFile.equals (id + ".png"))
            {
                result = new File (coverImageFilesDir, coverImageFile);
                break;
            }
        }
        return result;
    }

    /**
     * Copies by FileChannel.transferTo over the whole source size; errors go through riseError
     * with showDialog false.
     */
    private void copySingleFile (File src, File dst)
    {
        FileInputStream inStream;
        try
        {
            inStream = new FileInputStream (src);
            FileOutputStream outStream = new FileOutputStream (dst);
            try
            {
                FileChannel inChannel = inStream.getChannel ();
                FileChannel outChannel = outStream.getChannel ();
                inChannel.transferTo (0, inChannel.size (), outChannel);
                inStream.close ();
                outStream.close ();
            } catch (IOException e) {
                MiscUtils.log ("Exception: "+ e.getMessage (), true);
                e.printStackTrace ();
                riseError ("Error while copying files", false);
            } finally {
                try
                {
                    inStream.close ();
                    outStream.close ();
                } catch (IOException e) {
                    MiscUtils.log ("Exception: "+ e.getMessage (), true);
                    riseError ("Error while copying files", false);
                    e.printStackTrace ();
                }
            }
        } catch (IOException e) {
            MiscUtils.log ("Exception: "+ e.getMessage (), true);
            e.printStackTrace ();
            riseError ("Error while copying files", false);
        }
    }

    /**
     * Runs on the UI thread after all images are downloaded. The config is stored only if moving
     * the images raised no error, so a failed run leaves the stored config and mCurrentConfig as
     * they were.
     */
    public void finishUpdateTask ()
    {
        long time = System.currentTimeMillis ();

        copyTempCoverImagesToWorkingDirectory ();

        if (mIsError)
        {
            MiscUtils.log ("Unhandled error occurred while" +
                           " updating presets config.", true);
           onUpdateProcessCompleted ();
        }
        else
        {
            SharedPreferences.Editor sharedPrefsEditor = mActivity.getPreferences (Context.MODE_PRIVATE).edit ();

            // The raw downloaded text is stored, so the next constructor call parses the new
            // config.
            sharedPrefsEditor.putString ("presets_config_record", mNewPresetsConfigString);

            // The short date and time use the device locale, so the stored text is for display,
            // not parsing.
            DateFormat dateFormat = DateFormat.getDateTimeInstance (DateFormat.SHORT, DateFormat.SHORT);
            String currentDateAndTime = dateFormat.format (new Date ());
            sharedPrefsEditor.putString ("presets_config_last_update", currentDateAndTime);

            // commit writes the preferences before it returns, which happens before mCurrentConfig
            // is swapped below.
            boolean editorHasCommited = sharedPrefsEditor.commit (); // Instead of apply ()
            // Later comparisons in this object use the new config without reading preferences
            // again.
            mCurrentConfig = mNewPresetsConfig;

            MiscUtils.log ("Presets config updated successfully.", false);
            onUpdateProcessCompleted ();
            onUpdateProcessSuccess ();
            time = System.currentTimeMillis ();
        }
    }

    /**
     * Clears the in-progress flag so updatePresetsList can start a new run; the error paths and
     * the success path end here.
     */
    public void onUpdateProcessCompleted ()
    {
        mIsUpdateProcessInProgress = false;
    }

    private void onUpdateProcessSuccess ()
    {

    }
}
