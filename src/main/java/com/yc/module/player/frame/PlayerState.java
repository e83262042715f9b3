/*
 * Tracks the playback status of one player instance: the trial info, the last play error, a paused
 * flag with a numeric reason code, and the ended and first-play flags. The query methods combine
 * these. The reason code only counts while paused is true, because each isPausedBy check also
 * tests paused. The onStart, onRealVideoStart, onPause, markEnded and reset hooks update these
 * fields as the owning player calls them.
 */
package com.yc.module.player.frame;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerState {
    PlayerInstance playerInstance;

    public VideoInfoPlayState trialInfo;
    public PlayError2 playError;

    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint("UniqueConstants")
    public @interface PauseReason {
    }


    public PlayerState(PlayerInstance playerInstance) {
        this.playerInstance = playerInstance;
    }

    public boolean needsPurchase() {
        if (isPausedByPurchase()) {
            return true;
        }
        if (trialInfo != null && "FAIL_AS_NO_TRIAL".equals(trialInfo.failReason)) {
            return true;
        }
        return false;
    }


    public boolean isTrialLimited() {
        return trialInfo != null && trialInfo.isRequesting();
    }


    public boolean isTrialAvailable() {
        // A null trialInfo counts as available, which is the opposite default from needsPurchase,
        // where null trial info never asks for a purchase.
        return trialInfo==null || !"FAIL_AS_NO_TRIAL".equals(trialInfo.failReason);
    }

    /**
     * The show being played has to be paid for.
     */
    public boolean isPayContent() {
        return playerInstance != null && playerInstance.isNeedPay();
    }

    /**
     * Paused for a reason a plain start can lift: not for a purchase, the time limit or VIP, and
     * with no play error.
     */
    public boolean canResume() {
        return paused && !needsPurchase() && !isPausedByLimit() && !isPausedByVip() && !hasError();
    }

    public boolean isPausedByPurchase() {
        return paused && pauseReason == 3;
    }

    public boolean isPausedByUser() {
        return paused && pauseReason == 1;
    }

    public boolean isPausedByVip() {
        return paused && pauseReason == 15;
    }

    public boolean isPausedByLimit() {
        return paused && pauseReason == 18;
    }

    public boolean isPlayError(){
        return trialInfo!=null && "FailAsError".equals(trialInfo.failReason);
    }

    public boolean isNetFailure(){
        return trialInfo!=null && "FailAsNet".equals(trialInfo.failReason);
    }

    public void setPauseReason(@PauseReason int reason) {
        // Logs each change through the owning instance. playerInstance must therefore be non-null
        // whenever this runs, including from onStart and onRealVideoStart.
        playerInstance.log("PlayerState", "setPauseReason =" + reason);
        this.pauseReason = reason;

    }


    public boolean paused;
    public boolean ended;
    /** Set once a video of this player has really started. */
    public boolean everPlayed;
    private int pauseReason;


    @Override
    public String toString() {
        String text = "起播状态=";
        if (trialInfo != null) {
            text += trialInfo.toString();
        }
        if (playError!=null){
            text += " 播放出错="+playError.what+","+playError.extra;
        }
        if (paused) {
            // The reason code is printed only while paused, matching how the isPausedBy checks
            // read it.
            text = text + " isPause " + pauseReason;
        }
        return text;
    }

    public void onStart() {
        paused = false;
        setPauseReason(0);
    }

    public void onRealVideoStart() {
        // Clears the error, so hasError and canResume stop blocking once a video really plays.
        // everPlayed is never cleared afterwards, not even by reset.
        playError = null;
        paused = false;
        everPlayed = true;
        setPauseReason(0);
    }

    public void onPause() {
        paused = true;
    }


    public void markEnded() {
        ended = true;
    }

    public void reset() {
        // Leaves ended, everPlayed and pauseReason as they are. With paused false, the stale
        // reason code has no effect on the isPausedBy checks.
        trialInfo = null;
        playError = null;
        paused = false;
    }


    public void setPlayError(Integer what, Integer extra){
        // Null arguments throw when they are unboxed into the int constructor.
        playError = new PlayError2(what,extra);
    }

    public boolean hasError() {
        return playError!=null;
    }

    public static class PlayError2{
        int what,extra;

        public PlayError2(int what, int extra) {
            this.what = what;
            this.extra = extra;
        }
    }

}
