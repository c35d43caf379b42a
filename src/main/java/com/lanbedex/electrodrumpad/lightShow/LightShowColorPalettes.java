/*
 * Holds three public arrays of RGB colours with no alpha byte, used to build tint filters. The
 * single-colour list repeats every entry of the two multi-colour lists after its first eleven
 * colours.
 */
package com.lanbedex.electrodrumpad.lightShow;

public class LightShowColorPalettes {
    //various color palettes
    public static int[] multiColorPaletteOne = {0xd84ef9, 0xf94ed9, 0xf94e83, 0x4eaff9, 0x4e8ff9};
    public static int[] multiColorPaletteTwo = {0xffc107, 0xffd807, 0xffec07, 0xfbff07, 0xd3f136, 0xa3f373};
    public static int[] singleColorPalette = {0xb670ee, 0xd84ffa, 0xff964a, 0x77ea5c, 0x5cea76, 0xf1f433, 0xc4ea5c,
            0xe3ea5c, 0xea5c5c, 0x50e2ea, 0x5ae2e9, 0xd84ef9, 0xf94ed9, 0xf94e83, 0x4eaff9, 0x4e8ff9, 0xffc107,
            0xffd807, 0xffec07, 0xfbff07, 0xd3f136, 0xa3f373};
}
