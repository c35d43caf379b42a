/*
 * Before the pad screen is built, reads the first pack of the bundled download.json and stores it
 * in SelectSoundEffectActivity's static info and myarray. The pack is parsed twice: once as preset
 * config and once through Gson. The statics are set before super.onCreate, so they are in place
 * when DrumPadActivity's set-up runs.
 */
package com.lanbedex.electrodrumpad.activities;

import android.os.Bundle;

import com.google.gson.Gson;
import com.lanbedex.electrodrumpad.drummodels.Drum_Myarray;
import com.lanbedex.electrodrumpad.drumpadsconstants.FileSystemUtils;
import com.lanbedex.electrodrumpad.drumpadsconstants.MiscUtils;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_PresetConfigInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pad screen on the built-in pack: hands DrumPadActivity the first pack of download.json as
 * the sound pack screen does for a tapped pack.
 */
public class ElectroDrumActivity extends DrumPadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JSONObject pack = new JSONObject(FileSystemUtils.readFileFromAssets(this, "download.json")).getJSONArray("myarray").getJSONObject(0);
            SelectSoundEffectActivity.info = new Drum_PresetConfigInfo();
            SelectSoundEffectActivity.info.parseFromJSONObject(pack);
            SelectSoundEffectActivity.myarray = new Gson().fromJson(pack.toString(), Drum_Myarray.class);
        } catch (JSONException e) {
            // If reading fails on the first line, the statics keep their earlier values; either
            // way the screen is still created.
            MiscUtils.log("Error reading the built-in pack: " + e.getMessage(), true);
        }
        super.onCreate(savedInstanceState);
    }
}
