/*
 * Turns a parsed Drum_PresetConfigInfo into int sidechain settings and an array of Drum_PadInfo
 * sorted by pad id. All conversion happens in the constructor, and the getters only read the
 * stored fields. BPM starts at the default and changes only through setBpm.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to represent preset config in convenient form
 */
public class Drum_PresetConfig {
    String mId;
    int mSidechainLevel;
    int mSidechainAttack;
    int mSidechainRelease;
    int mBpm = Drum_Constants.LDP_DEFAULT_BPM;
    Drum_PadInfo[] mPadsInfoArray;

    public Drum_PresetConfig(Drum_PresetConfigInfo presetConfigInfo) {
        try {
            mId = presetConfigInfo.getId();
            // A missing sidechain key arrives as "0" and gives 0. A non-numeric value throws and
            // is caught below.
            mSidechainLevel = Integer.parseInt(presetConfigInfo.getSidechainLevel());
            mSidechainAttack = Integer.parseInt(presetConfigInfo.getSidechainAttack());
            mSidechainRelease = Integer.parseInt(presetConfigInfo.getSidechainRelease());
            JSONArray padsInfoJSON = presetConfigInfo.getPadsInfo();
            mPadsInfoArray = new Drum_PadInfo[padsInfoJSON.length()];
            for (int i = 0; i < padsInfoJSON.length(); i++) {
                JSONObject jsonObject = padsInfoJSON.getJSONObject(i);
                mPadsInfoArray[i] = new Drum_PadInfo(jsonObject);
            }

            // sort pads by id in ascending order
            for (int i = 0; i < padsInfoJSON.length(); i++) {
                // Selection sort by mId: for ids 3, 1, 2 the first pass swaps 1 to the front, and
                // the second pass finds 2 already in place, giving 1, 2, 3.
                int minIndex = i;
                for (int j = i + 1; j < padsInfoJSON.length(); j++) {
                    if (mPadsInfoArray[j].mId < mPadsInfoArray[minIndex].mId) {
                        minIndex = j;
                    }
                }
                Drum_PadInfo temp = mPadsInfoArray[i];
                mPadsInfoArray[i] = mPadsInfoArray[minIndex];
                mPadsInfoArray[minIndex] = temp;
            }

        } catch (Exception e) {
            // On failure the error is only logged. Fields assigned before it keep their values, so
            // mPadsInfoArray may be null or may hold null entries.
            Log.e(Drum_Constants.LDP_TAG, "Error converting preset config to internal format." + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * padNumber is a position in the sorted array, not a pad id. An index out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getPadColor(int padNumber){
        return mPadsInfoArray[padNumber].getPadColor();
    }

    /**
     * Returns the internal array, not a copy.
     */
    public Drum_PadInfo[] getPadsInfoArray() {
        return mPadsInfoArray;
    }

    public int getSidechainAttack(){
        return mSidechainAttack;
    }

    public int getSidechainRelease() {
        return mSidechainRelease;
    }

    public int getSidechainLevel(){
        return mSidechainLevel;
    }

    public int getBpm(){
        return mBpm;
    }

    public void setBpm(int bpm){
        mBpm = bpm;
    }
}
