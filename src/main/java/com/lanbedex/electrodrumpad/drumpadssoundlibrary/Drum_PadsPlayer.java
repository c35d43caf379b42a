/*
 * Holds applySequence, whose body is empty, so calls have no effect.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

public class Drum_PadsPlayer {

    public void applySequence(boolean[][] applyArray, boolean isPlaying, int currentPadLoaded){
    }

}
