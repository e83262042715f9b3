/*
 * Drives a splash ad on the main thread. showColdSplash opens a dialog, starts a real-time ad
 * request and arms a timeout. Whichever of request-finished or timeout is handled first decides
 * whether the dialog gets a BidInfo to render or is closed. Render callbacks from the dialog
 * (start, finish, close, click, errors) converge on dismissAd, which closes the dialog once and
 * runs splashFinish. splashFinish clears cold-start flags, notifies the listener and broadcast
 * receivers, and requests the next ad. Delayed steps travel as Handler messages whose arg1 carries
 * the cold/hot flag, and dismissFlag keeps the last dismiss reason for later loss reports.
 */
package com.youku.xadsdk.bootad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alimm.xadsdk.base.connectivity.NetworkStateObserver;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.business.splashad.SplashAdConfig;
import com.alimm.xadsdk.business.splashad.SplashAdModel;
import com.alimm.xadsdk.business.splashad.SplashPerformance;
import com.alimm.xadsdk.business.splashad.analytics.SplashAdAnalytics;
import com.alimm.xadsdk.business.splashad.download.RsDownloader;
import com.alimm.xadsdk.click.AdClickInfo;
import com.youku.android.ykadsdk.feedback.utils.AdFeedbackUtil;
import com.youku.phone.boot.task.BootMonitorTask;
import com.youku.phone.phenix.PhenixUtil;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.base.info.AppStartInfoManager;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.bootad.fatigue.HotSplashAdContext;
import com.youku.xadsdk.bootad.interfaces.IBootAdLifeCycleListener;
import com.youku.xadsdk.bootad.view.IRenderCallback;
import com.youku.xadsdk.bootad.view.template.BaseTemplate;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.SplashConfig;
import com.dalroria.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends Handler so that delayed close and timeout steps can be queued and cancelled by message
 * code; every such message is built by sendMessageWithStartType.
 */
public class SplashAdPresenter extends Handler implements IRenderCallback {
    private static final String TAG = "SplashAdPresenter";
    private static final int EVENT_RT_REQUEST_FINISHED = 0;
    private static final int EVENT_RT_REQUEST_WAIT_TIMEOUT = 1;
    /**
     * closeAd turns the three hide codes into dismissFlag by adding 1000, so 2, 3 and 4 become
     * 1002, 1003 and 1004.
     */
    private static final int EVENT_HIDE_AD_FROM_FINISHED = 2;
    private static final int EVENT_HIDE_AD_FROM_ERROR = 3;
    private static final int EVENT_HIDE_COLD_AD = 4;


    private Context mContext;
    /**
     * Performs the ad request, reports its end through the listener set in the constructor, and
     * hands back the chosen BidInfo through getAd.
     */
    private SplashAdModel splashAdModel;
    /**
     * Set by showColdSplash and cleared by dismissAd; isAdShowing and the render decision in
     * onRtRequestFinishedOrTimeout depend on it being non-null.
     */
    private SplashAdDialogFragment dialogFragment;
    private String splashSource;
    private boolean coldSplashFinished;
    private boolean isHotSplashShowing;
    private boolean adClicked;
    /**
     * The ad handed to the dialog; once set, later finish or timeout messages skip rendering and
     * go to the reporting branch.
     */
    private BidInfo curBidInfo;
    /**
     * Last value given to setColdStart; the request-finished listener and the click hide message
     * use it instead of a per-call flag.
     */
    private boolean mIsColdStart;
    /**
     * Weak so the presenter does not keep the activity alive; when it is cleared, the aspect check
     * falls back to the application context.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Reason code of the latest dismissal: 1006 for a timeout without an ad, 1007 for finished,
     * 1008 for an exception and 1009 for a user close. It is 1002 to 1004 when set from closeAd,
     * or the raw error code from onAdShowError.
     */
    private int dismissFlag;
    /**
     * Written by the broadcast receiver InterAdStateReceiver when inter start and end actions
     * arrive.
     */
    boolean interAdShowing;
    /**
     * Taken from elapsedRealtime, so the reported wait time is not affected by wall-clock changes.
     */
    private long rtRequestStartTime;

    public SplashAdPresenter(@NonNull Context context) {
        // Binding to the main looper makes handleMessage, and with it every dialog update and
        // dismissal, run on the UI thread, whatever thread the model notifies from.
        super(Looper.getMainLooper());
        mContext = context;
        splashAdModel = new SplashAdModel(context);
        splashAdModel.setRtRequestFinishListener(new SplashAdModel.RtRequestFinishListener() {
            @Override
            public void onRequestFinished() {
                // Sent with no delay through the same queue as the timeout message, so only the
                // first of the two to be handled drives the render decision.
                sendMessageWithStartType(EVENT_RT_REQUEST_FINISHED, mIsColdStart, 0);
            }
        });
    }

    /**
     * Shows the cold splash dialog over the activity while the real-time request runs; the dialog
     * renders the ad that comes, or closes (and the splash finishes) when none comes in time.
     */
    public void showColdSplash(@NonNull FragmentActivity activity) {
        mActivityWeakReference = new WeakReference<Activity>(activity);
        setColdStart(true);
        // The dialog is shown before the request is sent so that isAdShowing is already true when
        // the finish or timeout message is handled; otherwise the result would take the
        // late-result branch.
        dialogFragment = new SplashAdDialogFragment();
        dialogFragment.init(this, null, true);
        dialogFragment.show(activity.getSupportFragmentManager(), TAG);
        rtRequestStartTime = SystemClock.elapsedRealtime();
        // Arms the fallback: if the model has not reported by the configured cold bid timeout, the
        // timeout message runs the same decision with isTimeout true.
        sendMessageWithStartType(EVENT_RT_REQUEST_WAIT_TIMEOUT, true, SplashAdConfig.getInstance().getSplashColdBidTimeout());
        // Type 1 is the cold real-time request; requestSplashAd uses it to decide whether the
        // model should notify on the main thread.
        requestSplashAd(1, true, -1);
    }

    public void setColdStart(final boolean isColdStart) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "setColdStart: mIsColdStart = " + mIsColdStart + ", isColdStart = " + isColdStart);
        }
        this.mIsColdStart = isColdStart;
    }

    /**
     * 关闭广告
     */
    public void dismissAd(boolean isColdStart) {
        // Guarded by isShowing, so a second call (say, a timeout after the ad already finished)
        // does nothing, and splashFinish runs at most once per dialog.
        if (dialogFragment != null && dialogFragment.isShowing()) {
            try {
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "dismissAd: dismiss ");
                }
                // Allows state loss because dismissal can come from a delayed message after the
                // activity saved its state; a failure is logged and the cleanup below still runs.
                dialogFragment.dismissAllowingStateLoss();
                BootMonitorTask.BootMonitorInfo.getInstance().onAdDialogDismiss();
            } catch (Exception e) {
                LogUtils.e(TAG, "dismissAd exception.", e);
            }
            // Cleared before splashFinish so that isAdShowing already reads false for anything
            // splashFinish triggers.
            dialogFragment = null;
            splashFinish(isColdStart);
        }
    }

    /**
     * 当前是否有开屏广告正在展示
     */
    public boolean isAdShowing() {
        return dialogFragment != null && dialogFragment.isShowing();
    }

    public boolean isAdClicked() {
        return adClicked;
    }

    /**
     * 创意图是否满足开屏的尺寸
     */
    private boolean isColdSplashAllowed(@NonNull Context context, @NonNull BidInfo bidInfo) {
        // A false result is also reported as bid loss type 101 before it is returned.
        boolean retVal = SplashAdModel.isCreativeFitAspect(context, bidInfo);
        if (!retVal) {
            if (DebugConfig.DEBUG) {
                LogUtils.e(TAG, "isColdSplashAdAllowed: creative aspect not fit.");
            }
            SplashAdUtils.reportBidLoss(true, 101, bidInfo);
        }
        return retVal;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 is 1 for cold start, as set by sendMessageWithStartType; arg2 is not read.
        boolean isColdStart = msg.arg1 == 1;
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "handleMessage: message = " + msg.what + ", isColdStart = " + isColdStart);
        }
        switch (msg.what) {
            case EVENT_RT_REQUEST_WAIT_TIMEOUT:
                LogUtils.i(TAG, "0830_splash: ======= EVENT_RT_REQUEST_WAIT_TIMEOUT ====== " + System.currentTimeMillis());
                onRtRequestFinishedOrTimeout(isColdStart, true);
                break;
            case EVENT_RT_REQUEST_FINISHED:
                LogUtils.i(TAG, "0830_splash: ======= EVENT_RT_REQUEST_FINISHED ====== " + System.currentTimeMillis());
                onRtRequestFinishedOrTimeout(isColdStart, false);
                break;
            case EVENT_HIDE_AD_FROM_FINISHED:
            case EVENT_HIDE_AD_FROM_ERROR:
            // All three hide codes go to closeAd, which also derives dismissFlag from the code.
            case EVENT_HIDE_COLD_AD:
                closeAd(msg.what, isColdStart);
                break;
        }
    }

    /**
     * RtRequest接口请求结束或者超时的处理逻辑
     */
    private void onRtRequestFinishedOrTimeout(boolean isColdStart, boolean isTimeout) {
        LogUtils.d(TAG, "0830_splash: ======= onRtRequestFinishedOrTimeout ====== " + System.currentTimeMillis() + " isAdShowing()=" + isAdShowing() + " mCurBidInfo =" + curBidInfo);
        // Removing both codes lets the first of finish or timeout win. If the request finishes
        // after a timeout already ran, a fresh finish message arrives; the dialog is gone or
        // curBidInfo is set, so only the loss report in the else branch runs.
        removeMessages(EVENT_RT_REQUEST_FINISHED);
        removeMessages(EVENT_RT_REQUEST_WAIT_TIMEOUT);
        SplashPerformance.getInstance().addExtend("isTimeOut", isTimeout ? "1" : "0").record("t8");
        boolean isAdShowing = isAdShowing();
        Map<String, String> extras = new HashMap<>(16);
        extras.put("is_cold", isColdStart ? "1" : "0");
        extras.put("isTimeOut", isTimeout ? "1" : "0");
        extras.put("isAdShowing", isAdShowing ? "1" : "0");
        extras.put("curBidInfo", curBidInfo == null ? "0" : "1");
        // Renders only while the dialog is still up and no ad has been handed to it yet.
        if (isAdShowing && curBidInfo == null) {
            curBidInfo = splashAdModel.getAd(isColdStart);
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "0830_splash: onRtRequestFinishedOrTimeout: mCurBidInfo = " + curBidInfo);
            }
            Activity activity = null;
            if (mActivityWeakReference != null) {
                activity = mActivityWeakReference.get();
            }
            // Falls back to the application context when the activity reference is missing or was
            // collected.
            Context context = null == activity ? AppEnvironment.getApplication() : activity;
            if (curBidInfo != null && isColdSplashAllowed(context, curBidInfo)) {
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "0830_splash: onRtRequestFinishedOrTimeout: 拿到了CurBidInfo 展示广告" + "----是否超时 = " + isTimeout);
                }
                dialogFragment.updateAdInfo(curBidInfo);
            } else {
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "0830_splash: onRtRequestFinishedOrTimeout: 没有CurBidInfo 关闭广告" + "---是否超时 = " + isTimeout);
                }
                // On timeout the dialog closes at once with flag 1006. After a finished request
                // with no usable ad, the dialog gets beforeDismiss and closes 50 ms later through
                // EVENT_HIDE_COLD_AD, which gives flag 1004 in closeAd.
                if (isTimeout) {
                    //超时且没有可展示的广告
                    dismissFlag = 1006;
                    dismissAd(isColdStart);
                    BootMonitorTask.BootMonitorInfo.getInstance().onTimeoutAndNoneAd();
                } else {
                    if (dialogFragment != null) {
                        dialogFragment.beforeDismiss();
                    }
                    sendMessageWithStartType(EVENT_HIDE_COLD_AD, isColdStart, 50);
                }
                extras.put("isAllowColdSplash", "0");
                BidReporter.reportBidLoss(curBidInfo, 12, String.valueOf(107), extras, "");
            }
            // Measured only on the render branch, so the wait time is reported at most once per
            // shown dialog.
            long rtRequestCostTime = SystemClock.elapsedRealtime() - rtRequestStartTime;
            SplashAdUtils.reportRtWaitTime(rtRequestCostTime);
        } else {
            // Late or repeated result: reports loss 106 with the last dismissFlag and, if an ad
            // was already shown, its group id.
            if (curBidInfo != null) {
                extras.put("curBidCaId", curBidInfo.getGroupId());
            }
            extras.put("dismissFlag", String.valueOf(dismissFlag));
            BidInfo bidInfo = splashAdModel.getAd(isColdStart);
            BidReporter.reportBidLoss(bidInfo, 12, String.valueOf(106), extras, "");
        }
        // A timeout is also reported as loss 104 against curBidInfo, which may still be null here.
        if (isTimeout) {
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "0830_splash: onRtRequestFinishedOrTimeout: 开屏业务计时超时 isTimeout = " + isTimeout);
            }
            SplashAdUtils.reportBidLoss(isColdStart, 104, curBidInfo);
        }
    }

    @Override
    public void onAdStarted(boolean isColdStart, @NonNull BidInfo bidInfo) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "0830_splash:  onAdStarted: bidInfo = " + bidInfo);
        }
        SplashAdUtils.reportAdStarted(isColdStart, bidInfo);
    }

    @Override
    public void onAdFinished(boolean isColdStart, @NonNull BidInfo bidInfo, long showTime) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "onAdFinished: bidInfo = " + bidInfo + ", adShowTime = " + showTime);
        }
        // The flag is set before dismissAd so that later loss reports see why the dialog closed.
        dismissFlag = 1007;
        dismissAd(isColdStart);
        SplashAdUtils.reportAdFinished(isColdStart, showTime, splashSource, bidInfo);
    }

    @Override
    public void onAdShowError(boolean isColdStart, BidInfo bidInfo, int errCode) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "onAdShowError: reason = " + errCode);
        }
        dismissFlag = errCode;
        // Read before dismissAd, which clears dialogFragment, after which isAdShowing would always
        // be false.
        boolean wasShowing = isAdShowing();
        dismissAd(isColdStart);
        // splashFinish is called directly here only when dismissAd did not already call it.
        if (!wasShowing) {
            splashFinish(isColdStart);
        }
        SplashAdUtils.reportBidLoss(isColdStart, errCode, bidInfo);
    }

    @Override
    public void onAdShowException(boolean isColdStart, String errMsg) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "onAdShowException: message = " + errMsg);
        }
        dismissFlag = 1008;
        // Same capture as in onAdShowError, so splashFinish runs exactly once whether or not the
        // dialog was up.
        boolean wasShowing = isAdShowing();
        dismissAd(isColdStart);
        if (!wasShowing) {
            splashFinish(isColdStart);
        }
        SplashAdUtils.reportDisplayError(isColdStart, errMsg);
    }

    @Override
    public void onAdClosed(boolean isColdStart, @NonNull BidInfo bidInfo, long showTime) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "onAdClosed: bidInfo = " + bidInfo + ", adShowTime = " + showTime);
        }
        AdFeedbackUtil.reportCloseFeedback(bidInfo, null);
        dismissFlag = 1009;
        dismissAd(isColdStart);
        SplashAdUtils.reportAdClosed(isColdStart, showTime, splashSource, bidInfo);
    }

    @Override
    public void onAdClicked(boolean isColdStart, @NonNull BidInfo bidInfo, long lastShowTime, @NonNull Context context, boolean openInteractionList, int animId) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "onAdClicked: bidInfo = " + bidInfo + ", adShowTime = " + lastShowTime + ", enterAnim = " + animId);
        }
        // Routes the click first, then overrides the activity transition only when an animation id
        // was given and the context is an Activity.
        handleAdClicked(context, bidInfo, openInteractionList);
        if (animId != 0 && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(animId, R.anim.xadsdk_anim_splash_dialog_exit);
        }
        // adClicked is never reset here. The dialog hides one second later via
        // EVENT_HIDE_AD_FROM_FINISHED (flag 1002), using mIsColdStart rather than the isColdStart
        // argument.
        adClicked = true;
        sendMessageWithStartType(EVENT_HIDE_AD_FROM_FINISHED, mIsColdStart, 1000);
    }

    /**
     * 对广告的点击事件进行处理
     */
    private void handleAdClicked(Context context, @NonNull BidInfo bidInfo, boolean openInteractionList) {
        // Templates that forbid the default router get no navigation from this method.
        if (BaseTemplate.isOriginRouterForbidden(bidInfo)) {
            return;
        }
        AdClickInfo adClickInfo = null;
        List interactionList = bidInfo.getInteractionList();
        // The interaction list is used only when asked for and non-empty; otherwise the bid's
        // landing info drives the click.
        if (openInteractionList && interactionList != null && interactionList.size() > 0) {
            adClickInfo = new AdClickInfo(interactionList, bidInfo);
        } else {
            adClickInfo = new AdClickInfo(bidInfo);
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "handleAdClicked: landingInfo = " + bidInfo.getLandingInfoString());
            }
        }
        new AdClickProxy().processAdClick(context, adClickInfo);
    }

    @Override
    public void requestCloseAd(boolean isColdStart, int delayTime) {
        // The delay is in milliseconds; the close goes through EVENT_HIDE_AD_FROM_ERROR and yields
        // flag 1003.
        sendMessageWithStartType(EVENT_HIDE_AD_FROM_ERROR, isColdStart, delayTime);
    }

    /**
     * 关闭广告
     */
    private void closeAd(int what, boolean isColdStart) {
        // Drops any other queued message with the same code so that a duplicate close request does
        // not run again.
        removeMessages(what);
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "closeAd: cold = " + isColdStart + ", bidInfo = " + curBidInfo);
        }
        dismissFlag = what + 1000;
        dismissAd(isColdStart);
    }

    /**
     * 开屏结束相关操作
     */
    private void splashFinish(boolean isColdStart) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "splashFinish: coldStart = " + isColdStart + ", mIsColdStart = " + mIsColdStart);
        }
        // When AdUtils2.isDoubleRun is true, none of the flags, listeners, broadcasts or next
        // request below happen.
        if (AdUtils2.isDoubleRun()) {
            //如果是多开，则不处理
            return;
        }

        // Hot splashes request the next ad at once; cold ones wait the configured preReqDelay,
        // after the cache and downloader are set up.
        int reqDelay = 0;
        if (isColdStart) {
            // Clearing the cold-start flags in BootAdController and AppStartInfoManager makes
            // later shows count as hot.
            coldSplashFinished = true;
            BootAdController.getInstance().setColdStart(false);
            AppStartInfoManager.getInstance().setColdStart(false);
        } else {
            // Stores the time of this hot start in HotSplashAdContext, then tells local receivers
            // that the hot splash ended.
            HotSplashAdContext.getInstance().setLastHotStartAdRequestTime(System.currentTimeMillis());
            isHotSplashShowing = false;
            LocalBroadcastManager.getInstance(AppEnvironment.getApplication()).sendBroadcast(new Intent("com.youku.xadsdk.action.hot.splash.finish"));
        }

        IBootAdLifeCycleListener lifeCycleListener = BootAdController.getInstance().getLifeCycleListener();
        if (lifeCycleListener != null) {
            lifeCycleListener.onAdFinished(isColdStart);
        }

        SplashAdUtils.broadcastSplashFinished();

        if (isColdStart) {
            initCacheAndDownloader();
            SplashConfig splashConfig = AdConfigManager.getInstance().getOrangeConfig().getSplashConfig();
            reqDelay = splashConfig.getPreReqDelay();
        }
        SplashPerformance.getInstance().end();
        // Requests the next ad with type EVENT_HIDE_AD_FROM_FINISHED (2) rather than the cold
        // real-time type 1.
        requestSplashAd(EVENT_HIDE_AD_FROM_FINISHED, isColdStart, reqDelay);
    }

    private void sendMessageWithStartType(int what, boolean isColdStart, int delayTime) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "sendMessageWithStartType: isColdStart = " + isColdStart);
        }
        // arg1 encodes cold start as 1 or 0 and arg2 is always 1; a delay of 0 still queues the
        // message behind messages already due.
        Message message = obtainMessage(what, isColdStart ? 1 : 0, 1);
        sendMessageDelayed(message, delayTime);
    }

    /**
     * 初始化缓存和下载器
     */
    private void initCacheAndDownloader() {
        final SplashConfig splashConfig = AdConfigManager.getInstance().getOrangeConfig().getSplashConfig();
        // Cache limits and analytics are set before the downloader is initialised, and fatigue
        // info is refreshed last.
        SplashAdConfig.getInstance().setCacheStrategy(splashConfig.getMaxCacheFileNum(), splashConfig.getCacheCheckInterval());
        SplashAdAnalytics.getInstance().init(mContext);
        int downloaderType = splashConfig.getCacheDownloaderType();
        RsDownloader.getInstance().init(downloaderType, splashConfig.getCheckHeadMd5(), new RsDownloader.IFreeFlowUrlGetter() {
            @Override
            public String getFreeFlowUrl(String orientation, String url) {
                // Only orientation "1" is rewritten to the free-flow URL from PhenixUtil; any
                // other value returns the URL unchanged.
                if ("1".equals(orientation)) {
                    return PhenixUtil.getInstance.getFreeUrl(url);
                } else {
                    return url;
                }
            }
        });
        HotSplashAdContext.getInstance().refreshFatigueInfo();
    }

    public void requestSplashAd(int type, boolean coldStart, int delayTime) {
        // Without connectivity the request is dropped, and no retry is queued here.
        if (NetworkStateObserver.getInstance().hasInternet()) {
            if (type == 1) {
                LogUtils.d(TAG, "0830_splash:==== initParamAndLoadDataInBackground ==== requestAd" + System.currentTimeMillis());
                // The main-thread notify switch is set only for type 1 and only when "rtThread" is
                // in the AB switch list.
                if (AdConfigManager.getInstance().getOrangeConfig().getAbTestConfig().isInSwitchList("rtThread")) {
                    SplashAdConfig.getInstance().setRtNotifyMainThread(true);
                }
            }
            LogUtils.d(TAG, "0830_splash:==== initParamAndLoadDataInBackground ==== requestAd start" + System.currentTimeMillis());
            splashAdModel.requestAd(type, coldStart, delayTime);
            LogUtils.d(TAG, "0830_splash:==== initParamAndLoadDataInBackground ==== requestAd end" + System.currentTimeMillis());
        } else {
            LogUtils.d(TAG, "requestAd skipped because no internet.");
        }
    }

    public boolean isHotSplashShowing() {
        return isHotSplashShowing;
    }

    static class InterAdStateReceiver extends BroadcastReceiver {

        /**
         * Must be assigned before the receiver gets broadcasts, since the start and end actions
         * write to it without a null check.
         */
        SplashAdPresenter presenter;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtils.d("SplashAdPresenter", "onReceive Error: intent == null");
                return;
            }
            String action = intent.getAction();
            LogUtils.d("SplashAdPresenter", "onReceive: action = " + action);
            // The auto-play action only updates HotSplashAdContext and leaves the presenter
            // untouched.
            if ("action_player_pending_auto_play".equals(action)) {
                HotSplashAdContext.getInstance().setHasAutoPlay(true);
            } else if (TextUtils.equals("com.youku.action.splash.ad.inter.start", action)) {
                presenter.interAdShowing = true;
            } else if (TextUtils.equals("com.youku.action.splash.ad.inter.end", action)) {
                presenter.interAdShowing = false;
            }

        }
    }
}
