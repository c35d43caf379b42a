/*
 * Picks a colour scheme at random and hands out tint filters for successive pad flashes. The
 * constructor prebuilds one LightingColorFilter per palette colour, then initAnimation chooses
 * between one random fixed colour and cycling through one of the two multi-colour palettes.
 * getNextColorFilter returns a filter and, for multi-colour schemes, advances a cursor shared by
 * both palettes.
 */
package com.lanbedex.electrodrumpad.lightShow;

import android.graphics.LightingColorFilter;

public class LightShowPaletteProvider {
    private LightingColorFilter mFiltersMultiColorPaletteOne[];
    private LightingColorFilter mFiltersMultiColorPaletteTwo[];
    private LightingColorFilter mFiltersSingleColorPalette[];

    private int mSingleColorPaletteColor = 0;

    private static final int TYPE_SINGLE_COLOR = 1;
    private static final int TYPE_MULTI_COLOR_1 = 2;
    private static final int TYPE_MULTI_COLOR_2 = 3;

    private int type;
    private int count = 0;

    public LightShowPaletteProvider(boolean showOnlyOneColor) {
        mFiltersMultiColorPaletteOne = new LightingColorFilter[LightShowColorPalettes.multiColorPaletteOne.length];
        mFiltersMultiColorPaletteTwo = new LightingColorFilter[LightShowColorPalettes.multiColorPaletteTwo.length];
        mFiltersSingleColorPalette = new LightingColorFilter[LightShowColorPalettes.singleColorPalette.length];
        for (int i = 0; i < LightShowColorPalettes.singleColorPalette.length; i++) {
            // Each filter multiplies the source by the palette colour and adds nothing, so a grey
            // pixel becomes a shade of that colour.
            mFiltersSingleColorPalette[i] = new LightingColorFilter(LightShowColorPalettes.singleColorPalette[i], 0);
        }
        for (int i = 0; i < LightShowColorPalettes.multiColorPaletteOne.length; i++) {
            mFiltersMultiColorPaletteOne[i] = new LightingColorFilter(LightShowColorPalettes.multiColorPaletteOne[i], 0);
        }
        for (int i = 0; i < LightShowColorPalettes.multiColorPaletteTwo.length; i++) {
            mFiltersMultiColorPaletteTwo[i] = new LightingColorFilter(LightShowColorPalettes.multiColorPaletteTwo[i], 0);
        }

        initAnimation(showOnlyOneColor);
    }

    public void initAnimation(boolean showOnlyOneColor) {
        // Restarting the cursor makes a multi-colour scheme begin at its first colour.
        count = 0;
        // colorType runs from 0 to 99. Above 50 (49 values) picks one fixed colour, 26 to 50 (25
        // values) picks palette one, and 0 to 25 (26 values) picks palette two. showOnlyOneColor
        // forces a fixed colour.
        int colorType = (int) (Math.random() * 100);

        if (colorType > 50 || showOnlyOneColor) {
            type = TYPE_SINGLE_COLOR;
            mSingleColorPaletteColor = (int) (Math.random() * mFiltersSingleColorPalette.length);
        } else if (colorType > 25)
            type = TYPE_MULTI_COLOR_1;
        else
            type = TYPE_MULTI_COLOR_2;
    }

    public LightingColorFilter getNextColorFilter() {
        if (type == TYPE_SINGLE_COLOR)
            return mFiltersSingleColorPalette[mSingleColorPaletteColor];
        else if (type == TYPE_MULTI_COLOR_1)
            return getColorFromMulticolorPalette(mFiltersMultiColorPaletteOne);
        else if (type == TYPE_MULTI_COLOR_2)
            return getColorFromMulticolorPalette(mFiltersMultiColorPaletteTwo);
        // Reached only if type holds none of the three constants, which initAnimation never leaves
        // it in.
        return null;
    }

    // Cycles through the palette, wrapping back to the first color
    private LightingColorFilter getColorFromMulticolorPalette(LightingColorFilter[] palette) {
        int length = palette.length;
        // The cursor is reset by initAnimation. With palette one (length 5) and count 4, index 4
        // is returned and count wraps to 0.
        int current = count;
        if (++count == length)
            count = 0;
        return palette[current];
    }
}
