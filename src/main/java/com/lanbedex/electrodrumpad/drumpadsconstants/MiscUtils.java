/*
 * Static helpers for screen size, time formatting, locale lookup, store navigation and package or
 * intent checks. Logging goes through a single MiscUtils instance set with setInstance; log
 * forwards to that subclass's crashlyticsLog, or writes an error to Logcat when none is set. Most
 * helpers are stateless and read what they need from the passed Activity or Context.
 */
package com.lanbedex.electrodrumpad.drumpadsconstants;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * Abstract so the logging backend can be supplied by a subclass registered through setInstance.
 */
public abstract class MiscUtils {
	
	private static MiscUtils miscUtils;
	/**
	 * Public static and mutable, starting at 0; nothing in this class reads it.
	 */
	public static int topMenuIncreasedSize = 0;
	
	public static int getScreenWidthInPixels(Activity context){
		DisplayMetrics outMetrics = new DisplayMetrics ();
		Display display = context.getWindowManager().getDefaultDisplay(); 
		display.getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	
	public static int getScreenHeightInPixels(Activity context){
		DisplayMetrics outMetrics = new DisplayMetrics ();
		Display display = context.getWindowManager().getDefaultDisplay(); 
		display.getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
	
	/**
	 * Width divided by 2.5, e.g. 1080 px gives 432 px.
	 */
	public static int getSparklesEffectSize(Activity context) {
		return (int)((float)getScreenWidthInPixels(context) / 2.5f);
	}
	
	/**
	 * The limit is 86,400,000 ms. The absolute difference makes argument order irrelevant, and
	 * exactly 24 hours returns false.
	 */
	public static boolean has24hoursPassed(long current, long last){
		long diff = Math.abs(current - last);
		if (diff > (1000 * 60 * 60 * 24)){
			return true;
		} else {
			return false;
		}
	}

	// Runs the task on the thread pool executor instead of the serial one
    public static void executeAsyncTaskParallel(AsyncTask<Void, Void, Boolean> jsonParse) {
        jsonParse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    
    /**
     * The local language wins, then "en", then null. With locale "de" and a map {en, de} the "de"
     * value is returned; with only {en} the English value is.
     */
    public static String getHashMapStringForCurrentLocale(HashMap<String, String> mapEntries, Activity context) {
    	String localeString = context.getResources().getConfiguration().locale.getLanguage().substring(0, 2);
		String englishString = null;
		String localString = null;
		if (mapEntries != null) {
			for (String key : mapEntries.keySet()) {
				if (key.equals("en")) {
					englishString = mapEntries.get(key);
				}
				if (key.equals(localeString)) {
					localString = mapEntries.get(key);
				}
			}
		}
		if (localString != null) {
			return localString;
		} else if (englishString != null) {
			return englishString;
		} else {
			return null;
		}
    }
    
    
    /**
     * True when at least one activity can handle the intent, so callers can check before starting
     * it.
     */
    public static boolean isIntentCallable(Activity context, Intent intent) {
    	List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    	if (list.size() > 0) {
    	   return true;
    	} else {
    	   return false;
    	}
    }

    /**
     * The preference holds ids joined by ";", matched exactly: "12;15" matches "15" but not "1".
     * Activity.getPreferences is per activity class, so a different Activity reads a different
     * file.
     */
    public static boolean isPresetUnlockedByBatchBonus(Activity context, String presetId) {
    	SharedPreferences prefs = context.getPreferences(Context.MODE_PRIVATE);
    	String presets = prefs.getString("batch_add_presets", "");
    	if (presets.equals("")) {
    		return false;
    	}
    	String[] tokens = presets.split(";");
    	for (String id : tokens) {
    		if (id.equals(presetId)) {
    			return true;
    		}
    	}
    	return false;
    }

	public abstract void crashlyticsLog(String message, boolean isError);

	public static void setInstance(MiscUtils miscUtils) {
		MiscUtils.miscUtils = miscUtils;
	}

	/**
	 * Falls back to Log.e when setInstance has not been called, so messages are never routed to a
	 * null instance.
	 */
	public static void log(String message, boolean isError){
		if (miscUtils == null) {
			Log.e("DP24", "Trying to log while ALEXSMITH_MiscUtils instance == null!");
		} else {
			miscUtils.crashlyticsLog(message, isError);
		}
	}


    @SuppressWarnings("deprecation")
	public static Drawable getDrawable(Context context, int drawableId) {
        // API 21 and above use the theme-aware overload; older versions use the one without a
        // theme.
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getResources().getDrawable(drawableId, context.getTheme());
        } else {
            return context.getResources().getDrawable(drawableId);
        }
    }


	/**
	 * Values are whole megabytes, because integer division truncates.
	 */
	public static void logMemoryInfo(){
		log("Max memory: " + Runtime.getRuntime().maxMemory() / (1024 * 1024), false);
		log("Total memory: " + Runtime.getRuntime().totalMemory() / (1024 * 1024), false);
		log("Free memory: " + Runtime.getRuntime().freeMemory() / (1024 * 1024), false);
	}


    public static float dpToPx(Context context, float valueInDp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, context.getResources().getDisplayMetrics());
		return px;
	}

	/**
	 * 125 gives "02:05". Minutes don't wrap into hours, so 3600 gives "60:00".
	 */
	public static String secondsToTime(int seconds) {
		int minutes = seconds / 60;
		String minutesString = "";
		if (minutes < 10) {
			minutesString += "0" + minutes;
		} else {
			minutesString += minutes;	
		}
	
		minutesString += ":";
		seconds -= (minutes * 60);
		if (seconds < 10) {
			minutesString += "0" + seconds;
		} else {
			minutesString += seconds;
		}
		return minutesString;
	}

	/**
	 * Milliseconds are truncated first: 65432 gives "01:05".
	 */
	public static String msToMinSecTime(int milliseconds) {
		int seconds = milliseconds / 1000;
		int minutes = seconds / 60;
		String minutesString = "";
		if (minutes < 10) {
			minutesString += "0" + minutes;
		} else {
			minutesString += minutes;
		}

		minutesString += ":";
		seconds -= (minutes * 60);
		if (seconds < 10) {
			minutesString += "0" + seconds;
		} else {
			minutesString += seconds;
		}
		return minutesString;
	}

	/**
	 * Gives total seconds and hundredths: 5432 gives "05.43", and 12345 gives "12.34".
	 */
	public static String msToSecMillisecTime(int milliseconds) {
		int seconds = milliseconds / 1000;
		String secondsString = "";
		seconds = (seconds / 60 * 60) + (seconds % 60);
		if (seconds < 10) {
			secondsString += "0" + seconds;
		} else {
			secondsString += seconds;
		}

		secondsString += ".";
		milliseconds = milliseconds - (seconds * 1000);
		milliseconds = milliseconds / 10;
		if (milliseconds < 10) {
			secondsString += "0" + milliseconds;
		} else {
			secondsString += milliseconds;
		}
		return secondsString;
	}


	/**
	 * "/a/b/kick.wav" gives "kick". A name with no dot throws StringIndexOutOfBoundsException.
	 */
	public static String getFileNameWithoutExtension(String completePathWithExtension){
		String name = completePathWithExtension.substring(completePathWithExtension.lastIndexOf("/") + 1, completePathWithExtension.length());
		return name.substring(0, name.lastIndexOf("."));
	}


    public static void navigateToGooglePlay(Activity context, String packageName){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            log("Exception: " + anfe.getMessage(), true);
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Pins the layout size to the current measured size, so it only gives real values after
     * layout. The view must already have layout params.
     */
    public static void fixComponentSize(View component){
        if (component != null) {
            component.getLayoutParams().width = component.getWidth();
            component.getLayoutParams().height = component.getHeight();
        }
    }

    /**
     * Allows only letters, digits, hyphen, space and dot; an empty string fails because of "+".
     */
    public static boolean checkFileNameString(String fileName) {
        String p = "[a-zA-Z0-9- .]+";
        return fileName.matches(p);
    }

    /**
     * A package with no launch intent counts as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    /**
     * Does nothing when the activity is null or finishing, so no action is posted to a closing
     * screen.
     */
    public static void runOnUiThread(Activity activity, Runnable runnableAction){
        if (activity!= null && !activity.isFinishing()) {
            activity.runOnUiThread(runnableAction);
        }
    }

}
