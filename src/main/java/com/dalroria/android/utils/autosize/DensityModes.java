/*
 * Distinct integer mode keys that AutoSizeManager.targetForMode maps to a density target. Unknown
 * values get the 640-width target.
 */
package com.dalroria.android.utils.autosize;

public class DensityModes {
    public static int modeDefault = 1;
    public static int modeWidth512 = 2;
    public static int modeHeight372 = 3;
    public static int modeHeight360 = 5;
    public static int modeOriginal = 4;
    public static int modeHeight375 = 6;
    public static int modeWidth812 = 7;
}
