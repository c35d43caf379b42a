/*
 * Builds a preset data set from a JSON array, either passed in directly or read as text from the
 * activity's private preferences. Any parse failure is logged and gives null instead of a data
 * set.
 */
package com.lanbedex.electrodrumpad.drumpresetdatas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.electrodrumpad.drumpadsconstants.MiscUtils;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_PresetConfigInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class Drum_PresetsDataSetProvider {
	public static Drum_PresetsDataSet getDataSetFromStoredPresetsConfig(Activity act) {
		// All three blocks take the same class lock, which Java allows a thread to re-enter, so
		// concurrent reads of the stored config run one at a time.
		synchronized (Drum_PresetsDataSetProvider.class) {
			synchronized (Drum_PresetsDataSetProvider.class) {
				Drum_PresetsDataSet dataSet = null;
				synchronized (Drum_PresetsDataSetProvider.class) {
					try {
						SharedPreferences sp = act.getPreferences(Context.MODE_PRIVATE);
						// When no config is stored, the empty default is not valid JSON, so the
						// JSONArray constructor throws and null is returned.
						String json = sp.getString("presets_config_record", "");
						JSONArray ja = new JSONArray(json);
						dataSet = getDataSetFromPresetsConfig(ja);					
						
					} catch (JSONException e) {
						MiscUtils.log("Exception: " + e.getMessage(), true);
						e.printStackTrace();
					}
				}
				return dataSet;
			}
		}		
	}

	public static Drum_PresetsDataSet getDataSetFromPresetsConfig(JSONArray ja) {
		try {
			Drum_PresetsDataSet dataSet = new Drum_PresetsDataSet();
			
			// An empty array gives an empty data set, and one malformed element discards
			// everything parsed so far.
			for (int i = 0; i < ja.length(); i++) {
				Drum_PresetConfigInfo ci = new Drum_PresetConfigInfo();
				ci.parseFromJSONObject(ja.getJSONObject(i));
				dataSet.addConfigInfo(ci);
			}
			
			return dataSet;
		} catch (JSONException e) {
			MiscUtils.log("Exception: " + e.getMessage(), true);
			e.printStackTrace();
		}	
		return null;
	}
}
