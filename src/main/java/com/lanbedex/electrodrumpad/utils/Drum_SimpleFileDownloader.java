/*
 * Downloads text, bitmaps and binary files over HTTP. The static request methods block the calling
 * thread; the instance methods wrap them in an AsyncTask that runs them in the background, stores
 * the result in a public field on the UI thread and then runs the caller's callback, which reads
 * it through the getters or isError. mRunningTask is set once and never cleared here, so each
 * instance performs a single download, which recycle can cancel.
 */
package com.lanbedex.electrodrumpad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lanbedex.electrodrumpad.drumpadsconstants.MiscUtils;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Drum_SimpleFileDownloader {
    /**
     * Once non-null, every further start request on this instance is refused.
     */
    private AsyncTask<Void, Void, Boolean> mRunningTask = null;
    private Runnable mBgThreadRunnable = null;
    public Bitmap mDownloadedBitmap = null;
    public String mDownloadedString = null;
    public boolean mIsError = false;

    /**
     * cancel(true) may interrupt a blocked network read, and a cancelled AsyncTask skips
     * onPostExecute, so the callback doesn't run.
     */
    public void recycle() {
        if (mRunningTask != null) {
            mRunningTask.cancel(true);
        }
        if (mDownloadedBitmap != null) {
            mDownloadedBitmap = null;
        }
    }

    /**
     * Blocks the calling thread. Streams the response body into Drum_StorageBitmapCache under
     * cacheKey and returns that save's result, forced to false by any exception including a failed
     * close; the finally block closes the stream again on every path.
     */
    public static boolean downloadBinaryFileToCacheAsync(String downloadUrl, String cacheKey) {
        InputStream inputStream = null;
        boolean success = false;
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            inputStream = connection.getInputStream();
            success = Drum_StorageBitmapCache.saveStreamToCache(cacheKey, inputStream);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    MiscUtils.log("Exception: " + e.getMessage(), true);
                    e.printStackTrace();
                    success = false;
                }
            }
        } catch (Exception e) {
            MiscUtils.log("Exception: " + e.getMessage(), true);
            e.printStackTrace();
            success = false;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e1) {
                    MiscUtils.log("Exception: " + e1.getMessage(), true);
                    e1.printStackTrace();
                }
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    MiscUtils.log("Exception: " + e.getMessage(), true);
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Blocks the calling thread. Copies the body to the destination path in 1024-byte chunks until
     * read returns -1; success is set only after the output closes, so a partly written file
     * reports false, and any Throwable while connecting yields false.
     */
    public static boolean downloadBinaryFileToFileAsync(String downloadUrl, String destination) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean success = false;

        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            inputStream = connection.getInputStream();

            outputStream = null;
            try {
                outputStream = new FileOutputStream(destination);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }

                outputStream.close();
                success = true;
            } catch (Exception e) {
                MiscUtils.log("Exception: " + e.getMessage(), true);
                e.printStackTrace();
                success = false;
            }
        } catch (Exception e) {
            MiscUtils.log("Exception: " + e.getMessage(), true);
            e.printStackTrace();
            return false;
        } catch (final Throwable e) {
            return false;
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                MiscUtils.log("Exception: " + e.getMessage(), true);
                e.printStackTrace();
            }
            // outputStream stays null when the FileOutputStream couldn't be created, and success
            // is then still false.
            if (outputStream == null) {
                return success;
            }
            try {
                outputStream.close();
            } catch (Exception e) {
                MiscUtils.log("Exception: " + e.getMessage(), true);
                e.printStackTrace();
            }
        } else {
            try {
                inputStream.close();
            } catch (Exception e) {
                MiscUtils.log("Exception: " + e.getMessage(), true);
                e.printStackTrace();
                return false;
            }
        }
        return success;
    }

    /**
     * decodeStream returns null for bytes it can't decode, and any Throwable while decoding, such
     * as running out of memory, is swallowed, so every failure reaches the caller as null rather
     * than an exception.
     */
    public Bitmap downloadBitmapRequest(String src) {
        InputStream inputStream = null;
        Bitmap resultBitmap = null;

        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            inputStream = connection.getInputStream();

            try {
                resultBitmap = BitmapFactory.decodeStream(inputStream);

                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                MiscUtils.log("Exception: " + e.getMessage(), true);
                e.printStackTrace();
            } catch (Throwable e) {
                // Errors are ignored.
            }
        } catch (Exception e) {
            MiscUtils.log("Exception: " + e.getMessage(), true);
            e.printStackTrace();
            resultBitmap = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    MiscUtils.log("Exception: " + e.getMessage(), true);
                    e.printStackTrace();
                }
            }
        }
        return resultBitmap;
    }

    /**
     * getInputStream opens the connection without an explicit connect. readLine drops line
     * terminators and each line gets "\n", so a body "a\r\nb" comes back as "a\nb\n"; a failure
     * while reading leaves the result null.
     */
    public static String downloadTextFileRequest(String src) {
        BufferedReader reader = null;
        String resultString = null;

        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            try {
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                resultString = buffer.toString();
                reader.close();
            } catch (Exception e) {
                MiscUtils.log("Exception: " + e.getMessage(), true);
                e.printStackTrace();
            } catch (Throwable e) {
                // Errors are ignored.
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            MiscUtils.log("Exception: " + e.getMessage(), true);
            e.printStackTrace();
            resultString = null;
        }
        return resultString;
    }

    public String getDownloadedString() {
        return mDownloadedString;
    }

    public Bitmap getDownloadedBitmap() {
        return mDownloadedBitmap;
    }

    /**
     * Refuses to start if this instance already holds a task. The background step lowers its
     * thread priority and always returns true, so failure shows only as a null
     * getDownloadedString; onPostExecute runs on the UI thread, storing the field before runnable
     * runs there.
     */
    public void downloadTextFile(final Runnable runnable, final String src) {
        if (mRunningTask != null) {
            MiscUtils.log("Programmer error: should not use one instance of"
                    + "SimpleFileDownloader to download more than one file!", true);
            return;
        }

        // Download the text in the background.
        mRunningTask = new AsyncTask<Void, Void, Boolean>() {
            String resultString = null;

            @Override
            protected Boolean doInBackground(Void... unused) {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

                this.resultString = downloadTextFileRequest(src);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                mDownloadedString = this.resultString;
                runnable.run();
            }
        };
        MiscUtils.executeAsyncTaskParallel(mRunningTask);
    }

    /**
     * Same single-task pattern as downloadTextFile; a failed download or decode leaves
     * getDownloadedBitmap null when the callback runs.
     */
    public void downloadBitmap(final Runnable runnable, final String src) {
        if (mRunningTask != null) {
            MiscUtils.log("Programmer error: should not use one instance of"
                    + "SimpleFileDownloader to download more than one file!", true);
            return;
        }

        // Load the new image in the background.
        mRunningTask = new AsyncTask<Void, Void, Boolean>() {
            Bitmap resultBitmap = null;

            @Override
            protected Boolean doInBackground(Void... unused) {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

                this.resultBitmap = downloadBitmapRequest(src);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                mDownloadedBitmap = this.resultBitmap;
                runnable.run();
            }
        };
        MiscUtils.executeAsyncTaskParallel(mRunningTask);
    }

    /**
     * Unlike the other starters this reports a refused start through mIsError. With useCache the
     * body goes to the storage cache under src + "temp" and destination is unused; otherwise it is
     * written to destination. mIsError is set on the background thread and read by the callback
     * after onPostExecute.
     */
    public void downloadBitmapDirectlyToFile(final Runnable runnable, final String src,
            final String destination, final boolean useCache) {
        mIsError = false;
        if (mRunningTask != null) {
            MiscUtils.log("Programmer error: should not use one instance of"
                    + "SimpleFileDownloader to download more than one file!", true);
            mIsError = true;
            return;
        }

        // Load the new image in the background.
        mRunningTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... unused) {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

                if (useCache) {
                    if (!downloadBinaryFileToCacheAsync(src, src + "temp")) {
                        mIsError = true;
                    }
                } else {
                    if (!downloadBinaryFileToFileAsync(src, destination)) {
                        mIsError = true;
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                // Nothing is decoded on this path, so the bitmap field is cleared and callers
                // learn the outcome from isError.
                mDownloadedBitmap = null;
                runnable.run();
            }
        };
        MiscUtils.executeAsyncTaskParallel(mRunningTask);
    }

    /**
     * Passes a null destination, which the cache path never reads.
     */
    public void downloadBitmapDirectlyToCache(final Runnable runnable, final String src) {
        downloadBitmapDirectlyToFile(runnable, src, null, true);
    }

    public boolean isError() {
        return mIsError;
    }
}
