/*
 * Holds shared static entry lists and load flags that adapters read directly.
 */
package com.lanbedex.electrodrumpad.appicon;

import java.util.ArrayList;

public class Java_Grid_Utils {
    public static ArrayList<String> packArr;
    public static ArrayList<String> packArr2;
    public static boolean load;
    public static boolean packageisLoad,packageisLoad2;

}
