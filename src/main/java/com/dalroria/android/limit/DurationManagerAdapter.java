/*
 * Implements IDurationManager by forwarding each call to the ChildDurationManager singleton. The
 * first call through it therefore creates that manager, its timer and its event-bus registration.
 * The adapter holds no state of its own, and its target getters return -1 when the current timer
 * has no config.
 */
package com.dalroria.android.limit;

import com.alibaba.fastjson.JSONObject;
import com.yc.sdk.business.limit.ILimitListener;
import com.yc.sdk.business.service.IDurationManager;

public class DurationManagerAdapter implements IDurationManager {
    @Override
    public void setListener(ILimitListener limitListener) {
        ChildDurationManager.getInstance().setListener(limitListener);
    }

    @Override
    public void startTimer(String name) {
        ChildDurationManager.getInstance().startTimer(name);
    }

    @Override
    public void stopTimer() {
        ChildDurationManager.getInstance().stopTimer();
    }

    @Override
    public boolean isLimitTime() {
        return ChildDurationManager.getInstance().isLimitTime();
    }

    @Override
    public void updatePlayDurationInfo(JSONObject jo) {
        ChildDurationManager.getInstance().updatePlayDurationInfo(jo);
    }

    @Override
    public long getTargetNum() {
        LimitConfig limitConfig = ChildDurationManager.getInstance().getConfig();
        // The target count is read from the current timer's config, not from a counter.
        return null != limitConfig ? limitConfig.getNumLimit() : -1;
    }

    @Override
    public long getCurrentNum() {
        return ChildDurationManager.getInstance().getCurrentNum();
    }

    @Override
    public void updateCurrentNum(long current) {
        ChildDurationManager.getInstance().updateCurrentNum(current);
    }

    @Override
    public void updateDayTimes() {
        ChildDurationManager.getInstance().updateDayTimes();
    }

    @Override
    public long getTargetTime() {
        LimitConfig limitConfig = ChildDurationManager.getInstance().getConfig();
        return null != limitConfig ? limitConfig.getDurationLimit() : -1;
    }

    @Override
    public long getCurrentTime() {
        return ChildDurationManager.getInstance().getCurrentTime();
    }

    @Override
    public void startDuration() {
        // Same as startTimer, but records this class's simple name, DurationManagerAdapter, as the
        // page name.
        ChildDurationManager.getInstance().startTimer(this.getClass().getSimpleName());
    }

    @Override
    public void stopDuration() {
        // Identical to stopTimer; both stop the timer at currentKey.
        ChildDurationManager.getInstance().stopTimer();
    }

    @Override
    public void getLocalDurationConfig() {
        // Reloads the cached config for all timers, not just the current one.
        ChildDurationManager.getInstance().getLocalDurationConfig();
    }
}
