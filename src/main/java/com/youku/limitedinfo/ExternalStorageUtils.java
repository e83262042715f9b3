package com.youku.limitedinfo;

import com.youku.limitedinfo.impl.ExternalStorageProvider;

import java.io.File;

/**
 * Environment 工具类
 */
public class ExternalStorageUtils {

    /**
     * Returns the primary shared/external storage directory.
     */
    public static File getExternalStorageDirectory() {
        // Delegates to the ExternalStorageProvider singleton.
        return ExternalStorageProvider.getInstance().getExternalStorageDirectory();
    }
}
