/*
 * Opens a WAV file and reads its frames into two int rows, left and right, after checking for
 * 16-bit audio with one or two channels at LDP_SAMPLE_RATE or 48000 Hz. Mono samples get their
 * channel copied to the right row, and 48000 Hz samples are resampled by picking frames. In
 * header-only mode the rows are sized but left zero, so getNumFrames still gives the length. If
 * opening or checking fails, mRawData stays null and getNumFrames returns 0.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import android.util.Log;

import com.lanbedex.electrodrumpad.drumpadssoundlibrary.wavfile.Drum_WavFile;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.wavfile.Drum_WavFileException;

import java.io.File;
import java.io.IOException;

// класс для получения исходных данных сэмпла
public class Drum_RawSampleData
{
	private Drum_WavFile mSample;
	private float mSampleRate;
	/**
	 * Indexed [channel][frame] and always two rows, even for mono input.
	 */
	public int[][] mRawData;
	private boolean mIsMono;
	
	public Drum_RawSampleData(String path, boolean isOnlyGetHeaderInfo)
	{
		mIsMono = false;
		// This default stays in place when opening or the format check fails.
		mSampleRate = 44100;
		try
		{
			mSample = Drum_WavFile.openWavFile(new File(path), true);
			// The check here always allows 48 kHz and mono. Callers can apply the strict
			// stereo-only check afterwards through the public overload.
			if(checkFileFormat(path, true))
			{
				long nbrFrames = mSample.getNumFrames();
				if(nbrFrames > Integer.MAX_VALUE)
					Log.e("PadsPLayer", "EPIC FAIL: Frame count of mSample " + path + " is too big!");
				mSampleRate = mSample.getSampleRate();
				if(mSample.getNumChannels() != 2)
					mIsMono = true;
				
				mRawData = new int[2][(int)nbrFrames];

				if(!isOnlyGetHeaderInfo)
				{
					mSample.readFrames(mRawData, (int)nbrFrames);

					// If sample is mono or its rate is 48 kHz we should correct it
					convertTo44100Stereo();
				}
			}
		} catch (Drum_WavFileException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Checking the file is WAV PCM 16 bit, 44100 Hz, Stereo
	private boolean checkFileFormat(String samplePath, boolean allow48kAndMono)
	{
		if(mSample == null)
			return false;

		// Checking for Stereo
		if(allow48kAndMono)
		{
			if (mSample.getNumChannels() != 2 && mSample.getNumChannels() != 1)
			{
				Log.e("PadsPLayer", "Wrong channel count in mSample " + samplePath);
				return false;
			}
		}
		else
		{
			if (mSample.getNumChannels() != 2)
			{
				Log.e("PadsPLayer", "Wrong channel count in mSample " + samplePath);
				return false;
			}
		}
		
		// Checking for fs == 44100 Hz
		if(allow48kAndMono)
		{
			if (mSample.getSampleRate() != Drum_Constants.LDP_SAMPLE_RATE &&
					mSample.getSampleRate() != 48000L)
			{
				Log.e("PadsPLayer", "Wrong sample rate in mSample " + samplePath);
				return false;
			}
		}
		else
		{
			if(mSample.getSampleRate() != Drum_Constants.LDP_SAMPLE_RATE)
			{
				Log.e("PadsPLayer", "Wrong sample rate in mSample " + samplePath);
				return false;
			}
		}
	
		// Checking for 16 bits
		
		if(mSample.getValidBits() != 16)
		{
			Log.e("PadsPLayer", "Wrong resolution in mSample " + samplePath);
			return false;
		}
		
		return true;
	}

	public boolean checkFileFormat(boolean allow48kAndMono)
	{
		return checkFileFormat("default call", allow48kAndMono);
	}

	public Drum_WavFile getWavFile()
	{
		return mSample;
	}
	
	public void close()
	{
		try {
			if(mSample != null)
				mSample.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void convertTo44100Stereo()
	{
		// Resamples by picking the nearest earlier frame, with no interpolation. For example,
		// 48000 frames become 44100.
		if(mSampleRate == 48000.0f)
		{
			int new44100NumFrames = (int)((float)mRawData[0].length * 44100.0f / 48000.0f);
			int[][] new44100Data = new int[2][new44100NumFrames];
			for(int i = 0; i < new44100NumFrames; i++)
			{
				int from48k = getIndexIn44100For48000(i);
				new44100Data[0][i] = mRawData[0][from48k];
				if(mIsMono)
					new44100Data[1][i] = new44100Data[0][i];
				else
					new44100Data[1][i] = mRawData[1][from48k];
			}
			mRawData = new44100Data;
			mSampleRate = Drum_Constants.LDP_SAMPLE_RATE;
			mIsMono = false; // It is stereo now
		}
		else if(mIsMono)
		{
			// A mono sample at 44.1 kHz plays its one channel on both sides
			System.arraycopy(mRawData[0], 0, mRawData[1], 0, mRawData[0].length);
			mIsMono = false;
		}
	}
	
	/**
	 * Scales an output index by 48000/44100 and clamps it to the last frame. With 48000 frames,
	 * index 44099 maps to about 47999.
	 */
	private int getIndexIn44100For48000(int itsIn44100)
	{
		// 1.0884354 == 48000 / 44100
		int itsInRaw = (int)(itsIn44100 * 1.0884354f);
		if(itsInRaw >= mRawData[0].length)
			itsInRaw = mRawData[0].length - 1;
		return itsInRaw;
	}
	
	public int getNumFrames()
	{
		try
		{
			// mRawData is null when the file failed to open or check, and the catch turns that
			// into 0.
			return mRawData[0].length;
		}catch(Exception e)
		{
			Log.e("AAA", e.toString());
			return 0;
		}
	}
}
