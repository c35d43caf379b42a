/*
 * Gson target for a pack's description object: the English text is filled from the en key by
 * reflection.
 */
package com.lanbedex.electrodrumpad.drummodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A pack's "description" object in download.json, one text per language.
 */
public class Drum_Description {

    @SerializedName("en")
    @Expose
    private String en;
}
