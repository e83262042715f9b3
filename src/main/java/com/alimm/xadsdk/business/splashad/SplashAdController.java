/*
 * Serves splash ads from SplashAdModel, either at once or after a short wait for a fresh request,
 * and hands any attached secondary ad to a FocusAdController. getAdSync takes whatever the model
 * holds now. getAdAsync starts a request and then waits on a main-looper RequestHandler for either
 * the model's finish signal or the async timeout, whichever comes first. Both paths register the
 * served impression in the inherited bidInfoMap and adStateMap so the lifecycle hooks can find the
 * bid to track, and both end by scheduling another delayed model request. mIsColdStart selects the
 * cold or hot variant of every request and tracking call.
 */
package com.alimm.xadsdk.business.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.connectivity.NetworkStateObserver;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.business.common.BaseAdController;
import com.alimm.xadsdk.business.common.interfaces.Callback;
import com.alimm.xadsdk.business.common.model.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashAdController extends BaseAdController {

    private Context mAppContext;
    private FocusAdController focusAdController;
    private SplashAdModel splashAdModel;
    private RequestHandler messageHandler;
    /**
     * Wall-clock time of the last accepted request. It starts at 0, so the first request passes
     * the one-second spacing check.
     */
    private long lastRequestTime;

    /**
     * 是否为冷启动
     */
    private boolean mIsColdStart = true;

    public SplashAdController(@NonNull Context context) {
        mAppContext = context;
        splashAdModel = new SplashAdModel(mAppContext);
        if (LogUtils.DEBUG) {
            LogUtils.d("SplashAdController", "SplashAdController: this = " + this);
        }
    }

    @Override
    public AdInfo getAdSync() {
        // A refusal leaves lastRequestTime unchanged, so the next call is still measured against
        // the last accepted one.
        if (!isRequestAllowed()) {
            LogUtils.d("SplashAdController", "getAdSync: request is not allowed.");
            return null;
        }
        // Set before the model is read, so a second call within 1000 ms is refused even if this
        // one finds no ad.
        lastRequestTime = System.currentTimeMillis();

        AdInfo adInfo = null;
        BidInfo bidInfo = splashAdModel.getAd(mIsColdStart);
        if (bidInfo != null) {
            // A bid with an empty impression id still yields an AdInfo but is not registered, so
            // the lifecycle hooks track nothing for it.
            if (!TextUtils.isEmpty(bidInfo.getImpressionId())) {
                bidInfoMap.put(bidInfo.getImpressionId(), bidInfo);
                adStateMap.put(bidInfo.getImpressionId(), 0);
            }

            if (bidInfo.getSecondaryBidInfo() != null) {
                initFocusAd(bidInfo.getSecondaryBidInfo());
            }

            adInfo = new AdInfo(bidInfo);
        }

        if (LogUtils.DEBUG) {
            LogUtils.d("SplashAdController", "getAdSync: "
                    + "adInfo = " + adInfo + ", bidInfo = " + bidInfo);
        }

        // Runs whether or not an ad was found, using the configured delay (8000 ms by default).
        prepareRtRequest(SplashAdConfig.getInstance().getSplashRtTimeout());

        return adInfo;
    }

    @Override
    public void getAdAsync(Map<String, String> extParams, @NonNull final Callback callback) {
        if (LogUtils.DEBUG) {
            LogUtils.d("SplashAdController", "getAdAsync: callback = " + callback);
        }

        if (!isRequestAllowed()) {
            callback.onFail(-1, "Request NOT allowed");
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        // Created lazily on the main looper, so the finish or timeout handling and the caller's
        // callback run on the main thread; it is created again after dispose has cleared it.
        if (messageHandler == null) {
            messageHandler = new RequestHandler(Looper.getMainLooper());
        }

        // The finish signal is put at the front of the queue so it overtakes other pending
        // main-thread messages; what 0 marks finish here, and what 1 below marks timeout.
        splashAdModel.setRtRequestFinishListener(new SplashAdModel.RtRequestFinishListener() {
            @Override
            public void onRequestFinished() {
                Message message = messageHandler.obtainMessage(0, callback);
                messageHandler.sendMessageAtFrontOfQueue(message);
            }
        });
        splashAdModel.requestAd(1, mIsColdStart, -1);
        Message message = messageHandler.obtainMessage(1);
        message.obj = callback;
        // With the default 1000 ms, if the request has not signalled by then, message 1 delivers
        // whatever the model already holds.
        messageHandler.sendMessageDelayed(message, SplashAdConfig.getInstance().getAsyncTimeout());
    }

    @Override
    public void onAdStart(@NonNull String impressionId) {
        super.onAdStart(impressionId);
        BidInfo bidInfo = bidInfoMap.get(impressionId);
        if (bidInfo != null) {
            SplashAdUtils.trackAdExposure(mIsColdStart, bidInfo);
        }
    }

    @Override
    public void onAdClick(@NonNull String impressionId) {
        super.onAdClick(impressionId);
        BidInfo bidInfo = bidInfoMap.get(impressionId);
        if (bidInfo != null) {
            // The time since start is taken from the monotonic clock against the adStartTime kept
            // by the base class.
            SplashAdUtils.trackAdClick(mIsColdStart, SystemClock.elapsedRealtime() - adStartTime, bidInfo);
        }
    }

    @Override
    public void onAdFinish(@NonNull String impressionId) {
        super.onAdFinish(impressionId);
        BidInfo bidInfo = bidInfoMap.get(impressionId);
        if (bidInfo != null) {
            SplashAdUtils.trackAdComplete(mIsColdStart, SystemClock.elapsedRealtime() - adStartTime, bidInfo);
        }
    }

    @Override
    public void onAdSkip(@NonNull String impressionId) {
        super.onAdSkip(impressionId);
        BidInfo bidInfo = bidInfoMap.get(impressionId);
        if (bidInfo != null) {
            SplashAdUtils.trackAdSkip(mIsColdStart, SystemClock.elapsedRealtime() - adStartTime, bidInfo);
        }
    }

    @Override
    public void onAdError(@NonNull String impressionId, int errorCode, String errorMsg) {
        super.onAdError(impressionId, errorCode, errorMsg);
        BidInfo bidInfo = bidInfoMap.get(impressionId);
        if (bidInfo != null) {
            SplashAdUtils.trackAdIndex(mIsColdStart, errorCode, bidInfo);
        }
    }

    @Override
    protected boolean isRequestAllowed() {
        // Example: with internet, a call 800 ms after the last accepted one is refused, and a call
        // 1200 ms after it passes.
        return NetworkStateObserver.getInstance().hasInternet()
                && (System.currentTimeMillis() - lastRequestTime > 1000);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (messageHandler != null) {
            // Removing both pending messages stops a late finish or timeout from reaching the
            // callback after disposal.
            messageHandler.removeMessages(0);
            messageHandler.removeMessages(1);
            messageHandler = null;
        }
    }

    public FocusAdController getFocusAdController() {
        return focusAdController;
    }

    private void initFocusAd(@NonNull BidInfo bidInfo) {
        // One FocusAdController is reused, and each new secondary bid replaces the ad it serves.
        if (focusAdController == null) {
            focusAdController = new FocusAdController();
        }
        String focusAdCreativePath = VbCacheManager.getCachedFile(mAppContext,
                bidInfo.getCreativeName());
        if (LogUtils.DEBUG) {
            LogUtils.d("SplashAdController", "initFocusAd: "
                    + "focusAdCreativePath = " + focusAdCreativePath);
        }
        // Prefers the locally cached creative file and falls back to the remote creative URL when
        // nothing is cached.
        if (!TextUtils.isEmpty(focusAdCreativePath)) {
            bidInfo.setCreativePath(focusAdCreativePath);
        } else {
            bidInfo.setCreativePath(bidInfo.getCreativeUrl());
        }
        focusAdController.setBidInfo(bidInfo);
    }

    public SplashAdController setColdStart(boolean coldStart) {
        if (LogUtils.DEBUG) {
            LogUtils.d("SplashAdController", "setColdStart: coldStart = " + coldStart);
        }
        mIsColdStart = coldStart;
        return this;
    }

    /**
     * 提前进行实时请求
     */
    private void prepareRtRequest(int delayMillis) {
        splashAdModel.requestAd(2, mIsColdStart, delayMillis);
    }

    private void handleRtRequestFinishedOrTimeout(Callback callback) {
        // Whichever of finish or timeout arrives first cancels the other pending message and
        // detaches the listener, so a later finish does not call the callback again.
        messageHandler.removeMessages(0);
        messageHandler.removeMessages(1);

        splashAdModel.clearRtRequestFinishListener();

        BidInfo bidInfo = splashAdModel.getAd(mIsColdStart);
        List<AdInfo> adInfoList = null;
        if (bidInfo != null) {
            if (!TextUtils.isEmpty(bidInfo.getImpressionId())) {
                bidInfoMap.put(bidInfo.getImpressionId(), bidInfo);
                adStateMap.put(bidInfo.getImpressionId(), 0);
            }

            if (bidInfo.getSecondaryBidInfo() != null) {
                initFocusAd(bidInfo.getSecondaryBidInfo());
            }

            adInfoList = new ArrayList<>();
            adInfoList.add(new AdInfo(bidInfo));
        }

        if (LogUtils.DEBUG) {
            LogUtils.d("SplashAdController", "onRtRequestFinishedOrTimeout: "
                    + "adInfoList = " + adInfoList + ", bidInfo = " + bidInfo);
        }

        if (callback != null) {
            if (adInfoList != null && !adInfoList.isEmpty()) {
                callback.onSuccess(adInfoList);
            } else {
                // -2 means no ad was available, while -1 in getAdAsync means the request was
                // refused.
                callback.onFail(-2, "No AD item.");
            }
        }

        // As in getAdSync, the next request is scheduled even after a failure.
        prepareRtRequest(SplashAdConfig.getInstance().getSplashRtTimeout());
    }

    class RequestHandler extends Handler {
        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Handler.Callback would shadow the imported Callback here, so it is named in full.
            com.alimm.xadsdk.business.common.interfaces.Callback callback = null;
            // Both posted messages carry the callback in obj. Any other obj leaves callback null,
            // so the ad is still loaded and registered but no caller is told.
            if (msg.obj instanceof com.alimm.xadsdk.business.common.interfaces.Callback) {
                callback = ((com.alimm.xadsdk.business.common.interfaces.Callback) msg.obj);
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("SplashAdController", "handleMessage: "
                        + "msg = " + msg.what + ", callback = " + callback);
            }
            // Both outcomes take the same path and differ only in the log line.
            switch (msg.what) {
                case 0:
                    Log.i("SplashAdController", "handleMessage: 实时请求链路完成");
                    handleRtRequestFinishedOrTimeout(callback);
                    break;
                case 1:
                    Log.e("SplashAdController", "handleMessage: 实时请求链路超时");
                    handleRtRequestFinishedOrTimeout(callback);
                    break;
                default:
                    break;
            }
        }
    }

}
