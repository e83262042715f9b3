/*
 * Lazily created, process-wide accessor for a private SharedPreferences file that holds
 * picture-book playback switches. getInstance uses double-checked locking on a volatile field. The
 * constructor opens the file through the application object, so that object must already be
 * available at first use. Named getters read fixed keys, each with its own default, while
 * putBoolean2 and getBoolean give generic access by key.
 */
package com.yc.buss.picturebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.foundation.util.AppInfo2;

public final class PictureBookSettings {
    private static volatile PictureBookSettings instance;

    private SharedPreferences prefs;

    public static PictureBookSettings getInstance() {
        if (instance == null) {
            synchronized (PictureBookSettings.class) {
                if (instance == null) {
                    instance = new PictureBookSettings();
                }
            }
        }

        return instance;
    }

    private PictureBookSettings() {
        prefs = AppInfo2.getApplication().getSharedPreferences("child_pb_setting", Context.MODE_PRIVATE);
    }

    /**
     * 是否开启自动翻页 默认开启
     */
    public boolean isAutoPage() {
        return prefs.getBoolean("auto_page", true);
    }

    /**
     * 是否开启自动朗读
     */
    public boolean isAutoRead(){
        return prefs.getBoolean("auto_read",true);
    }//默认开启

    public boolean isReadTips(){
        return prefs.getBoolean("read_tips",true);
    }//默认开启

    /**
     * 是否开启自动连续播放 默认关闭
     */
    public boolean isAutoPlay() {
        return prefs.getBoolean("auto_play", false);
    }

    public void putBoolean2(String key, boolean value) {
        // apply writes to disk in the background; reads made right after it already see the new
        // value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

}
