/*
 * Returns the directory <external cache dir>/upload/oss_record/ and creates it with any missing
 * parents on first use. Each call rebuilds the path from the application context. The LruCache
 * uses the default size of one per entry, so it holds at most 200 entries.
 */
package com.yc.module.upload.file;

import android.content.Context;
import android.util.LruCache;

import com.yc.foundation.util.AppInfo2;

import java.io.File;

/**
 * 上传记录目录
 */
public class OssRecordDirectory {

    public static File getRecordDirectory(){
        File recordDirectory;
        Context context = AppInfo2.getApplication().getApplicationContext();
        recordDirectory = new File(context.getExternalCacheDir().getAbsolutePath() +
                File.separator +"upload/oss_record" + File.separator);
        if (!recordDirectory.exists()){
            recordDirectory.mkdirs();
        }
        return recordDirectory;
    }

    private static LruCache<String, Object> recordCache = new LruCache<String, Object>(200);
}
