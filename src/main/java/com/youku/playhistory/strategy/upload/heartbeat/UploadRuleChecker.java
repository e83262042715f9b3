/*
 * Decides whether a play-history item is uploaded for a show by combining the matching video rule
 * with the item's upload trigger. The rule comes from VideoRuleParser, heartbeat counting from
 * HeartBeatCounter, and a minimum-played check gates most triggers.
 */
package com.youku.playhistory.strategy.upload.heartbeat;

import android.content.Context;
import android.text.TextUtils;

import com.youku.playhistory.data.PlayHistoryItem;
import com.youku.playhistory.strategy.upload.DTO.VideoRuleDTO;
import com.youku.playhistory.strategy.upload.rules.VideoRuleParser;

/**
 * 上传规则检查
 */
public class UploadRuleChecker {
    private static volatile UploadRuleChecker instance;

    private UploadRuleChecker() {
    }

    public static UploadRuleChecker getInstance() {
        if (instance == null) {
            synchronized (UploadRuleChecker.class) {
                if (instance == null) {
                    instance = new UploadRuleChecker();
                }
            }
        }
        return instance;
    }

    private boolean containsIgnoreCase(String[] arr, String value) {
        if (arr == null || TextUtils.isEmpty(value)) {
            return false;
        }
        boolean contain = false;
        for (int j = 0; j < arr.length; j++) {
            if (value.equalsIgnoreCase(arr[j])) {
                contain = true;
            }
        }
        return contain;
    }

    /**
     * 是否应该上报playhistory
     */
    public boolean shouldUpload(Context context, String showid, PlayHistoryItem item) {
        VideoRuleDTO rule = VideoRuleParser.getInstance(context).findRule(showid, item);

        if (rule == null) {
            return false;
        }

        switch (item.uploadChance) {
            case "start":
            case "pause":
            case "end":
            case "seek":
            case "nor_ad":
            case "mid_ad":
            case "after_ad":
                // Playback and ad events upload only when the rule's normal list names the event,
                // ignoring case, and the minimum played time is met.
                return containsIgnoreCase(rule.normal, item.uploadChance) && reachedMinPlayed(rule.minPlayedTime, item);
            case "heart_beat":
                // The counter runs first, so it advances and resets even when the minimum-played
                // check then blocks the upload. The normal list is not consulted for heartbeats.
                return HeartBeatCounter.getInstance().shouldTrigger(item.videoId, showid, rule.heartBeat)
                    && reachedMinPlayed(rule.minPlayedTime, item);
            case "extend":
                // Extend events skip the minimum-played check.
                return containsIgnoreCase(rule.normal, item.uploadChance);
            default:
                return false;
        }
    }

    /**
     * Either threshold is enough: with minPlayedSeconds at 30, a point of 45 passes without the
     * percentage being checked. A missing config, or both thresholds at or below zero, means no
     * limit.
     */
    private boolean reachedMinPlayed(VideoRuleDTO.MinPlayedTime minPlayedTime, PlayHistoryItem item) {
        // minPlayedSeconds和minPlayedPercent都不大于0，说明没有控制项，直接return true
        if (minPlayedTime == null || (minPlayedTime.minPlayedPercent <= 0 && minPlayedTime.minPlayedSeconds <= 0)) {
            return true;
        }

        //比较最小播放时长
        if (minPlayedTime.minPlayedSeconds > 0 && item.point >= minPlayedTime.minPlayedSeconds) {
            return true;
        }

        //比较最小播放百分比
        return minPlayedTime.minPlayedPercent > 0 && item.duration > 0
            && item.point / item.duration >= minPlayedTime.minPlayedPercent;
    }
}
