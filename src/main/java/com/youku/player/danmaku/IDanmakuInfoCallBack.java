/*
 * Callback that receives either an empty outcome or danmaku text with its status flags.
 */
package com.youku.player.danmaku;

import java.util.ArrayList;

public interface IDanmakuInfoCallBack {
    void onEmpty();

    void onDanmakuStatus(String danmakuInfo, boolean danmakuEnable, boolean isUserShutUp, ArrayList<String> starUids);
}
