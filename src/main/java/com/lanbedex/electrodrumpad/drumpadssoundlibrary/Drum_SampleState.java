package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

// класс для хранения текущего состояния(позиции) проигрываемого сэмпла и прочей информации
public class Drum_SampleState
{
	/**
	 * The defaults describe a stopped, non-looping sample at frame 0 with a rate of 0.
	 */
	public int mCurrentFrame = 0;
	public boolean mIsLoop = false;
	public boolean mIsPlaying = false;
	public float mRate = 0f;
}
