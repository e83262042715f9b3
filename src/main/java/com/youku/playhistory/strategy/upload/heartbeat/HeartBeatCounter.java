/*
 * Counts heartbeat events per video and show, and reports when enough have built up to trigger an
 * upload. A single process-wide instance keeps the count, the time of the last beat and the last
 * ids, so each call sees the state the previous one left.
 */
package com.youku.playhistory.strategy.upload.heartbeat;

import android.text.TextUtils;

import com.youku.middlewareservice.provider.login.LoginProvider2;
import com.youku.playhistory.strategy.upload.DTO.VideoRuleDTO;

/**
 * 心跳 计数器
 */
public class HeartBeatCounter {
    private static HeartBeatCounter instance;
    private int count;
    private long lastTime;
    private String lastVideoId;
    private String lastShowId;

    private HeartBeatCounter() {
    }

    public static HeartBeatCounter getInstance() {
        if (instance == null) {
            synchronized (HeartBeatCounter.class) {
                if (instance == null) {
                    instance = new HeartBeatCounter();
                }
            }
        }
        return instance;
    }

    public boolean shouldTrigger(String videoId, String showId, VideoRuleDTO.HeartBeat heartBeat) {
        if (heartBeat == null || TextUtils.isEmpty(videoId) || TextUtils.isEmpty(showId)) {
            return false;
        }

        // 换了视频或距上次心跳超过66秒则重新计数
        if (!(videoId.equals(lastVideoId)) || !(showId.equals(lastShowId))
            || (System.currentTimeMillis() - lastTime > 66000)) {
            count = 0;
            lastVideoId = videoId;
            lastShowId = showId;
        }
        // The timestamp is updated on every call, so steady beats under 66 seconds apart keep the
        // count growing.
        lastTime = System.currentTimeMillis();
        count++;

        // The threshold follows the current login state. For example, with login set to 3 the
        // first two calls return false, the third returns true and the count restarts at zero.
        if (LoginProvider2.isLogin() && count >= heartBeat.login) {
            count = 0;
            return true;
        } else if (!LoginProvider2.isLogin() && count >= heartBeat.unlogin) {
            count = 0;
            return true;
        }

        return false;
    }
}
