/*
 * Holds the path of the primary external storage root, read once when the class loads.
 */
package com.youku.phone.pandora.ex.helper;

import android.os.Environment;

import java.io.File;

public class StorageConstants {
    public final static String externalStorageDir = Environment
        .getExternalStorageDirectory().getPath();
    private static String separator = File.separator;
    private static char separatorChar = File.separatorChar;
}
