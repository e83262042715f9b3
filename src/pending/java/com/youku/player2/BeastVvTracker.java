/*
 * Feeds each on-demand playback session (vv) to the BeastManager reporting service. The
 * constructor turns tracking on only outside browse mode and for play types 0 to 3. When on, it
 * registers on the event bus and as a track-info listener, and creates a handler on a worker
 * looper. reportEvent and onPlayerDestroy turn session begin and end into messages 0 and 2, so
 * beginVv and endVv run on that handler in the order sent. While a session runs, BeastManager
 * calls a collector that rebuilds the messenger params from vvParams plus a fresh snapshot from
 * buildParams. Heartbeat and impairment data are written in reportEvent and read in buildParams
 * under separate lock objects.
 */
package com.youku.player2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.beast.BeastManager;
import com.youku.arch.beast.BeastZygote;
import com.youku.arch.beast.apas.Apas;
import com.youku.arch.beast.stats.ApasUtProxy;
import com.youku.arch.netinfo.NetCostInfo;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayerbase.plugin.playertracker.TrackParamUtils;
import com.youku.oneplayerbase.util.TaskThreadUtils;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player2.util.PlayerUtils2;
import com.youku.playerservice.PlayerTrackInfo;
import com.youku.playerservice.data.SdkVideoInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BeastVvTracker extends PlayerTrackInfo {
    private static transient IpChange $ipChange;
    /**
     * Static, so all tracker instances share one heartbeat id sequence; resetVvState sets it back
     * to 0 at each session start, and each buildParams call takes one value.
     */
    private static volatile AtomicInteger hbIdCounter;
    /**
     * Created lazily by syncBeastParams and returned to BeastManager by the collector; its params
     * map is cleared and refilled on every sync.
     */
    private com.youku.arch.beast.messenger.ExtraParams messenger;
    /**
     * Stays null unless accsEnabled, which is why both places that send messages check it first.
     */
    private Handler mHandler;
    private PlayerContext playerContext;
    /**
     * Set from an onePlay begin report before message 0 is sent, then copied into vvParams by
     * resetVvState.
     */
    private String vvId;
    private String scm;
    private String mSpm;
    /**
     * 0 means just reset, 2 means ended, and 1 means a snapshot was taken after a reset or an end;
     * buildParams maps it to the playState field.
     */
    private int playStateCode;
    /**
     * Updated from begin and heartbeat reports; the value local makes buildParams report appState
     * 5.
     */
    private String playWay;
    /**
     * Semicolon-separated impairment durations gathered since the last snapshot; it is only read,
     * appended or replaced while impairmentLock is held.
     */
    private volatile StringBuilder impairments;
    private Object impairmentLock;
    private Object heartbeatLock;
    /**
     * Computed once in the constructor and never changed afterwards; it gates pause and resume as
     * well as all setup.
     */
    private boolean accsEnabled;
    /**
     * The latest heartbeat properties, replaced whole on each heartbeat report and read field by
     * field in buildParams under heartbeatLock.
     */
    private TrackProperties heartbeatInfo;
    /**
     * Session-level params, merged under the per-snapshot values in syncBeastParams and cleared at
     * each session start.
     */
    private ConcurrentHashMap<String, String> vvParams;

    /**
     * Runs on the worker handler for message 0. State is reset before the service starts, so the
     * first snapshot sees playStateCode 0 and reports playState 1.
     */
    private void beginVv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23514")) {
            ipChange.ipc$dispatch("23514", new Object[]{this});
            return;
        }
        this.resetVvState();
        BeastManager.prepare(this.playerContext.getContext());
        BeastManager.start(BeastZygote.Type.VOD, new com.youku.arch.beast.messenger.MessengerRegistry.Collector(){
            private static transient IpChange $ipChange;

            @Override
            public com.youku.arch.beast.messenger.ExtraParams collect() {
                BeastVvTracker beastVvTracker = BeastVvTracker.this;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23505")) {
                    return (com.youku.arch.beast.messenger.ExtraParams)ipChange.ipc$dispatch("23505", new Object[]{this});
                }
                // Sync is skipped while the player has no video info, so the collector then
                // returns the messenger from the previous sync, or null if none was ever built.
                if (beastVvTracker.playerContext.getPlayer().getVideoInfo() != null) {
                    BeastVvTracker.this.syncBeastParams();
                }
                return BeastVvTracker.this.messenger;
            }
        });
        // Reports the vvbegin stage with the configured buffer time before play, passing 10 as the
        // fallback value.
        ApasUtProxy.getInstance().trackStage("vvbegin", OrangeConfigProxy.getInstance().getConfig("player_engine_buffer", "buffertime_before_play", "10"));
    }

    private void resetVvState() {
        BeastVvTracker beastVvTracker = this;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23541")) {
            ipChange.ipc$dispatch("23541", new Object[]{beastVvTracker});
            return;
        }
        // Clears the per-session params, restarts heartbeat ids at 0, drops impairments left over
        // from an earlier session, marks state 0 and records the current vvId.
        beastVvTracker.vvParams.clear();
        hbIdCounter.set(0);
        Object object = beastVvTracker.impairmentLock;
        // The buffer is swapped under impairmentLock, so an append running in reportEvent cannot
        // interleave with the swap.
        synchronized (object) {
            beastVvTracker.impairments = new StringBuilder();
        }
        beastVvTracker.playStateCode = 0;
        // vvId is put after the clear; a null vvId is dropped by the overridden put, leaving the
        // key absent for this session.
        beastVvTracker.vvParams.put("vvId", beastVvTracker.vvId);
    }

    private void fillEmptyParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23537")) {
            ipChange.ipc$dispatch("23537", new Object[]{this, map});
            return;
        }
        // Clears the map and seeds each reported key with an empty string, so fields that
        // buildParams cannot fill are still sent as empty values.
        map.clear();
        map.put("streamtype", "");
        map.put("vid", "");
        map.put("streamtypelist", "");
        map.put("vidIsVip", "");
        map.put("pid", "");
        map.put("playAbility", "");
        map.put("playState", "");
        map.put("appState", "");
        map.put("showid", "");
        map.put("network", "");
        map.put("psid", "");
        map.put("hbid", "");
        map.put("scm", "");
        map.put("spm", "");
        map.put("feedtype", "");
        map.put("iscdn", "");
        map.put("videoType", "");
        map.put("viptype", "");
        map.put("networkIncome", "");
        map.put("netWorkSpeed", "");
        map.put("fileFormat", "");
        map.put("playerHealthSet", "");
        map.put("currentBufferInMs", "");
        map.put("currentBufferInBytes", "");
        map.put("currentBitrateInKbps", "");
        map.put("breakUpNum", "");
        map.put("hareTortoiseModel", "");
        map.put("accessValue", "");
        map.put("videoCodec", "");
        map.put("ext", "");
        map.put("abrCurrentGear", "");
        map.put("netm3s", "");
        map.put("networkQuality", "");
        map.put("passive_rts", "");
    }

    private void endVv() {
        BeastVvTracker beastVvTracker = this;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23516")) {
            ipChange.ipc$dispatch("23516", new Object[]{beastVvTracker});
            return;
        }
        // State 2 makes the next snapshot, if one is taken, report playState 2 once before moving
        // to 1.
        beastVvTracker.playStateCode = 2;
        BeastManager.stop(BeastZygote.Type.VOD);
    }

    @Subscribe(eventType={"kubus://analytics/notification/on_update_vv_source"}, priority=1, sticky=true, threadMode=ThreadMode.POSTING)
    public void onUpdateVVSource(Event param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23580")) {
            ipChange.ipc$dispatch("23580", new Object[]{this, param});
            return;
        }
        // A data object that is not a map throws on the cast; the exception is caught and printed,
        // and scm and spm keep their old values.
        try {
            Map data = (Map)param.data;
            this.mSpm = TrackParamUtils.getParamOrEmpty((Map<String, String>)data, "spm-url");
            this.scm = TrackParamUtils.getParamOrEmpty((Map<String, String>)data, "scm");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void reportEvent(String string2, TrackProperties trackProperties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23554")) {
            ipChange.ipc$dispatch("23554", new Object[]{this, string2, trackProperties});
            return;
        }
        // Only mediaType 0 reports are handled; other event names and media types are ignored.
        if ("onePlay".equals(string2) && "0".equals(trackProperties.getString("mediaType"))) {
            if ("begin".equals(trackProperties.getString("playType"))) {
                this.playWay = trackProperties.getString("playWay");
                Double d2 = trackProperties.getDouble("beginStage");
                this.vvId = trackProperties.getString("vvId");
                Handler handler = this.mHandler;
                // A session starts only when beginStage equals exactly 2.0. A begin report without
                // a beginStage, or with another stage, only updates playWay and vvId.
                if (handler != null && d2 != null && d2 == 2.0) {
                    handler.sendEmptyMessage(0);
                }
            } else if ("end".equals(trackProperties.getString("playType"))) {
                Handler handler = this.mHandler;
                if (handler != null) {
                    // The end message is queued on the same handler as begin, so it runs after any
                    // pending begin.
                    handler.sendEmptyMessage(2);
                }
            }
        } else if ("playHeartbeat".equals(string2) && "0".equals(trackProperties.getString("mediaType"))) {
            Object object = this.heartbeatLock;
            synchronized (object) {
                // Keeps the whole properties object; its fields are read later in buildParams
                // under the same lock.
                this.heartbeatInfo = trackProperties;
            }
            this.playWay = trackProperties.getString("playWay");
        } else if ("impairment".equals(string2) && "0".equals(trackProperties.getString("mediaType"))) {
            Object lock = this.impairmentLock;
            synchronized (lock) {
                // getDouble yields a Double, and a null is appended as the text null; two reports
                // of 1.5 and 0.2 give 1.5;0.2;.
                this.impairments.append(trackProperties.getDouble("impairmentDuration")).append(";");
            }
        }
    }

    @Subscribe(eventType={"kubus://activity/notification/on_activity_pause"}, priority=1, threadMode=ThreadMode.POSTING)
    public void onActivityPause(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23547")) {
            ipChange.ipc$dispatch("23547", new Object[]{this, event});
            return;
        }
        // BeastManager is paused only when tracking was enabled at construction.
        if (this.accsEnabled) {
            BeastManager.pause();
        }
    }

    @Subscribe(eventType={"kubus://activity/notification/on_activity_resume"}, priority=1, threadMode=ThreadMode.POSTING)
    public void onActivityResume(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23549")) {
            ipChange.ipc$dispatch("23549", new Object[]{this, event});
            return;
        }
        // Resume is gated on the same flag as pause.
        if (this.accsEnabled) {
            BeastManager.resume();
        }
    }

    @Subscribe(eventType={"kubus://player/notification/on_player_destroy"}, priority=1, threadMode=ThreadMode.POSTING)
    public void onPlayerDestroy(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23577")) {
            ipChange.ipc$dispatch("23577", new Object[]{this, event});
            return;
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            // Sends the same end message as an onePlay end report, so endVv runs on the worker
            // handler.
            handler.sendEmptyMessage(2);
        }
    }

    private void syncBeastParams() {
        BeastVvTracker beastVvTracker = this;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23530")) {
            ipChange.ipc$dispatch("23530", new Object[]{beastVvTracker});
            return;
        }
        if (beastVvTracker.messenger == null) {
            beastVvTracker.messenger = new com.youku.arch.beast.messenger.ExtraParams();
        }
        if (beastVvTracker.messenger.params == null) {
            beastVvTracker.messenger.params = new HashMap();
        }
        // Clearing first drops keys from an earlier snapshot that the new one lacks.
        beastVvTracker.messenger.params.clear();
        // buildParams runs before the merge and has side effects: it advances hbid, empties the
        // impairment buffer and can move playStateCode to 1.
        Map<String, String> map = beastVvTracker.buildParams();
        beastVvTracker.messenger.params.putAll(beastVvTracker.vvParams);
        // Snapshot values go in after vvParams, so on a shared key the snapshot wins.
        beastVvTracker.messenger.params.putAll(map);
    }

    @Subscribe(eventType={"kubus://player/notification/on_get_youku_video_info_success"}, priority=1, sticky=true, threadMode=ThreadMode.POSTING)
    public void onGetVideoInfoSuccess(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23552")) {
            ipChange.ipc$dispatch("23552", new Object[]{this, event});
            return;
        }
        PlayerContext playerContext = this.playerContext;
        // Every level of the player and video info chain is null-checked before reading the UPS
        // client IP.
        if (playerContext != null && playerContext.getPlayer() != null && this.playerContext.getPlayer().getVideoInfo() != null && this.playerContext.getPlayer().getVideoInfo().getVideoInfo() != null && this.playerContext.getPlayer().getVideoInfo().getVideoInfo().getUps() != null) {
            String upsClientIp = this.playerContext.getPlayer().getVideoInfo().getVideoInfo().getUps().ups_client_netip;
            // A null or empty IP leaves the Apas client IP unchanged.
            if (!TextUtils.isEmpty(upsClientIp)) {
                Apas.getInstance().setClientIp(upsClientIp);
            }
        }
    }

    private Map<String, String> buildParams() {
        BeastVvTracker beastVvTracker = this;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23519")) {
            return (Map)ipChange.ipc$dispatch("23519", new Object[]{beastVvTracker});
        }
        Map<String, String> map = new HashMap();
        // Starts from the empty template and overwrites only the fields whose values are known.
        beastVvTracker.fillEmptyParams(map);
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SdkVideoInfo sdkVideoInfo = beastVvTracker.playerContext.getPlayer().getVideoInfo();
        if (sdkVideoInfo != null) {
            if (sdkVideoInfo.getCurrentBitStream() != null) {
                map.put("streamtype", sdkVideoInfo.getCurrentBitStream().getStreamType());
                map.put("videoCodec", sdkVideoInfo.getCurrentBitStream().isH265() ? "1" : "0");
            }
            map.put("vid", sdkVideoInfo.getVid() == null ? "" : sdkVideoInfo.getVid());
            map.put("showid", sdkVideoInfo.getShowId() == null ? "" : sdkVideoInfo.getShowId());
            if (sdkVideoInfo.getVideoInfo() != null && sdkVideoInfo.getVideoInfo().getFee() != null) {
                map.put("vidIsVip", "1");
            }
            // psid is put without a null check; HashMap accepts a null value here.
            map.put("psid", sdkVideoInfo.getUpsPsid());
            if (sdkVideoInfo.getPlayVideoInfo() != null) {
                // feedMode is read as a double and truncated to int, so 1.0 gives 1 and a missing
                // value gives 0.
                map.put("feedtype", "" + (int)sdkVideoInfo.getPlayVideoInfo().getDouble("feedMode", 0.0));
            }
            map.put("playAbility", sdkVideoInfo.extraUrl == null ? "" : sdkVideoInfo.extraUrl);
        }
        map.put("pid", "" + GoPlayHelper.pid);
        // appState is 5 for local playback, 2 when the player config play type is 5, and 1
        // otherwise.
        if ("local".equals(beastVvTracker.playWay)) {
            map.put("appState", "5");
        } else {
            PlayerContext playerContext = beastVvTracker.playerContext;
            if (playerContext != null && playerContext.getPlayerConfig() != null && beastVvTracker.playerContext.getPlayerConfig().getPlayType() == 5) {
                map.put("appState", "2");
            } else {
                map.put("appState", "1");
            }
        }
        // For example, after a reset the first snapshot sends playState 1 and sets the code to 1.
        // Later snapshots send 3 while the player state is 9, and 5 otherwise.
        int playState = beastVvTracker.playStateCode;
        if (playState == 0) {
            map.put("playState", "1");
            beastVvTracker.playStateCode = 1;
        } else if (playState == 2) {
            map.put("playState", "2");
            beastVvTracker.playStateCode = 1;
        } else if (beastVvTracker.playerContext.getPlayer() != null && beastVvTracker.playerContext.getPlayer().getCurrentState() == 9) {
            map.put("playState", "3");
        } else {
            map.put("playState", "5");
        }
        // Network types outside 0 to 5 leave network and accessValue empty from the template; all
        // cellular types share network 4000.
        switch (PlayerUtils2.getNetworkType(beastVvTracker.playerContext.getContext())) {
            case 5: {
                map.put("network", "4000");
                map.put("accessValue", "5G");
                break;
            }
            case 4: {
                map.put("network", "4000");
                map.put("accessValue", "4G");
                break;
            }
            case 3: {
                map.put("network", "4000");
                map.put("accessValue", "3G");
                break;
            }
            case 2: {
                map.put("network", "4000");
                map.put("accessValue", "2G");
                break;
            }
            case 1: {
                map.put("network", "1000");
                map.put("accessValue", "Wi-Fi");
                break;
            }
            case 0: {
                map.put("network", "9999");
                map.put("accessValue", "NONE");
                break;
            }
        }
        // getAndIncrement returns the old value, so the first snapshot of a session sends hbid 0
        // and the next sends 1.
        map.put("hbid", "" + hbIdCounter.getAndIncrement());
        map.put("scm", beastVvTracker.scm);
        map.put("spm", beastVvTracker.mSpm);
        synchronized (beastVvTracker.heartbeatLock) {
            if (beastVvTracker.heartbeatInfo != null) {
                // Concatenating with an empty string turns a missing heartbeat field into the text
                // null rather than an empty value.
                map.put("iscdn", "" + beastVvTracker.heartbeatInfo.getString("isCDN"));
                map.put("videoType", "" + beastVvTracker.heartbeatInfo.getString("videoType"));
                map.put("networkIncome", "" + beastVvTracker.heartbeatInfo.getString("netWorkIncome"));
                map.put("netWorkSpeed", "" + beastVvTracker.heartbeatInfo.getString("netWorkSpeed"));
                map.put("fileFormat", "" + beastVvTracker.heartbeatInfo.getString("fileFormat"));
                map.put("playerHealthSet", "" + beastVvTracker.heartbeatInfo.getString("playerHealthSet"));
                map.put("currentBufferInMs", "" + beastVvTracker.heartbeatInfo.getDouble("currentBufferInMs"));
                map.put("currentBufferInBytes", "" + beastVvTracker.heartbeatInfo.getDouble("currentBufferInBytes"));
                map.put("currentBitrateInKbps", "" + beastVvTracker.heartbeatInfo.getDouble("currentBitrateInKbps"));
                map.put("hareTortoiseModel", "" + beastVvTracker.heartbeatInfo.getString("hareTortoiseModel"));
            }
        }
        // Reading and replacing under one lock sends each duration in exactly one snapshot; with
        // no impairments since the last snapshot, breakUpNum is empty.
        synchronized (beastVvTracker.impairmentLock) {
            map.put("breakUpNum", beastVvTracker.impairments.toString());
            beastVvTracker.impairments = new StringBuilder();
        }
        PlayerContext playerContext = beastVvTracker.playerContext;
        if (playerContext != null && playerContext.getPlayer() != null && beastVvTracker.playerContext.getPlayer().getVideoInfo() != null) {
            // The ABR gear is reported only when the current format is 3; otherwise abrCurrentGear
            // keeps its empty template value.
            if (beastVvTracker.playerContext.getPlayer().getVideoInfo().getCurrentFormat() == 3) {
                int n = beastVvTracker.playerContext.getPlayer().getAutoAbsGear();
                Log.i((String)"AccsBeast", (String)("fillChangingParams: currentGear=" + n));
                map.put("abrCurrentGear", "" + n);
            }
            map.put("netm3s", "" + beastVvTracker.playerContext.getPlayer().getGlobalInfoByKey(10));
            // Network quality is measured afresh on every snapshot and sent both as text and as
            // its shrink value.
            NetCostInfo netCostInfo = NetInfoManager.getInstance().measure();
            map.put("netQuality", netCostInfo.toString());
            map.put("netQualityShrink", "" + netCostInfo.getShrinkValue());
        }
        // The passive RT value comes from a bus request; a null or empty answer keeps the empty
        // template value.
        String passiveRts = (String)EventRequestHelper.requestEventBody(beastVvTracker.playerContext, new Event("kubus://player/request/get_passive_rt"));
        if (!TextUtils.isEmpty(passiveRts)) {
            map.put("passive_rts", passiveRts);
        }
        return map;
    }

    private boolean isSupportedPlayType(int n) {
        IpChange ipChange = $ipChange;
        // Accepts play types 0, 1, 2 and 3 only; the constructor uses this check to decide
        // accsEnabled.
        if (!AndroidInstantRuntime.support((IpChange)ipChange, (String)"23544")) return n == 0 || n == 1 || n == 2 || n == 3;
        return (Boolean)ipChange.ipc$dispatch("23544", new Object[]{this, n});
    }

    static {
        hbIdCounter = new AtomicInteger(0);
    }

    /**
     * Field setup always runs. All other setup runs only when accsEnabled is true; otherwise the
     * tracker is not registered on the bus or as a track listener, and mHandler stays null.
     */
    public BeastVvTracker(PlayerContext playerContext) {
        this.playStateCode = 0;
        this.impairments = new StringBuilder();
        this.impairmentLock = new Object();
        this.heartbeatLock = new Object();
        // ConcurrentHashMap rejects null keys and values, so such entries are skipped.
        this.vvParams = new ConcurrentHashMap<String, String>(){
            private static transient IpChange $ipChange;

            @Override
            public String put(String object, String object2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23490")) {
                    return (String)ipChange.ipc$dispatch("23490", new Object[]{this, object, object2});
                }
                // A skipped entry returns null, the same as a new key, so callers cannot tell the
                // two cases apart.
                if (object != null && object2 != null) {
                    try {
                        return super.put((String)object, (String)object2);
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return null;
            }
        };
        this.playerContext = playerContext;
        // A null playerContext short-circuits to false before any call on it, as does a missing
        // player config.
        this.accsEnabled = this.playerContext != null && !DesignateModeProviderProxy.isBrowseMode(this.playerContext.getContext()) && playerContext.getPlayerConfig() != null && this.isSupportedPlayType(playerContext.getPlayerConfig().getPlayType());
        if (this.accsEnabled) {
            BeastManager.init(this.playerContext.getContext());
            this.playerContext.getEventBus().register(this);
            playerContext.getPlayer().getPlayerTrack().addPlayerTrackInfoListener(this);
            // A single handler on the worker looper runs beginVv and endVv one at a time, in the
            // order their messages were sent.
            this.mHandler = new Handler(TaskThreadUtils.getWorkerLooper()){
                private static transient IpChange $ipChange;

                // 0 begins a vv session, 2 ends it.
                @Override
                public void handleMessage(Message message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23496")) {
                        ipChange.ipc$dispatch("23496", new Object[]{this, message});
                        return;
                    }
                    switch (message.what) {
                        case 2: {
                            BeastVvTracker.this.endVv();
                            break;
                        }
                        case 0: {
                            BeastVvTracker.this.beginVv();
                            break;
                        }
                    }
                }
            };
        }
    }

}
