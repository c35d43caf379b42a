/*
 * Gson target for one padsInfo entry. Every number is a boxed Integer, so a key missing from the
 * JSON leaves its field null rather than 0.
 */
package com.lanbedex.electrodrumpad.drummodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a pack's "padsInfo" array in download.json.
 */
public class Drum_PadsInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("filename")
    @Expose
    private String filename;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("loop")
    @Expose
    private Integer loop;
    @SerializedName("group")
    @Expose
    private Integer group;
    @SerializedName("playFully")
    @Expose
    private Integer playFully;
}
