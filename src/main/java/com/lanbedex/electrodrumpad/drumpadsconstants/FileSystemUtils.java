/*
 * Resolves paths under the app's external files directory and works with its subfolders: preset
 * downloads, cover images and temp files. initFileSystemUtils must run first, because it fills the
 * static directory fields that every other path method reads. Those methods return null or false
 * when the directory is unavailable, and they log through MiscUtils.log. A preset counts as
 * downloaded only when a marker file sits in its download folder, and deletePresetSpecialFiles
 * removes that marker.
 */
package com.lanbedex.electrodrumpad.drumpadsconstants;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileSystemUtils {

	/**
	 * Both stay null until initFileSystemUtils succeeds.
	 */
	private static File externalFilesDir;
	private static String externalFilesDirPath;
	public static String mMemoryErrorString;

	/**
	 * Returns false when external storage is unavailable or the canonical path can't be resolved.
	 * The error string is stored first, so it is set even on failure.
	 */
	public static boolean initFileSystemUtils(Activity context, String memoryErrorString) {
		mMemoryErrorString = memoryErrorString;
		externalFilesDir = context.getExternalFilesDir(null);
		if (externalFilesDir == null) {
			return false;
		}
		try {
			externalFilesDirPath = externalFilesDir.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static String getExternalFilesDir() {
		return externalFilesDirPath;
	}

    /**
     * Only checks for the folder; unlike getSpecialDirectory it never creates it.
     */
    public static boolean checkDownloadDirExists(){
        File download = new File (externalFilesDir + "/Download/");
        if (!download.exists()){
            return false;
        }
        return true;
    }


    public static Bitmap getCoverImageFile (String coverName){
        try {
            if (externalFilesDir == null){
                MiscUtils.log("App data directory on external storage is null", true);
                return null;
            }
            // Returns null when the cover file is missing, checking before decoding; the file is
            // expected as coverImages/<coverName>.png.
            if (!new File(externalFilesDir.getCanonicalPath() + "/coverImages/"+coverName+".png").exists()) return null;
            Bitmap bp = BitmapFactory.decodeFile(externalFilesDir.getCanonicalPath() + "/coverImages/"+coverName+".png");
            return bp;
        } catch (IOException e) {
            MiscUtils.log("Exception: " + e.getMessage(), true);
            e.printStackTrace();
            MiscUtils.log("Error retrieving application canonicalPath", true);
        }
        return null;
    }


    /**
     * Deletes only the folder's direct entries and stops at the first failure, leaving any later
     * files in place. A non-empty subfolder cannot be deleted and ends the loop with false.
     */
    public static boolean clearSpecialDirectory(String dirName){
        File dir = getSpecialDirectory(dirName);
        if (dir == null){
            return false;
        }
        for (String file : dir.list()) {
            if (!(new File(dir, file).delete())){
                MiscUtils.log("Error removing file " + file, true);
                return false;
            }
        }
        return true;
    }

    public static boolean clearTempDownloadsDirectory(){
        // Same delete loop as clearSpecialDirectory, fixed to the "/temp/" folder.
        File dir = getSpecialDirectory("/temp/");
        if (dir == null){
            return false;
        }
        for (String file : dir.list()) {
            if (!(new File(dir, file).delete())){
                MiscUtils.log("Error removing file " + file, true);
                return false;
            }
        }
        return true;
    }

    /**
     * dirName is joined onto the path as written, so it must begin with "/", as in "/Download/".
     * Any missing folders are created, and null is returned if creation fails.
     */
    public static File getSpecialDirectory(String dirName){
        if (externalFilesDir == null){
            MiscUtils.log("App data directory on external storage is null", true);
            return null;
        }
        File dir = new File(externalFilesDir + dirName);
        if (!dir.exists()){
            if (!dir.mkdirs()){
                MiscUtils.log("Error creating special directory: " + dirName, true);
                return null;
            }
        }
        return dir;
    }

    /**
     * A folder Download/<presetId>/ alone is not enough; it must also contain the
     * "preset_downloaded" marker. The toast is posted to the UI thread, so this can be called from
     * a background thread.
     */
    public static boolean isPresetDownloaded(final Activity context, String presetId, boolean hideErrorMessage){
    	File dir = getSpecialDirectory("/Download/");
		if (dir == null){
			if (!hideErrorMessage){
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
                        Toast.makeText(context,mMemoryErrorString, Toast.LENGTH_SHORT).show();
					}
				});
			}
			MiscUtils.log("App data directory on external storage is null", true);
			return false;
		}
		dir = new File(dir, presetId + "/");
		if (!dir.exists()){
			return false;
		} else {
			File insuranceFile = new File(dir, "preset_downloaded");
			if (insuranceFile.exists()){
				return true;
			}
			return false;
		}
    }
    
    
    /**
     * The marker is deleted first, so the preset stops counting as downloaded even if the version
     * file is left behind. A failed marker delete returns early, and the version file is then left
     * untouched.
     */
    public static void deletePresetSpecialFiles(String presetId){
    	File dir = getSpecialDirectory("/Download/");
		if (dir == null){
			MiscUtils.log("App data directory on external storage is null", true);
			return;
		}
		
		if (!(new File(dir, presetId + "/preset_downloaded").delete())){
			MiscUtils.log("Error deleting insurance file for preset id: " + presetId, true);
			return;
		}
		
		
		if (!(new File(dir, presetId + "/version").delete())){
			MiscUtils.log("Error deleting version file for preset id: " + presetId, true);
			return;
		}
    }
	
	/**
	 * readLine drops line breaks, so the lines are joined with no separator; an IO error returns
	 * null.
	 */
	public static String readFileFromAssets(Activity context, String path){
		StringBuilder buf = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(path)))) {
			String str;
			while ((str = in.readLine()) != null) {
				buf.append(str);
			}
		} catch (IOException e) {
			MiscUtils.log("Exception: " + e.getMessage(), true);
			e.printStackTrace();
			return null;
		}
		return buf.toString();
	}

	/**
	 * Renames only when the old folder exists, the new one does not, and every entry ends with
	 * "wav". An empty old folder passes this check and is renamed; if list() returns null, nothing
	 * happens.
	 */
	public static void tryToRenameOldRecordsDirectory(String oldDirPath, String newDirPath){
		File oldDir = new File(oldDirPath);
		if (oldDir.exists()){
			File newDir = new File(newDirPath);
			if (!newDir.exists()){
				String list[] = oldDir.list();
				if (list != null) {
					for (String string : list) {
						if (!string.endsWith("wav")) {
							MiscUtils.log("Unexpected files detected in old records directory. Not renamed.", true);
							return;
						}
					}
					boolean renameSuccess = oldDir.renameTo(newDir);
					if (!renameSuccess){
						MiscUtils.log("An error has occured while renaming old records directory", true);
					}
				}
			}
		}
	}

	/**
	 * Recurses into folders and copies each file in 1024-byte chunks. mkdir creates one level
	 * only, which works here because the recursion creates parents before their children.
	 */
	public static void copyDir(File src, File dst) throws IOException {
		if (src.isDirectory()) {
			if (!dst.exists()) {
				dst.mkdir();
			}
			String files[] = src.list();
			for (int i=0; i<src.listFiles().length; i++) {
				File src1 = new File(src , files[i]);
				File dst1 = new File(dst , files[i]);
				copyDir(src1 , dst1);
			}
		} else {
			try (FileInputStream fis = new FileInputStream(src);
             FileOutputStream fos = new FileOutputStream(dst)) {
             byte[] buf = new byte[1024];
             int i = 0;
             while((i=fis.read(buf))>0){
                 fos.write(buf,0,i);
             }
			}
		}
	}
}
