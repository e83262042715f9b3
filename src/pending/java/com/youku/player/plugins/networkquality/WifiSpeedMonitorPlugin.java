/*
 * Connects player notifications and playback track events to the probe plugins, so the network
 * speed, memory and third-party SDK probes follow the player's lifecycle, and writes a network
 * summary into the play parameters. Everything is gated by the speed_test/enable_wifi_monitor
 * config. When it is not "1", the constructor neither subscribes to the bus nor adds the track
 * listener, and all fields stay null. When it is "1", the constructor sets probe intervals and
 * play state. Requests and stall or error infos then write "wifiInfo", and speed infos feed the
 * probes. Track events mark view begin, view end and long stalls, and onDestroy pauses or releases
 * the probes and unsubscribes.
 */
package com.youku.player.plugins.networkquality;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.analysis.net.SpeedCalculator;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.arch.probe.plugins.MemoryPlugin;
import com.youku.arch.probe.plugins.NetSpeedPlugin;
import com.youku.arch.probe.plugins.ProbePluginManager;
import com.youku.arch.probe.plugins.ThirdSdkMonitorPlugin;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.plugins.playercore.PlayerLog;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.util.NetworkDeviceInfoUtil;
import com.youku.vpm.BasePlayerTrackListener;
import com.youku.vpm.ITrack;
import com.youku.vpm.param.KeyValueParams;

import java.util.Map;

public class WifiSpeedMonitorPlugin extends BasePlayerTrackListener {

    private transient static IpChange $ipChange;

    private static final String TAG = "a";
    private PlayerContext mPlayerContext;
    private IPlayerService mPlayer;
    private EventBus mEventBus;

    /**
     * Probe intervals in seconds, which config can override; each is multiplied by 1000 when
     * applied, so the default 30 becomes 30000.
     */
    private int positiveFreq = 30;
    private int negativeFreq = 5;

    public WifiSpeedMonitorPlugin(PlayerContext context, IPlayerService player, EventBus eventBus) {
        if ("1".equals(ConfigFetcher.getInstance().getConfig("speed_test", "enable_wifi_monitor", "0"))) {
            mPlayerContext = context;
            mPlayer = player;
            mEventBus = eventBus;
            mEventBus.register(this);
            if (mPlayer.getPlayerTrack() != null) {
                mPlayer.getPlayerTrack().addPlayerTrackListener(this);
            }
            // positiveFreq is parsed first. If only the negative value is malformed, the exception
            // is printed, the parsed positive value is kept and negativeFreq stays 5.
            try {
                positiveFreq = Integer.parseInt(ConfigFetcher.getInstance().getConfig("speed_test", "wifi_monitor_pos_freq", "30"));
                negativeFreq = Integer.parseInt(ConfigFetcher.getInstance().getConfig("speed_test", "wifi_monitor_neg_freq", "5"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ProbePluginManager.init(mPlayerContext.getContext().getApplicationContext());
            //网络测速
            if (ProbePluginManager.getPlugin(NetSpeedPlugin.NAME) != null) {
                // NetSpeedPlugin takes positiveFreq, while the memory probe and third-party probe
                // both take negativeFreq.
                ProbePluginManager.getPlugin(NetSpeedPlugin.NAME).setInterval(positiveFreq * 1000);
            }
            if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                ProbePluginManager.getPlugin(MemoryPlugin.NAME).setInterval(negativeFreq * 1000);
            }
            // 第三方sdk探测
            boolean enableThirdSdkMonitor = "1".equals(ConfigFetcher.getInstance().getConfig("speed_test", "enable_third_sdk_monitor", "1"));
            boolean enableHmsMonitor = "1".equals(ConfigFetcher.getInstance().getConfig("speed_test", "enable_huawei_hms", "1"));
            if (enableThirdSdkMonitor && ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME) != null) {
                ThirdSdkMonitorPlugin thirdSdkMonitorProvider = (ThirdSdkMonitorPlugin) (Object) ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME);
                // An SDK of the HUAWEI_HMS type is initialised only when enable_huawei_hms is also
                // "1"; any other SDK type needs only the outer flag.
                if(thirdSdkMonitorProvider.getSdkType() != ThirdSdkMonitorPlugin.SdkType.HUAWEI_HMS || enableHmsMonitor) {
                    thirdSdkMonitorProvider.init(mPlayerContext.getContext().getApplicationContext());
                    ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME).setInterval(negativeFreq * 1000);
                    // A listener is still set, but both callbacks ignore the prediction content.
                    thirdSdkMonitorProvider.setPredictionListener(new ThirdSdkMonitorPlugin.IPredictionListener() {
                        // 预测结果在此不做处理
                        @Override
                        public void onTrendChange(final String content) {
                        }

                        @Override
                        public void onLevelChange(final String content) {
                        }
                    });
                }
            }
            // Play state 1 is set on the memory and third-party probes whether or not the SDK-type
            // check above passed. onDestroy sets the memory probe back to 0, and a track "end"
            // does the same for the third-party probe.
            if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                ((MemoryPlugin) ProbePluginManager.getPlugin(MemoryPlugin.NAME)).setPlayState(1);
            }
            //sdk状态监控
            if (ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME) != null) {
                ((ThirdSdkMonitorPlugin) (Object) ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME)).setPlayState(1);
            }
        }
    }

    /**
     * 新请求时写入网络信息
     */
    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "7856")) {
            $ipChange.ipc$dispatch("7856", new Object[]{this, event});
            return;
        }
        try {
            // The config is read again on each request, so switching the flag off later stops the
            // write even though the subscription remains. A non-null mPlayer means the constructor
            // took the enabled path.
            if (mPlayer != null && "1".equals(ConfigFetcher.getInstance().getConfig("speed_test", "enable_wifi_monitor", "0"))) {
                if (mPlayer.getPlayParams() != null) {
                    mPlayer.getPlayParams().putString("wifiInfo", NetInfoManager.getInstance().getSummary());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_info"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "7858")) {
            $ipChange.ipc$dispatch("7858", new Object[]{this, event});
            return;
        }
        // event.data is read as a map whose "what" selects the case, with "arg1" and "obj" as that
        // case's payload.
        Map<String, Object> map = (Map<String, Object>) event.data;
        int what = (int) map.get("what");
        if (what == 1003) {
            // Within info 1003, only arg1 0 counts as a stall and fills network info; any other
            // arg1 is only logged.
            if ((int) map.get("arg1") == 0) {
                if (AppInfoProvider2.isDebuggable()) {
                    PlayerLog.d(TAG, "an impairment happens!!");
                }
                //卡顿 获取网络状态
                fillNetQualityInfo();
            } else {
                if (AppInfoProvider2.isDebuggable()) {
                    PlayerLog.d(TAG, "this is not impairment");
                }
            }
        } else if (what == -4) {
            //其余错误 获取网络状态
            fillNetQualityInfo();
        } else if (what == 2018) {
            // Info 2018 carries a speed string in "obj", which is handed to the memory probe
            // together with the current network type.
            String speedInfo = (String) map.get("obj");
            if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                ((MemoryPlugin) ProbePluginManager.getPlugin(MemoryPlugin.NAME)).setPlayerLastSpeedInfo(speedInfo, NetworkDeviceInfoUtil.getNetworkType());
            }
            PlayerLog.d(TAG, "notify speedInfo " + speedInfo);
        } else if (what == 2006) {
            // Info 2006 carries a speed in arg1, which goes to the shared SpeedCalculator.
            int netSpeed = (int) map.get("arg1");
            SpeedCalculator.getInstance().updateSpeed(netSpeed);
        }
    }

    /**
     * Shared by the stall case and the -4 error case. Unlike onNewRequest, it writes "wifiInfo"
     * only when NetSpeedPlugin exists.
     */
    private void fillNetQualityInfo() {
        if (AndroidInstantRuntime.support($ipChange, "7774")) {
            $ipChange.ipc$dispatch("7774", new Object[]{this});
        } else {
            if ("1".equals(ConfigFetcher.getInstance().getConfig("speed_test", "enable_wifi_monitor", "0"))) {
                if (mPlayer == null) {
                    return;
                }
                // Any exception from the lookup or the write is logged instead of being thrown
                // into the event dispatch.
                try {
                    if (ProbePluginManager.getPlugin(NetSpeedPlugin.NAME) != null) {
                        mPlayer.getPlayParams().putString("wifiInfo", NetInfoManager.getInstance().getSummary());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "fillNetQualityInfo: ", e);
                }
            }
        }
    }

    /**
     * Any of three teardown notifications, delivered on the main thread, winds the probes down.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy",
            "kubus://player/notification/on_player_release", "kubus://activity/notification/on_liveactivity_destroy",}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onDestroy(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "7784")) {
            $ipChange.ipc$dispatch("7784", new Object[]{this, event});
        } else {
            if (AppInfoProvider2.isDebuggable()) {
                PlayerLog.d(TAG, "cancel! player destroyed!");
            }
            if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                ((MemoryPlugin) ProbePluginManager.getPlugin(MemoryPlugin.NAME)).setPlayState(0);
            }
            // 网络测速
            if (ProbePluginManager.getPlugin(NetSpeedPlugin.NAME) != null) {
                // The speed probe is only paused here, while the third-party probe is released and
                // the memory probe gets play state 0.
                ProbePluginManager.getPlugin(NetSpeedPlugin.NAME).pause();
            }
            // 第三方sdk探测
            if (ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME) != null) {
                ((ThirdSdkMonitorPlugin) (Object) ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME)).release();
            }
            // After unregistering, later teardown notifications no longer reach this object, so
            // the steps above are not repeated through the bus.
            mEventBus.unregister(this);

            // Dropping the context is config-controlled with a default of "1", so it is cleared
            // unless turned off. mPlayerContext is read only in the constructor.
            if (shouldFixContextLeak()) {
                mPlayerContext = null;
            }
        }
    }

    private boolean shouldFixContextLeak() {
        if (AndroidInstantRuntime.support($ipChange, "7780")) {
            return ((Boolean) $ipChange.ipc$dispatch("7780", new Object[]{this})).booleanValue();
        }
        return "1".equals(ConfigFetcher.getInstance().getConfig("live_platform_issues", "fix_network_quality_context_leak", "1"));
    }

    @Override
    public void onTrackEvent(ITrack track, String event, BasePlayerTrackListener.TrackParams params) {
        if (AndroidInstantRuntime.support($ipChange, "7789")) {
            $ipChange.ipc$dispatch("7789", new Object[]{this, track, event, params});
        } else if ("onePlay".equals(event)) {
            // playType "begin" marks the start of a view on the memory probe, and "end" marks its
            // finish.
            if ("begin".equals(params.getString("playType"))) {
                if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                    ((MemoryPlugin) ProbePluginManager.getPlugin(MemoryPlugin.NAME)).onVVBegin();
                }
            }
            if ("end".equals(params.getString("playType"))) {
                if (ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME) != null) {
                    ((ThirdSdkMonitorPlugin) (Object) ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME)).setPlayState(0);
                }
                if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                    ((MemoryPlugin) ProbePluginManager.getPlugin(MemoryPlugin.NAME)).onVVEnd();
                    // extras_netm3s_info is parsed as key/value pairs. Only its tsSpeedInfo entry,
                    // when present and non-empty, is forwarded to the memory probe.
                    String netM3s = params.getString("extras_netm3s_info");
                    if (!TextUtils.isEmpty(netM3s)) {
                        KeyValueParams kv = new KeyValueParams(netM3s);
                        String tsSpeedInfo = kv.getValue("tsSpeedInfo", null);
                        if (!TextUtils.isEmpty(tsSpeedInfo)) {
                            ((MemoryPlugin) ProbePluginManager.getPlugin(MemoryPlugin.NAME)).setSpeedArray(tsSpeedInfo);
                        }
                    }
                }

            }
        } else if ("impairment".equals(event)) {
            double impairDuration = params.getDouble("impairmentDuration");
            // Only stalls longer than 100 are reported: a duration of 80 is ignored and 150
            // triggers onLoading.
            if (impairDuration > 100) {
                if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                    ((MemoryPlugin) ProbePluginManager.getPlugin(MemoryPlugin.NAME)).onLoading();
                }
            }
        }
    }
}
