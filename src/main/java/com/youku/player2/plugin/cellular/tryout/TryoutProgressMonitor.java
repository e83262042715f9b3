/*
 * Counts tryout progress on each current-position notification from the player event bus. For an
 * orient tryout each tick adds one update interval to the shared OrientTryoutState. For other
 * tryouts each tick advances the FreeFlowTryOutStatus timer, posts a state-changed event near the
 * end, and posts a pending 3G tip event at the end.
 */
package com.youku.player2.plugin.cellular.tryout;

import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.phone.freeflow.FreeFlowTryOutStatus;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.NumberParser;
import com.youku.playerservice.PlayEventRelay;

import java.util.Map;

public class TryoutProgressMonitor extends PlayEventRelay {

    private PlayerContext mPlayerContext;
    @Nullable
    private OrientTryoutState tryoutState;
    /**
     * Amount added per tick, read from remote config and set to 500 when the value cannot be
     * parsed.
     */
    private int updateIntervalMs = 500;

    public TryoutProgressMonitor(PlayerContext playerContext, @Nullable OrientTryoutState orientTryoutState) {
        mPlayerContext = playerContext;
        tryoutState = orientTryoutState;
        updateIntervalMs = NumberParser.parseIntOrDefault(
                OrangeConfig.getInstance().getConfig("FreeFlowTryOut", "timeCountDownUpdateInterval", "500"), 500);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_current_position_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onCurrentPositionUpdate(Event event) {
        // The map must hold Integer values under currentPosition and buffer, and a null map is
        // ignored.
        Map map = (Map) event.data;
        if (map == null)
            return;
        onCurrentPositionUpdate(
                ((Integer) map.get("currentPosition")).intValue(),
                ((Integer) map.get("buffer")).intValue());
    }

    @Override
    public void onCurrentPositionUpdate(int currentPosition, int bufferPercent) {
        // Nothing is counted outside a tryout or before playback has really started.
        if (!FreeFlowTryOutStatus.isTryingOut()) {
            return;
        }
        if (!mPlayerContext.getPlayer().realStarted()) {
            // 未真正开始时不增加已播放时长
            return;
        }

        // Orient tryouts have no countdown and only add to usage, and nothing is added when no
        // state object was given.
        if (FreeFlowTryOutStatus.getTryoutType() == FreeFlowTryOutStatus.TryoutType.ORIENT) {
            if (tryoutState != null) {
                tryoutState.addUsedBytes(updateIntervalMs);
            }
            return;
        }

        FreeFlowTryOutStatus.addTimerElapsed(updateIntervalMs);
        // 试看即将结束通知
        long elapsed = FreeFlowTryOutStatus.getTimerElapsed();
        // When elapsed grows only by this step, exactly one call falls into the window from
        // threshold up to threshold plus interval, so the event fires once. Example: with a
        // threshold of 10000 and an interval of 500, elapsed 10000 does not fire, 10500 fires, and
        // 11000 does not.
        if (elapsed > FreeFlowTryOutStatus.getTimeoutThreshold() && elapsed <= FreeFlowTryOutStatus.getTimeoutThreshold() + updateIntervalMs) {
            Event willOffEvent = new Event("kubus://flow/request/free_flow_tryout_state_changed");
            mPlayerContext.getEventBus().post(willOffEvent);
            FreeFlowLog.logDebug("免流试看", "试看即将结束");
        }

        // 试看结束通知
        if (elapsed > FreeFlowTryOutStatus.getTimeout() && elapsed <= FreeFlowTryOutStatus.getTimeout() + updateIntervalMs) {
            FreeFlowLog.logDebug("免流试看", "试看已经结束,发通知");
            Event pending = new Event("kubus://flow/request/play_3g_tip_pengding_start");
            pending.data = "mustShow3gTip";
            mPlayerContext.getEventBus().post(pending);
            FreeFlowLog.logDebug("免流试看", "试看已经结束");
        }
    }
}
