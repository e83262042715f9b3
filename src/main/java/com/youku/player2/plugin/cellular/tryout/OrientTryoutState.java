/*
 * Tracks for one player whether a directed (orient) tryout is active and how much it has used.
 * refreshOrientTryout collects the current video's ids, resets and re-checks eligibility through
 * CellularInterruptHelper and FreeFlowTryOutStatus, then compares the resulting tryout type with
 * the last seen state. Only a change does anything. Entering sets the begin toast as trace id and
 * zeroes the counter, and leaving estimates the flow used and sets an end toast when that flow
 * passes a configured threshold.
 */
package com.youku.player2.plugin.cellular.tryout;

import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;
import com.youku.analytics.utils.AnalyticsParams;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.freeflow.FreeFlowTryOutStatus;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.phone.freeflow.utils.NumberParser;
import com.youku.player2.plugin.cellular.data.CellularInterruptHelper;
import com.youku.player2.plugin.cellular.data.model.OrientTryout;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil;
import com.youku.playerservice.Player;

public class OrientTryoutState {

    private boolean orientActive = false;
    /**
     * TryoutProgressMonitor adds one update interval to this counter on each progress tick while
     * the tryout type is ORIENT.
     */
    private long usedBytes = 0L;

    public long getUsedBytes() {
        return usedBytes;
    }

    public void setUsedBytes(long usedBytes) {
        this.usedBytes = usedBytes;
    }

    public void addUsedBytes(long deltaBytes) {
        usedBytes += deltaBytes;
    }

    public void refreshOrientTryout(boolean declareFreeFlowUser, @Nullable Player player) {
        // Without the declared flag no ids are passed, and with null vid, showId and spmUrl the
        // lookup finds no tryout.
        if (!declareFreeFlowUser) {
            checkOrientTryout(player, null, null, null);
        } else {
            String showId = null, vid = null, spmUrl = null;
            if (player != null) {
                // A failure while reading video info or page properties leaves the ids not yet
                // read as null and does not abort the check.
                try {
                    showId = player.getVideoInfo().getShowId();
                    vid = player.getVideoInfo().getVid();
                    spmUrl = (String) AnalyticsParams.getPageProperties().get("spm-url");
                } catch (Throwable e) {
                    // ignore
                }
            }
            checkOrientTryout(player, vid, showId, spmUrl);
        }
    }

    private void checkOrientTryout(@Nullable Player player, String vid, String showId, String spmUrl) {
        // Taken before the check because updateOrientTryout replaces the shared tryout, and the
        // end toast must come from the tryout that was active.
        OrientTryout oldOrientTryout = CellularInterruptHelper.getOrientTryout();
        checkTryoutEligibility(vid, showId, spmUrl);
        boolean newOrientActive = FreeFlowTryOutStatus.getTryoutType() == FreeFlowTryOutStatus.TryoutType.ORIENT;
        applyTryoutState(newOrientActive, player, oldOrientTryout);
    }

    private void checkTryoutEligibility(String vid, String showId, String spmUrl) {
        // Cleared first so that every early return below leaves orient tryout disabled.
        FreeFlowTryOutStatus.setOrientEnabled(false);
        YKFreeFlowResult ykFreeFlowResult = FreeFlowApi.getFreeFlowResult("tryOut");
        // The three checks run in order and stop at the first failure, and because none of them
        // reaches updateOrientTryout, the stored tryout is left as it was.
        if (!ykFreeFlowResult.isOrientTryout()) {
            FreeFlowLog.logDebug("PlayerOrientTryoutState", "SIM卡状态不对");
            return;
        }
        if (ykFreeFlowResult.isFreeFlow()) {
            FreeFlowLog.logDebug("PlayerOrientTryoutState", "免流用户跳过定向试看");
            return;
        }
        if (!NetworkState.isMobileNetwork()) {
            FreeFlowLog.logDebug("PlayerOrientTryoutState", "非4G网络跳过定向试看");
            return;
        }
        boolean newOrientAvailable;
        // Any exception from the lookup counts as no tryout.
        try {
            newOrientAvailable = CellularInterruptHelper.updateOrientTryout(vid, showId, spmUrl);
        } catch (Throwable e) {
            newOrientAvailable = false;
        }
        if (newOrientAvailable) {
            FreeFlowTryOutStatus.setOrientEnabled(true);
        }
        if (newOrientAvailable) {
            FreeFlowLog.logDebug("PlayerOrientTryoutState", "当前支持定向试看," + "试看类型:" + CellularInterruptHelper.getOrientTryout().getIdType());
        } else {
            FreeFlowLog.logDebug("PlayerOrientTryoutState", "当前不支持定向试看");
        }
    }

    private void applyTryoutState(boolean newOrientActive, @Nullable Player player, OrientTryout tryout) {
        // Acts only when the state changes, so repeated refreshes with the same result do nothing.
        if (orientActive == newOrientActive) {
            return;
        }
        orientActive = newOrientActive;
        // Without a player the new state is recorded, but no toast is set and the counter is not
        // reset.
        if (player == null) {
            return;
        }

        if (orientActive) {
            // 准备试看
            FreeFlowApi.setTraceId(CellularInterruptHelper.getOrientTryout().getToastBegin());
            setUsedBytes(0L);
        } else {
            // 试看结束,发一条toast提示后清零
            // 耗流量
            float usedFlow = Player3gTipUtil.estimateFlowOfDuration(player, getUsedBytes());
            // The threshold comes from remote config as a string, and a value that cannot be
            // parsed becomes 0, so any positive estimated flow then passes it.
            String gatBytesStr = OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigBusiness", "orientTryoutToastBytesGat", "10485760");
            long gatBytes = NumberParser.parseLongOrDefault(gatBytesStr, 0L);
            // At or below the threshold no end toast is set, but the counter is still cleared.
            if (usedFlow > gatBytes) {
                FreeFlowApi.setTraceId(Player3gTipUtil.formatFlowTip(usedFlow, tryout.getToastEnd()));
            }
            setUsedBytes(0L);
        }
    }
}
