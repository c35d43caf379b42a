/*
 * Builds one pad's settings from one entry of a preset's JSON pad list, filling defaults for
 * optional keys. Colour is stored as the raw string and is turned into a numeric code only when
 * getPadColor runs. Drum_PresetConfig creates one instance per array entry and then sorts them by
 * mId. Setters let callers change colour, group, loop and play-fully afterwards, and clone gives
 * an independent copy.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import org.json.JSONException;
import org.json.JSONObject;

public class Drum_PadInfo {
    int mId;
    String mFileName;
    String mColor;
    boolean mLoop;
    int mGroup;
    boolean mPlayFully;

    /**
     * Values parsed from the sidechainTrigger list; a single -1 when the key is absent.
     */
    int[] mSidechain;

    /**
     * Only clone uses this constructor, and clone fills every field itself.
     */
    private Drum_PadInfo(){

    }

    /**
     * Throws JSONException if id, filename or color is missing.
     */
    public Drum_PadInfo(JSONObject padObject) throws JSONException {
        mId = padObject.getInt("id");
        mFileName = padObject.getString(Drum_Constants.LDP_PRESETS_CONFIG_FILENAME);
        // Appends the extension when it is absent, so "kick" and "kick.wav" both become
        // "kick.wav".
        if (!mFileName.endsWith(".wav")){
            mFileName = mFileName + ".wav";
        }
        mColor = padObject.getString(Drum_Constants.LDP_PRESETS_CONFIG_COLOR);
        if (padObject.has(Drum_Constants.LDP_PRESETS_CONFIG_LOOP)) {
            mLoop = padObject.getInt(Drum_Constants.LDP_PRESETS_CONFIG_LOOP) == 1;
        } else {
            mLoop = false;
        }
        if (padObject.has(Drum_Constants.LDP_PRESETS_CONFIG_GROUP)) {
            mGroup = padObject.getInt(Drum_Constants.LDP_PRESETS_CONFIG_GROUP);
        } else {
            mGroup = 0;
        }
        if (padObject.has(Drum_Constants.LDP_PRESETS_CONFIG_PLAY_FULLY)) {
            mPlayFully = padObject.getInt(Drum_Constants.LDP_PRESETS_CONFIG_PLAY_FULLY) == 1;
        } else {
            mPlayFully = false;
        }

        // Spaces are removed before parsing, so "1, 3" gives {1, 3}. Only JSONException is caught
        // here, so a non-numeric entry throws NumberFormatException out of the constructor.
        try{
            String[] split = padObject.getString(Drum_Constants.LDP_PRESETS_SIDECHAIN_TRIGGER).split(",");
            mSidechain = new int[split.length];
            for(int i = 0 ; i < mSidechain.length ; i++){
                split[i] = split[i].replace(" ", "");
                mSidechain[i] = Integer.parseInt(split[i]);
            }
        } catch (JSONException e){
            mSidechain = new int[1];
            mSidechain[0] = -1;
        }
    }

    /**
     * Strings are shared because they are immutable, while the sidechain array is cloned so that
     * edits to one copy's array do not reach the other.
     */
    @Override
    public Drum_PadInfo clone(){
        Drum_PadInfo result = new Drum_PadInfo();
        result.mId = mId;
        result.mFileName = mFileName;
        result.mColor = mColor;
        result.mLoop = mLoop;
        result.mGroup = mGroup;
        result.mPlayFully = mPlayFully;
        result.mSidechain = mSidechain.clone();
        return result;

    }

    /**
     * Maps in two steps: first the name to an index (blue 0, purple 1, green 2, orange 3), then
     * the index to the returned code (blue 1, purple 4, green 2, orange 3). Any other string
     * returns 0xFF000000. A null mColor makes the string switch throw NullPointerException.
     */
    public int getPadColor(){
        int result;
        switch (mColor){
            case Drum_Constants.LDP_PAD_COLOR_BLUE_STRING:
                result = 0;
                break;
            case Drum_Constants.LDP_PAD_COLOR_ORANGE_STRING:
                result = 3;
                break;
            case Drum_Constants.LDP_PAD_COLOR_GREEN_STRING:
                result = 2;
                break;
            case Drum_Constants.LDP_PAD_COLOR_PURPLE_STRING:
                result = 1;
                break;
            default:
                result = -1;
                break;
        }
        switch (result){
            case 0:
                result = 1;
                break;
            case 1:
                result = 4;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            default:
                result = 0xFF000000;
        }
        return result;
    }

    public void setPadColor(String color){
        mColor = color;
    }

    public String getFileName(){
        return mFileName;
    }

    public boolean getLoop(){
        return mLoop;
    }

    public boolean getPlayFully(){
        return mPlayFully;
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter this pad.
     */
    public int[] getSidechain(){
        return mSidechain;
    }

    public int getGroup(){
        return mGroup;
    }

    public void setGroup(int group){
        mGroup = group;
    }

    public void setPlayFully(boolean value){
        mPlayFully = value;
    }

    public void setLoop(boolean value){
        mLoop = value;
    }
}
