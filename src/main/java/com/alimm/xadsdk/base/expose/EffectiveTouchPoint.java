/*
 * Tracks the effective touch points (exp_effect, play_start, play_effect, play_end) for each bid
 * and reports each one through the SDK expose manager. startTracking creates a map of four
 * "reported" flags for a bid. reportEffectPoint checks the ETP switch and those flags, tags the
 * bid with etp_type, reports it, then sets the flag. startCountdown runs a once-per-second timer
 * on the main thread and reports exp_effect once the view has stayed visible for the configured
 * number of seconds. Flags are only recorded for bids passed to startTracking first. A
 * manual-replay flag lets play events repeat. Debug builds bypass the remote switch.
 */
package com.alimm.xadsdk.base.expose;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.MonitorInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.base.utils.ViewUtils;
import com.youku.media.arch.instruments.ConfigFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 有效触点监测，计时器上报
 */
public class EffectiveTouchPoint {
    /**
     * Bound to the main looper, so every countdown tick and its view visibility check runs on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One flag map per tracked bid. Entries are only added in initStates and are never removed in
     * this class.
     */
    private ConcurrentHashMap<BidInfo, HashMap<String, Boolean>> effectStates = new ConcurrentHashMap<>(32);
    // 是否手动重播，手动重播时允许重复上报播放类触点
    private boolean manualReplay = false;

    public EffectiveTouchPoint() {
    }

    public void startTracking(BidInfo bidInfo) {
        if (bidInfo == null) {
            return;
        }
        // initStates leaves an existing flag map untouched, so calling this again for the same bid
        // does not clear its reported flags.
        initStates(bidInfo);
    }

    // 仅针对contentView上报
    public void startCountdown(final View contentView, final BidInfo bidInfo) {
        // The timer starts only if ETP is enabled, the creative type is "1", the monitor time is
        // positive and exp_effect is not yet reported. For example, with a time of 6, ticks run at
        // 1 s through 6 s; at the sixth tick elapsed is 6, which is not below 6, so the report
        // happens if the view is still visible.
        if (contentView != null && bidInfo != null) {
            if (!isEtpEnabled(bidInfo)) {
                return;
            }
            if (!isValidCreativeType(bidInfo)) {
                return;
            }
            final int effectiveTime = getEffectiveTime(bidInfo);
            if (effectiveTime <= 0) {
                LogUtils.e("EffectiveTouchPoint", "上报点位数据异常");
                return;
            }

            // 有效曝光已上报则不再计时
            if (isReported(bidInfo, "exp_effect")) {
                return;
            }

            final int adType = bidInfo.getType();
            mHandler.postDelayed(new Runnable() {
                // The counter lives in the anonymous Runnable, so it survives each repost of this
                // same instance; a new startCountdown call starts again from zero.
                private int elapsed = 0;

                @Override
                public void run() {
                    elapsed++;
                    LogUtils.d("EffectiveTouchPoint", "当前时间点 = " + elapsed + ", adType = " + adType);

                    // 小于目标时间
                    if (isBeforeTarget(elapsed, effectiveTime)) {
                        if (isViewVisible(contentView)) {
                            // 可见则继续计时
                            LogUtils.d("EffectiveTouchPoint", "当前时间 = " + elapsed + ",继续计时");
                            // Reposting this instance rather than a new one carries the elapsed
                            // count forward to the next second.
                            mHandler.postDelayed(this, 1000L);
                        } else {
                            // 不可见则停止计时
                            LogUtils.e("EffectiveTouchPoint", "当前时间 = " + elapsed + "," +
                                    "已经不可见了，停止计时, adType = " + adType);
                            // Leaving the task unposted ends the countdown, so a single invisible
                            // tick before the target cancels exp_effect for this run.
                            mHandler.removeCallbacks(this);
                        }
                    } else {
                        if (isViewVisible(contentView)) {
                            LogUtils.e("EffectiveTouchPoint", "达到目标时间,还在展示,计时 = " + elapsed + ", " +
                                    "上报");
                            // reportEffectPoint checks the flags again, so a second timer running
                            // for the same bid cannot report exp_effect twice once it is marked.
                            reportEffectPoint("exp_effect", bidInfo, false);
                        }
                        LogUtils.d("EffectiveTouchPoint", "达到目标时间,关闭定时器 = " + elapsed + ", " +
                                "adType = " + adType);
                        // The timer stops at the target whether or not a report was made; if the
                        // view is hidden at that tick, exp_effect is not reported by this run.
                        mHandler.removeCallbacks(this);
                    }
                }
            }, 1000L);
        }
    }

    private boolean isViewVisible(View contentView) {
        // A null view counts as not visible, which stops the countdown at its next tick.
        if (contentView == null) {
            return false;
        }
        return ViewUtils.isVisible(contentView, 0);
    }

    /**
     * @param eventType 曝光状态：exp_effect（有效曝光），play_start，play_effect（有效播放），play_end
     */
    public void reportEffectPoint(String eventType, BidInfo bidInfo, boolean isRepeatPlayScene) {
        // A null bid or empty event type is ignored. An event type not listed in the switch
        // matches no case and reports nothing.
        if (bidInfo != null && !TextUtils.isEmpty(eventType)) {
            if (!isEtpEnabled(bidInfo)) {
                return;
            }
            String etp_type = "";
            int adType = bidInfo.getType();
            switch (eventType) {
                case "play_start":
                    etp_type = "play_start";
                    // Manual replay bypasses the once-only rule for the play events, so a replayed
                    // ad can report play_start again.
                    if (!isReported(bidInfo, etp_type) || isManualReplay()) {
                        LogUtils.e("EffectiveTouchPoint", "有效触点曝光,type = " + eventType + ", " +
                                "adType = " + adType);
                        // The etp_type extend is written before the report call, so the expose
                        // manager receives the touch point currently being reported.
                        bidInfo.putExtend("etp_type", etp_type);
                        AdSdkManager.getInstance().getExposeManager().reportEtpExpose(bidInfo, isRepeatPlayScene, false);
                        markReported(bidInfo, etp_type);
                    }
                    break;
                case "play_effect":
                    etp_type = "play_effect";
                    if (!isReported(bidInfo, etp_type) || isManualReplay()) {
                        LogUtils.e("EffectiveTouchPoint", "有效触点曝光,type = " + eventType + ", " +
                                "adType = " + adType);
                        bidInfo.putExtend("etp_type", etp_type);
                        AdSdkManager.getInstance().getExposeManager().reportEtpExpose(bidInfo, isRepeatPlayScene, false);
                        markReported(bidInfo, etp_type);
                    }
                    break;
                case "exp_effect":
                    etp_type = "exp_effect";
                    // Unlike the play events, manual replay does not allow exp_effect to be
                    // reported again.
                    if (!isReported(bidInfo, etp_type)) {
                        LogUtils.e("EffectiveTouchPoint", "有效触点曝光,type = " + eventType + ", " +
                                "adType = " + adType);
                        bidInfo.putExtend("etp_type", etp_type);
                        AdSdkManager.getInstance().getExposeManager().reportEtpExpose(bidInfo, isRepeatPlayScene, false);
                        markReported(bidInfo, etp_type);
                        break;
                    }
                    // 有效曝光已上报时，按play_start处理
                    if (!isReported(bidInfo, "play_start") || isManualReplay()) {
                        LogUtils.e("EffectiveTouchPoint", "有效触点曝光,type = " + eventType + ", " +
                                "adType = " + adType);
                        etp_type = "play_start";
                        bidInfo.putExtend("etp_type", etp_type);
                        AdSdkManager.getInstance().getExposeManager().reportEtpExpose(bidInfo, isRepeatPlayScene, false);
                        markReported(bidInfo, etp_type);
                    }
                    break;
                case "play_end":
                    etp_type = "play_end";
                    if (!isReported(bidInfo, etp_type) || isManualReplay()) {
                        LogUtils.e("EffectiveTouchPoint", "有效触点曝光,type = " + eventType + ", " +
                                "adType = " + adType);
                        bidInfo.putExtend("etp_type", etp_type);
                        AdSdkManager.getInstance().getExposeManager().reportEtpExpose(bidInfo, isRepeatPlayScene, false);
                        markReported(bidInfo, etp_type);
                    }
                    break;
            }
        }
    }

    public int getEffectiveTime(BidInfo bidInfo) {
        if (bidInfo != null) {
            // Only the first etp monitor's time is used, counted in timer ticks of one second. The
            // method returns -1 when the bid is null or has no etp monitor, and startCountdown
            // treats that as invalid.
            List<MonitorInfo> etpList = MonitorUtils.getMonitorInfos(bidInfo, "etp");
            if (etpList != null && !etpList.isEmpty()) {
                MonitorInfo monitorInfo = etpList.get(0);
                if (monitorInfo != null) {
                    return monitorInfo.getTime();
                }
            }
        }
        return -1;
    }

    private void addDefaultMonitor(BidInfo bidInfo) {
        if (bidInfo == null) {
            return;
        }
        List<MonitorInfo> etpList = new ArrayList<>();
        MonitorInfo monitorInfo = new MonitorInfo();
        monitorInfo.setTime(6);
        monitorInfo.setUrl("？");
        etpList.add(monitorInfo);
        // The default monitor is attached only if the bid already has an ad item with a monitor
        // map; otherwise hasEtpMonitor stays false.
        if (bidInfo.getAdItem() != null && bidInfo.getAdItem().getMonitorInfo() != null) {
            bidInfo.getAdItem().getMonitorInfo().put("etp", etpList);
        }
    }

    private boolean isManualReplay() {
        LogUtils.d("EffectiveTouchPoint", "手动重播 = " + manualReplay);
        return manualReplay;
    }

    // 外部手动重播时，需要调用此方法
    public void setManualReplay(boolean manualReplay) {
        this.manualReplay = manualReplay;
    }

    public boolean isEtpEnabled(BidInfo bidInfo) {
        // Debug builds skip both the remote switch and the monitor check.
        if (LogUtils.DEBUG) {
            return true;
        }
        // The default "1" keeps ETP on unless the remote config sets a different value.
        String enableConfig = ConfigFetcher.getInstance().getConfig("ad_etp_config", "enable", "1");
        boolean etpEnabled = enableConfig.equals("1");
        return etpEnabled && hasEtpMonitor(bidInfo);
    }

    private boolean hasEtpMonitor(BidInfo bidInfo) {
        if (bidInfo != null) {
            List<MonitorInfo> etpList = MonitorUtils.getMonitorInfos(bidInfo, "etp");
            return etpList != null && !etpList.isEmpty();
        }
        return false;
    }

    private void initStates(BidInfo bidInfo) {
        // In release builds, bids without an etp monitor are not tracked. In debug builds a
        // six-second default monitor is added and tracking continues.
        if (!hasEtpMonitor(bidInfo)) {
            if (!LogUtils.DEBUG) {
                return;
            } else {
                // debug模式下，直接新增监测组
                addDefaultMonitor(bidInfo);
            }
        }

        HashMap<String, Boolean> states = effectStates.get(bidInfo);
        // An existing map is kept as is, so repeated startTracking calls do not reset what has
        // already been reported.
        if (states != null) {
            return;
        }
        states = new HashMap<>(8);

        states.put("play_start", false);
        states.put("play_effect", false);
        states.put("play_end", false);
        states.put("exp_effect", false);
        effectStates.put(bidInfo, states);
    }

    private void markReported(BidInfo bidInfo, String etp_type) {
        // 无etp监测则不需要上报增量的曝光
        if (!hasEtpMonitor(bidInfo)) {
            return;
        }

        if (TextUtils.isEmpty(etp_type)) {
            return;
        }
        // Only the four keys created in initStates can be set. An untracked bid or an unknown type
        // is ignored, so reports for untracked bids are never recorded and may repeat.
        HashMap<String, Boolean> states = effectStates.get(bidInfo);
        if (states != null) {
            Boolean isReported = states.get(etp_type);
            if (isReported == null) {
                return;
            } else {
                states.put(etp_type, true);
                effectStates.put(bidInfo, states);
            }
        }
    }

    private boolean isReported(BidInfo bidInfo, String etp_type) {
        // 无ETP监测则不需要上报增量曝光
        if (!hasEtpMonitor(bidInfo)) {
            return false;
        }

        if (TextUtils.isEmpty(etp_type)) {
            return false;
        }
        // A bid that was never tracked reads as unreported for every type.
        HashMap<String, Boolean> states = effectStates.get(bidInfo);
        if (states != null) {
            Boolean isReported = states.get(etp_type);
            if (isReported != null && isReported == true) {
                return true;
            }
        }
        return false;
    }

    private boolean isValidCreativeType(BidInfo bidInfo) {
        if (bidInfo != null && bidInfo.getCreativeInfo() != null) {
            String creativeType = bidInfo.getCreativeInfo().getCreativeType();
            // Only creative type "1" is timed for exp_effect; a missing creative info or any other
            // type skips the countdown.
            return TextUtils.equals(creativeType, "1");
        }
        return false;
    }

    private boolean isBeforeTarget(int elapsed, int effectiveTime) {
        // The comparison is strict, so the target tick itself triggers the report branch.
        return elapsed < effectiveTime;
    }
}
