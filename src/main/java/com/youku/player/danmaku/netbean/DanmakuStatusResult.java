/*
 * Holds the parsed danmaku profile: status text, an enable flag, a shut-up flag, and star user
 * ids.
 */
package com.youku.player.danmaku.netbean;

import java.util.ArrayList;

public class DanmakuStatusResult {
    public String danmakuStatus;
    public boolean danmakuEnable;
    public boolean isUserShutUp;
    /**
     * Initialized to an empty list so the parser can append without a check and consumers never
     * receive null from this class.
     */
    public ArrayList<String> starUids = new ArrayList<>();

    @Override
    public String toString() {
        return "DanmakuStatusResult{" +
                "danmakuStatus='" + danmakuStatus + '\'' +
                ", danmakuEnable=" + danmakuEnable +
                ", isUserShutUp=" + isUserShutUp +
                ", starUids=" + starUids +
                '}';
    }
}
