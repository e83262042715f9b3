/*
 * Collects playback details and per-channel download byte counts from the current player and
 * passes them to the DataUsageAnalyzer singleton. It also turns connection-statistics strings from
 * player info events into a UtProxy commit. The constructor registers on the player event bus,
 * picks LIVE or VOD mode, and starts an UploadHandler on a worker looper. The handler's first
 * message resets the baselines and schedules an update that repeats every 60 seconds. Each update
 * reports the change since the previous reading, so the prev* fields are shared by
 * collectPlayerData and resetPrevData. Player release forces an immediate update that then resets
 * the baselines. Player destroy sets destroyed, so later messages are ignored.
 */
package com.youku.player.p2p;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.beast.apas.Apas;
import com.youku.arch.dns.DnsResolver;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayerbase.util.TaskThreadUtils;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.service.acc.DataUsageAnalyzer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataUsageAnalysisManager {
    private PlayerContext mPlayerContext;
    private Handler uploadHandler;
    /**
     * Rebuilt on every collection: it is cleared, then filled with string fields that describe the
     * current video, and the same map object is handed to setPlayerData each time.
     */
    private Map<String, String> mediaInfo = new LinkedHashMap<>();
    /**
     * Bytes per channel downloaded since the previous collection. It is cleared on each
     * collection, so it stays empty when the player's counter string is missing or does not match.
     */
    private Map<String, Double> downloadStats = new LinkedHashMap<>();

    /**
     * When this is set and supports a method's key, every method hands its call and arguments to
     * it and returns at once, skipping its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Static, so the connect_statistics dimensions and measures are registered with UtProxy once
     * per process, using the key sets of the first commit.
     */
    private static boolean statsRegistered;
    /**
     * Set once in initDataMode. LIVE also makes mediaType "1", and VOD makes it "0".
     */
    private DataUsageAnalyzer.DataMode dataMode;

    /**
     * Cumulative counter values from the last successful parse. Each delta is measured against
     * them, and zero means the next report carries the full cumulative value.
     */
    private double prevCdnSize;
    private double prevPcdnSize;
    private double prevCurlSize;
    private double prevCronetQuicSize;
    private double prevCronetHttpSize;

    /**
     * Set by quit. Once it is true, handleMessage drops every message, which ends the periodic
     * cycle even if a message was already queued.
     */
    private boolean destroyed = false;

    /**
     * With a null context or a null player config, nothing is registered or scheduled and every
     * field keeps its default. The mode is chosen before the upload task starts, so it is set
     * before any message is handled.
     */
    public DataUsageAnalysisManager(PlayerContext playerContext) {
        if (playerContext != null && playerContext.getPlayerConfig() != null) {
            mPlayerContext = playerContext;
            mPlayerContext.getEventBus().register(this);

            initDataMode();

            initUploadTask();

            DataUsageAnalyzer.getInstance().start(mPlayerContext.getContext());
        }
    }

    private void initDataMode() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22661")){
            ipChange.ipc$dispatch("22661", new Object[]{this});
            return;
        }
        // Play type 5 is reported as live. Any other type, or a missing context or config, falls
        // back to VOD.
        if (mPlayerContext != null && mPlayerContext.getPlayerConfig() != null
                && mPlayerContext.getPlayerConfig().getPlayType() == 5) {
            dataMode = DataUsageAnalyzer.DataMode.LIVE;
        } else {
            dataMode = DataUsageAnalyzer.DataMode.VOD;
        }
    }

    /**
     * Each call creates a new handler. Message 101 is posted without delay, so initDataUsageInfo
     * runs on the worker looper. Any failure leaves uploadHandler null, and because every later
     * scheduling step checks it for null, no updates are scheduled.
     */
    public void initUploadTask() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22616")){
            ipChange.ipc$dispatch("22616", new Object[]{this});
            return;
        }
        try {
            uploadHandler = new UploadHandler(TaskThreadUtils.getWorkerLooper(), this);
            Message message = Message.obtain();
            message.what = 101;
            uploadHandler.sendMessage(message);

            if (AppInfoProvider2.isDebuggable()) {
                PlayerLog.d("DataUsageAnalysisManager", "initUploadTask");
            }

        } catch (Throwable e) {
            uploadHandler = null;
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker looper through UploadHandler. Code 101 starts a cycle. Code 100 collects
     * and reports, and arg1 == 1 means reset the baselines afterwards. Other codes are ignored.
     */
    private void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22610")){
            ipChange.ipc$dispatch("22610", new Object[]{this, msg});
            return;
        }
        if (msg == null || destroyed) {
            return;
        }

        switch (msg.what) {
            case 101:
                initDataUsageInfo();
                break;

            case 100:
                updateDataUsageInfo(msg.arg1);
                break;
        }

    }

    private void initDataUsageInfo() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22615")){
            ipChange.ipc$dispatch("22615", new Object[]{this});
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            PlayerLog.d("DataUsageAnalysisManager", "initDataUsageInfo");
        }
        // Baselines start at zero, so the first report carries the player's full cumulative
        // counters.
        resetPrevData();
        Message message = Message.obtain();
        message.what = 100;
        // arg1 0 keeps the baselines after the update, so deltas continue from one report to the
        // next.
        message.arg1 = 0; //接着统计, 不销毁数据
        if (uploadHandler != null) {
            // Clearing all pending messages first keeps a single update scheduled, even when
            // initialization runs again.
            uploadHandler.removeCallbacksAndMessages(null);
            uploadHandler.sendMessageDelayed(message, 60 * 1000);
        }
    }

    private void updateDataUsageInfo(int shouldDestroy) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22664")){
            ipChange.ipc$dispatch("22664", new Object[]{this, shouldDestroy});
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            PlayerLog.d("DataUsageAnalysisManager", "updateDataUsageInfo");
        }
        //收集数据
        collectPlayerData();

        //上报数据
        DataUsageAnalyzer.getInstance().setPlayerData(dataMode, mediaInfo, downloadStats);

        // After a release-triggered update, the baselines return to zero, so the next report is
        // measured from zero and not from the released player's last reading.
        if (1 == shouldDestroy) {
            //destroy
            resetPrevData();
        }

        // The update reschedules itself every 60,000 ms with arg1 0, and it does so after a reset
        // update too. removeMessages(100) keeps only one pending update, and the loop ends only
        // when handleMessage stops dispatching.
        Message message = Message.obtain();
        message.what = 100;
        message.arg1 = 0;
        if (uploadHandler != null) {
            uploadHandler.removeMessages(100);
            uploadHandler.sendMessageDelayed(message, 60 * 1000);
        }

    }

    /**
     * Without a player, only mediaType is filled in and downloadStats stays empty.
     */
    private void collectPlayerData() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22542")){
            ipChange.ipc$dispatch("22542", new Object[]{this});
            return;
        }
        mediaInfo.clear();
        downloadStats.clear();
        String flowDataStr = null;
        double cdnSize = 0.0d;
        double pcdnSize = 0.0d;
        double curlSize = 0.0d;
        double cronetQuicSize = 0.0d;
        double cronetHttpSize = 0.0d;
        PlayerLog.d("DataUsageAnalysisManager", "collectPlayerData begin");
        mediaInfo.put("mediaType", dataMode == DataUsageAnalyzer.DataMode.LIVE ? "1" : "0");

        if (mPlayerContext != null && mPlayerContext.getPlayer() != null) {
            // Every video field is skipped when there is no video info. The buffer and counter
            // strings are still read.
            SdkVideoInfo videoInfo = mPlayerContext.getPlayer().getVideoInfo();
            if (videoInfo != null) {
                mediaInfo.put("vid", videoInfo.getVid());
                mediaInfo.put("showid", videoInfo.getShowId());
                mediaInfo.put("videoFormat", StatisticsReporter.getVideoFormat(videoInfo.getCurrentFormat(), videoInfo.getDolbyStreamType()));
                // The literal string "null" is reported when there is no current bit stream.
                mediaInfo.put("streamType", videoInfo.getCurrentBitStream() != null ? videoInfo.getCurrentBitStream().getStreamType() : "null");
                mediaInfo.put("psid", videoInfo.getUpsPsid());

                if (videoInfo.getPlayVideoInfo() != null) {
                    mediaInfo.put("p2pCode", videoInfo.getPlayVideoInfo().getString("p2pCode", ""));
                    // feedMode is read as a double and stored as text: 1.0 becomes "1.0", and an
                    // absent value gives "0.0".
                    mediaInfo.put("feedType", videoInfo.getPlayVideoInfo().getDouble("feedMode", 0.0) + "");
                }
            }

            String bufferStr = null;
            if (mPlayerContext != null && mPlayerContext.getPlayer() != null) {
                bufferStr = mPlayerContext.getPlayer().getPlayerInfoByKey(8);
            }
            // Only the text after the first '=' is kept, so "x=12,5" yields "12,5". A string
            // without '=' adds no bufferMonitor entry.
            if (!TextUtils.isEmpty(bufferStr) && bufferStr.contains("=")) {
                String buffer = bufferStr.substring(bufferStr.indexOf("=") + 1);
                mediaInfo.put("bufferMonitor", buffer);
            }

            if (mPlayerContext != null && mPlayerContext.getPlayer() != null) {
                flowDataStr = mPlayerContext.getPlayer().getPlayerInfoByKey(7);
            }
            // Expects the five counters in exactly this order and separator form somewhere in the
            // string. find() takes the first match, and any other layout leaves downloadStats
            // empty and the baselines unchanged.
            if (flowDataStr != null) {
                try {
                    String pattern = "cdn=(\\d+);p2p=(\\d+);curl=(\\d+);cronet_quic=(\\d+);cronet_http=(\\d+)";
                    Pattern r = Pattern.compile(pattern);
                    Matcher m = r.matcher(flowDataStr);
                    if (m.find()) {
                        PlayerLog.d("DataUsageAnalysisManager", "collectPlayerData add data");
                        cdnSize = Double.parseDouble(m.group(1));
                        pcdnSize = Double.parseDouble(m.group(2));
                        curlSize = Double.parseDouble(m.group(3));
                        cronetQuicSize = Double.parseDouble(m.group(4));
                        cronetHttpSize = Double.parseDouble(m.group(5));
                        // Each delta is the counter minus its baseline. If a counter fell below
                        // its baseline, the raw value is used instead. For example, prev 1000 and
                        // now 1500 gives 500, while prev 1500 and now 200 gives 200.
                        downloadStats.put("CDNDownloadSize", cdnSize >= prevCdnSize ? (cdnSize - prevCdnSize) : cdnSize);
                        downloadStats.put("PCDNDownloadSize", pcdnSize >= prevPcdnSize ? (pcdnSize - prevPcdnSize) : pcdnSize);
                        downloadStats.put("CurlDownloadSize", curlSize >= prevCurlSize ? (curlSize - prevCurlSize) : curlSize);
                        downloadStats.put("CronetQuicDownloadSize", cronetQuicSize >= prevCronetQuicSize ? (cronetQuicSize - prevCronetQuicSize) : cronetQuicSize);
                        downloadStats.put("CronetHttpDownloadSize", cronetHttpSize >= prevCronetHttpSize ? (cronetHttpSize - prevCronetHttpSize) : cronetHttpSize);
                        // Baselines move only after a successful match, so bytes from a missed
                        // reading are folded into the next delta.
                        prevCdnSize = cdnSize;
                        prevPcdnSize = pcdnSize;
                        prevCurlSize = curlSize;
                        prevCronetQuicSize = cronetQuicSize;
                        prevCronetHttpSize = cronetHttpSize;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Zeroes all five baselines. It is called at the start of a cycle and after a release update.
     */
    private void resetPrevData() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22659")){
            ipChange.ipc$dispatch("22659", new Object[]{this});
            return;
        }
        PlayerLog.d("DataUsageAnalysisManager", "resetPrevData");
        prevCdnSize = 0.0d;
        prevPcdnSize = 0.0d;
        prevCurlSize = 0.0d;
        prevCronetHttpSize = 0.0d;
        prevCronetQuicSize = 0.0d;
    }

    /**
     * Splits "key=value;key=value" text into a map, copies only the keys known from
     * fillDefaultStats into the typed maps, adds playback context and then commits. A null string
     * does nothing.
     */
    private void parseConnectStats(String connectStats) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22645")){
            ipChange.ipc$dispatch("22645", new Object[]{this, connectStats});
            return;
        }
        Map<String, String> connectStaticMap = new HashMap<>();
        Map<String, String> mapParamsString = new HashMap<>();
        Map<String, Double> mapParamsDouble = new HashMap<>();

        if (connectStats != null) {
            try {
                String[] temp = connectStats.split(";");
                for (String entry : temp) {
                    String[] split = entry.split("=");
                    // An entry with no '=' or an empty value, such as "a=", splits into fewer than
                    // two parts and is skipped.
                    if (split == null || split.length < 2) {
                        continue;
                    }
                    // The value is everything after the first '=', so "url=a?b=c" gives key url
                    // and value "a?b=c".
                    String value = entry.substring(split[0].length() + 1);

                    connectStaticMap.put(split[0], value);
                    PlayerLog.d("DataUsageAnalysisManager", "key:" + split[0] + " value:" + value);
                }

                // The defaults define which keys are accepted and make sure every registered
                // dimension and measure appears in each commit.
                fillDefaultStats(mapParamsString, mapParamsDouble);

                // Keys in neither default map are dropped, and string keys are checked first. A
                // non-numeric value for a double key throws NumberFormatException, which aborts
                // the whole commit and is only logged.
                for (String key : connectStaticMap.keySet()) {
                    if (mapParamsString.keySet().contains(key)) {
                        mapParamsString.put(key, connectStaticMap.get(key));
                    } else if (mapParamsDouble.keySet().contains(key)) {
                        mapParamsDouble.put(key, Double.parseDouble(connectStaticMap.get(key)));
                    }
                }

                if (mPlayerContext != null && mPlayerContext.getPlayer() != null
                        && mPlayerContext.getPlayer().getVideoInfo() != null) {
                    // psid falls back to "" when absent. These context values overwrite anything
                    // parsed from the input.
                    String psid = mPlayerContext.getPlayer().getVideoInfo().getUpsPsid() != null ? mPlayerContext.getPlayer().getVideoInfo().getUpsPsid() : "";
                    mapParamsString.put("psid", psid);
                    mapParamsString.put("apsVersion", Apas.getInstance().getCurrentVersion());

                    mapParamsString.put("wifiInfo", mPlayerContext.getPlayer().getPlayVideoInfo().getString("wifiInfo"));
                }

                // isLocalDns is computed only when cdnIp and host are both non-empty. Otherwise it
                // keeps the parsed or default value.
                if (!TextUtils.isEmpty(mapParamsString.get("cdnIp")) && !TextUtils.isEmpty(mapParamsString.get("host"))) {
                    mapParamsString.put("isLocalDns", "" + DnsResolver.getInstance().getIpSource(mapParamsString.get("host"), mapParamsString.get("cdnIp")));
                }

                commitConnectStatistic(mapParamsString, mapParamsDouble);
            } catch (NumberFormatException e) {
                PlayerLog.e("DataUsageAnalysisManager", "connect stats NumberFormatException:" + connectStats);
            } catch (Exception e) {
                PlayerLog.e("DataUsageAnalysisManager", "connect stats exception:" + connectStats);
            }
        }
    }

    /**
     * Every key here becomes a dimension (string) or a measure (double) at the first registration.
     * A key added later is not registered again in the same process, because statsRegistered stays
     * true.
     */
    private void fillDefaultStats(Map<String, String> mapParamsString, Map<String, Double> mapParamsDouble) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22612")){
            ipChange.ipc$dispatch("22612", new Object[]{this, mapParamsString, mapParamsDouble});
            return;
        }
        mapParamsString.put("url", "");
        mapParamsString.put("vid", "");
        mapParamsString.put("errorCode", "");
        mapParamsString.put("protocol", "");
        mapParamsString.put("effectiveUrl", "");
        mapParamsString.put("psid", "");
        mapParamsString.put("cdnIp", "");
        mapParamsString.put("via", "");
        mapParamsString.put("host", "");
        mapParamsString.put("timeout", "");
        mapParamsString.put("strategies", "");
        mapParamsString.put("protoInfo", "");
        mapParamsString.put("resourceType", "");
        mapParamsString.put("apsVersion", "");
        mapParamsString.put("migrationSpeed", "");
        mapParamsString.put("migrationBuffer", "");
        mapParamsString.put("benefits", "");
        mapParamsString.put("redirectIp", "");
        mapParamsString.put("isLocalDns", "");
        mapParamsString.put("httpdnsResult", "");
        mapParamsString.put("redirectUrl", "");
        mapParamsString.put("cloudType", "");
        mapParamsString.put("cloudNode", "");
        mapParamsString.put("strategyInfo", "");
        mapParamsString.put("downgrade", "");

        mapParamsDouble.put("firstMBTime", 0.0);
        mapParamsDouble.put("content-length", 0.0);
        mapParamsDouble.put("downloadSize", 0.0);
        mapParamsDouble.put("dnsTime", 0.0);
        mapParamsDouble.put("redirectTime", 0.0);
        mapParamsDouble.put("connectTime", 0.0);
        mapParamsDouble.put("handshakeTime", 0.0);
        mapParamsDouble.put("transferTime", 0.0);
        mapParamsDouble.put("speed", 0.0);
        mapParamsDouble.put("contentType", 0.0);
        mapParamsDouble.put("downloadTime", 0.0);
        mapParamsDouble.put("wifiInfo", 0.0);
        mapParamsDouble.put("cronet_rtt", 0.0);
        mapParamsDouble.put("cronet_speed", 0.0);

    }

    /**
     * Registers the metric schema once from this commit's key sets and commits. It then posts an
     * event with both maps as arg1 and arg2, so other listeners see exactly what was sent.
     */
    private void commitConnectStatistic(Map<String, String> mapParamsString, Map<String, Double> mapParamDouble) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22562")){
            ipChange.ipc$dispatch("22562", new Object[]{this, mapParamsString, mapParamDouble});
            return;
        }
        PlayerLog.d("TAG", "commitConnectStatistic begin");
        // Null maps end the method before registration, so nothing is sent and no event is posted.
        if (null == mapParamsString || null == mapParamDouble) {
            PlayerLog2.playLog("commitConnectStatistic --> param is null.");
            PlayerLog.d("DataUsageAnalysisManager", "commitConnectStatistic --> param is null.");
            return;
        }
        if (!statsRegistered) {
            Set<String> dimensions = new LinkedHashSet<>();
            if (mapParamsString.size() > 0) {
                dimensions.addAll(mapParamsString.keySet());
            }
            Set<String> measures = new LinkedHashSet<>();
            if (mapParamDouble.size() > 0) {
                measures.addAll(mapParamDouble.keySet());
            }
            UtProxy.getInstance().register("vpm", "connect_statistics", measures, dimensions);
            statsRegistered = true;
        }
        UtProxy.getInstance().commit("vpm", "connect_statistics", mapParamsString, mapParamDouble);
        PlayerLog.d("DataUsageAnalysisManager", "commitConnectStatistic:" + hashCode() + ",,," + mapParamsString.toString() + ",,," + mapParamDouble.toString());

        Event event = new Event("kubus://player/notification/on_connect_status_data_sent");
        Map<String, Object> map = new HashMap<>();
        map.put("arg1", mapParamsString);
        map.put("arg2", mapParamDouble);
        event.data = map;
        mPlayerContext.getEventBus().post(event);
    }

    /**
     * Replaces any pending update with an immediate one. Its arg1 of 1 makes updateDataUsageInfo
     * reset the baselines after reporting. Nothing happens if the handler failed to start.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_release", threadMode = ThreadMode.POSTING, priority = 1)
    public void onPlayerRelease(Event event) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22642")){
            ipChange.ipc$dispatch("22642", new Object[]{this, event});
            return;
        }

        if (uploadHandler != null) {
            Message message = Message.obtain();
            message.what = 100;
            message.arg1 = 1; //destroy;
            uploadHandler.removeMessages(100);
            uploadHandler.sendMessage(message);
        }
    }

    /**
     * Setting destroyed first means that any message still queued, or posted again by an update in
     * progress, is dropped by handleMessage even if it escapes removeCallbacksAndMessages.
     */
    private void quit() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22656")){
            ipChange.ipc$dispatch("22656", new Object[]{this});
            return;
        }
        destroyed = true;
        try {
            if (uploadHandler != null) {
                if (AppInfoProvider2.isDebuggable()) {
                    PlayerLog.d("DataUsageAnalysisManager", "onPlayerDestroy destroy mhandler");
                }
                uploadHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable e) {
            PlayerLog.d("DataUsageAnalysisManager", "quit exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_info", threadMode = ThreadMode.POSTING, priority = 1)
    public void onPlayerInfo(Event event) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22641")){
            ipChange.ipc$dispatch("22641", new Object[]{this, event});
            return;
        }
        // Only info type 81001 is handled, and its object is taken as the connection-statistics
        // string. A null object passes through, and parseConnectStats then does nothing.
        int type = ((Integer) ((Map) event.data).get("what")).intValue();
        if (81001 == type) {
            Object objConnectStats = ((Map) event.data).get("object");
            String connectStats = (String) objConnectStats;
            parseConnectStats(connectStats);
        }
    }

    /**
     * Destroy ends the cycle without a final report. The last report comes from the release event.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", threadMode = ThreadMode.POSTING, priority = 1)
    public void onPlayerDestroy(Event event) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22637")){
            ipChange.ipc$dispatch("22637", new Object[]{this, event});
            return;
        }

        if (AppInfoProvider2.isDebuggable()) {
            PlayerLog.d("DataUsageAnalysisManager", "onPlayerDestroy");
        }
        quit();
    }

    /**
     * Holds the manager only weakly, so queued messages do not keep it reachable. Once it is
     * collected, messages are ignored and nothing posts the next update, which ends the cycle.
     */
    public static class UploadHandler extends Handler {
        private static transient IpChange $ipChange;
        private WeakReference<DataUsageAnalysisManager> managerRef;

        public UploadHandler(Looper looper, DataUsageAnalysisManager weakRef) {
            super(looper);
            managerRef = new WeakReference<DataUsageAnalysisManager>(weakRef);
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange, "22519")){
                ipChange.ipc$dispatch("22519", new Object[]{this, msg});
                return;
            }
            // Exceptions thrown by the manager's handling are caught here and do not reach the
            // looper thread.
            super.handleMessage(msg);
            try {
                if (managerRef != null && managerRef.get() != null) {
                    managerRef.get().handleMessage(msg);
                }
            } catch (Exception e) {

            }
        }
    }
}
