/*
 * Holds the shared string keys and numbers for the sound library. These are the log tag,
 * hidden-info and directory names, the JSON keys that Drum_PadInfo and Drum_PresetConfigInfo read
 * from preset configs, the pad colour names, and the audio-engine figures. Every member is static,
 * so the values are read straight from the class.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

public final class Drum_Constants {

    public static final String LDP_TAG = "DP24";// program tag for logs

    // keys for bundle parameters of runnables
    public static final String LDP_BATCH_KEY_PRESETS = "batch_add_presets";

    // Hidden information
    public static final String LDP_INSURANCE_FILE_NAME = "preset_downloaded";
    public static final String LDP_USER_PRESETS = "user_presets";
    public static final String LDP_LAST_OPENED_PRESET_ID = "last_preset_id";// hidden information of last opened preset

    /**
     * Each directory name begins and ends with a slash, so it can sit between a base path and a
     * file name without adding separators.
     */
    public static final String LDP_DIR_PROJECTS_PATH = "/projects/";// directory to save projects
    public static final String LDP_DIR_TEMP_PATH = "/temp/";// directory for temporary files
    public static final String LDP_DIR_COVER_IMAGES = "/coverImages/";// directory to store images for projects
    public static final String LDP_DIR_TEMP_COVER_IMAGES = "/tempCoverImages/";// directory to store temporary images for projects
    public static final String LDP_DIR_DOWNLOAD_PATH = "/Download/";// download directory
    public static final String LDP_DIR_CACHE = "/cache/";// directory for project cache
    /**
     * This and the next key are not final, unlike the keys around them, so any code can reassign
     * them at runtime.
     */
    public static String LDP_BUNDLE_NAME_PROGRESS = "progress";
    public static String LDP_POINT_PARAMETER_KEY = "point_number";

    public static final String LDP_LAST_OPENED_PROJECT_DIR_NAME = "last_opened_project_dir";// hidden information of last opened project directory name
    public static final String LDP_CURRENT_PROJECTS_DIR_NAME = "current_project";// project to write current configuration

    // Presets Config keys
    public static final String LDP_PRESETS_CONFIG_FILENAME = "filename";
    public static final String LDP_PRESETS_CONFIG_PATH = "path";
    /**
     * Drum_PadInfo requires this key for each pad. Drum_PresetConfigInfo treats it as optional at
     * preset level, defaulting to "blue" and lower-casing it.
     */
    public static final String LDP_PRESETS_CONFIG_COLOR = "color";
    /**
     * For this key and playFully, Drum_PadInfo reads an int where only 1 means true. An absent key
     * means false.
     */
    public static final String LDP_PRESETS_CONFIG_LOOP = "loop";
    public static final String LDP_PRESETS_CONFIG_PLAY_FULLY = "playFully";
    /**
     * Read as an int per pad; it defaults to 0 when absent.
     */
    public static final String LDP_PRESETS_CONFIG_GROUP = "group";
    /**
     * A comma-separated list of ints such as "1, 3". When the key is absent, Drum_PadInfo stores
     * the single value -1.
     */
    public static final String LDP_PRESETS_SIDECHAIN_TRIGGER = "sidechainTrigger";
    /**
     * This key and the next two are kept as strings defaulting to "0", and Drum_PresetConfig
     * parses them to int.
     */
    public static final String LDP_PRESETS_SIDECHAIN_LEVEL = "sidechainLevel";
    public static final String LDP_PRESETS_SIDECHAIN_ATTACK = "sidechainAttack";
    public static final String LDP_PRESETS_SIDECHAIN_RELEASE = "sidechainRelease";
    /**
     * Required: getJSONArray throws JSONException when the key is missing.
     */
    public static final String LDP_PRESETS_PADS_INFO = "padsInfo";// all pads information
    public static final String LDP_PRESETS_PADS_SWITCHES_ARRAY = "padSwitchesArray";

    public static final String LDP_PRESETS_CONFIG_LAST_UPDATE = "presets_config_last_update";
    public static final String LDP_PRESETS_CONFIG_RECORD = "presets_config_record";

    /**
     * An object holding a profile image, up to two button name and link pairs, and a nested
     * description object. Its presence sets both hasRichPreview and hasPreview.
     */
    public static final String LDP_PRESETS_CONFIG_RICH_PREVIEW = "richPreview";
    public static final String LDP_PRESETS_RICH_PREVIEW_PROFILE_IMAGE = "profileImage";
    public static final String LDP_PRESETS_RICH_PREVIEW_BUTTON_1_NAME = "extraButton1Name";
    public static final String LDP_PRESETS_RICH_PREVIEW_BUTTON_1_LINK = "extraButton1Link";
    public static final String LDP_PRESETS_RICH_PREVIEW_BUTTON_2_NAME = "extraButton2Name";
    public static final String LDP_PRESETS_RICH_PREVIEW_BUTTON_2_LINK = "extraButton2Link";

    /**
     * A non-empty value here, or in audioPreview or videoPreview, marks the preset as having a
     * preview.
     */
    public static final String LDP_PRESETS_CONFIG_PAID_PRESET_ID = "paidPresetId";
    public static final String LDP_PRESETS_CONFIG_TAGS = "tags";
    public static final String LDP_PRESETS_CONFIG_CREATED_BY = "createdBy";
    public static final String LDP_PRESETS_CONFIG_AUDIO_PREVIEW = "audioPreview";
    public static final String LDP_PRESETS_CONFIG_VIDEO_PREVIEW = "videoPreview";
    public static final String LDP_PRESETS_CONFIG_COVER_IMAGE = "coverImage";


    /**
     * getPadColor matches these names exactly and case-sensitively, so "Blue" counts as an unknown
     * colour.
     */
    public static final String LDP_PAD_COLOR_BLUE_STRING = "blue";
    public static final String LDP_PAD_COLOR_GREEN_STRING = "green";
    public static final String LDP_PAD_COLOR_PURPLE_STRING = "purple";
    public static final String LDP_PAD_COLOR_ORANGE_STRING = "orange";



    // audio engine configuration constants
    public static int LDP_NUM_SAMPLES = 24;// max number of samples
    public static int LDP_NUM_SAMPLES_V1 = 12;
    /**
     * The free-space thresholds use this value: 44100 × 2 bytes × 2 channels × 60 s = 10,584,000
     * bytes per minute of recording.
     */
    public static int LDP_SAMPLE_RATE = 44100;// Hz

    /**
     * Every Drum_PresetConfig starts with this tempo until setBpm is called.
     */
    public static int LDP_DEFAULT_BPM = 120;
    public static int LDP_NUM_POINTS_SEQUENCER = 16;
    /**
     * This field has no initializer, so it reads 0 until some code assigns it.
     */
    public static int BUILD_VERSION;
}
