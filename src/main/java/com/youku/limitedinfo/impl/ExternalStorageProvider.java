package com.youku.limitedinfo.impl;

import android.os.Environment;

import com.youku.limitedinfo.Constant;
import com.youku.limitedinfo.LimitedSDK;

import java.io.File;

/**
 * Reads the primary external storage directory once and keeps it in KeyCache while cache mode is on.
 */
public class ExternalStorageProvider {
    private static final ExternalStorageProvider INSTANCE = new ExternalStorageProvider();

    public static ExternalStorageProvider getInstance() {
        return INSTANCE;
    }

    public File getExternalStorageDirectory() {
        if (LimitedSDK.INSTANCE.mCacheMode) {
            File cached = (File) KeyCache.getInstance().getKeyFromCache(Constant.EX_SD, null);
            if (cached != null) {
                return cached;
            }
        }
        File dir = Environment.getExternalStorageDirectory();
        KeyCache.getInstance().setKeyToCache(Constant.EX_SD, dir);
        return dir;
    }
}
