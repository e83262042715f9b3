/*
 * Holds the path of an API watch-list JSON file in a folder under external storage; init does
 * nothing.
 */
package com.youku.phone.pandora.ex.debugwindow;

import com.youku.phone.pandora.ex.helper.StorageConstants;

import java.io.File;

public class WatchListConfig {
    private static String watchListPath = StorageConstants.externalStorageDir + File.separator + "youku" + File.separator + "mtop_api_watch_list.json";

    public static void init() {
    }
}
