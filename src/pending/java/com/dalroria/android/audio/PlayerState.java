/*
 * Tracks one playback session: the start info, the last playback error, a pause flag with a
 * numeric reason, and a trial-ended flag. Start and resume clear both the pause and its reason.
 * onPause only sets the flag, so the reason has to be set separately. The query methods combine
 * these fields. For example, a network pause (reason 3) or a playInfo status of FAIL_AS_NO_TRIAL
 * counts as trial-blocked.
 */
package com.dalroria.android.audio;

import android.annotation.SuppressLint;

import com.dalroria.android.util.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerState {

    /**
     * Source-only marker for pause reason values. The values this class tests are 1, 3 and 4, and
     * 0 is written on start and resume.
     */
    @SuppressLint("UniqueConstants")
    @Retention(RetentionPolicy.SOURCE)
    public @interface PauseReason {
    }

    public PlayInfo playInfo;
    public PlaybackError playError;
    public boolean paused;
    private int pauseReason;
    public boolean trialEnded;

    public boolean hasPlayError() {
        return playError != null;
    }

    @Override
    public String toString() {
        String out = "起播状态=" + playInfo.toString();
        if (playError != null) {
            out += " 播放出错=" + playError.what + "," + playError.extra;
        }
        if (paused) {
            out += " isPause " + pauseReason;
        }
        return out;
    }

    // 清除播放信息
    public void reset() {
        // Only these three fields are cleared; pauseReason and trialEnded keep their values until
        // set again.
        playInfo = null;
        playError = null;
        paused = false;
    }

    public void setPauseReason(@PauseReason int pauseReason) {
        AppLog.d("PlayerState", "setPauseReason =" + pauseReason);
        this.pauseReason = pauseReason;
    }


    // 播放
    public void onStart() {
        this.paused = false;
        setPauseReason(0);
    }

    // 暂停
    public void onPause() {
        this.paused = true;
    }

    // 恢复播放
    public void onResume() {
        this.paused = false;
        setPauseReason(0);
    }

    // 试看拦截
    public boolean isTrialBlocked() {
        // This is not the inverse of isTrialAllowed: a network pause with no FAIL_AS_NO_TRIAL
        // status makes both methods return true.
        if (isPausedByNetwork()) {
            return true;
        }
        if (playInfo != null && "FAIL_AS_NO_TRIAL".equals(playInfo.status)) {
            return true;
        }
        return false;
    }

    public boolean isTrialAllowed() {
        return playInfo == null || !"FAIL_AS_NO_TRIAL".equals(playInfo.status);
    }

    // 试看结束
    public void markTrialEnded() {
        trialEnded = true;
    }

    // ===== 播放错误分类判断标签 =====

    public boolean isNetFailed() {
        return playInfo != null && "FailAsNet".equals(playInfo.status);
    }

    public boolean isErrorFailed() {
        return playInfo != null && "FailAsError".equals(playInfo.status);
    }

    // 真实开播时清除播放出错标记
    public void onRealVideoStart() {
        playError = null;
    }

    public boolean isPreviewLimited() {
        return playInfo != null && playInfo.isPreview();
    }

    /**
     * Both values are unboxed into the int constructor, so neither may be null.
     */
    public void setPlayError(Integer what, Integer extra) {
        playError = new PlaybackError(what, extra);
    }

    public boolean isPausedByNetwork() {
        // Each pause check needs paused as well as the reason, so a reason set while playing
        // matches nothing until onPause.
        return paused && pauseReason == 3;
    }

    public boolean isPausedByUser() {
        return paused && pauseReason == 4;
    }

    public boolean isPausedByAd() {
        return paused && pauseReason == 1;
    }

    public static class PlaybackError {
        int what;
        int extra;

        public PlaybackError(int what, int extra) {
            this.what = what;
            this.extra = extra;
        }
    }

}
