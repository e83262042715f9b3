package com.dalroria.android.playback.soloader;

/**
 * Holds the directory that SoUncompressor extracts the player's native libraries into.
 */
public class CellItem {

    private static volatile String libDir;

    /** Records the extraction directory; SoUncompressor sets it before and after extracting. */
    public static void setLibDir(String dir) {
        libDir = dir;
    }
}
