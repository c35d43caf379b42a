/*
 * Gson root model for a JSON object whose "myarray" key holds the preset entries; the list stays
 * null if the key is absent.
 */
package com.lanbedex.electrodrumpad.drummodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Drum_OnlineData {

    @SerializedName("myarray")
    @Expose
    private List<Drum_Myarray> myarray = null;

    public List<Drum_Myarray> getMyarray() {
        return myarray;
    }

    public void setMyarray(List<Drum_Myarray> myarray) {
        this.myarray = myarray;
    }

}
