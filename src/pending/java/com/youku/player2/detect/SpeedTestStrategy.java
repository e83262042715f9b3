/*
 * Watches playback and stall signals from the player and, under a once-per-day limit and switches
 * in the remote "speed_test" config namespace, sends network-diagnosis commands through
 * NtkController. It receives events both from the player event bus and from the player track's
 * reportEvent callback. A stall notification starts a Timer that fires an "afterLoading" request
 * after delayTimeMs, unless a loading-end event, an impairment report or player destroy cancels it
 * first. The last CDN IP and host name are kept in fields and in the "SPEED_TEST" shared
 * preferences, which also hold the time of the last run. A WVEventService listener lets a web page
 * ask for a replay or start a diagnosis, and the diagnosis result is posted back to JS as JSON.
 */
package com.youku.player2.detect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnotor.coremedia.tbm.TunnelBoringMachine;
import com.draralor.utils.LogUtils2;
import com.youku.arch.beast.apas.Apas;
import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.arch.beast.hostschedule.HostScheduler;
import com.youku.arch.beast.hostschedule.RequestCfg;
import com.youku.arch.ntk.NtkController;
import com.youku.arch.ntk.bean.ReqCmdInfo;
import com.youku.arch.ntk.interfere.IAnalyzerMsgCallback;
import com.youku.arch.ntk.interfere.NtkAnalyzeResult;
import com.youku.arch.ntk.interfere.NtkAnalyzer;
import com.youku.arch.ntk.interfere.NtkInterfereRequest;
import com.youku.arch.ntk.interfere.NtkNetworkScheduler;
import com.youku.config.AppConfig;
import com.youku.config.IdentityConfig;
import com.youku.helper.CommonUtils2;
import com.youku.helper.DebugFlags;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.mtop.utils.MtopDataConverter;
import com.youku.mtop.common.SystemInfo;
import com.youku.oneplayer.PlayerContext;
import com.youku.phone.keycenter.AppKeys;
import com.youku.player.account.UserAuth;
import com.youku.player.detect.codec.DetectUtils;
import com.youku.player.util.PlayerLog2;
import com.youku.player.util.PlayerSettings;
import com.youku.player.util.PlayerUrlUtils;
import com.youku.player2.PlayerImpl;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerTrackInfo;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.service.ServiceLocator;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends PlayerTrackInfo so the instance can be added as a track info listener, which is how it
 * receives reportEvent callbacks.
 */
public class SpeedTestStrategy extends PlayerTrackInfo {
    private static final String TAG = "b";
    private Player mPlayer;
    private PlayerContext mPlayerContext;
    /**
     * Static, so the value parsed from config by any constructor is shared by all instances, and
     * it stays set even if a later construction finds no config.
     */
    private static int delayTimeMs = 10000;
    private Timer mTimer;
    private String lastIp;
    private String lastHostName;
    /**
     * Cleared by the static initializer when WVEventService.getInstance() throws; it guards both
     * adding and removing the web event listener.
     */
    private static boolean windVaneReady = true;
    private String playVvId;
    /**
     * A single instance, so the object added in the constructor is the same one removed in
     * onPlayerDestroy.
     */
    private NtkEventListener eventListener = new NtkEventListener();

    public SpeedTestStrategy(PlayerContext context) {
        mPlayer = context.getPlayer();
        mPlayerContext = context;
        // Registering on the event bus is what delivers the @Subscribe methods below; the track
        // listener registration delivers reportEvent.
        context.getEventBus().register(this);
        LogUtils2.d(TAG, "new SpeedTestStrategy");
        mPlayer.getPlayerTrack().addPlayerTrackInfoListener(this);

        // The delay is replaced only when the namespace, its first config and a non-empty value
        // all exist; for example "5000" gives 5000 ms, while a non-numeric value is logged and the
        // previous delay is kept.
        if (Apas.getInstance().getNamespace("speed_test") != null
                && Apas.getInstance().getNamespace("speed_test").getConfig(0) != null
                && !TextUtils.isEmpty(Apas.getInstance().getNamespace("speed_test").getConfig(0).getStringValue("loading_test_delay_time"))) {
            try {
                delayTimeMs = Integer.parseInt(Apas.getInstance().getNamespace("speed_test").getConfig(0).getStringValue("loading_test_delay_time"));
            } catch (NumberFormatException e) {
                LogUtils2.e(TAG, "error number format!");
            }
        }
        LogUtils2.d(TAG, "delay time set:" + delayTimeMs);
        // Restores the host and IP saved by onSaveLastHost, so a diagnosis has a domain even
        // before the first connect-status event of this session.
        SharedPreferences spf = ServiceLocator.context.getSharedPreferences("SPEED_TEST", Context.MODE_PRIVATE);
        lastHostName = spf.getString("last_host_name", null);
        lastIp = spf.getString("last_ip", null);
        if (windVaneReady) {
            WVEventService.getInstance().addEventListener(eventListener);
        }
    }

    static {
        // Runs once when the class loads, before any constructor, so windVaneReady is settled
        // before the first listener registration.
        try {
            WVEventService.getInstance();
        } catch (Exception e) {
            windVaneReady = false;
        }
    }

    /**
     * 起播计时停止事件
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 2, threadMode = ThreadMode.POSTING)
    public void onPlayRealVideoStart(Event event) {
        if (mPlayer != null) {
            // The current mode is turned into a string by concatenation; the config flag defaults
            // to "0" when it is absent.
            mPlayer.getPlayVideoInfo().putString("ntkInterfere", ""+NtkNetworkScheduler.getInstance().getCurrentMode());
            mPlayer.getPlayVideoInfo().putString("ntkInterfereEnable", ApasServiceManager.getInstance().getConfig("speed_test", "enable_ntk_interfere", "0"));
        }
    }

    @Override
    public void reportEvent(String eventName, PlayerTrackInfo.TrackProperties properties) {
        // An "impairment" report marks the end of a stall, so the pending afterLoading check is
        // dropped; a cancelled Timer cannot be reused, which is why scheduleAfterLoadingCheck
        // creates a new one.
        if ("impairment".equals(eventName)) {
            LogUtils2.d(TAG, "cancel! impairment ends");
            if (mTimer != null) {
                mTimer.cancel();
            }
        }

        // Only onePlay reports with mediaType "0" are handled; "begin" stores the vvId so the
        // matching "end" can pass it on.
        if ("onePlay".equals(eventName) && "0".equals(properties.getString("mediaType"))) {
            if ("begin".equals(properties.getString("playType"))) {
                Double delayTime = properties.getDouble("beginStage");
                this.playVvId = properties.getString("vvId");
                if (delayTime != null) {
                    delayTime.doubleValue();
                }
            } else if ("end".equals(properties.getString("playType"))) {
                // Uses the vvId from the latest "begin" report, or null if none has been seen yet.
                TunnelBoringMachine.onVideoEnded(this.playVvId);

                // Needs enable_vvend_ntk set to "1"; the daily limit is still applied inside
                // triggerNtkInterfere.
                if (Apas.getInstance().getNamespace("speed_test") != null
                        && Apas.getInstance().getNamespace("speed_test").getConfig(0) != null
                        && "1".equals(Apas.getInstance().getNamespace("speed_test").getConfig(0).getStringValue("enable_vvend_ntk"))) {
                    triggerNtkInterfere("vvend");
                }
            }
        }
    }

    @Subscribe(eventType = "kubus://player/request/request_toptip_showed_for_caton_report", priority = 1, threadMode = ThreadMode.MAIN)
    public void onImpairmentTipShow(Event event) {
        if (Apas.getInstance().getNamespace("speed_test") != null
                && Apas.getInstance().getNamespace("speed_test").getConfig(0) != null
                && "1".equals(Apas.getInstance().getNamespace("speed_test").getConfig(0).getStringValue("enable_impairment_tip_ntk"))) {
            triggerNtkInterfere("impairmentTip");
        }
    }

    /**
     * 事件通知
     * @param event
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerDestroy(Event event) {
        LogUtils2.d(TAG, "cancel! player destroyed!");
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Removing the listener stops the web event service from holding this instance after the
        // player is gone.
        if (windVaneReady) {
            WVEventService.getInstance().removeEventListener(eventListener);
        }
    }

    /**
     * 事件通知
     * @param event
     */
    @Subscribe(eventType = {"kubus://player/notification/on_loading_end"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerLoadingEnd(Event event) {
        LogUtils2.d(TAG, "cancel! player loading end!");
        // Loading ending means the stall recovered before the delay ran out, so the pending check
        // is cancelled.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 事件通知
     * @param event
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_info"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(Event event) {
        // Expects a map with Integer "what" and "arg1"; what 1003 with arg1 0 is treated as the
        // start of a stall, and any other arg1 is only logged.
        Map<String, Object> statusMap = (Map<String, Object>) (event.data);
        if ((Integer) statusMap.get("what") == 1003) {
            if ((Integer) statusMap.get("arg1") == 0) {
                LogUtils2.d(TAG, "an impairment happens!!");
                scheduleAfterLoadingCheck();
            } else {
                LogUtils2.d(TAG, "this is not impairment");
            }
        }
    }

    /**
     * 卡顿发生后延迟 delayTimeMs 触发检测
     */
    private void scheduleAfterLoadingCheck() {
        // Cancelling first keeps at most one pending check, so each new stall restarts the full
        // delay.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Checked here so that no timer is created when today's run is already used;
        // triggerNtkInterfere checks again when the task fires.
        if (checkDateRestriction()) {
            LogUtils2.d(TAG, "checkDateRestriction success!");
            mTimer = new Timer();
            // The task runs on the Timer's own background thread after delayTimeMs, and it reads
            // enable_afterloading_ntk at that moment rather than at scheduling time.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PlayerLog2.loge("SpeedTest", "impairment lasts over 10s");
                    if (Apas.getInstance().getNamespace("speed_test") != null
                            && Apas.getInstance().getNamespace("speed_test").getConfig(0) != null
                            && "1".equals(Apas.getInstance().getNamespace("speed_test").getConfig(0).getStringValue("enable_afterloading_ntk"))) {
                        triggerNtkInterfere("afterLoading");
                    }
                }
            }, delayTimeMs);
        } else {
            LogUtils2.d(TAG, "checkDateRestriction failed!");
        }
    }
    
    /**
     * Stores wall-clock milliseconds under "last_exec_time", the value checkDateRestriction
     * compares against.
     */
    private void recordExecTime() {
        Date now = new Date();
        ServiceLocator.context.getSharedPreferences("SPEED_TEST", Context.MODE_PRIVATE).edit().putLong("last_exec_time", now.getTime()).apply();
    }

    @Subscribe(eventType = "kubus://player/notification/on_connect_status_data_sent", priority = 1, threadMode = ThreadMode.POSTING)
    public void onSaveLastHost(Event event) {
        Map<String, Object> map = ((Map<String, Object>)event.data);
        // Expects the event's "arg1" to be a map carrying "cdnIp" and "url".
        Map<String, Object> dMap = (Map<String, Object>)map.get("arg1");
        lastIp = (String)dMap.get("cdnIp");
        // An empty IP still replaces the field but is not written to preferences.
        if (!TextUtils.isEmpty(lastIp)) {
            ServiceLocator.context.getSharedPreferences("SPEED_TEST", Context.MODE_PRIVATE).edit().putString("last_ip", lastIp).apply();
        }

        //p2p 的 pcdn 地址需截取出其后的原始地址
        String loctionUrl = (String)dMap.get("url");
        if (loctionUrl.contains("iscdn=p2p")) {
            if (loctionUrl.contains("pcdn")) {
                char fc = loctionUrl.charAt(loctionUrl.indexOf("pcdn")+5);
                loctionUrl = loctionUrl.substring(loctionUrl.indexOf("pcdn")+7);
                if ('f' == fc) {
                    loctionUrl = loctionUrl.substring(loctionUrl.indexOf("/")+1);
                } else {
                    for (int i=0; i<3; i++) {
                        loctionUrl = loctionUrl.substring(loctionUrl.indexOf("/")+1);
                    }
                }
                loctionUrl = "http://" + loctionUrl;
            }
        }
        try {
            URL dataUrl = new URL(loctionUrl);
            // Only a new domain name is stored; raw IP hosts and an unchanged host return early,
            // and a malformed URL is only logged.
            if ((lastHostName != null && lastHostName.equals(dataUrl.getHost())) || DetectUtils.isIP(dataUrl.getHost())) {
                return;
            }
            lastHostName = dataUrl.getHost();
            ServiceLocator.context.getSharedPreferences("SPEED_TEST", Context.MODE_PRIVATE).edit().putString("last_host_name", lastHostName).apply();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 一天不得超过一次
     * @return true通过
     */
    private boolean checkDateRestriction() {
        if (DebugFlags.isDebug()) {
            return true;
        }
        if (Apas.getInstance().getNamespace("speed_test") != null
                && Apas.getInstance().getNamespace("speed_test").getConfig(0) != null
                && "1".equals(Apas.getInstance().getNamespace("speed_test").getConfig(0).getStringValue("skip_date_restriction"))) {
            return true;
        }
        long lastExecTime = ServiceLocator.context.getSharedPreferences("SPEED_TEST", Context.MODE_PRIVATE).getLong("last_exec_time", 0);
        if (new Date().getTime() - lastExecTime > 86400000) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * The run time is recorded before ntk_switch or the namespace is checked, so a switched-off or
     * missing config still uses up the day's run.
     */
    private void triggerNtkInterfere(String scene) {
        if (!checkDateRestriction()) {
            LogUtils2.d(TAG, "checkDateRestriction failed!");
            return;
        }
        recordExecTime();
        if (Apas.getInstance().getNamespace("speed_test") != null
                && Apas.getInstance().getNamespace("speed_test").getConfig(0) != null) {
            if (!"1".equals(Apas.getInstance().getNamespace("speed_test").getConfig(0).getStringValue("ntk_switch")) ) {
                LogUtils2.d(TAG, "ntk switch is off! cancel!");
                return;
            }
            // The scene string becomes the command of the request.
            NtkController.getInstance().request(buildReqCmdInfo(scene));
        } else {
            LogUtils2.d(TAG, "ntk aps namespace is gone! cancel!");
        }
    }

    /**
     * An inner class so that it can reach the outer instance's mPlayer; it only acts on event id
     * 3005 whose first argument is a JSON string.
     */
    public class NtkEventListener implements WVEventListener {
        @Override
        public WVEventResult onEvent(int id, WVEventContext ctx, Object... objs) {
            if (id == 3005) {
                if (objs[0] instanceof String) {
                    JSONObject params = JSONObject.parseObject((String)objs[0]);
                    //h5 通知重播
                    if ("NTKNetworkDiagnotorReplay".equals(params.getString("event"))) {
                        // A replay request falls through to return null rather than a handled
                        // result.
                        if (mPlayer instanceof PlayerImpl) {
                            ((PlayerImpl) mPlayer).replayForUps(-1);
                        }
                    }
                    if ("NTKNetworkDiagnotorStart".equals(params.getString("event"))) {
                        // A start request is answered with a handled result; every other event
                        // returns null.
                        startNetworkDiagnosis();
                        return new WVEventResult(true);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Not subject to the daily limit; it builds the request from lastHostName and lastIp as they
     * stand, and either may be null.
     */
    private void startNetworkDiagnosis() {
        NtkInterfereRequest ntkInterfereRequest = new NtkInterfereRequest();
        ntkInterfereRequest.domain = lastHostName;
        RequestCfg requestCfg = new RequestCfg();
        requestCfg.playMode = RequestCfg.PlayMode.VIDEO;
        requestCfg.fileType = ""+mPlayer.getPlayVideoInfo().getFileType();
        // Host info is chosen for video play mode with the current file type and the current Wi-Fi
        // state.
        ntkInterfereRequest.hostInfo = HostScheduler.getInstance().getHostInfo(requestCfg, CommonUtils2.isWifi());

        ntkInterfereRequest.lastIp = lastIp;

        //是否在302域名列表中
        if (Apas.getInstance().getNamespace("speed_test") != null
                && Apas.getInstance().getNamespace("speed_test").getConfig(0) != null) {
            String domain302List = Apas.getInstance().getNamespace("speed_test").getConfig(0).getStringValue("domain_302_list");
            // A plain substring test on the list string, so the host counts if its text appears
            // anywhere in domain_302_list.
            ntkInterfereRequest.domain302 = (!TextUtils.isEmpty(domain302List)) && lastHostName != null && domain302List.contains(lastHostName);

        }

        //该域名对应的其他域名，以";"分隔并以分隔符结尾
        String domains = PlayerUrlUtils.getDomainMapping(lastHostName);
        if (!TextUtils.isEmpty(domains)) {
            domains = domains.substring(0, domains.length() - 1);
            ntkInterfereRequest.domainList = domains.split(";");
        }

        // Uses a fixed command name instead of a scene passed by a caller.
        ntkInterfereRequest.reqCmdInfo = buildReqCmdInfo("ntk_xiaomi");

        NtkAnalyzer.getInstance().analyze(ntkInterfereRequest, new IAnalyzerMsgCallback() {
            @Override
            public void sendProgress(int progress, String desc) {
            }

            @Override
            public void sendResult(NtkAnalyzeResult result) {
                Map<String, String> params = new HashMap<>();
                // Speed is divided by 1000 and shown with two decimals; for example 2500 gives
                // "2.50" and the 720P label, because only speeds above 3000 get the 1080P label.
                String bandwidth = String.format("%.2f", (double)result.speed/1000);
                String quality = "智能档";
                if (result.speed > 3000) {
                    quality = "蓝光(1080P)";
                } else if (result.speed > 2000) {
                    quality = "超清(720P)";
                }

                // Result codes not listed here, such as 0, leave the "result" key out of the map.
                switch (result.resCode) {
                    case -1:
                    case -2:
                        params.put("result", "3001");
                        break;
                    case 1:
                        params.put("result", "2001");
                        break;
                    case 2:
                        params.put("result", "3000");
                        break;
                    case 3:
                        params.put("result", "4021");
                        break;
                    case 4:
                        params.put("result", "4011");
                        break;
                }
                params.put("bandwidth", bandwidth);
                params.put("quality", quality);

                // The web page receives the map as a JSON string under the
                // NTKNetworkDiagnotorState notification.
                WVStandardEventCenter.postNotificationToJS("NTKNetworkDiagnotorState", JSON.toJSONString(params));
            }
        });
    }

    /**
     * Gathers app, device, network, video and user fields into a command; video-related fields are
     * filled only when the player, video info and SDK video info are all non-null, and otherwise
     * client_ip is "".
     */
    private ReqCmdInfo buildReqCmdInfo(String scene) {
        ReqCmdInfo reqCmdInfo = new ReqCmdInfo();

        reqCmdInfo.appContext = mPlayerContext.getContext().getApplicationContext();
        reqCmdInfo.envType = AppConfig.getEnvType();
        reqCmdInfo.app_ver = mPlayerContext.getPlayerConfig() != null ? mPlayerContext.getPlayerConfig().getAppVersion() : "";
        reqCmdInfo.brand = PlayerSettings.formatParam(android.os.Build.BRAND);
        reqCmdInfo.ccode = AppKeys.getClientVersion();
        if (mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getVideoInfo() != null
                && mPlayerContext.getPlayer().getVideoInfo().getSdkVideoInfo() != null) {
            if (mPlayerContext.getPlayer().getVideoInfo().getSdkVideoInfo().getUps() != null) {
                reqCmdInfo.client_ip = mPlayerContext.getPlayer().getVideoInfo().getSdkVideoInfo().getUps().ups_client_netip;
            }
            reqCmdInfo.psid = mPlayerContext.getPlayer().getVideoInfo().getPsid();
            reqCmdInfo.vvId = mPlayerContext.getPlayer().getPlayVideoInfo().getString("vvId");
            reqCmdInfo.vid = mPlayerContext.getPlayer().getVideoInfo().getVid();
            reqCmdInfo.playStats = StatisticsReporter.joinStats(mPlayerContext.getPlayer().getVideoInfo().getStatsCategory(),
                    mPlayerContext.getPlayer().getVideoInfo().getStatsAction());
        } else {
            reqCmdInfo.client_ip = "";
        }

        // 秒级时间戳
        reqCmdInfo.client_ts = "" + new Date().getTime() / 1000L;
        reqCmdInfo.operator = SystemInfo.getOperator(AppInfoProvider2.getAppContext());
        reqCmdInfo.mac = NetworkUtil.k(AppInfoProvider2.getAppContext());
        reqCmdInfo.network = SystemInfo.getNetworkType(AppInfoProvider2.getAppContext());
        reqCmdInfo.osVersion = android.os.Build.VERSION.RELEASE;
        reqCmdInfo.pid = IdentityConfig.pid;
        reqCmdInfo.cmd = scene;
        try {
            // UTF-8 is always supported, so the catch only logs the exception.
            reqCmdInfo.utdid = URLEncoder.encode(MtopDataConverter.getUtdid(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        reqCmdInfo.version = "1.1";
        // Carries the host saved by onSaveLastHost or restored from preferences, and is null if
        // neither has set it.
        reqCmdInfo.lastHost = lastHostName;
        reqCmdInfo.isVip = ""+UserAuth.isVip();
        reqCmdInfo.ytid = ""+UserAuth.getUid();

        return reqCmdInfo;
    }
}
