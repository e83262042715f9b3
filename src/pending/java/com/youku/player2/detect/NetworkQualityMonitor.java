/*
 * Collects network-quality data for one player and feeds it both into the player's request info
 * and back into the player as playback parameters. The whole setup runs only when the
 * "enable_wifi_monitor" switch is "1". When it runs, the constructor registers the instance on the
 * event bus and on the player's track listeners, sets intervals on the probe plugins, and starts a
 * repeating TCP-info poll. Bus events and track reports then update the shared state: protocol
 * counters, the last TCP snapshot and per-IP RTT samples. onPlayerDestroy stops the poll and
 * unregisters, so it must be the last call the instance receives.
 */
package com.youku.player2.detect;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.draralor.utils.LogUtils2;
import com.youku.arch.analysis.net.ScoreCalculator;
import com.youku.arch.analysis.net.SpeedCalculator;
import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.arch.probe.plugins.MemoryPlugin;
import com.youku.arch.probe.plugins.NetSpeedPlugin;
import com.youku.arch.probe.plugins.ProbePluginManager;
import com.youku.arch.probe.plugins.ThirdSdkMonitorPlugin;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayerbase.util.TaskThreadUtils;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerTrackInfo;
import com.youku.playerservice.util.NetworkDeviceInfoUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Player 注册的网络监控模块，会处理相关的事件
 */
public class NetworkQualityMonitor extends PlayerTrackInfo {
    private static final String TAG = NetworkQualityMonitor.class.getSimpleName();

    private int positiveFreq = 30;   // 调用接口的频率，秒
    /**
     * Seconds, like positiveFreq; it sets the MemoryPlugin and third-SDK intervals, and twice its
     * value is the TCP poll period.
     */
    private int negativeFreq = 5;

    /**
     * Stays null when the monitor switch was off at construction, which is why the helper methods
     * re-read it into a local and check it for null.
     */
    private PlayerContext mPlayerContext;
    /**
     * Set to null on destroy; the poll callback checks this field before reposting, so clearing it
     * ends the loop.
     */
    private TcpInfoRunnable tcpInfoRunnable;
    private Handler mainHandler;

    // quic相关
    private int quicCount;
    /**
     * Count only "ts" segments reported by onReceivedLastProtocol, and reportEvent zeroes them at
     * each play begin, so the ratios built from them are per play.
     */
    private int cronetHttpCount;
    private int totalProtocolCount;
    private String lastProtocol;

    // 被动探测
    private volatile HashMap<String, List<Integer>> rttSamples = new HashMap<>();   // [ip, [rt1, rt2, ...]]
    
    // 被动探测的开关，如果不打开则不会影响原始链路的逻辑
    public NetworkQualityMonitor(PlayerContext playerContext) {
        // With the switch off, nothing is registered and no poll starts, so the player's normal
        // path is untouched.
        if ("1".equals(ApasServiceManager.getInstance().getConfig("speed_test", "enable_wifi_monitor", "0"))) {
            mPlayerContext = playerContext;
            mPlayerContext.getEventBus().register(this);
            if (mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getPlayerTrack() != null) {
                mPlayerContext.getPlayer().getPlayerTrack().addPlayerTrackInfoListener(this);
                mPlayerContext.getPlayer().addPlayEventListener(new SpeedUpdateListener());
            }

            {        // 此处开始apas相关配置的逻辑
                try {
                    // A bad first value leaves both frequencies at their defaults; a bad second
                    // value keeps the parsed positive one and leaves negative at 5.
                    String posWifiMonitorFreq = ApasServiceManager.getInstance().getConfig(
                            "speed_test", "wifi_monitor_pos_freq", "30");
                    positiveFreq = Integer.parseInt(posWifiMonitorFreq);
                    String nagWifiMonitorFreq = ApasServiceManager.getInstance().getConfig(
                            "speed_test", "wifi_monitor_neg_freq", "5");
                    negativeFreq = Integer.parseInt(nagWifiMonitorFreq);
                } catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }

            ProbePluginManager.init(mPlayerContext.getContext().getApplicationContext());
            if (ProbePluginManager.getPlugin(NetSpeedPlugin.NAME) != null) {
                // The plugins take milliseconds, so the default of 30 s becomes 30000.
                ProbePluginManager.getPlugin(NetSpeedPlugin.NAME).setInterval(positiveFreq * 1000);
            }
            if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                ProbePluginManager.getPlugin(MemoryPlugin.NAME).setInterval(negativeFreq * 1000);
            }

            boolean enableThirdSdkMonitor = "1".equals((ConfigFetcher.getInstance().getConfig("speed_test", "enable_third_sdk_monitor", "1")));
            boolean enableHuaweiHms = "1".equals(ApasServiceManager.getInstance().getConfig("speed_test",
                    "enable_huawei_hms", "1"));
            if (enableThirdSdkMonitor && ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME) != null) {

                ThirdSdkMonitorPlugin llvmPlugin = (ThirdSdkMonitorPlugin)ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME);
                // 华为 HMS 需要单独开关
                boolean enableUri = true;
                // Only this one SDK type is gated by its own switch; every other type is enabled
                // once the general third-SDK switch is on.
                if (llvmPlugin.getSdkType() == ThirdSdkMonitorPlugin.SdkType.HUAWEI_HMS) {
                    enableUri = enableHuaweiHms;
                }
                if (enableUri) {
                    llvmPlugin.init(mPlayerContext.getContext().getApplicationContext());

                    ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME).setInterval(negativeFreq * 1000);
                    llvmPlugin.setPredictionListener(new ThirdSdkMonitorPlugin.IPredictionListener() {
                        @Override
                        public void onPrediction(@ThirdSdkMonitorPlugin.NetworkScenario int scenario, double predictBandwidth, double predictStability) {
                            if (AppInfoProvider2.isDebuggable()) {
                                Log.d(TAG, "onPrediction: " + "scenario:" + scenario + ", bw:" + predictBandwidth + ", sta:" + predictStability);
                            }
                        }
                    });
                }
            }

            mainHandler = new Handler(Looper.getMainLooper());
            tcpInfoRunnable = new TcpInfoRunnable();
            // The callback reposts the same runnable itself, which turns a single posted task into
            // a loop. With negativeFreq 5 the delay is 5*2*1000 = 10000 ms.
            tcpInfoRunnable.setCallback(new TcpInfoRunnable.Callback() {
                @Override
                public void onCallback() {
                    if (AppInfoProvider2.isDebuggable()) {
                        Log.e(TAG, "onCallback: assg = " + Thread.currentThread());
                    }
                    updateNetworkInfo();
                    // Reading the field into a local means that once destroy has nulled it, no
                    // further repost happens.
                    TcpInfoRunnable runnable = tcpInfoRunnable;
                    if (runnable == null) return;

                    TaskThreadUtils.postDelayedTask(mainHandler, "NetworkQualityMonitor",
                            TaskType.CPU, negativeFreq * 2 * 1000, runnable);
                }
            });

            // First run of the poll; every later run comes from the callback's postDelayedTask on
            // mainHandler.
            TaskThreadUtils.postTask("NetworkQualityMonitor", TaskType.CPU, tcpInfoRunnable);

            if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                ((MemoryPlugin)ProbePluginManager.getPlugin(MemoryPlugin.NAME)).setPlayState(1);
            }

            if (ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME) != null) {
                ((ThirdSdkMonitorPlugin)ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME)).setPlayState(1);
            }

        }
    }
    
    /**
     * 新的播放请求时，把网络质量信息写入播放信息
     * @param event Event for create new play request
     */
    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        // The play_video_info entry is cast without a check, and a missing or wrong entry ends up
        // in the catch below instead of breaking the event chain.
        Map<Object, Object> map = (Map<Object, Object>) event.data;
        if (map != null) {
            try {
                PlayVideoInfo playVideoInfo = (PlayVideoInfo) map.get("play_video_info");
                // 采集一个开机成功前的网络质量信息
                if ("1".equals(ApasServiceManager.getInstance().getConfig("speed_test", "enable_wifi_monitor",
                        "0"))) {
                    // Writes the same value fillNetQualityInfo writes later, giving a snapshot
                    // from before playback starts.
                    playVideoInfo.putString("wifiInfo", NetInfoManager.getInstance().getSummary() + "," + buildQualityInfo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听播放器的 info 事件
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_info", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(Event event) {
        Map<Object, Object> data = (Map<Object, Object>) event.data;
        int what = (int) data.get("what");
        // A 1003 event counts as a stall only when arg1 is 0; any other arg1 just logs.
        if (what == 1003) {   // 卡顿通知
            if ((int) data.get("arg1") == 0) {
                if (AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "an impairment happens!!");
                fillNetQualityInfo();
            } else {
                if (AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "this is not impairment");
            }
        } else if (what == -4) {
            fillNetQualityInfo();
        } else if (what == 2018) {   // 测速信息通知
            String speedInfo = (String)data.get("object");
            // The speed info is stored together with the current network type, so the plugin can
            // tell which network it was measured on.
            if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                ((MemoryPlugin)ProbePluginManager.getPlugin(MemoryPlugin.NAME)).setPlayerLastSpeedInfo(speedInfo, NetworkDeviceInfoUtil.getNetworkType());
            }

            LogUtils2.d(TAG, "notify speedInfo " + speedInfo);
        }
    }

    /**
     * Each call overwrites the "wifiInfo" entry of the player's current PlayVideoInfo. It is
     * called on stalls, on what == -4 and on every poll cycle, so the entry holds the latest
     * summary. The switch is re-read here, and nothing is written unless NetSpeedPlugin exists.
     */
    private void fillNetQualityInfo() {
        if ("1".equals(ApasServiceManager.getInstance().getConfig("speed_test", "enable_wifi_monitor", "0"))) {
            PlayerContext mPlayerContext = this.mPlayerContext;
            if (mPlayerContext == null)
                return;
            Player player = mPlayerContext.getPlayer();
            if (player == null)
                return;
            PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
            if (playVideoInfo == null)
                return;
            try {
                if (ProbePluginManager.getPlugin(NetSpeedPlugin.NAME) != null) {
                    playVideoInfo.putString("wifiInfo", NetInfoManager.getInstance().getSummary() + "," + buildQualityInfo());
                }
            } catch (Exception e) {
                Log.e(TAG, "fillNetQualityInfo: ", e);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerDestroy(Event event) {
        if (AppInfoProvider2.isDebuggable())  {
            LogUtils2.d(TAG, "cancel! player destroyed!");
        }

        // Reverses the setup done in the constructor: the play state goes back to 0, the speed
        // probe pauses and the third-SDK plugin is released.
        if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
            ((MemoryPlugin)ProbePluginManager.getPlugin(MemoryPlugin.NAME)).setPlayState(0);
        }

        if(ProbePluginManager.getPlugin(NetSpeedPlugin.NAME) != null) {
            ProbePluginManager.getPlugin(NetSpeedPlugin.NAME).pause();
        }

        if (ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME) != null) {
            ((ThirdSdkMonitorPlugin)ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME)).release();
        }

        TcpInfoRunnable runnable = tcpInfoRunnable;
        if (mainHandler != null) {
            // Removes every pending callback on this handler, which includes the queued poll run.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (runnable != null) {
            // Clearing the callback makes a run that is already taken off the queue do nothing,
            // because run() skips a null callback.
            runnable.setCallback(null);
        }
        tcpInfoRunnable = null;

        mPlayerContext.getEventBus().unregister(this);
        if (mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getPlayerTrack() != null) {
            mPlayerContext.getPlayer().getPlayerTrack().removePlayerTrackInfoListener(this);
        }
    }

    /**
     * Starts empty, so the first non-empty snapshot is always treated as new.
     */
    private String lastTcpInfo = "";

    /**
     * One poll step: refresh "wifiInfo", read a TCP snapshot, record it if it changed, then
     * optionally push the derived values to the player. It runs on mainHandler after the first
     * cycle.
     */
    private void updateNetworkInfo() {
        fillNetQualityInfo();
        PlayerContext mPlayerContext = this.mPlayerContext;
        if (mPlayerContext == null) return;
        Player player = mPlayerContext.getPlayer();
        if (player == null) return;

        String curTcpInfo = null;
        // 获取tcp参数
        if ("1".equals(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_tcpinfo_switch",
                "0"))) {
            curTcpInfo = player.getPlayerInfoByKey(13);
        } else if ("2".equals(ApasServiceManager.getInstance().getConfig("speed_test",
                "wifi_monitor_tcpinfo_switch", "0"))) {
            curTcpInfo = player.getGlobalInfoByKey(13);
        }

        // Skipping a snapshot equal to the last one keeps one TCP reading from being counted twice
        // as an RTT sample.
        if (!TextUtils.isEmpty(curTcpInfo) && !curTcpInfo.equals(lastTcpInfo)) {
            recordRtt(curTcpInfo);

            if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                ((MemoryPlugin)ProbePluginManager.getPlugin(MemoryPlugin.NAME)).updateTcpInfo(curTcpInfo);
            }
            lastTcpInfo = curTcpInfo;
        }

        // 将有用的数据设置给kernel
        if ("1".equals(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_set_play_back", "0"))) {
            try {
                player.setPlaybackParam(1660, NetInfoManager.getInstance().measure().getQualityLevel() + "");
                player.setPlaybackParam(1663, "" + ScoreCalculator.getInstance().CalcScore());
                if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                    double[] predictBandWidths = ((MemoryPlugin)ProbePluginManager.getPlugin(MemoryPlugin.NAME)).getPredictBandwidth();
                    // A -1 at index 1 skips both parameters. Otherwise 1664 receives index 1, and
                    // 1665 receives indexes 0 and 2 joined with "-".
                    if (predictBandWidths[1] != -1) {
                        player.setPlaybackParam(1664, "" + predictBandWidths[1]);
                        player.setPlaybackParam(1665, predictBandWidths[0] + "-" + predictBandWidths[2]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对tcp的rt按ip做出记录
     */
    private void recordRtt(String curTcpInfo) {
        // Parses segments split on "&". For example, "tcpi_rtt=35&ip_addr=A" yields rt 35 under
        // key "A". A parse failure stops the loop and keeps whatever was read so far. A sample is
        // stored only when an address was found and rt is above 0, so the -1 start value is never
        // recorded.
        int rt = -1;
        String ipAddr = null;
        String[] infos = curTcpInfo.split("&");

        try {
            for (String str: infos) {
                if (str.contains("tcpi_rtt=")) {
                    rt = Integer.parseInt(str.substring("tcpi_rtt=".length()));
                }

                if (str.contains("ip_addr=")) {
                    ipAddr = str.substring("ip_addr=".length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        synchronized (rttSamples) {
            if (!TextUtils.isEmpty(ipAddr) && rt > 0) {
                // A repeated address appends to its list, so duplicates pile up as separate
                // samples.
                if (rttSamples.containsKey(ipAddr) && rttSamples.get(ipAddr) != null) {
                    rttSamples.get(ipAddr).add(rt);
                } else {
                    List<Integer> valueList = new LinkedList<>();
                    valueList.add(rt);
                    rttSamples.put(ipAddr, valueList);
                }
            }
        }
    }

    @Subscribe(eventType = "kubus://player/request/get_passive_rt")
    public void onPassiveRTsFetched(Event event) {
        // Builds "ip|min|max|median|count_" for each address. For example, samples 40,25,60,30
        // sort to 25,30,40,60 and give "ip|25|60|40|4_"; get(size/2) takes the upper middle when
        // the count is even.
        StringBuilder sb = new StringBuilder();
        synchronized (rttSamples) {
            for(String ipSegment: rttSamples.keySet()) {
                List<Integer> samples = rttSamples.get(ipSegment);
                if (samples != null && !samples.isEmpty()) {
                    // Sorting changes the stored list itself, so it stays sorted, and later
                    // samples are appended after the sorted ones.
                    Collections.sort(samples);
                    sb.append(ipSegment).append("|").append(samples.get(0)).append("|").
                            append(samples.get(samples.size()-1)).append("|").append(samples.get(samples.size()/2))
                            .append("|").append(samples.size()).append("_");
                }
            }
        }

        mPlayerContext.getEventBus().response(event, sb.toString());
    }


    private String buildQualityInfo() {
        // Percentages use integer division, so 1 QUIC use out of 3 gives 1*100/3 = 33, and 0 total
        // gives 0 rather than dividing by zero.
        int quicRatio = totalProtocolCount == 0 ? 0 : quicCount * 100 / totalProtocolCount;
        int cronetRatio = totalProtocolCount == 0 ? 0 : cronetHttpCount * 100 / totalProtocolCount;
        String quicPlayFlag = ApasServiceManager.getInstance().getConfig("player_quic_config", "quic_enable", "-1");

        return "lastProtocol:" + lastProtocol + ",quicRatio:" + quicRatio + ",cronetHttpRatio:" + cronetRatio + ",quicCfg:" + quicPlayFlag;
    }

    @Subscribe(eventType = "kubus://player/notification/on_connect_status_data_sent", priority = 1, threadMode = ThreadMode.POSTING)
    public void onReceivedLastProtocol(Event event) {
        Map<Object, Object> data = (Map<Object, Object>) event.data;
        Map<String, String> httpInfo = (Map<String, String>) data.get("arg1");

        String protocol = httpInfo.get("protocol");
        String curType = httpInfo.get("resourceType");
        // Only "ts" segments are counted. Protocols other than the two named ones still raise the
        // total, which lowers both ratios.
        if (!TextUtils.isEmpty(protocol) && "ts".equals(curType)) {
            lastProtocol = protocol;
            if ("cronet_quic".equals(lastProtocol)) {
                quicCount += 1;
            } else if ("cronet_http".equals(lastProtocol)) {
                cronetHttpCount += 1;
            }

            totalProtocolCount += 1;
        }
    }

    @Override
    public void reportEvent(String eventType, TrackProperties properties) {
        // Only onePlay events with mediaType "0" go through here; the begin branch resets the
        // counters so the ratios cover the current play only.
        if ("onePlay".equals(eventType) && "0".equals(properties.getString("mediaType"))) {
            if ("begin".equals(properties.getString("playType"))) {
                quicCount = 0;
                cronetHttpCount = 0;
                totalProtocolCount = 0;
                lastProtocol = "";

                if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                    ((MemoryPlugin)ProbePluginManager.getPlugin(MemoryPlugin.NAME)).onVVBegin();
                }
            }

            if ("end".equals(properties.getString("playType"))) {
                if (ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME) != null) {
                    ((ThirdSdkMonitorPlugin)ProbePluginManager.getPlugin(ThirdSdkMonitorPlugin.NAME)).setPlayState(0);
                }

                if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                    ((MemoryPlugin)ProbePluginManager.getPlugin(MemoryPlugin.NAME)).onVVEnd();
                }
            }
        }  else if ("impairment".equals(eventType)) {
            double impairDuration = properties.getDouble("impairmentDuration");
            // Only impairments longer than 100 switch the plugin to its loading state; shorter
            // ones are ignored.
            if (impairDuration > 100) {
                // 将状态设置成卡顿
                if (ProbePluginManager.getPlugin(MemoryPlugin.NAME) != null) {
                    ((MemoryPlugin)ProbePluginManager.getPlugin(MemoryPlugin.NAME)).onLoading();
                }
            }
        }
    }

    /**
     * Passes each byte count from the player's speed updates to the shared SpeedCalculator. Its
     * constructor is private, so only the enclosing monitor creates it.
     */
    public class SpeedUpdateListener extends PlayEventRelay {
        private SpeedUpdateListener() {}

        @Override
        public void onSpeedUpdate(int bytes) {
            SpeedCalculator.getInstance().updateSpeed(bytes);
        }
    }

    /**
     * A Runnable whose work is its replaceable callback. Setting the callback to null turns any
     * queued run into a no-op.
     */
    public static class TcpInfoRunnable  implements Runnable {
        interface Callback {
            void onCallback();
        }

        private Callback callback;

        private TcpInfoRunnable() {}

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Exceptions are swallowed here, but one thrown before the callback reposts ends the
            // polling loop.
            try {
                if (callback != null) {
                    callback.onCallback();
                }
            } catch (Exception e) {
            }
        }
    }
}
