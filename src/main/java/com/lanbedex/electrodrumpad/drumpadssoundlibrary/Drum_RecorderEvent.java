/*
 * Holds one recorder event, which is a sample starting, a sample stopping or recording ending,
 * together with its loop flag, play rate, sample id and time. The constructor sets every field.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

public class Drum_RecorderEvent
{
	public static final int EVENT_SAMPLE_PLAY = 1;
	public static final int EVENT_SAMPLE_STOP = 2;
	public static final int EVENT_STOP_RECORDING = 3;
	
	public int mEvent = 0;
	public boolean mIsLoop = false;
	public float mRate = 1.0f;
	public int mSampleId = 0;
	public long mTime = 0;
	
	public Drum_RecorderEvent(int event, boolean isLoop, long time, int sampleID, float playRate)
	{
		mEvent = event;
		mIsLoop = isLoop;
		mTime = time;
		mSampleId = sampleID;
		mRate = playRate;
	}
}
