/*
 * Holds danmaku text with the same flag fields as the status result; DanmakuBean fills it with
 * constant flags.
 */
package com.youku.player.danmaku.netbean;

import java.util.ArrayList;

public class DanmukuResult {
    public String danmakuInfo;
    public boolean danmakuEnable;
    public boolean isUserShutUp;
    /**
     * DanmakuBean leaves this null, unlike DanmakuStatusResult, which always provides a list.
     */
    public ArrayList<String> starUids;

    @Override
    public String toString() {
        return "DanmukuResult{" +
                "danmakuInfo='" + danmakuInfo + '\'' +
                ", danmakuEnable=" + danmakuEnable +
                ", isUserShutUp=" + isUserShutUp +
                ", starUids=" + starUids +
                '}';
    }
}
