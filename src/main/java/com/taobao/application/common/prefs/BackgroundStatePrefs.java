/*
 * Writes the background and full-background flags as booleans, each setter under its own fixed
 * key, via the inherited preferences object.
 */
package com.taobao.application.common.prefs;

/**
 * 应用的运行时状态
 */

public class BackgroundStatePrefs extends PrefsWriterBase {

    public void setInBackground(boolean inBackground) {
        prefs.putBoolean("isInBackground",inBackground);
    }

    //是否处于全后台模式
    public void setFullInBackground(boolean fullInBackground) {
        prefs.putBoolean("isFullInBackground", fullInBackground);
    }
}
