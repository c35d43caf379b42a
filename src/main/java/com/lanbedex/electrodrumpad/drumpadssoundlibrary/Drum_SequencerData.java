/*
 * Stores a step grid with one row per sample and one column per sequencer point, plus a flag and a
 * start time for sound-pool playback. applySoundPoolSequence sets the flag and records
 * SystemClock.elapsedRealtime, which getInitTime returns. reset clears the flag and every cell in
 * place.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import android.os.SystemClock;

import java.util.Arrays;

// Class to hold data for sound pool sequencer
public class Drum_SequencerData
{
	boolean mIsSoundPoolSequence = false;
	boolean[][] mSequence = new boolean[Drum_Constants.LDP_NUM_SAMPLES][Drum_Constants.LDP_NUM_POINTS_SEQUENCER];
	Drum_PadsPlayer mPadsPlayer;
	long mInitTime; // Sequencer init moment

	public void setPadsPlayer(Drum_PadsPlayer value)
	{
		mPadsPlayer = value;
	}

	/**
	 * Returns the internal grid, not a copy.
	 */
	public boolean[][] getSequence()
	  {
		return mSequence;
	}

	public void setSampleSequence(int sampleId, boolean[] sequence)
	  {
		// Stores a copy, so later changes to the caller's array do not reach the grid. The copy
		// keeps the caller's array length.
		mSequence[sampleId] = sequence.clone();
	}

	public void reset()
	{
		mIsSoundPoolSequence = false;
		for(int i = 0; i < Drum_Constants.LDP_NUM_SAMPLES; i++)
			for(int j = 0; j < Drum_Constants.LDP_NUM_POINTS_SEQUENCER; j++)
				mSequence[i][j] = false;
	}

	public void applySoundPoolSequence()
	{
		mIsSoundPoolSequence = true;
		mInitTime = SystemClock.elapsedRealtime();
	}

	public boolean isSoundPoolSequence()
	{
		return mIsSoundPoolSequence;
	}
	
	public long getInitTime()
	{
		return mInitTime;
	}

	public void setEmptySequence(int sampleId)
	{
		boolean[] emptySequnece = new boolean[Drum_Constants.LDP_NUM_POINTS_SEQUENCER];
		Arrays.fill(emptySequnece, false);
		// Replaces the row with a new array rather than clearing the old one, so arrays handed out
		// earlier keep their values.
		mSequence[sampleId] = emptySequnece;
	}
}
