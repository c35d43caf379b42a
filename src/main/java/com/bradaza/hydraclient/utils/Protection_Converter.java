/*
 * Maps an English country name to its lower-case two-letter ISO code by scanning every country
 * code the JVM knows, and formats byte counts in decimal or binary units. Both are pure static
 * functions with no shared state.
 */
package com.bradaza.hydraclient.utils;

import java.util.Locale;

/**
 * Turns the configured country name into the code that the SDK's virtual location takes, and byte
 * counts into the figures of the notification.
 */
public class Protection_Converter {

    /**
     * "United States" gives "us": the lower-case ISO 3166 code of the country whose English name
     * matches, ignoring case. An unknown name gives an empty code.
     */
    public static String getCountryCode(String countryName) {
        for (String code : Locale.getISOCountries()) {
            // Each code becomes a country-only Locale, and its English display name is compared
            // without regard to case; a null name never matches, so it falls through to the empty
            // result.
            if (new Locale("", code).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(countryName)) {
                return code.toLowerCase(Locale.ROOT);
            }
        }
        return "";
    }

    /**
     * 1500 bytes give "1.5 kB" with si (units of 1000) and "1.5 KiB" without (units of 1024).
     */
    public static String humanReadableByteCountOld(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp is the highest power of unit the value reaches: 1048576 without si gives a log ratio
        // of 2, so the prefix is charAt(1) = M plus i, and the figure is 1.0 MiB. Negative counts
        // are below unit and print as plain bytes.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
