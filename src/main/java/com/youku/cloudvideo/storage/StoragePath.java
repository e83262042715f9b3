/*
 * Picks a root directory for app files.
 */
package com.youku.cloudvideo.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePath {
    private static String baseDir;
    public static String videoDir="/Video/";

    /**
     * Uses the app's external files directory when external storage is mounted and that directory
     * is available. Otherwise it falls back to internal files, and returns "" if neither exists.
     */
    public static String getStorageRoot(Context context){
        File dir=null;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            dir=context.getExternalFilesDir(null);
        }
        if(dir ==null){
            dir=context.getFilesDir();
        }
        if(dir !=null){
            return dir.getAbsolutePath();
        }
        return "";
    }
}
