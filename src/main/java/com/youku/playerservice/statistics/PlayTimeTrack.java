/*
 * Records timestamps at the steps of starting a playback and turns pairs of them into durations in
 * milliseconds, kept in fields of one instance. Callers fire the on* hooks in playback order: each
 * hook stamps getCurrentTime() into a field, and a later hook subtracts an earlier stamp, so a
 * duration is only meaningful if its start hook ran first. Most durations are computed once and
 * then held until init zeroes them, which also happens when onPlayRequest is called a second time.
 * Results are read out as numeric maps, a string map filled when the real video starts, a
 * printable summary, and a text trace built by addTrace; onRequest and onResponse separately time
 * keyed spans.
 */
package com.youku.playerservice.statistics;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.statistics.param.StringParams;
import com.youku.player.util.PlayerLog2;
import com.youku.upsplayer.module.UpsTimeTraceBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class PlayTimeTrack {
    /**
     * Static hook consulted at the top of the methods below; when it reports support for a method
     * id, the call is forwarded to it instead of running the body.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "PlayTimeTrack";
    public static final String SYSTIME_TRACE = "SysTimeTrace";
    private long startNavPreProcess;
    private long startPlayVideoDelegate;
    private long startReqUpsTime;			//开始请求UPS
    private long endReqUpsTime;				//结束请求UPS
    private long startUrlHandleTime;
    private long endUrlHandleTime;			//结束Url的拼接
    private long videoGettedTime;
    private long preparePlayerStart;
    private long setDatasourceDone;
    private long startPlayRequest;			//开始播放时间
    private long upsCallbackStart;			//Ups回调时间点
    private long upsToMainThreadStart;		//Ups回到主线程时间点
    private long makeM3U8Start;
    private long ups_url_req_times;			//根据upsRequest起始时间动态计算
    private long D_before_videogeted;  		//根据ups结束请求时间与videoGettedTime动态计算
    private long D_china_mobile_free;		//根据mImgAdTime与startUrlHandleTime动态计算 
    private long D_ui;						//根据videoGettedTime动态计算
    private long D_makeM3u8;				//根据makeM3U8Start动态计算
    private long D_core;					//根据setDatasourceDone动态计算
    private long D_prepareDone;				//根据endReqUpsTime动态计算
    private long D_create_prepare;			//根据preparePlayerStart动态计算
    private long durationAppSpend;
    private long onRealVideoStartTime;		//真实视频开始时间
    private long durationFromRequstToRealVideoStart;
    private String cdnUrlReqDuration;
    /**
     * -1 marks "not yet measured"; calFeelingDuration fills it only while it is negative, so the
     * first of onPreAdStart or onRealVideoStart wins.
     */
    private long feelingStartDuration = -1L;
    /**
     * Trace keys already written by addTrace(String, boolean), used to drop repeats; cleared by
     * init.
     */
    private HashSet keySet = new HashSet();

    private long videoInfoParserStart;
    private long D_Ups_parseAd_Seg;
    private long setAdvInfoStart;
    private long D_UPS_PreAd;
    private long D_ups_toMainThread;
    private long D_UPS_Pre_Request;
    /**
     * Stays 0 when no image ad ran, so onEndUrlHandle then subtracts nothing from the URL handling
     * span.
     */
    private long mImgAdTime = 0;
    private boolean mImgAdIsShowed = false;
    private long mImgAdStart = 0;

    private long D_Activity_Create_time;
    private long D_NAV;
    private long D_Surface_Create;

    /**
     * String-valued results written by onRealVideoStart and handed out as-is by getPlayTimeMap.
     */
    private Map<String, String> mPlayTimeMap = new HashMap();

    /**
     * Accumulates the "key:time--" trace text from both addTrace overloads; init replaces it with
     * an empty buffer.
     */
    private StringBuffer sb = new StringBuffer();
    public long D_Native_MainThread = 0L;

    /**
     * Optional per-request UPS timings; toMap reads three of its fields when it is non-null and
     * reports zeros otherwise.
     */
    public UpsTimeTraceBean mUpsTimeTraceBean;//额外的得到UPS内部的时间切点

    public void init() {
        // If the hook supports this method id the call goes to it with this instance and the body
        // is skipped; the methods below open with the same check.
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16332")) {
            $ipChange.ipc$dispatch("16332", new Object[]{this});
            return;
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "---------- init --------- ");
        }
        PlayerLog2.playLog("PlayTimeTrack init");
        // A fresh buffer drops the trace of the previous playback, so getTrace only shows steps
        // since the last init.
        this.sb = new StringBuffer();
        this.startNavPreProcess = 0;
        this.startPlayVideoDelegate = 0;
        this.startReqUpsTime = 0;
        this.endReqUpsTime = 0;
        this.startUrlHandleTime = 0;
        this.endUrlHandleTime = 0;
        this.mImgAdTime = 0;
        this.mImgAdStart = 0;
        this.makeM3U8Start = 0;
        this.videoGettedTime = 0;
        this.preparePlayerStart = 0;
        this.ups_url_req_times = 0;
        this.D_before_videogeted = 0;
        this.D_china_mobile_free = 0;
        this.D_ui = 0;
        this.D_makeM3u8 = 0;
        this.D_prepareDone = 0;
        this.D_create_prepare = 0;
        this.videoInfoParserStart = 0;
        this.D_Ups_parseAd_Seg = 0;
        this.upsCallbackStart = 0;
        this.D_ups_toMainThread = 0;
        this.upsToMainThreadStart = 0;
        this.startPlayRequest = 0;
        this.D_UPS_Pre_Request = 0;
        this.setAdvInfoStart = 0;
        this.D_UPS_PreAd = 0;

        this.D_Activity_Create_time = 0;
        this.D_Surface_Create = 0;
        // Back to the -1 sentinel so the next playback can record its own feeling duration.
        this.feelingStartDuration = -1L;
        // Forgetting the keys lets the next playback log the same trace keys again.
        this.keySet.clear();
    }

    public void onStartNavPreProcess() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16399")) {
            $ipChange.ipc$dispatch("16399", new Object[]{this});
            return;
        }
        this.startNavPreProcess = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "onStartNavPreProcess --------->" + this.startNavPreProcess);
        }
    }

    public void onStartDelegatePlayVideo() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16395")) {
            $ipChange.ipc$dispatch("16395", new Object[]{this});
            return;
        }
        this.startPlayVideoDelegate = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "onStartDelegatePlayVideo ---------> " + this.startPlayVideoDelegate);
        }
        // Computed only the first time and only after onStartNavPreProcess stamped a start; for
        // example nav at 1000 ms and delegate at 1350 ms gives 350. A value already set through
        // setD_Activity_Create_time also blocks this.
        if (startNavPreProcess > 0 && this.D_Activity_Create_time <= 0) {
            this.D_Activity_Create_time = this.startPlayVideoDelegate - startNavPreProcess;
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "D_Activity_Create_time -----> " + this.D_Activity_Create_time);
        }
    }

    /**
     * 设置Activity初始化的时间
     */
    public void setD_Activity_Create_time(long time) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16431")) {
            $ipChange.ipc$dispatch("16431", new Object[]{this, Long.valueOf(time)});
            return;
        }
        // Any positive value stored here stops onStartDelegatePlayVideo from overwriting it until
        // init resets it.
        this.D_Activity_Create_time = time;
    }

    public void onStartReqUps() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16402")) {
            $ipChange.ipc$dispatch("16402", new Object[]{this});
            return;
        }
        // endReqUpsTime is set too, so durations measured from it (D_before_videogeted,
        // D_prepareDone) have a base even if onEndReqUps never runs.
        this.startReqUpsTime = getCurrentTime();
        this.endReqUpsTime = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "startReqUpsTime --------->" + this.startReqUpsTime);
        }
    }

    public void onEndReqUps() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16337")) {
            $ipChange.ipc$dispatch("16337", new Object[]{this});
            return;
        }
        this.endReqUpsTime = getCurrentTime();
        // Only the first completed request is measured; later calls still move endReqUpsTime but
        // keep this duration. Example: start 5000, end 5420 gives 420.
        if (this.ups_url_req_times == 0) {
            this.ups_url_req_times = this.endReqUpsTime - this.startReqUpsTime;
            if (PlayerLog.DEBUG) {
                PlayerLog.d("PlayTimeTrack", "ups_url_req_times ---------> " + this.ups_url_req_times);
            }
        }
    }

    public void onReCalculateEndReqUps() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16354")) {
            $ipChange.ipc$dispatch("16354", new Object[]{this});
            return;
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TAG, "--------------------- onReCalculateEndReqUps ---------------------");
        }
        // Moves only the end stamp; ups_url_req_times keeps its first value, while later
        // D_before_videogeted, D_prepareDone and toUpsMap see the new stamp.
        this.endReqUpsTime = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TAG, "onReCalculateEndReqUps");
        }
    }

    public void onBeforeVideoInfoGetted() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16334")) {
            $ipChange.ipc$dispatch("16334", new Object[]{this});
            return;
        }
        this.videoGettedTime = getCurrentTime();
        // Measured once from the last UPS end stamp; for example end at 5420 and this call at 5500
        // gives 80.
        if (this.D_before_videogeted == 0) {
            this.D_before_videogeted = this.videoGettedTime - this.endReqUpsTime;
            if (PlayerLog.DEBUG) {
                PlayerLog.d("PlayTimeTrack", "D_before_videogeted ---------> " + this.D_before_videogeted);
            }
        }
    }

    public void onVideoInfoGettedDone() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16423")) {
            $ipChange.ipc$dispatch("16423", new Object[]{this});
            return;
        }
        // Needs onBeforeVideoInfoGetted to have set videoGettedTime first; measured once until
        // init.
        if (this.D_ui == 0) {
            this.D_ui = getCurrentTime() - this.videoGettedTime;
            if (PlayerLog.DEBUG) {
                PlayerLog.d("PlayTimeTrack", " onVideoInfoGettedDone  D_ui ---------> " + this.D_ui);
            }
        }
    }

    public void onSurfaceCreated() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16408")) {
            $ipChange.ipc$dispatch("16408", new Object[]{this});
            return;
        }
        if (this.D_Surface_Create == 0) {
            // Measured from navigation when a nav stamp exists, otherwise from the play request;
            // computed once until init.
            if (startNavPreProcess > 0) {
                this.D_Surface_Create = getCurrentTime() - startNavPreProcess;
            } else {
                this.D_Surface_Create = getCurrentTime() - this.startPlayRequest;
            }
            if (PlayerLog.DEBUG) {
                PlayerLog.d("PlayTimeTrack", " D_Surface_Create---------> " + this.D_Surface_Create);
            }
        }
    }

    public void onStartUrlHandle() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16406")) {
            $ipChange.ipc$dispatch("16406", new Object[]{this});
            return;
        }
        this.startUrlHandleTime = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "startUrlHandleTime ----> " + this.startUrlHandleTime);
        }
    }

    public void onEndUrlHandle() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16338")) {
            $ipChange.ipc$dispatch("16338", new Object[]{this});
            return;
        }
        this.endUrlHandleTime = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "endUrlHandleTime ----> " + this.endUrlHandleTime);
        }
        // Once per playback, the URL handling span minus any image ad time: start 1000, end 1600
        // and a 400 ms ad give 200.
        if (this.D_china_mobile_free == 0) {
            this.D_china_mobile_free = this.endUrlHandleTime - this.startUrlHandleTime - this.mImgAdTime;
            if (PlayerLog.DEBUG) {
                PlayerLog.d("PlayTimeTrack", "D_china_mobile_free ----> " + this.D_china_mobile_free);
            }
        }
    }

    public void onMakeM3U8Start() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16346")) {
            $ipChange.ipc$dispatch("16346", new Object[]{this});
            return;
        }
        this.makeM3U8Start = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "makeM3U8Start ----> " + this.makeM3U8Start);
        }
    }

    public void onMackeM3U8End() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16345")) {
            $ipChange.ipc$dispatch("16345", new Object[]{this});
            return;
        }
        // Requires onMakeM3U8Start to have run; only the first end call counts.
        if (this.D_makeM3u8 == 0) {
            this.D_makeM3u8 = getCurrentTime() - this.makeM3U8Start;
            if (PlayerLog.DEBUG) {
                PlayerLog.d("PlayTimeTrack", "D_makeM3u8 ----> " + this.D_makeM3u8);
            }
        }
    }

    public void onSetDatasourceDone() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16390")) {
            $ipChange.ipc$dispatch("16390", new Object[]{this});
            return;
        }
        this.setDatasourceDone = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "setDatasourceDone ----> " + this.setDatasourceDone);
        }
    }

    public void onRealvideoStartReceive() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16362")) {
            $ipChange.ipc$dispatch("16362", new Object[]{this});
            return;
        }
        // Not guarded, so each call recomputes from the last setDatasourceDone stamp.
        this.D_core = getCurrentTime() - this.setDatasourceDone;
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "D_core ----> " + this.D_core);
        }
    }

    public void onPreparePlayerDone() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16351")) {
            $ipChange.ipc$dispatch("16351", new Object[]{this});
            return;
        }
        // Recomputed on every call, measured from the delegate stamp when present, else from the
        // play request.
        if (this.startPlayVideoDelegate > 0) {
            this.durationAppSpend = getCurrentTime() - this.startPlayVideoDelegate;
        } else {
            this.durationAppSpend = getCurrentTime() - this.startPlayRequest;
        }
        // Measured once from endReqUpsTime, which onPreparePlayerStart makes sure is set.
        if (this.D_prepareDone == 0) {
            this.D_prepareDone = getCurrentTime() - this.endReqUpsTime;
            if (PlayerLog.DEBUG) {
                PlayerLog.d("PlayTimeTrack", "D_prepareDone ----> " + this.D_prepareDone);
            }
        }
        // Measured once from preparePlayerStart, so onPreparePlayerStart must run before this.
        if (this.D_create_prepare == 0) {
            this.D_create_prepare = getCurrentTime() - this.preparePlayerStart;
            if (PlayerLog.DEBUG) {
                PlayerLog.d("PlayTimeTrack", "D_create_prepare ----> " + this.D_create_prepare);
            }
        }
    }

    public void onPreparePlayerStart() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16353")) {
            $ipChange.ipc$dispatch("16353", new Object[]{this});
            return;
        }
        // When no UPS request was stamped, this supplies both UPS stamps now, giving
        // onPreparePlayerDone a base for D_prepareDone.
        if (this.startReqUpsTime == 0) {
            onStartReqUps();
        }
        this.preparePlayerStart = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "preparePlayerStart ----> " + this.preparePlayerStart);
        }
    }

    public void onImgAdStart() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16344")) {
            $ipChange.ipc$dispatch("16344", new Object[]{this});
            return;
        }
        this.mImgAdStart = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "mImgAdStart ----> " + this.mImgAdStart);
        }
    }

    public void onImgAdEnd() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16341")) {
            $ipChange.ipc$dispatch("16341", new Object[]{this});
            return;
        }
        // The ad time is taken from the last onImgAdStart stamp and is later subtracted in
        // onEndUrlHandle; it is not guarded, so a second end call replaces it.
        this.mImgAdIsShowed = true;
        this.mImgAdTime = getCurrentTime() - this.mImgAdStart;
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "mImgAdIsShowed ----> " + this.mImgAdIsShowed + " / mImgAdTime : " + this.mImgAdTime);
        }
    }

    public void onPlayRequest() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16347")) {
            $ipChange.ipc$dispatch("16347", new Object[]{this});
            return;
        }
        // A second play request on the same instance resets every tracked value first, so one
        // instance measures one playback at a time.
        if (this.startPlayRequest > 0) {
            init();
        }
        // Stamped after init, since init zeroes startPlayRequest.
        this.startPlayRequest = getCurrentTime();
        // Set once; on a repeated request init has just zeroed startNavPreProcess, so the earlier
        // D_NAV is kept.
        if (this.D_NAV == 0 && startNavPreProcess > 0) {
            this.D_NAV = this.startPlayRequest - startNavPreProcess;
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "startPlayRequest ----> " + this.startPlayRequest);
        }
    }

    public void onRequestVideo() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16366")) {
            $ipChange.ipc$dispatch("16366", new Object[]{this});
            return;
        }
        // Span from the play request to the video request, recomputed on each call.
        this.D_UPS_Pre_Request = getCurrentTime() - this.startPlayRequest;
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "onRequestVideo");
        }
    }

    public void onVideoInfoParserStart() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16425")) {
            $ipChange.ipc$dispatch("16425", new Object[]{this});
            return;
        }
        this.videoInfoParserStart = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "onVideoInfoParserStart");
        }
    }

    public void onUpsParseAdSeg() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16415")) {
            $ipChange.ipc$dispatch("16415", new Object[]{this});
            return;
        }
        // Span from the last onVideoInfoParserStart stamp to this call.
        this.D_Ups_parseAd_Seg = getCurrentTime() - this.videoInfoParserStart;
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "onUpsParseAdSeg");
        }
    }

    public void onUpsCallbackStart() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16412")) {
            $ipChange.ipc$dispatch("16412", new Object[]{this});
            return;
        }
        this.upsCallbackStart = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "onUpsCallbackStart");
        }
    }

    public void onUpsToMainThread() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16418")) {
            $ipChange.ipc$dispatch("16418", new Object[]{this});
            return;
        }
        // Span from the UPS callback stamp to arrival on the main thread.
        this.D_ups_toMainThread = getCurrentTime() - this.upsCallbackStart;
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "onUpsToMainThread");
        }
    }

    public void onResetD_ups_toMainThread() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16374")) {
            $ipChange.ipc$dispatch("16374", new Object[]{this});
            return;
        }
        // Clearing both lets a later callback/main-thread pair be measured from scratch.
        this.upsCallbackStart = 0;
        this.D_ups_toMainThread = 0;
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "onResetD_ups_toMainThread");
        }
    }

    public void onResetD_Ups_parseAd_Seg() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16371")) {
            $ipChange.ipc$dispatch("16371", new Object[]{this});
            return;
        }
        // Zeroes the value reported by toMap and toUpsMap for this step.
        this.D_Ups_parseAd_Seg = 0;
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "onResetD_Ups_parseAd_Seg");
        }
    }

    public void onSetAdvInfoStart() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16387")) {
            $ipChange.ipc$dispatch("16387", new Object[]{this});
            return;
        }
        this.setAdvInfoStart = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "onSetAdvInfoStart");
        }
    }

    public void onUpsToMainThreadStart() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16420")) {
            $ipChange.ipc$dispatch("16420", new Object[]{this});
            return;
        }
        this.upsToMainThreadStart = getCurrentTime();
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "onUpsToMainThreadStart");
        }
    }

    /**
     * 这里获取预加载命中与非命中的时间轴
     */
    public void onSetAdvInfoEnd(boolean hit) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16382")) {
            $ipChange.ipc$dispatch("16382", new Object[]{this, Boolean.valueOf(hit)});
            return;
        }
        // A hit measures from setAdvInfoStart, a miss from upsToMainThreadStart, so the caller
        // must have stamped the matching start.
        if (hit) {
            this.D_UPS_PreAd = getCurrentTime() - this.setAdvInfoStart;
            if (PlayerLog.DEBUG) {
                PlayerLog.d(SYSTIME_TRACE, "命中预加载 D_UPS_PreAd");
            }
        } else {
            this.D_UPS_PreAd = getCurrentTime() - this.upsToMainThreadStart;
            if (PlayerLog.DEBUG) {
                PlayerLog.d(SYSTIME_TRACE, "没命中预加载 D_UPS_PreAd");
            }
        }
    }

    public HashMap<String, Double> toMap() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16459")) {
            return (HashMap) $ipChange.ipc$dispatch("16459", new Object[]{this});
        }
        // Every key is always present; unset durations show as 0.0 and an unmeasured
        // feelingStartDuration as -1.0.
        HashMap<String, Double> map = new HashMap<>();
        map.put("ups_url_req_times", (double) ups_url_req_times);
        map.put("D_before_videogeted", (double) D_before_videogeted);
        map.put("D_china_mobile_free", (double) D_china_mobile_free);
        map.put("D_ui", (double) D_ui);
        map.put("D_makeM3u8", (double) D_makeM3u8);
        map.put("D_prepareDone", (double) D_prepareDone);
        map.put("D_create_prepare", (double) D_create_prepare);
        map.put("D_UPS_Pre_Request", (double) D_UPS_Pre_Request);
        map.put("D_Ups_parseAd_Seg", (double) D_Ups_parseAd_Seg);
        map.put("D_UPS_PreAd", (double) D_UPS_PreAd);
        map.put("D_Activity_Create_time", (double) D_Activity_Create_time);
        map.put("D_Surface_Create", (double) D_Surface_Create);
        map.put("feelingStartDuration", (double) feelingStartDuration);
        // The bean's three timing fields are reported under their own names; without a bean the
        // same keys carry 0.0.
        if (mUpsTimeTraceBean != null) {
            map.put("ckeyCost", (double) mUpsTimeTraceBean.timeGetCkey);
            map.put("netCost", (double) mUpsTimeTraceBean.timeStartParseResult);
            map.put("jsonParserCost", (double) mUpsTimeTraceBean.timeEndParse);
        } else {
            map.put("ckeyCost", 0d);
            map.put("netCost", 0d);
            map.put("jsonParserCost", 0d);
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "toMap ----> " + map.toString());
        }
        return map;
    }

    public HashMap<String, Long> toUpsMap() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16462")) {
            return (HashMap) $ipChange.ipc$dispatch("16462", new Object[]{this});
        }
        // Unlike the other entries, endReqUpsTime is a raw stamp on the getCurrentTime clock, not
        // a duration.
        HashMap<String, Long> map = new HashMap<>();
        map.put("ups_url_req_times", ups_url_req_times);
        map.put("D_UPS_Pre_Request", D_UPS_Pre_Request);
        map.put("D_Ups_parseAd_Seg", D_Ups_parseAd_Seg);
        map.put("D_UPS_PreAd", D_UPS_PreAd);
        map.put("D_Activity_Create_time", D_Activity_Create_time);
        map.put("endReqUpsTime", endReqUpsTime);
        if (PlayerLog.DEBUG) {
            PlayerLog.d("PlayTimeTrack", "toMap ----> " + map.toString());
        }
        return map;
    }

    public double getD_Activity_Create_time() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16315")) {
            return ((Double) $ipChange.ipc$dispatch("16315", new Object[]{this})).doubleValue();
        }
        // Widened to double for callers; the stored value stays a long in milliseconds.
        return (double) this.D_Activity_Create_time;
    }

    private long getCurrentTime() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16311")) {
            return ((Long) $ipChange.ipc$dispatch("16311", new Object[]{this})).longValue();
        }
        // Monotonic milliseconds with an arbitrary origin, so only differences are meaningful: a
        // nanoTime of 123456789000 becomes 123456. This clock differs from
        // SystemClock.elapsedRealtime used by the trace methods.
        return System.nanoTime() / 1000000;
    }

    public void onPreAdStart() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16349")) {
            $ipChange.ipc$dispatch("16349", new Object[]{this});
            return;
        }
        // The first of this call or onRealVideoStart fixes feelingStartDuration.
        calFeelingDuration();
    }

    private void calFeelingDuration() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16304")) {
            $ipChange.ipc$dispatch("16304", new Object[]{this});
            return;
        }
        // Only while still at the -1 sentinel; later calls keep the first value.
        if (feelingStartDuration < 0) {
            // Measured from navigation when a nav stamp exists, otherwise from the play request;
            // for example nav at 2000 and now 3200 gives 1200.
            if (startNavPreProcess > 1) {
                feelingStartDuration = getCurrentTime() - startNavPreProcess;
            } else {
                feelingStartDuration = getCurrentTime() - startPlayRequest;
            }
        }
    }

    public void onRealVideoStart(String msg) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16356")) {
            $ipChange.ipc$dispatch("16356", new Object[]{this, msg});
            return;
        }
        // A null message records nothing, not even the real start time.
        if (msg != null) {
            // Any exception is swallowed, so fields assigned before the failing step keep their
            // new values and the rest keep the old ones.
            try {
                // Each timing is read by name from the native message as a string; these overwrite
                // values given through the setters.
                StringParams params = new StringParams(msg);
                D_CDN_ONPrepare = params.getValue("D_CDN_ONPrepare");
                D_CDN_ONPrepare_open = params.getValue("D_CDN_ONPrepare_open");
                D_CND_OPEN_AVIO = params.getValue("D_CND_OPEN_AVIO");
                D_CDN_Find_StreamInfo = params.getValue("D_CDN_Find_StreamInfo");
                D_CDN_READ_First_Frame = params.getValue("D_CDN_READ_First_Frame");
                D_PIPE_Create = params.getValue("D_PIPE_Create");
                D_Decode_First_Frame = params.getValue("D_Decode_First_Frame");
                D_CDN_M3U8_Download = params.getValue("D_CDN_M3U8_Download");
                D_CDN_M3U8_Parser = params.getValue("D_CDN_M3U8_Parser");
                cdnUrlReqDuration = params.getValue("cdnUrlReqDuration");
                // The total from the delegate stamp when present, otherwise from the play request.
                onRealVideoStartTime = getCurrentTime();
                if (startPlayVideoDelegate > 0) {
                    durationFromRequstToRealVideoStart = onRealVideoStartTime - startPlayVideoDelegate;
                } else {
                    durationFromRequstToRealVideoStart = onRealVideoStartTime - startPlayRequest;
                }

                // Fills feelingStartDuration here if onPreAdStart did not already.
                calFeelingDuration();
                // Every value is stored as a string; numeric fields are converted, native fields
                // go in as parsed.
                mPlayTimeMap.put("durationPlayToRealVideoStart", String.valueOf(durationFromRequstToRealVideoStart));
                mPlayTimeMap.put("durationAppSpend", String.valueOf(durationAppSpend));
                mPlayTimeMap.put("durationNative", cdnUrlReqDuration);
                mPlayTimeMap.put("D_CDN_ONPrepare", D_CDN_ONPrepare);
                mPlayTimeMap.put("D_Decode_First_Frame", D_Decode_First_Frame);
                mPlayTimeMap.put("D_CDN_ONPrepare_open", D_CDN_ONPrepare_open);
                mPlayTimeMap.put("D_CDN_Find_StreamInfo", D_CDN_Find_StreamInfo);
                mPlayTimeMap.put("D_CDN_READ_First_Frame", D_CDN_READ_First_Frame);
                mPlayTimeMap.put("D_CDN_M3U8_Download", D_CDN_M3U8_Download);
                mPlayTimeMap.put("D_CDN_M3U8_Parser", D_CDN_M3U8_Parser);

                mPlayTimeMap.put("D_Activity_Create_time", String.valueOf(D_Activity_Create_time));
                mPlayTimeMap.put("feelingStartDuration", String.valueOf(feelingStartDuration));
                mPlayTimeMap.put("D_Surface_Create", String.valueOf(D_Surface_Create));
                if (PlayerLog.DEBUG) {
                    PlayerLog.e("PlayTimeTrack", "toMap ----> " + getPlayTimeContent());
                    PlayerLog.d("PlayTimeTrack", "trace ----> " + getTrace());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取playtime的参数
     */
    public Map<String, String> getPlayTimeMap() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16324")) {
            return (Map) $ipChange.ipc$dispatch("16324", new Object[]{this});
        }
        // Returns the same map instance, so callers see and share its later updates.
        return mPlayTimeMap;
    }

    /**
     * 获取playtime的参数
     */
    public String getPlayTimeContent() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16320")) {
            return (String) $ipChange.ipc$dispatch("16320", new Object[]{this});
        }
        // Feeling duration, then the same value minus activity creation time: 1200 and 300 give
        // 900 on the second line.
        String feelingStartDurationStr = "\n\t\t体感秒播=" + feelingStartDuration;
        String feelingStartDurationStr2 = "\n\t\t大盘秒播=" + (feelingStartDuration - D_Activity_Create_time);
        String startNavP2PTimeStr = "\n\t\tnav到newrequest耗时=" + D_NAV;
        String onRealVideoStartTimeStr = "\n\t\tnewrequest到开始请求ups=" + D_UPS_Pre_Request;
        String ups_timeStr = "\n\t播放数据接口（ups）请求及解析耗时=" + ups_url_req_times;
        String upsCallbackStartStr = "\n\tups请求结束到调用start耗时=" + D_before_videogeted;
        String makeM3U8Str = "\n\t构造m3u8耗时=" + D_makeM3u8;
        String createPrepare = "\n\t\t创建内核到调用prepare耗时=" + D_create_prepare;
        String cdnTime = "\n\t\t播放内核总耗时:" + cdnUrlReqDuration;
        String onPrepare = "\n\t\tonprepare总时间=" + D_CDN_ONPrepare;
        String pipelineCreate = "\n\t\tpipeline创建=" + D_PIPE_Create;
        String onPrepareOpen = "\n\t\tD_CDN_ONPrepare_open=" + D_CDN_ONPrepare_open;
        String findStreamTime = "\n\t\t查找流找到解码器获取参数耗时=" + D_CDN_Find_StreamInfo;
        String readFrameTime = "\n\t\t读第一帧数据耗时=" + D_CDN_READ_First_Frame;
        String decodeFrameTime = "\n\t\t解码第一帧耗时=" + D_Decode_First_Frame;
        String m3u8Download = "\n\t\t播放列表获取耗时=" + D_CDN_M3U8_Download;
        String m3u8Paser = "\n\t\t第一片ts播放地址获取耗时=" + D_CDN_M3U8_Parser;
        String activityCreateTime = "\n\t\tD_ActivityCreate=" + D_Activity_Create_time;
        String surfaceCreateTime = "\n\t\tsurface create时间=" + D_Surface_Create;

        // One line per value, each with a leading newline and tabs; unset string fields print as
        // "null".
        return feelingStartDurationStr + feelingStartDurationStr2 + startNavP2PTimeStr + onRealVideoStartTimeStr + ups_timeStr + upsCallbackStartStr + makeM3U8Str + createPrepare + cdnTime + onPrepare + pipelineCreate + onPrepareOpen + findStreamTime + readFrameTime + decodeFrameTime + m3u8Download + m3u8Paser + activityCreateTime + surfaceCreateTime;
    }

    /**
     * Native timing strings filled by onRealVideoStart or the setters below; null until one of
     * them runs.
     */
    private String D_CDN_ONPrepare;
    private String D_CDN_ONPrepare_open;
    private String D_CND_OPEN_AVIO;
    private String D_CDN_Find_StreamInfo;
    private String D_CDN_READ_First_Frame;
    private String D_CDN_M3U8_Download;
    private String D_CDN_M3U8_Parser;
    private String D_PIPE_Create;
    private String D_Decode_First_Frame;

    public void setD_Native_MainThread(long time) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16451")) {
            $ipChange.ipc$dispatch("16451", new Object[]{this, Long.valueOf(time)});
            return;
        }
        // Stored only; the shown methods do not read it.
        this.D_Native_MainThread = time;
    }

    public void setD_CDN_ONPrepare(String D_CDN_ONPrepare) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16441")) {
            $ipChange.ipc$dispatch("16441", new Object[]{this, D_CDN_ONPrepare});
            return;
        }
        // A later onRealVideoStart with a non-null message overwrites this value.
        this.D_CDN_ONPrepare = D_CDN_ONPrepare;
    }

    public void setD_CDN_ONPrepare_open(String D_CDN_ONPrepare_open) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16443")) {
            $ipChange.ipc$dispatch("16443", new Object[]{this, D_CDN_ONPrepare_open});
            return;
        }
        this.D_CDN_ONPrepare_open = D_CDN_ONPrepare_open;
    }

    public void setD_CDN_Find_StreamInfo(String D_CDN_Find_StreamInfo) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16434")) {
            $ipChange.ipc$dispatch("16434", new Object[]{this, D_CDN_Find_StreamInfo});
            return;
        }
        this.D_CDN_Find_StreamInfo = D_CDN_Find_StreamInfo;
    }

    public void setD_CDN_READ_First_Frame(String D_CDN_READ_First_Frame) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16446")) {
            $ipChange.ipc$dispatch("16446", new Object[]{this, D_CDN_READ_First_Frame});
            return;
        }
        this.D_CDN_READ_First_Frame = D_CDN_READ_First_Frame;
    }

    public void setD_Decode_First_Frame(String D_Decode_First_Frame) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16449")) {
            $ipChange.ipc$dispatch("16449", new Object[]{this, D_Decode_First_Frame});
            return;
        }
        this.D_Decode_First_Frame = D_Decode_First_Frame;
    }

    public void setD_CDN_M3U8_Download(String D_CDN_M3U8_Download) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16436")) {
            $ipChange.ipc$dispatch("16436", new Object[]{this, D_CDN_M3U8_Download});
            return;
        }
        this.D_CDN_M3U8_Download = D_CDN_M3U8_Download;
    }

    public void setD_CDN_M3U8_Parser(String D_CDN_M3U8_Parser) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16439")) {
            $ipChange.ipc$dispatch("16439", new Object[]{this, D_CDN_M3U8_Parser});
            return;
        }
        this.D_CDN_M3U8_Parser = D_CDN_M3U8_Parser;
    }

    public void setCdnUrlReqDuration(String cdnUrlReqDuration) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16428")) {
            $ipChange.ipc$dispatch("16428", new Object[]{this, cdnUrlReqDuration});
            return;
        }
        this.cdnUrlReqDuration = cdnUrlReqDuration;
    }

    /**
     * Pending request stamps by key, waiting for onResponse.
     */
    private Map<String, Long> mTraceMap = new HashMap<String, Long>();
    /**
     * Finished request-to-response spans by key.
     */
    private Map<String, Long> mIntervalMap = new HashMap<String, Long>();

    /**
     * Synchronized with onResponse over both maps; a second request for the same key replaces its
     * start stamp.
     */
    public synchronized void onRequest(String key) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16363")) {
            $ipChange.ipc$dispatch("16363", new Object[]{this, key});
            return;
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TAG, "--------------------- onRequest:" + key + " ---------------------");
        }
        long time = getCurrentTime();
        mTraceMap.put(key, time);
    }

    public synchronized void onResponse(String key) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16378")) {
            $ipChange.ipc$dispatch("16378", new Object[]{this, key});
            return;
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TAG, "--------------------- onResponse:" + key + " ---------------------");
        }
        long time = getCurrentTime();
        // A response with no pending request is ignored.
        Long requestTime = mTraceMap.get(key);
        if (requestTime != null) {
            long interval = time - requestTime;
            // Removing the pending stamp means a second response for the same key records nothing
            // until onRequest is called again.
            mIntervalMap.put(key, interval);
            mTraceMap.remove(key);
            if (PlayerLog.DEBUG) {
                PlayerLog.d(TAG, "onResponse: ---------> " + key + ":" + interval);
            }
        }
    }

    public void addTrace(String trace) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16298")) {
            $ipChange.ipc$dispatch("16298", new Object[]{this, trace});
            return;
        }
        // Appends "trace:elapsedRealtime--" to the trace buffer.
        sb.append(trace);
        sb.append(":" + getCurrentClientTs());
        sb.append("--");
        // Logged on every call, not only in debug builds.
        PlayerLog.e("PLAYTRACE " + TAG, trace + ":" + getCurrentClientTs());
    }

    public void addTrace(String keys, boolean offsetFlag) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16300")) {
            $ipChange.ipc$dispatch("16300", new Object[]{this, keys, Boolean.valueOf(offsetFlag)});
            return;
        }
        // Input must be exactly "key:value": "open:999800" passes, "open" or "a:b:c" are rejected
        // and logged.
        String[] split = keys.split(":");
        if (split.length != 2) {
            if (PlayerLog.DEBUG) {
                PlayerLog.e("PLAYTRACE error", keys);
            }
            return;
        }
        String ke = split[0];
        // Only the first trace for a key is kept until init clears keySet.
        if (keySet.contains(ke)) {
            if (PlayerLog.DEBUG) {
                PlayerLog.e("PLAYTRACE contains", keys);
            }
            return;
        }
        keySet.add(ke);
        StringBuilder sb1 = new StringBuilder(ke);
        sb1.append(":");
        // The value is moved onto the elapsedRealtime clock so it lines up with entries from
        // addTrace(String).
        sb1.append(convertClientToElapsedTime(split[1]));
        sb1.append("--");
        sb.append(sb1);

        if (PlayerLog.DEBUG) {
            PlayerLog.e("PLAYTRACE " + TAG, sb1.toString());
        }
    }

    private String convertClientToElapsedTime(String ts) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16306")) {
            return (String) $ipChange.ipc$dispatch("16306", new Object[]{this, ts});
        }
        String converted;
        // Digit-only values are treated as wall-clock milliseconds and shifted by the gap between
        // elapsedRealtime and currentTimeMillis: elapsed 5000, now 1000000 and ts 999800 give
        // 4800. Empty or non-numeric values pass through unchanged.
        if (!TextUtils.isEmpty(ts) && TextUtils.isDigitsOnly(ts)) {
            converted = String.valueOf(SystemClock.elapsedRealtime() - System.currentTimeMillis() + Long.parseLong(ts));
        } else {
            converted = ts;
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.e("PLAYTRACE Convert", ts + " -> " + converted);
        }
        return converted;
    }

    public String getTrace() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16328")) {
            return (String) $ipChange.ipc$dispatch("16328", new Object[]{this});
        }
        // Snapshot of the trace since the last init.
        return sb.toString();
    }

    public String getCurrentClientTs() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16308")) {
            return (String) $ipChange.ipc$dispatch("16308", new Object[]{this});
        }
        // Milliseconds since boot, as a string, used as the timestamp in trace entries.
        return "" + SystemClock.elapsedRealtime();
    }

    public long getPlayRequestTime() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16317")) {
            return ((Long) $ipChange.ipc$dispatch("16317", new Object[]{this})).longValue();
        }
        // Raw stamp on the getCurrentTime clock, 0 before any play request or right after init.
        return startPlayRequest;
    }

    public long getRealVideoStartTime() {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16327")) {
            return ((Long) $ipChange.ipc$dispatch("16327", new Object[]{this})).longValue();
        }
        // Raw stamp on the getCurrentTime clock, set only by a successful onRealVideoStart.
        return onRealVideoStartTime;
    }

    public void setUpsPreRequestMap(HashMap<String, Long> oldMap) {
        IpChange $ipChange = PlayTimeTrack.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16455")) {
            $ipChange.ipc$dispatch("16455", new Object[]{this, oldMap});
        }
    }
}
