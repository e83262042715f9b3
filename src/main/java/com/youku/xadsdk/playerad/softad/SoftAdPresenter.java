/*
 * Fires impression monitors for soft ad points as playback enters each point's time window. On
 * each position update it walks the points from the media helper, marks a point shown when the
 * position is inside its inclusive start-to-end window and unmarks it when outside, so a point's
 * monitors go out once per entry. Each entry raises that point's show count and wraps the point's
 * monitors in a new bid with video, session, item, count and position extras, sent through the
 * SDK's expose manager. A shared counter caps the monitors sent in one update, and
 * closeAndClearData forgets both the shown flags and the counts.
 */
package com.youku.xadsdk.playerad.softad;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdItem;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.MonitorInfo;
import com.alimm.xadsdk.base.model.point.FloatAdLocInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BasePresenter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftAdPresenter extends BasePresenter2{

    /**
     * Keyed by point index; true means the position is currently inside that point's window, not
     * that it was ever shown.
     */
    private SparseBooleanArray mShownState; // 显示状态。不表示有无展示过。
    /**
     * Keyed by point index; counts how many times the position has entered that point's window.
     */
    private SparseIntArray mShowTimes; // 展示次数
    /**
     * Monitors sent during the current position update, checked against the cap of 20.
     */
    private int mSentCount; // 已经发送过的上报次数

    public SoftAdPresenter(@NonNull PlayerAdContext playerAdContext, @NonNull ViewGroup container) {
        super(playerAdContext, container);
        mShownState = new SparseBooleanArray();
        mShowTimes = new SparseIntArray();
    }

    @Override
    public void init(Object data) {
        if (!mEnable) {
            return;
        }
        // No data is kept here; points are read from the media helper on every update.
        mHasInit = true;
    }

    @Override
    public void onVideoPositionChange(int currentPosition, int totalDuration) {
        if (!mEnable || !mHasInit) {
            return;
        }
        if (playerAdContext.getMediaAdHelper() == null) {
            return;
        }
        try {
            // The 20-monitor budget is per position update: resetting here lets each pass send up
            // to 20 monitors across all points.
            mSentCount = 0;
            List<FloatAdLocInfo> adLocInfos = playerAdContext.getMediaAdHelper().getSoftAdPoints();
            for (int i = 0; i < adLocInfos.size(); i++) {
                // Points with fewer than two time values have no window and are skipped without
                // touching their flags.
                if (adLocInfos.get(i).getTimeList() == null || adLocInfos.get(i).getTimeList().size() < 2) {
                    continue;
                }
                int startTime = adLocInfos.get(i).getTimeList().get(0);
                int endTime = adLocInfos.get(i).getTimeList().get(1);
                if (startTime <= currentPosition && currentPosition <= endTime) {
                    // 处在展示阶段
                    if (playerAdContext.isPresenterShowing(27)) {
                        // While that presenter shows, the whole pass stops, so later points are
                        // neither fired nor reset in this update.
                        return;
                    }
                    // Fires only on entry; the flag stays true until the position leaves, so
                    // further updates inside the window send nothing.
                    if (!mShownState.get(i, false)) {
                        mShownState.put(i, true);
                        sendImpression(i, currentPosition);
                    }
                } else {
                    // Clearing the flag on exit lets the point fire again when playback re-enters
                    // its window, e.g. after seeking back.
                    if (mShownState.get(i, false)) {
                        mShownState.put(i, false);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.w("SoftAdPresenter", "onVideoPositionChange Exception");
            e.printStackTrace();
        }
    }

    @Override
    public void closeAndClearData() {
        // Clearing both maps makes every point fire again on its next window and restarts its show
        // count at 1.
        mShownState.clear();
        mShowTimes.clear();
    }

    private void sendImpression(int index, int currentPosition) {
        if (playerAdContext.getMediaAdHelper() == null) {
            if (DebugConfig.debugLog) {
                LogUtils.d("SoftAdPresenter", "onShow: mPlayerAdContext.getTimePointDao() == null");
            }
            return;
        }
        // at most 20 monitor reports per position update
        if (mSentCount >= 20) {
            // Checked before the count is raised, so an entry skipped here is not counted and its
            // flag stays set.
            return;
        }
        if (DebugConfig.debugLog) {
            LogUtils.d("SoftAdPresenter", "onShow: index = " + index);
        }
        int times = mShowTimes.get(index, 0);
        // The first entry for a point stores 1, the second 2, and so on.
        mShowTimes.put(index, times + 1);
        if (DebugConfig.debugLog) {
            LogUtils.d("SoftAdPresenter", "onShow: times = " + mShowTimes.get(index, 1));
        }
        // Looks the point up again by index, which relies on the helper returning the list in the
        // same order as in the loop.
        List<MonitorInfo> monitorInfos = playerAdContext.getMediaAdHelper().getSoftAdPoints().get(index).getMonitorList();
        Map<String, List<MonitorInfo>> map = new HashMap<>();
        map.put("imp", monitorInfos);
        BidInfo bidInfo = new BidInfo();
        AdItem adItem = new AdItem();
        adItem.setMonitorInfo(map);
        bidInfo.setAdItem(adItem);
        bidInfo.setType(932);

        bidInfo.putExtend("ad_type", String.valueOf(932));
        bidInfo.putExtend("vid", playerAdContext.getPlayerVideoInfo().getVideoId());
        bidInfo.putExtend("session_id", playerAdContext.getPlayerVideoInfo().getSessionId());
        bidInfo.putExtend("item_id", playerAdContext.getMediaAdHelper().getSoftAdPoints().get(index).getItemId());
        // Sends the count after the increment, so the first entry reports 1.
        bidInfo.putExtend("su_times", String.valueOf(mShowTimes.get(index, 1)));
        bidInfo.putExtend("cur_time", String.valueOf(currentPosition));
        sendMonitors(monitorInfos, bidInfo);
    }

    private void sendMonitors(List<MonitorInfo> monitorInfos, BidInfo bidInfo) {
        if (monitorInfos == null || monitorInfos.isEmpty()) {
            return;
        }
        // Takes monitors only while the update's budget lasts: with 15 already sent and a point of
        // 10 monitors, only the first 5 go out.
        List<MonitorInfo> list = new ArrayList<>();
        for (MonitorInfo monitorInfo : monitorInfos) {
            if (mSentCount >= 20) {
                break;
            }
            mSentCount ++;
            list.add(monitorInfo);
        }
        Map<String, List<MonitorInfo>> map = new HashMap<>();
        map.put("imp", list);
        AdItem adItem = new AdItem();
        adItem.setMonitorInfo(map);
        bidInfo.setAdItem(adItem);
        // The cached-video flag from the context is passed along with the trimmed monitor list.
        AdSdkManager.getInstance().getExposeManager().a(bidInfo, "imp", false, playerAdContext.isCachedVideo());
    }
}
