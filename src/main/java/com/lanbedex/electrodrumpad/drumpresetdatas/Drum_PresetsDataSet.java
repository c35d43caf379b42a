/*
 * Holds preset configuration entries in a list and sorts them by orderBy the first time an entry
 * is read by index. Entries are added with addConfigInfo, then read through getPresetConfigInfo or
 * getPresetConfigInfoById, and both of these trigger the one-time sort. Purchase status is checked
 * against ids kept in the activity's private preferences.
 */
package com.lanbedex.electrodrumpad.drumpresetdatas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_PresetConfigInfo;

import java.util.ArrayList;

public class Drum_PresetsDataSet {
	private ArrayList<Drum_PresetConfigInfo> mConfigInfoArray;
	private boolean mIsSorted;
	
	public Drum_PresetsDataSet() {
		mConfigInfoArray = new ArrayList<Drum_PresetConfigInfo>();
		mIsSorted = false;
	}
	
	public void addConfigInfo(Drum_PresetConfigInfo configInfo) {
		mConfigInfoArray.add(configInfo);
	}
	
	/**
	 * Each pass keeps the smallest orderBy strictly above the last one picked, so orderBy values
	 * 3, 1, 2 are picked as 1, 2, 3 and then stored as 3, 2, 1.
	 */
	public void sortArrayByOrderBy() {
		ArrayList<Drum_PresetConfigInfo> preConfigInfoArray = new ArrayList<Drum_PresetConfigInfo>();
		
		int i, h, temp, tempIndex, preOrder;
		preOrder = -1;
		// Each pass picks the entry with the next smallest orderBy above the previous one
		for (i = 0; i < mConfigInfoArray.size(); i++) {
			temp = Integer.MAX_VALUE;
			tempIndex = 0;

			for (h = 0; h < mConfigInfoArray.size(); h++) {
				if (mConfigInfoArray.get(h).getOrderBy() < temp
						&& mConfigInfoArray.get(h).getOrderBy() > preOrder) {
					temp = mConfigInfoArray.get(h).getOrderBy();
					tempIndex = h;
				}
			}
			preConfigInfoArray.add(mConfigInfoArray.get(tempIndex));
			preOrder = temp;
		}
		
		mConfigInfoArray = new ArrayList<Drum_PresetConfigInfo>();
		
		// Store in descending orderBy
		for (i = preConfigInfoArray.size() - 1; i >= 0; i--) {
			mConfigInfoArray.add(preConfigInfoArray.get(i));
		}
	}

	public int getPresetCont() {
		return mConfigInfoArray.size();
	}
	
	 /**
	  * Sorts only on the first indexed read, so afterwards index 0 holds the entry with the
	  * highest orderBy.
	  */
	 public Drum_PresetConfigInfo getPresetConfigInfo(int index) {
		 if (!mIsSorted) {
			 sortArrayByOrderBy();
			 mIsSorted = true;
		 }
		 return mConfigInfoArray.get(index);
	 }
	 
	 public int getSize() {
		 return mConfigInfoArray.size();
	 }
	 
	 /**
	  * Goes through the sorted order and returns the first entry with a matching id, or null if no
	  * entry matches.
	  */
	 public Drum_PresetConfigInfo getPresetConfigInfoById(String id) {
		 for (int i = 0; i < getSize(); i++) {
			 if (getPresetConfigInfo(i).getId().equals(id)) {
				 return getPresetConfigInfo(i);
			 }
		 }
		 return null;
	 }
	 
	 public boolean isPresetPurchased(Activity activity, Drum_PresetConfigInfo configInfo) {
		SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
	    // Purchased ids are stored under user_presets as a single string joined by semicolons, and
	    // an absent key returns false.
	    String idSet = sp.getString("user_presets", "");
	    if (idSet.equals("")) {
	    	return false;
	    }
	    String[] array = idSet.split(";");
	    
	    for (String id : array) {
	    	if (configInfo.getPaidPresetId().equals(id)){
	    		return true;
	    	}
	    }
	    return false;
	 }	
}
