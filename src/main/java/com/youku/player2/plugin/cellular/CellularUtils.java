/*
 * Decides whether playback on a mobile network must be interrupted, and how to resume playback
 * once it is allowed. is3GInterrupt wraps check3GInterrupt, which takes one of two paths. With the
 * new player and an EventPlayerProxy, it reads the isInCacheRange property of the play-video event
 * data. Otherwise it checks the network and the SDK video's cached and downloading flags, and asks
 * canPlayDownloaded about downloads still in progress. postPlayRequest picks the event or replay
 * call that resumes playback, based on the strategy type, interactive material and the
 * smoothSwitchDomain setting.
 */
package com.youku.player2.plugin.cellular;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.youku.kubus.Event;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.player.util.PlayerLog;
import com.youku.player2.PlayerImpl;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.plugin.player3gTip.BasePlayer3gStrategy;
import com.youku.player2.plugin.player3gTip.Player4gStrategy;
import com.youku.player2.util.PlayerSwitchUtils;
import com.youku.player2.util.PlayerUtil;
import com.youku.playerservice.EventPlayerProxy;
import com.youku.playerservice.IPlayerProxy;
import com.youku.playerservice.Player;
import com.youku.playerservice.player.PlayerVideoInfo;

public class CellularUtils {
    private static transient IpChange $ipChange;
    /**
     * Read once, at class load, from the Orange namespace FreeFlowSdkConfigTechnical. Only the
     * string "1" enables it, and "1" is also the default when the key is absent.
     */
    private static final boolean SMOOTH_SWITCH_DOMAIN = "1".equals(OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigTechnical", "smoothSwitchDomain", "1"));

    /**
     * A Player4gStrategy posts its events through the strategy. Any other strategy acts on the
     * player directly, so player must be a PlayerImpl or the cast throws ClassCastException. In
     * both branches, interactive material with INTERACTIVE_REPLAY_ENABLE on takes precedence.
     */
    public static void postPlayRequest(Player player, BasePlayer3gStrategy strategy) {
        if (AndroidInstantRuntime.support($ipChange, "346")) {
            $ipChange.ipc$dispatch("346", new Object[]{player, strategy});
        } else if (strategy instanceof Player4gStrategy) {
            if (PlayerUtil.isInteractiveMaterialInfo(player.getPlayVideoInfo()) && CellularConfig.InteractiveReplayFlags.INTERACTIVE_REPLAY_ENABLE) {
                strategy.postEvent(new Event("kubus://player/notification/iv_replay_material_video"));
            } else if (SMOOTH_SWITCH_DOMAIN) {
                strategy.postEvent(new Event("kubus://player/request/start"));
            } else {
                strategy.postEvent(new Event("kubus://player/request/continueplay"));
            }
        } else if (PlayerUtil.isInteractiveMaterialInfo(player.getPlayVideoInfo()) && CellularConfig.InteractiveReplayFlags.INTERACTIVE_REPLAY_ENABLE) {
            ((PlayerImpl) player).postEvent(new Event("kubus://player/notification/iv_replay_material_video"));
        } else {
            ((PlayerImpl) player).replayForUps(-1);
        }
    }

    /**
     * Defaults to interrupting: if check3GInterrupt throws, interrupt keeps its initial true, so
     * an error blocks cellular playback instead of letting it start.
     */
    public static boolean is3GInterrupt(IPlayerProxy playerProxy, BasePlayer3gStrategy strategy) {
        boolean interrupt = true;
        if (AndroidInstantRuntime.support($ipChange, "349")) {
            return ((Boolean) $ipChange.ipc$dispatch("349", new Object[]{playerProxy, strategy})).booleanValue();
        }
        try {
            interrupt = check3GInterrupt(playerProxy, strategy);
        } catch (Throwable th) {
        }
        return interrupt;
    }

    private static boolean check3GInterrupt(IPlayerProxy playerProxy, BasePlayer3gStrategy strategy) {
        if (AndroidInstantRuntime.support($ipChange, "459")) {
            return ((Boolean) $ipChange.ipc$dispatch("459", new Object[]{playerProxy, strategy})).booleanValue();
        } else if (PlayerSwitchUtils.isNewPlayerEnabled() && (playerProxy instanceof EventPlayerProxy)) {
            Event event = strategy.createEvent("kubus://player/request/play_video");
            if (event == null) {
                return false;
            }
            OPVideoInfo videoInfo = (OPVideoInfo) event.data;
            if (videoInfo == null) {
                return false;
            }
            // A null event or null event data above means no interrupt. Here, a missing property
            // defaults to "0" and so interrupts; only "1" lets playback continue.
            return !"1".equals(videoInfo.getProperty("isInCacheRange", "0"));
        } else {
            // A missing video info, or a network that is not mobile, lets playback proceed without
            // an interrupt.
            PlayerVideoInfo playerVideoInfo = playerProxy.getInfoProxy();
            if (playerVideoInfo == null) {
                return false;
            }
            boolean connectCellular = NetworkState.isMobileNetwork();
            PlayerLog.d("CellularUtils", "is3GInterrupt connectCellular：" + connectCellular);
            if (!connectCellular) {
                return false;
            }
            boolean iscached = playerVideoInfo.getSdkVideoInfo().isCached();
            boolean isdownloading = playerVideoInfo.getSdkVideoInfo().isDownloading();
            PlayerLog.d("CellularUtils", "is3GInterrupt iscached：" + iscached);
            PlayerLog.d("CellularUtils", "is3GInterrupt isdownloading：" + isdownloading);
            if (isdownloading && canPlayDownloaded(playerProxy)) {
                PlayerLog.d("CellularUtils", "is3GInterrupt: play download");
                return false;
            }
            TLog.logi("YoukuFreeFlow", "CellularUtils", "connectCellular:" + connectCellular + " cached:" + iscached + " downloading:" + isdownloading);
            // Not cached gives true, and cached and not downloading gives false. A download that
            // fails canPlayDownloaded gives true: for example, progress 59500 with 60000
            // downloaded is not below the 59000 cutoff, so it interrupts.
            return !iscached || isdownloading;
        }
    }

    /**
     * Any Throwable while reading progress counts as not playable, which makes check3GInterrupt
     * interrupt.
     */
    private static boolean canPlayDownloaded(IPlayerProxy player) {
        if (AndroidInstantRuntime.support($ipChange, "341")) {
            return ((Boolean) $ipChange.ipc$dispatch("341", new Object[]{player})).booleanValue();
        }
        try {
            return isProgressWithinDownloaded(player);
        } catch (Throwable th) {
            return false;
        }
    }

    // True while the playback position is more than one second before the end of the downloaded part.
    private static boolean isProgressWithinDownloaded(IPlayerProxy player) {
        // Margin subtracted from the downloaded duration. For example, 30000 downloaded gives a
        // cutoff of 29000, so progress 28999 returns true and 29000 returns false.
        int downloadedDurationInProgress = 1000;
        if (AndroidInstantRuntime.support($ipChange, "344")) {
            return ((Boolean) $ipChange.ipc$dispatch("344", new Object[]{player})).booleanValue();
        }
        YoukuVideoInfo info = player.getYoukuVideoInfo();
        if (info == null) {
            return false;
        }
        if (player.getVideoInfo().getProgress() < info.getDownloadedDuration() - downloadedDurationInProgress) {
            return true;
        }
        return false;
    }
}
