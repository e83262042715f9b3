/*
 * Collects the statistics of one device picker session and packs them into a DevpickerResult.
 * onResume and onPause bracket each visible span: the time between them adds to mStayTicks, and
 * both sample the online device count so the maximum is kept. Click counters only grow, and select
 * records the chosen device and its source. getResult returns the totals so far and can be called
 * at any time.
 */
package com.yunos.tvhelper.ui.trunk.devpicker.session;

import android.os.SystemClock;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.api.UiApiDef;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

/**
 * What one device picker session did, for its result: time on screen, most devices seen, clicks,
 * and the device chosen with its source.
 */
public class DevpickerSession {
    private String mCaller = "";
    private Client mSelectedDev;
    private UiApiDef.DevpickerSource mSelectedSource = UiApiDef.DevpickerSource.UNKNOWN;
    /**
     * elapsedRealtime at the last onResume, or 0 when not resumed; 0 lets onPause skip a pause
     * with no matching resume.
     */
    private long mResumeTick;
    private long mStayTicks;
    private int mMaxOnlineDevCnt;
    private int mDevSearchClkCnt;
    private int mFaqClkCnt;
    private int mFeedbackClkCnt;

    public void setCaller(String caller) {
        mCaller = caller;
    }

    public void setDevCount(int count) {
        // Keeps the highest count seen. For example, samples of 2, then 5, then 3 leave 5.
        mMaxOnlineDevCnt = Math.max(mMaxOnlineDevCnt, count);
    }

    public void onResume() {
        mResumeTick = SystemClock.elapsedRealtime();
        setDevCount(DlnaApiBu.api().devs().devs().size());
    }

    public void onPause() {
        if (mResumeTick > 0) {
            // For example, resumed at 10000 ms and paused at 13500 ms adds 3500 ms. A second
            // onPause right after adds nothing, because the tick is then 0.
            mStayTicks += SystemClock.elapsedRealtime() - mResumeTick;
            mResumeTick = 0;
        }
        setDevCount(DlnaApiBu.api().devs().devs().size());
    }

    public void onDevSearchClicked() {
        mDevSearchClkCnt++;
    }

    public void onFaqClicked() {
        mFaqClkCnt++;
    }

    public void onFeedbackClicked() {
        mFeedbackClkCnt++;
    }

    public void select(Client dev, UiApiDef.DevpickerSource source, String invokePoint) {
        // A null device fails this check, so mSelectedDev is null only when nothing was selected.
        Preconditions.checkArgument(dev != null);
        LogEx.i("", "selected: " + dev + ", source: " + source + ", from: " + invokePoint);
        mSelectedDev = dev;
        mSelectedSource = source;
    }

    public UiAppDef.DevpickerResult getResult() {
        // A span still open is not counted until onPause. The argument after the search-click
        // count is passed as 0, because no field here tracks it.
        return new UiAppDef.DevpickerResult(mCaller, mSelectedDev, mSelectedSource, mStayTicks,
                mMaxOnlineDevCnt, mDevSearchClkCnt, 0, mFaqClkCnt, mFeedbackClkCnt);
    }
}
