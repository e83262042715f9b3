/*
 * Saves the count as an int under one fixed key via the inherited preferences object.
 */
package com.taobao.application.common.prefs;

/**
 * 记录最后一个检测到的存活的activity数量
 */
public class AliveCountPrefs extends PrefsWriterBase {

    public void setAliveActivityCount(int aliveActivityCount) {
        prefs.putInt("aliveActivityCount",aliveActivityCount);
    }
}
