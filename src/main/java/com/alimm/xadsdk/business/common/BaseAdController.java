package com.alimm.xadsdk.business.common;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.business.common.interfaces.Callback;
import com.alimm.xadsdk.business.common.model.AdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the ad controllers: hands out ads (sync or async) and keeps, per impression id, the bid
 * and its play state, which the lifecycle callbacks move on (0 ready, 1 started, 2 ended).
 */
public abstract class BaseAdController {

    public static final int STATE_READY = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_ENDED = 2;

    protected final Map<String, BidInfo> bidInfoMap = new ConcurrentHashMap<>();
    protected final Map<String, Integer> adStateMap = new ConcurrentHashMap<>();
    /** elapsedRealtime of the last ad start. */
    protected long adStartTime;

    public abstract AdInfo getAdSync();

    public abstract void getAdAsync(Map<String, String> extParams, @NonNull Callback callback);

    protected boolean isRequestAllowed() {
        return true;
    }

    public void onAdStart(@NonNull String impressionId) {
        adStartTime = SystemClock.elapsedRealtime();
        setState(impressionId, STATE_STARTED);
    }

    public void onAdClick(@NonNull String impressionId) {
    }

    public void onAdFinish(@NonNull String impressionId) {
        setState(impressionId, STATE_ENDED);
    }

    public void onAdSkip(@NonNull String impressionId) {
        setState(impressionId, STATE_ENDED);
    }

    public void onAdError(@NonNull String impressionId, int errorCode, String errorMsg) {
        setState(impressionId, STATE_ENDED);
    }

    public void dispose() {
        bidInfoMap.clear();
        adStateMap.clear();
    }

    private void setState(String impressionId, int state) {
        if (adStateMap.containsKey(impressionId)) {
            adStateMap.put(impressionId, state);
        }
    }
}
