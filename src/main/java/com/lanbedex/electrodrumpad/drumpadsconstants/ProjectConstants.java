/*
 * Holds the old records folder name and a non-final URL field for the presets config file.
 */
package com.lanbedex.electrodrumpad.drumpadsconstants;

public class ProjectConstants {
	public static final String RECORDS_DIRECTORY_OLD = "Drumpads records";

	public static String LDP_PRESETS_CONFIG_FILE_URL;
}
