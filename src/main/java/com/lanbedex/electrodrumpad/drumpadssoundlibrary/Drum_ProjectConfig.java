/*
 * Keeps the per-pad settings of a drum project (play mode, loop mode, pitch, group, color and
 * sample path or link), plus pad switch pairs, and reads and writes them as a JSON object. One
 * constructor starts an empty project from a preset id, and the other parses projectConfig.json
 * from a project directory and reports failure through isLoadedSuccessfully. Integer settings hold
 * PROJECT_CONFIG_DEFAULT_VALUE, and strings hold null, until a setter or the file gives them a
 * value. Only set values are written by saveToJSON, and duplicatePad fills unset ones from a
 * Drum_PadInfo. Each setter raises mHasChanges, and only setHasChanges lowers it again.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Drum_ProjectConfig
{
	/**
	 * Stored in mLoopModes and written under the JSON key "loop".
	 */
	public static final int PROJECT_CONFIG_NO_LOOP = 0;
	public static final int PROJECT_CONFIG_LOOP = 1;
	/**
	 * Stored in mPlayModes under the JSON key "playFully", so 1 means the pad plays the whole
	 * sample.
	 */
	public static final int PROJECT_CONFIG_PLAY_BY_TOUCH = 0;
	public static final int PROJECT_CONFIG_PLAY_FULLY = 1;
	/**
	 * Marks an integer pad setting as unset. Such entries are left out of the saved JSON, and
	 * duplicatePad replaces them with values from the Drum_PadInfo.
	 */
	public static final int PROJECT_CONFIG_DEFAULT_VALUE = -100;
	

	String mBasePresetId;
	String mProjectName;

	/**
	 * All per-pad arrays are indexed from 0, while the JSON "id" is index + 1.
	 */
	private Integer[] mPlayModes; // PROJECT_CONFIG_PLAY_BY_TOUCH or
												// PROJECT_CONFIG_PLAY_FULLY
	private Integer[] mLoopModes; // PROJECT_CONFIG_NO_LOOP or PROJECT_CONFIG_LOOP
	private Integer[] mPitches;
	private String[] mColors;
	private Integer[] mGroups;
	private String[] mSampleLinks; // Подключенные сэмплы(ссылки)
	private String[] mSamplePaths; // Подключенные сэмплы(пути)
	private Boolean[] mIsNativeDir;
	/**
	 * Neither saveToJSON nor parseJson raises this flag. initProjectConfig clears it, and after
	 * that only the setters and setHasChanges change it.
	 */
	private boolean mHasChanges; // Если что то изменилось в любом из параметров пэда
	/**
	 * Each Point stores the first pad in x and the second in y. Duplicates are kept, because
	 * addPadSwitch only appends.
	 */
	ArrayList<Point> mPadSwitches;

	public static final String JSON_BASE_PRESET_ID = "basePresetId";
	public static final String JSON_PAD_SWITCH_1 = "padSwitch1";
	public static final String JSON_PAD_SWITCH_2 = "padSwitch2";
	public static final String JSON_PROJECT_NAME = "projectName";
	public static final String JSON_CREATION_DATE = "created";
	public static final String JSON_MODIFICATION_DATE = "modified";
	/**
	 * Goes false when the file constructor cannot find, read or parse the file. initProjectConfig
	 * sets it to true.
	 */
	private boolean mIsLoadedSuccessfully;
	/**
	 * Set when a new project is built, and replaced from "created" when a file is parsed. Every
	 * save writes it unchanged.
	 */
	private String mCreationDate;
	/**
	 * Only read from the file; saveToJSON writes a fresh stamp but does not store it here.
	 */
	private String mModificationDate;
	/**
	 * Year, month and day, an underscore, then 24-hour hours, minutes and seconds, so the strings
	 * sort in time order.
	 */
	public static final String PROJECT_DATE_FORMAT = "yyyyMMdd_HHmmss";

	public Drum_ProjectConfig(String fromPreset)
	{
		mIsLoadedSuccessfully = false;
		mHasChanges = false;
		mCreationDate = null;
		mModificationDate = null;
		// The creation date is stamped before initProjectConfig runs, and the name is set last
		// because initProjectConfig does not touch it.
		SimpleDateFormat dateFormat = new SimpleDateFormat(PROJECT_DATE_FORMAT);
		mCreationDate = dateFormat.format(new Date());
		initProjectConfig(fromPreset);
		mProjectName = "current_project";
	}
	
	/**
	 * Allocates new arrays and a new switch list, so any earlier pad data or switches are dropped.
	 * parseJson relies on this by calling it before it fills in the pads.
	 */
	private void initProjectConfig(String presetId)
	{
		mPlayModes = new Integer[Drum_Constants.LDP_NUM_SAMPLES];
		mLoopModes = new Integer[Drum_Constants.LDP_NUM_SAMPLES];
		mPitches = new Integer[Drum_Constants.LDP_NUM_SAMPLES];
		mGroups = new Integer[Drum_Constants.LDP_NUM_SAMPLES];
		mColors = new String[Drum_Constants.LDP_NUM_SAMPLES];
		mSampleLinks = new String[Drum_Constants.LDP_NUM_SAMPLES];
		mSamplePaths = new String[Drum_Constants.LDP_NUM_SAMPLES];
		mIsNativeDir = new Boolean[Drum_Constants.LDP_NUM_SAMPLES];
		mPadSwitches = new ArrayList<Point>();

		Arrays.fill(mPlayModes, PROJECT_CONFIG_DEFAULT_VALUE);
		Arrays.fill(mLoopModes, PROJECT_CONFIG_DEFAULT_VALUE);
		Arrays.fill(mColors, null);
		Arrays.fill(mGroups, PROJECT_CONFIG_DEFAULT_VALUE);
		Arrays.fill(mPitches, PROJECT_CONFIG_DEFAULT_VALUE);
		Arrays.fill(mSampleLinks, null);
		Arrays.fill(mSamplePaths, null);
		Arrays.fill(mIsNativeDir, false);

		mBasePresetId = presetId; 
		mHasChanges = false;
		mIsLoadedSuccessfully = true;
	}
	
	
	// Pad Play Mode
	public void setPlayMode(int id, int playMode)
	{
		// The id is used as the array index with no range check, so an id outside the pad range
		// throws ArrayIndexOutOfBoundsException.
		mPlayModes[id] = playMode;
		mHasChanges = true;
	}
	
	// Pad Loop Mode
	public void setLoopMode(int id, int loopMode)
	{
		mLoopModes[id] = loopMode;
		mHasChanges = true;
	}
	
	// Pad Pitch
	public void setPitch(int id, int value)
	{
		mPitches[id] = value;
		mHasChanges = true;
	}
			
	// add Pad Switch Point
	public void addPadSwitch(int switchPad1, int swicthPad2)
	{
		mPadSwitches.add(new Point(switchPad1, swicthPad2));
		mHasChanges = true;
	}
	
	// pad sample path
	public void setSamplePath(int id, String samplePath)
	{
		// Temporaly store only name of the file instead of full path
		File f = new File(samplePath);
		// Keeps only the last path element: "dir/kick.wav" is stored as "kick.wav".
		String fileName = f.getName();
		mSamplePaths[id] = fileName;
		
		// Mutually exclusive with samplePath
		mSampleLinks[id] = null;
		mHasChanges = true;
	}
	
	// Pad color
	public void setColor(int id, String color)
	{
		mColors[id] = color;
		mHasChanges = true;
	}
	
	// Pad group
	public void setGroup(int id, int groupId)
	{
		mGroups[id] = groupId;
		mHasChanges = true;
	}
	
	/**
	 * The only way to clear the flag, for example after a save or a load.
	 */
	public void setHasChanges(boolean hasChanges)
	{
		mHasChanges = hasChanges;
	}
	
	/**
	 * Changes the name only in memory. saveToJSON writes the name passed to it instead.
	 */
	public void saveProjectNameForCurrentSession(String newName)
	{
		mProjectName = newName;
	}
	
	/**
	 * Builds the whole JSON object first and only then opens the file, so a JSONException leaves
	 * the file untouched. Returns true after the writer closes, and false on any JSON or I/O
	 * failure.
	 */
	public boolean saveToJSON(File outputFile, String projectName)
	{
		BufferedWriter writer = null;
		try
		{
			JSONObject projectConfigJson = new JSONObject();
			projectConfigJson.put(JSON_BASE_PRESET_ID, mBasePresetId);
			projectConfigJson.put(JSON_PROJECT_NAME, projectName); // Always use here new project (file) name


			SimpleDateFormat dateFormat = new SimpleDateFormat(PROJECT_DATE_FORMAT);
			String modificationDate = dateFormat.format(new Date());
			projectConfigJson.put(JSON_CREATION_DATE, mCreationDate);
			projectConfigJson.put(JSON_MODIFICATION_DATE, modificationDate);

			JSONArray padSwitchArray = new JSONArray();
			for(int i = 0; i < mPadSwitches.size(); i++)
			{
				Point p = mPadSwitches.get(i);
				JSONObject swtch = new JSONObject();
				swtch.put(JSON_PAD_SWITCH_1, p.x);
				swtch.put(JSON_PAD_SWITCH_2, p.y);
				padSwitchArray.put(swtch);
			}
			// The key is omitted when there are no switches, and parseJson treats a missing key as
			// an empty list.
			if(padSwitchArray.length() > 0)
				projectConfigJson.put("padSwitchesArray", padSwitchArray);

			// Pads array
			JSONArray padsArray = new JSONArray();
			// A pad object is added only if at least one field is set. For example, index 3 with
			// only pitch 2 set becomes {"id":4,"pitch":2}.
			for(int i=0; i < Drum_Constants.LDP_NUM_SAMPLES; i++)
			{
				boolean padInfoExists = false;
				JSONObject padJson = new JSONObject();
				padJson.put("id", i+1);
				if(mPlayModes[i] != PROJECT_CONFIG_DEFAULT_VALUE)
				{
					padJson.put("playFully", mPlayModes[i]);
					padInfoExists = true;
				}
				if(mLoopModes[i] != PROJECT_CONFIG_DEFAULT_VALUE)
				{
					padJson.put("loop", mLoopModes[i]);
					padInfoExists = true;
				}
				if(mPitches[i] != PROJECT_CONFIG_DEFAULT_VALUE)
				{
					padJson.put("pitch", mPitches[i]);
					padInfoExists = true;
				}
				if(mGroups[i] != PROJECT_CONFIG_DEFAULT_VALUE)
				{
					padJson.put("group", mGroups[i]);
					padInfoExists = true;
				}
				if(mColors[i] != null)
				{
					padJson.put("color", mColors[i]);
					padInfoExists = true;
				}
				if(mSamplePaths[i] != null)
				{
					padJson.put("path", mSamplePaths[i]);
					padInfoExists = true;
				}
				if(mSampleLinks[i] != null)
				{
					padJson.put("link", mSampleLinks[i]);
					padInfoExists = true;
				}
				if(padInfoExists)
					padsArray.put(padJson);
			}
			if(padsArray.length() > 0)
				projectConfigJson.put("padsInfo", padsArray);

			// write Json file
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
			writer.write(projectConfigJson.toString());
			// Closing flushes the buffered text, so true is returned only after the data has
			// reached the stream.
			writer.close();
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();

			try {
				if (writer != null) writer.close();
			}catch (IOException ex) {
				ex.printStackTrace();
			}

			return false;
		} catch (IOException e) {
			e.printStackTrace();

			try {
				if (writer != null) writer.close();
			}catch (IOException ex) {
				ex.printStackTrace();
			}

			return false;
		}
	}

	// true is some changes done after reading the ProjectConfig from file or after it being saved
	public boolean hasChanges()
	{
		return mHasChanges;
	}
	
	/* Parsing the config file */
	@SuppressWarnings("resource")
	public Drum_ProjectConfig(Activity activity, File projectDir, boolean disableToast)
	{
		// On any failure the error goes to a Toast, or to the log when disableToast is set, and
		// mIsLoadedSuccessfully ends up false.
		mIsLoadedSuccessfully = true;
		BufferedReader reader = null;
		File jsonFile = new File(projectDir, "projectConfig.json");

		// On this early return initProjectConfig never runs, so the pad arrays stay null and the
		// array getters return null.
		if(!jsonFile.exists() || !jsonFile.canRead())
		{
			if (!disableToast)
				Toast.makeText(activity, "I/O error while parsing projectConfig.json file!", Toast.LENGTH_LONG).show();
			else
				Log.e("DP24", "I/O error while parsing projectConfig.json file: !jsonFile.exists() || !jsonFile.canRead()");
			mIsLoadedSuccessfully = false;
			return;
		}
		
		// A JSONException in the middle of parsing keeps the values read so far.
		try {
			parseJson(reader, jsonFile);
		} catch (IOException e) {
			if (!disableToast)
				Toast.makeText(activity, "I/O error while parsing projectConfig.json file!", Toast.LENGTH_LONG).show();
			else
				Log.e("DP24", "I/O error while parsing projectConfig.json file!");
			e.printStackTrace();
			mIsLoadedSuccessfully = false;
		} catch (JSONException e) {
			if (!disableToast)
				Toast.makeText(activity, "I/O error while parsing projectConfig.json file!", Toast.LENGTH_LONG).show();
			else
				Log.e("DP24", "I/O error while parsing projectConfig.json file!");
			e.printStackTrace();
			mIsLoadedSuccessfully = false;
		}
	}

	/**
	 * Joins the file's lines into one string and then reads the required keys basePresetId,
	 * projectName and created, where getString throws JSONException if one is missing. The
	 * optional key is modified. Arrays are allocated only after these header keys are read, and
	 * the switches and pads are filled in after that.
	 */
	private void parseJson(BufferedReader reader, File file) throws IOException, JSONException
	{
		//Convert it to a string
		StringBuilder builder = new StringBuilder();
		try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(file.getCanonicalPath())))) {
			while(bufReader.ready()) builder.append(bufReader.readLine());
		}
        
    	JSONObject projectJson = new JSONObject(builder.toString());
        mBasePresetId = projectJson.getString(JSON_BASE_PRESET_ID);
        mProjectName = projectJson.getString(JSON_PROJECT_NAME);

		mCreationDate = projectJson.getString(JSON_CREATION_DATE);
		if(projectJson.has(JSON_MODIFICATION_DATE))
			mModificationDate = projectJson.getString(JSON_MODIFICATION_DATE);

		// Init arrays
		initProjectConfig(mBasePresetId);

		// Get Pad Switches info
		if(projectJson.has("padSwitchesArray"))
		{
			// Parsing pad switching buttons
			JSONArray padSwitchArray = projectJson.getJSONArray("padSwitchesArray");

			for(int i = 0; i < padSwitchArray.length(); i++)
			{
				JSONObject swtch = padSwitchArray.getJSONObject(i);
				mPadSwitches.add(new Point(swtch.getInt(JSON_PAD_SWITCH_1), swtch.getInt(JSON_PAD_SWITCH_2)));
			}
		}

		// Parsing pads info
		if(projectJson.has("padsInfo"))
		{
			JSONArray padsArray = projectJson.getJSONArray("padsInfo");
			
			for(int i = 0; i < padsArray.length(); i++)
			{
	            JSONObject padJson = padsArray.getJSONObject(i);
	            // Turns the 1-based JSON id into an array index, so "id":1 fills index 0. Keys a
	            // pad object lacks keep their unset value.
	            int padId = padJson.getInt("id") - 1;
	            if(padJson.has("playFully"))
	               	mPlayModes[padId] = padJson.getInt("playFully");
	            if(padJson.has("loop"))
	               	mLoopModes[padId] = padJson.getInt("loop");
	            if(padJson.has("pitch"))
	               	mPitches[padId] = padJson.getInt("pitch");
	            if(padJson.has("group"))
	               	mGroups[padId] = padJson.getInt("group");
	            if(padJson.has("color"))
	               	mColors[padId] = padJson.getString("color");
	            if(padJson.has("path"))
               		mSamplePaths[padId] = padJson.getString("path");
	            if(padJson.has("link"))
               		mSampleLinks[padId] = padJson.getString("link");
			}
		}
	}

	public String getBasePresetId()
	{
		return mBasePresetId;
	}
	
	/**
	 * This and the other array getters return the internal arrays themselves. Writes through them
	 * change the config without raising mHasChanges.
	 */
	public Integer[] getPlayModes()
	{
		return mPlayModes;
	}
	
	public Integer[] getLoopModes()
	{
		return mLoopModes;
	}
	
	public Integer[] getPitches()
	{
		return mPitches;
	}
	
	public String[] getColors()
	{
		return mColors;
	}
	
	public Integer[] getGroups()
	{
		return mGroups;
	}
	
	public ArrayList<Point> getPadSwitches()
	{
		return mPadSwitches;
	}
	
	public String getProjectName()
	{
		return mProjectName;
	}
	
	public String[] getSampleLinks()
	{
		return mSampleLinks;
	}

	public boolean isLoadedSuccessfully()
	{
		return mIsLoadedSuccessfully;
	}
	
	public String[] getSamplePaths()
	{
		return mSamplePaths;
	}

	// Use Info from given padInfo
	public void duplicatePad(int soundId, int nPad, String projectLink, Drum_PadInfo padInfo)
	{
		mPlayModes[nPad] = mPlayModes[soundId];
		if (mPlayModes[nPad] == PROJECT_CONFIG_DEFAULT_VALUE)
			mPlayModes[nPad] = padInfo.getPlayFully()? PROJECT_CONFIG_PLAY_FULLY : PROJECT_CONFIG_PLAY_BY_TOUCH;

		mLoopModes[nPad] = mLoopModes[soundId];
		if (mLoopModes[nPad] == PROJECT_CONFIG_DEFAULT_VALUE)
			mLoopModes[nPad] = padInfo.getLoop()? PROJECT_CONFIG_LOOP : PROJECT_CONFIG_NO_LOOP;

		mSamplePaths[nPad] = mSamplePaths[soundId];
		mPitches[nPad] = mPitches[soundId];
		mColors[nPad] = mColors[soundId];
		if (mColors[nPad] == null)
		{
			// Pad color code to color name
			switch (padInfo.getPadColor())
			{
				case 1:
					mColors[nPad] = "blue";
					break;
				case 2:
					mColors[nPad] = "green";
					break;
				case 3:
					mColors[nPad] = "orange";
					break;
				case 4:
					mColors[nPad] = "purple";
					break;
			}
		}
		mGroups[nPad] = mGroups[soundId];
		if (mGroups[nPad] == PROJECT_CONFIG_DEFAULT_VALUE)
			mGroups[nPad] = padInfo.getGroup();

			// Sample location
		mSampleLinks[nPad] = mSampleLinks[soundId]; // Exclusive with mSamplePaths
		if (projectLink != null)
		{
			mSampleLinks[nPad] = projectLink;
			mSamplePaths[nPad] = null;
		}
	}

	public String getModificationDate()
	{
		return mModificationDate;
	}
}
