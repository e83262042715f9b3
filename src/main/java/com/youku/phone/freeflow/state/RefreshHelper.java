/*
 * Schedules subscription refreshes on the free-flow looper thread using a single message code,
 * 222. SIM changes and 4G connections clear the Unicom identity and Mobile pcid before scheduling,
 * while foreground events only schedule; by default each signal is delayed by retryIntervalMs.
 * Handling a 222 drops every other pending 222, runs one attempt, then schedules the next at least
 * refreshIntervalMs later, so the loop keeps itself going once started. An attempt passes through
 * canRefreshNow, which gates by frequency and network, and then refreshSubscription, which calls
 * the carrier's refresher with the cached ICCID.
 */
package com.youku.phone.freeflow.state;

import android.os.Message;
import android.os.SystemClock;

import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.mobile.MobilePcidManager;
import com.youku.phone.freeflow.request.RequestRelatedShipByImsiTask;
import com.youku.phone.freeflow.telecom.TelecomFlowRefresher;
import com.youku.phone.freeflow.unicom.UnicomFlowRefresher;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.FreeFlowHandler;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.FreeFlowToastUtils;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.phone.freeflow.utils.OrangeConfig;

/**
 * 作用: 满足条件,在合适的时机尝试刷新订购关系
 */
public class RefreshHelper extends FreeFlowHandler {

    /**
     * Created on first use of the class; the constructor binds it to the free-flow looper and
     * preloads related-ship data.
     */
    private static RefreshHelper instance = new RefreshHelper();

    /**
     * 正常执行刷新流程的间隔时间
     */
    public static long refreshIntervalMs = 30 * 60 * 1000L;

    /**
     * 收到刷新信号后默认的延迟时间
     */
    public static long retryIntervalMs = 3 * 1000L;

    private RefreshHelper() {
        super(FreeFlowLooper.instance.getLooper());
        RequestRelatedShipByImsiTask.preloadRelatedShip();
    }

    /**
     * Counts every attempt, including those canRefreshNow rejects; it is only used in logs.
     */
    private static int refreshCount = 0;

    /**
     * Cleared by the first refreshSubscription, after which frequency control applies.
     */
    private boolean firstRun = true;

    /**
     * 换卡<br/>
     * <p>
     * 清空缓存数据(联通的identity, 移动的pcid)
     * 更新试用状态开关
     * 发出刷新信号
     */
    public static void onSimCardChanged() {
        FreeFlowLog.logDebug("FreeFlowRefreshHelp", "sendRefreshSignalBySimCardChanged");
        cleanCache();
        scheduleRefresh();
    }

    /**
     * 手机连上4G
     */
    public static void on4gConnected() {
        FreeFlowLog.logDebug("FreeFlowRefreshHelp", "sendRefreshSignalBy4gConnected");
        cleanCache();
        scheduleRefresh();
    }

    /**
     * Clearing these makes the Unicom and Mobile refreshers fetch identity and pcid again for the
     * new card, and sets free flow enabled again in FreeFlowToastUtils.
     */
    private static void cleanCache() {
        UnicomFlowRefresher.cachedIdentity = null;
        MobilePcidManager.pcid = null;
        FreeFlowToastUtils.setFreeFlowEnabled(true);
    }

    /**
     * 手机切换到前台,
     * 即用户从其他APP回到本应用
     */
    public static void onAppForeground() {
        FreeFlowLog.logDebug("FreeFlowRefreshHelp", "sendRefreshSignalByAppForeground");
        scheduleRefresh();
    }

    /**
     * 手机切换到前台, 即用户从其他APP回到本应用
     */
    public static void onAppForegroundAlt() {
        FreeFlowLog.logDebug("FreeFlowRefreshHelp", "sendRefreshSignalByAppForeground");
        scheduleRefresh();
    }

    /**
     * 发出刷新信号, 可以指定延迟时间
     */
    private static void scheduleRefresh(long... intervalTime) {
        long interval = retryIntervalMs;
        // With no argument the delay is 3000 ms; scheduleRefresh(500) would use 500 ms.
        if (intervalTime != null && intervalTime.length > 0) {
            interval = intervalTime[0];
        }
        // Messages are not deduplicated here; several signals can be pending, and the first one
        // handled removes the rest.
        instance.sendEmptyMessageDelayed(222, interval);
        FreeFlowLog.logDebug("FreeFlowRefreshHelp", "发出期望刷新信号 intervalTime:" + interval);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 222:
                // 收到刷新信号时,抛弃掉其余等待中的刷新信号
                removeMessages(222);
                // The refresh runs inside try so a failure cannot skip the scheduling below; with
                // the defaults the next attempt comes after max(1800000, 3000) = 1800000 ms, that
                // is 30 minutes.
                try {
                    doRefresh();
                } catch (Throwable e) {
                    FreeFlowErrorReporter.reportThrowable(e);
                }
                // 安排下一次刷新
                sendEmptyMessageDelayed(222, Math.max(refreshIntervalMs, retryIntervalMs));
                break;
        }
    }

    private void doRefresh() {
        refreshCount++;
        FreeFlowLog.logInfo("FreeFlowRefreshHelp", "第" + refreshCount + "次尝试刷新");
        boolean doRefresh = canRefreshNow();
        FreeFlowLog.logDebug("FreeFlowRefreshHelp", "判断本次能否执行刷新:" + doRefresh);

        if (doRefresh) {
            refreshSubscription();
        }
    }


    /**
     * 判断本次能否刷新:
     * 1. 首次之外受频率控制
     * 2. 需要有可用网络, 蜂窝网络直接刷新, 否则开启高级策略时按运营商判断
     */
    private boolean canRefreshNow() {

        // [1]. only refresh by frequency
        if (!firstRun && SystemClock.elapsedRealtime() % OrangeConfig.RefreshRateConfig.refreshRate != 0) {
            // After the first run an attempt passes only when elapsedRealtime in ms is an exact
            // multiple of refreshRate; with refreshRate 1 every attempt passes, with 1000 only one
            // landing on a whole second.
            FreeFlowLog.logDebug("FreeFlowRefreshHelp", "频率控制之下,跳过本次刷新");
            return false;
        }

        // [2]. filter network
        if (!NetworkState.isOnline()) {
            FreeFlowLog.logDebug("FreeFlowRefreshHelp", "没有可用网络");
            return false;
        }

        // On cellular the refresh always goes ahead whatever the carrier.
        if (NetworkState.isMobileNetwork()) {
            return true;
        } else if (OrangeConfig.CellularCapabilityConfig.cellularCapabilitiesEnabled) {
            FreeFlowLog.logDebug("FreeFlowRefreshHelp", "高级策略,应该直接尝试刷新");
            // 非蜂窝网络, 开启高级策略时, 未装SIM卡以及联通卡之外都刷新
            CarrierType type = CarrierUtils.getCarrierType();
            // UNKNOWN covers both a missing SIM and a failed detection; Unicom cards are likewise
            // not refreshed off cellular.
            if (type == null || type == CarrierType.UNKNOWN || type == CarrierType.UNICOM) {
                FreeFlowLog.logError("FreeFlowRefreshHelp", "未装SIM卡以及联通卡不刷");
                return false;
            } else {
                return true;
            }
        } else {
            FreeFlowLog.logDebug("FreeFlowRefreshHelp", "普通策略,没有蜂窝网络");
            return false;
        }
    }

    /**
     * 按当前运营商刷新订购关系, 运营商未知时全部刷新
     */
    private synchronized void refreshSubscription() {
        // firstRun is cleared only when a refresh really proceeds, so attempts rejected for lack
        // of network still bypass frequency control.
        firstRun = false;
        CarrierType type = CarrierUtils.getCarrierType();

        if (type == null) {
            FreeFlowErrorReporter.reportError("严重错误", "内存中没有运营商");
            return;
        }

        // The value passed to every refresher is the cached ICCID, null when it has never been
        // read.
        String imsi = CarrierUtils.getIccId();

        FreeFlowLog.logInfo("FreeFlowRefreshHelp", "刷新订购关系 imsi:" + imsi + ",Carrier:" + type);

        switch (type) {
            case MOBILE:
                MobilePcidManager.instance.requestRelatedShip(imsi);
                break;
            case UNICOM:
                UnicomFlowRefresher.INSTANCE.refresh(imsi);
                break;
            case TELECOM:
                TelecomFlowRefresher.INSTANCE.refresh(imsi);
                break;
            // Any other value, such as UNKNOWN, asks all three carriers' refreshers.
            default:
                MobilePcidManager.instance.requestRelatedShip(imsi);
                UnicomFlowRefresher.INSTANCE.refresh(imsi);
                TelecomFlowRefresher.INSTANCE.refresh(imsi);
                break;
        }

    }
}
