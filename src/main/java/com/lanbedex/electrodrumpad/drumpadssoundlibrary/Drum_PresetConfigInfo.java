/*
 * Reads one preset's catalogue entry from JSON into strings, maps and lists, and keeps the pads
 * array as raw JSON for Drum_PresetConfig to convert. Absent keys default to an empty string, "0"
 * for sidechain values, or "blue" for colour. A caller creates the object empty and then calls one
 * of the two parse methods, which read the same keys in the same way. hasPreview becomes true when
 * the audio preview, video or paid id is non-empty, or when a richPreview object exists.
 * Rich-preview button names and links are kept in two parallel lists indexed together.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Drum_PresetConfigInfo {
    private String id;
    private String paidPresetId;
    private String name;
    /**
     * Parsed from the "orderBy" string when a parse method runs.
     */
    private int orderBy;
    /**
     * Null when the JSON has no "description" key.
     */
    private HashMap<String, String> descriptionMap;
    /**
     * Null when the JSON has no richPreview object.
     */
    private HashMap<String, String> richDescriptionMap;
    private String createdBy;
    private String tags;
    private String audioPreview;
    private String videoId;
    private String coverImage;
    private String version;
    private String color;
    private String price;
    private String path;

    /**
     * These three hold numeric text, "0" when absent, for Drum_PresetConfig to parse.
     */
    private String sidechainLevel;
    private String sidechainAttack;
    private String sidechainRelease;
    private boolean hasPreview = false;
    private boolean hasRichPreview = false;
    private JSONArray padsInfo;

    private String richPreviewProfileImage;
    /**
     * Parallel to richButtonNames: index i in both lists describes the same button. Neither parse
     * method clears them, so a second parse of this object appends to the buttons from the first.
     */
    private ArrayList<String> richButtonLinks = new ArrayList<>();
    private ArrayList<String> richButtonNames = new ArrayList<>();

    public Drum_PresetConfigInfo(){}

    /**
     * Parses preset config info from JSON object
     * @param obj JSON object with preset parameters
     * @throws JSONException
     */
    public void parseFromJSONObject(JSONObject obj) throws JSONException {
        // Both flags are reset first, because getRichDescription below may set hasPreview before
        // the preview-string check runs.
        hasPreview = false;
        hasRichPreview = false;
        id = getStringParam(obj, "id");
        paidPresetId = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_PAID_PRESET_ID);
        name = getStringParam(obj, "name");
        // A missing or non-numeric orderBy makes Integer.parseInt throw NumberFormatException,
        // which leaves this method without the remaining fields being set.
        orderBy = Integer.parseInt(getStringParam(obj, "orderBy"));
        descriptionMap = getDescription(obj);
        // When richPreview exists this also sets hasPreview to true, so the later check can only
        // add to that flag, never clear it.
        richDescriptionMap = getRichDescription(obj);
        createdBy = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_CREATED_BY);
        tags = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_TAGS);
        audioPreview = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_AUDIO_PREVIEW);
        videoId = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_VIDEO_PREVIEW);
        // Any one non-empty value among the three is enough; when all are empty the flag stays as
        // getRichDescription left it.
        if (!audioPreview.equals("") || !videoId.equals("") || !paidPresetId.equals("")){
            hasPreview = true;
        }
        coverImage = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_COVER_IMAGE);
        version = getStringParam(obj, "version");
        // An absent colour becomes "blue", and a present one is lower-cased, so "Orange" becomes
        // "orange".
        color = getStringColorParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_COLOR, "blue");
        price = getStringParam(obj, "price");
        path = getStringParam(obj, "path");
        // Required: JSONException is thrown if the key is missing or is not an array.
        padsInfo = obj.getJSONArray(Drum_Constants.LDP_PRESETS_PADS_INFO);

        sidechainLevel = getStringIntParam(obj, Drum_Constants.LDP_PRESETS_SIDECHAIN_LEVEL);
        sidechainAttack = getStringIntParam(obj, Drum_Constants.LDP_PRESETS_SIDECHAIN_ATTACK);
        sidechainRelease = getStringIntParam(obj, Drum_Constants.LDP_PRESETS_SIDECHAIN_RELEASE);
        if (obj.has(Drum_Constants.LDP_PRESETS_CONFIG_RICH_PREVIEW)){
            // getRichDescription has already required this object to contain a "description"
            // object, or the method threw before reaching here.
            JSONObject richPreviewObj = obj.getJSONObject(Drum_Constants.LDP_PRESETS_CONFIG_RICH_PREVIEW);

            richPreviewProfileImage = getStringParam(richPreviewObj, Drum_Constants.LDP_PRESETS_RICH_PREVIEW_PROFILE_IMAGE);

            String button1Name = getStringParam(richPreviewObj, Drum_Constants.LDP_PRESETS_RICH_PREVIEW_BUTTON_1_NAME);
            String button2Name = getStringParam(richPreviewObj, Drum_Constants.LDP_PRESETS_RICH_PREVIEW_BUTTON_2_NAME);
            String button1Link = getStringParam(richPreviewObj, Drum_Constants.LDP_PRESETS_RICH_PREVIEW_BUTTON_1_LINK);
            String button2Link = getStringParam(richPreviewObj, Drum_Constants.LDP_PRESETS_RICH_PREVIEW_BUTTON_2_LINK);
            // A button is added only when its name is non-empty, and its link goes in alongside
            // even when the link is empty. If only button 2 is named, it lands at index 0.
            if (!button1Name.equals("")){
                richButtonNames.add(button1Name);
                richButtonLinks.add(button1Link);
            }
            if (!button2Name.equals("")){
                richButtonNames.add(button2Name);
                richButtonLinks.add(button2Link);
            }
        } else {
            // With no richPreview, the button lists are left as they were.
            richPreviewProfileImage = "";
        }
        hasRichPreview = obj.has(Drum_Constants.LDP_PRESETS_CONFIG_RICH_PREVIEW);
    }
    /**
     * Parses preset config info from JSON object
     * @param obj JSON object with preset parameters
     * @throws JSONException
     */
    public void parseFromJSONObjectV1(JSONObject obj) throws JSONException {
        // Follows exactly the same steps, keys and defaults as parseFromJSONObject; this body
        // reads nothing differently.
        hasPreview = false;
        hasRichPreview = false;
        id = getStringParam(obj, "id");
        paidPresetId = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_PAID_PRESET_ID);
        name = getStringParam(obj, "name");
        orderBy = Integer.parseInt(getStringParam(obj, "orderBy"));
        descriptionMap = getDescription(obj);
        richDescriptionMap = getRichDescription(obj);
        createdBy = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_CREATED_BY);
        tags = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_TAGS);
        audioPreview = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_AUDIO_PREVIEW);
        videoId = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_VIDEO_PREVIEW);
        if (!audioPreview.equals("") || !videoId.equals("") || !paidPresetId.equals("")){
            hasPreview = true;
        }
        coverImage = getStringParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_COVER_IMAGE);
        version = getStringParam(obj, "version");
        color = getStringColorParam(obj, Drum_Constants.LDP_PRESETS_CONFIG_COLOR, "blue");
        price = getStringParam(obj, "price");
        path = getStringParam(obj, "path");
        padsInfo = obj.getJSONArray(Drum_Constants.LDP_PRESETS_PADS_INFO);

        sidechainLevel = getStringIntParam(obj, Drum_Constants.LDP_PRESETS_SIDECHAIN_LEVEL);
        sidechainAttack = getStringIntParam(obj, Drum_Constants.LDP_PRESETS_SIDECHAIN_ATTACK);
        sidechainRelease = getStringIntParam(obj, Drum_Constants.LDP_PRESETS_SIDECHAIN_RELEASE);
        if (obj.has(Drum_Constants.LDP_PRESETS_CONFIG_RICH_PREVIEW)){
            JSONObject richPreviewObj = obj.getJSONObject(Drum_Constants.LDP_PRESETS_CONFIG_RICH_PREVIEW);

            richPreviewProfileImage = getStringParam(richPreviewObj, Drum_Constants.LDP_PRESETS_RICH_PREVIEW_PROFILE_IMAGE);

            String button1Name = getStringParam(richPreviewObj, Drum_Constants.LDP_PRESETS_RICH_PREVIEW_BUTTON_1_NAME);
            String button2Name = getStringParam(richPreviewObj, Drum_Constants.LDP_PRESETS_RICH_PREVIEW_BUTTON_2_NAME);
            String button1Link = getStringParam(richPreviewObj, Drum_Constants.LDP_PRESETS_RICH_PREVIEW_BUTTON_1_LINK);
            String button2Link = getStringParam(richPreviewObj, Drum_Constants.LDP_PRESETS_RICH_PREVIEW_BUTTON_2_LINK);
            if (!button1Name.equals("")){
                richButtonNames.add(button1Name);
                richButtonLinks.add(button1Link);
            }
            if (!button2Name.equals("")){
                richButtonNames.add(button2Name);
                richButtonLinks.add(button2Link);
            }
        } else {
            richPreviewProfileImage = "";
        }
        hasRichPreview = obj.has(Drum_Constants.LDP_PRESETS_CONFIG_RICH_PREVIEW);
    }

    /**
     * Returns "" for an absent key. Android's JSONObject.getString coerces a present number to
     * text, so 5 becomes "5", which orderBy relies on.
     */
    private String getStringParam(JSONObject obj, String key) throws JSONException {
        String result = "";
        if (obj.has(key)) {
            result = obj.getString(key);
        }
        return result;
    }

    /**
     * The default applies only when the key is absent; a present value is always lower-cased.
     */
    private String getStringColorParam(JSONObject obj, String key, String defaultColor) throws JSONException {
        String result = defaultColor;
        if (obj.has(key)){
            result = obj.getString(key).toLowerCase();
        }
        return result;
    }

    /**
     * The "0" default lets Integer.parseInt in Drum_PresetConfig produce 0 for a missing sidechain
     * key.
     */
    private String getStringIntParam(JSONObject obj, String key) throws JSONException {
        String result = "0";
        if (obj.has(key)){
            result = obj.getString(key);
        }
        return result;
    }

    /**
     * Returns null rather than an empty map when "description" is absent.
     */
    private HashMap<String, String> getDescription(JSONObject obj) throws JSONException {
        HashMap<String, String> descriptionMap = null;
        if (obj.has("description")){
            JSONObject descriptionObj = obj.getJSONObject("description");
            descriptionMap = getDescriptionMap(descriptionObj);
        }
        return descriptionMap;
    }
    /**
     * Sets hasPreview as a side effect whenever richPreview exists. A richPreview object without a
     * nested "description" object throws JSONException.
     */
    private HashMap<String, String> getRichDescription(JSONObject obj) throws JSONException {
        HashMap<String, String> descriptionMap = null;
        if (!obj.has(Drum_Constants.LDP_PRESETS_CONFIG_RICH_PREVIEW)){
            return null;
        }
        hasPreview = true;
        JSONObject descriptionObj = obj.getJSONObject(Drum_Constants.LDP_PRESETS_CONFIG_RICH_PREVIEW);
        descriptionObj = descriptionObj.getJSONObject("description");
        descriptionMap = getDescriptionMap(descriptionObj);
        return descriptionMap;
    }

    /**
     * Copies each key of the object into a HashMap with its value read as a string, so the map's
     * iteration order is not the JSON order.
     */
    private HashMap<String, String> getDescriptionMap(JSONObject obj) throws JSONException {
        HashMap<String, String>descriptionMap = new HashMap<>();
        Iterator<String> iterator = obj.keys();
        while(iterator.hasNext()){
            String currentKey = iterator.next();
            String currentValue = obj.getString(currentKey);
            descriptionMap.put(currentKey, currentValue);
        }
        return descriptionMap;
    }

    public boolean hasRichPreview(){
        return hasRichPreview;
    }
    public String getId(){
        return id;
    }
    public String getPaidPresetId() {
        return paidPresetId;
    }
    public int getOrderBy() {
        return orderBy;
    }
    /**
     * May be null; see getDescription(JSONObject).
     */
    public HashMap<String, String> getDescription() {
        return descriptionMap;
    }
    public HashMap<String, String> getRichDescription() {
        return richDescriptionMap;
    }
    public String getCreatedBy() {
        return createdBy;
    }
    public String getTags() {
        return tags;
    }
    public String getAudioPreview() {
        return audioPreview;
    }
    public String getVideoId() {
        return videoId;
    }
    public String getCoverImage() {
        return coverImage;
    }
    public String getVersion() {
        return version;
    }
    public String getColor() {
        return color;
    }
    public String getName() {
        return name;
    }
    public String getPrice() {
        return price;
    }
    public String getPath() { return path; }
    public boolean hasPreview() {
        return hasPreview;
    }
    /**
     * Returns the stored JSON array itself, which Drum_PresetConfig reads pad by pad.
     */
    public JSONArray getPadsInfo() {
        return padsInfo;
    }
    public String getSidechainLevel() {
        return sidechainLevel;
    }
    public String getSidechainAttack() {
        return sidechainAttack;
    }
    public String getSidechainRelease() {
        return sidechainRelease;
    }
    public String getRichPreviewProfileImage() {
        return richPreviewProfileImage;
    }

    /**
     * Overwrites the three fields but leaves hasPreview and hasRichPreview as they were.
     */
    public void setParamsForDebug(String audioPreview, String videoId, String richPreviewProfileImage){
        this.audioPreview = audioPreview;
        this.videoId = videoId;
        this.richPreviewProfileImage = richPreviewProfileImage;
    }

    /**
     * Both lists grow together, so this count is valid for names and links alike.
     */
    public int getRichButtonCount(){
        return richButtonNames.size();
    }

    /**
     * Valid indexes run from 0 to getRichButtonCount() - 1; any other index throws
     * IndexOutOfBoundsException.
     */
    public String getRichButtonName(int index){
        return richButtonNames.get(index);
    }

    public String getRichButtonLink(int index){
        return richButtonLinks.get(index);
    }
}
