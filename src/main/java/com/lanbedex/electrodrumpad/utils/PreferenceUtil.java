/*
 * Reads and writes app settings and per-item flags in the default SharedPreferences, with one
 * getter and setter pair per key. Each getter supplies the default used when its key has never
 * been written. Each setter uses apply, which updates the in-memory value at once and writes to
 * disk in the background. Per-preset and per-video keys append the id to a fixed prefix, so each
 * id gets its own entry.
 */
package com.lanbedex.electrodrumpad.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil
{
	public static SharedPreferences getPrefs(Context context)
	{
		// Every method goes through this call, so all keys live in the single default preference
		// file of the app.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	// Whether we displayed before store for onboarding
	public static boolean isOnboardingStoreDisplayed(Context context)
	{
		return getPrefs(context).getBoolean("onboarding_store_displayed", false);
	}

	public static void setOnboardingStoreDisplayed(Context context)
	{
		getPrefs(context).edit().putBoolean("onboarding_store_displayed", true).apply();
	}

	// Whether user set "Do not show again" on space left popup
	public static boolean isNotShowSpaceLeftWarning(Context context)
	{
		return getPrefs(context).getBoolean("not_show_space_left_warning", false);
	}

	public static void setNotShowSpaceLeftWarning(Context context)
	{
		getPrefs(context).edit().putBoolean("not_show_space_left_warning", true).apply();
	}

	// Whether the preset is new (true by default)
	public static boolean isPresetNew(Context context, Integer presetId)
	{
		// Because presetId is an Integer, a null id builds the key "preset_new_null". A preset
		// never marked as used reads as new.
		return getPrefs(context).getBoolean("preset_new_" + presetId, true);
	}

	public static void setPresetNew(Context context, Integer presetId)
	{
		// setPresetNew and setPresetUsed write the same key, so the latest call decides the value.
		getPrefs(context).edit().putBoolean("preset_new_" + presetId, true).apply();
	}

	public static void setPresetUsed(Context context, Integer presetId)
	{
		getPrefs(context).edit().putBoolean("preset_new_" + presetId, false).apply();
	}

	// Whether the video is new (true by default)
	public static boolean isVideoNew(Context context, String videoId)
	{
		// Same pattern as the preset flags: any id string is accepted, and an unknown id reads as
		// new.
		return getPrefs(context).getBoolean("video_new_" + videoId, true);
	}

	public static void setVideoNew(Context context, String videoId)
	{
		getPrefs(context).edit().putBoolean("video_new_" + videoId, true).apply();
	}

	public static void setVideoUsed(Context context, String videoId)
	{
		getPrefs(context).edit().putBoolean("video_new_" + videoId, false).apply();
	}

	// Currently selected preset id
	public static int getCurrentPresetId(Context context)
	{
		// Defaults to preset 1 when no selection has been stored.
		return getPrefs(context).getInt("current_preset_id", 1);
	}

	public static void setCurrentPresetId(Context context, int presetId)
	{
		getPrefs(context).edit().putInt("current_preset_id", presetId).apply();
	}

	// Preset id picked for ads
	public static int getAccessForAdsPresetId(Context context)
	{
		// Returns -1 when no preset has been stored for this key.
		return getPrefs(context).getInt("access_for_ads_preset_id", -1);
	}

	public static void setAccessForAdsPresetId(Context context, int presetId)
	{
		getPrefs(context).edit().putInt("access_for_ads_preset_id", presetId).apply();
	}

	// Stored version for preset
	public static int getPresetVersion(Context context, int presetId)
	{
		// A preset with no stored version reads as version 1.
		return getPrefs(context).getInt("preset_version_" + presetId, 1);
	}

	public static void setPresetVersion(Context context, int presetId, int version)
	{
		getPrefs(context).edit().putInt("preset_version_" + presetId, version).apply();
	}

	// Last time the rate us window was shown
	public static long getLastRateUs(Context context)
	{
		// Returns 0 when no time has been stored; the value is whatever long setLastRateUs was
		// given.
		return getPrefs(context).getLong("rate_us_shown", 0);
	}

	public static void setLastRateUs(Context context, long time)
	{
		getPrefs(context).edit().putLong("rate_us_shown", time).apply();
	}

	// Whether to show notification when new preset is available
	public static boolean isNotifyEnabled(Context context)
	{
		// Notifications, like the light show below, stay on until a setter turns them off.
		return getPrefs(context).getBoolean("notify_new_preset", true);
	}

	public static void setNotifyEnabled(Context context, boolean enabled)
	{
		getPrefs(context).edit().putBoolean("notify_new_preset", enabled).apply();
	}

	// Light Show enabled
	public static boolean isLightShowEnabled(Context context)
	{
		return getPrefs(context).getBoolean("light_show_enabled", true);
	}

	public static void setLightShowEnabled(Context context, boolean enabled)
	{
		getPrefs(context).edit().putBoolean("light_show_enabled", enabled).apply();
	}
}
