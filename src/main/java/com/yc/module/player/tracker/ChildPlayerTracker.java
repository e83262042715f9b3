/*
 * Builds one startup-performance record when playback really starts. The constructor seeds the
 * times stat with the navigation and page-start times. reportRealStart then merges the player's
 * PlayTimeTrack timing map, fields read by reflection from that track, and the static
 * PlayTimingCache into a dimension map and a measure map. It sends them as a UT event, an
 * app-monitor event and two event-bus notifications. Every exit from reportRealStart ends in
 * resetTrackState, which clears both times and the static cache that other code fills before this
 * call.
 */
package com.yc.module.player.tracker;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.yc.foundation.framework.ReflectionUtil;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.frame.MediaTypes;
import com.yc.module.player.presenter.ChildBasePresenter;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.IDevice;
import com.yc.sdk.base.ProcessConstant;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.play.IPlay;
import com.yc.sdk.business.play.PlayTimingCache;
import com.yc.sdk.business.service.IAppMonitor;
import com.yc.sdk.business.service.IKennelErrorMonitorService;
import com.yc.sdk.util.SpmSegmentParser;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;

import java.util.HashMap;
import java.util.Map;

public class ChildPlayerTracker {

    private String type;
    private PlayerContext mPlayerContext;

    /**
     * A null type is reported to the kernel error monitor but still stored, so later dimensions
     * such as playerType carry null.
     */
    public ChildPlayerTracker(long navTime, long startTime, PlayerContext playerContext, String type) {
        this.times.navTime = navTime;
        this.times.playStartTime = startTime;//页面初始化
        this.mPlayerContext = playerContext;
        this.type = type;
        if(type == null){
            ServiceManager.getService(IKennelErrorMonitorService.class).reportPlayerPageKernelErrorMonitor("ChildPlayerTrackTypeIsNull","ChildPlayerTrackTypeIsNull2");
        }
    }

    /**
     * Field initializers run before the constructor body whatever their textual order, so times
     * already exists when the constructor writes navTime and playStartTime into it.
     */
    public ChildPlayerStat times = new ChildPlayerStat();
    /**
     * Time spent waiting for UPS after the page started, clamped at zero: cacheWaitStartMs 1500
     * and playStartTime 1200 give "300", while 1000 and 1200 give "0".
     */
    private String getRealWaitUps() {
        long waitCache = PlayTimingCache.cacheWaitStartMs;
        long start = times.playStartTime;
        long upsWaite = waitCache>start? waitCache-start:0;
        return String.valueOf(upsWaite);
    }

    /**
     * Entry point for the real-start moment; it records the time point first, so the cache holds
     * it even when the guard below skips reporting.
     */
    public void reportRealStart(){
        PlayTimingCache.recordTimePoint(PlayTimingCache.onRealStart);
        Logger2.e("ChildPlayerTrack", "onRealStart");
        // Without a player, without a time track, or with times already marked reported, nothing
        // is sent but the shared state is still cleared.
        if (mPlayerContext == null || mPlayerContext.getPlayer() == null ||
                mPlayerContext.getPlayer().getPlayTimeTrack() == null||times.reported) {
            resetTrackState();
            return;
        }
        PlayTimeTrack track = mPlayerContext.getPlayer().getPlayTimeTrack();
        Map<String, String> timingMap = track.getPlayTimeMap();
        Map<String, Long> upsTimingMap = mPlayerContext.getPlayer().getPlayTimeTrack().toUpsMap();
        // Only a track that recorded D_Surface_Create is reported; otherwise control falls through
        // to the reset at the end.
        if (hasSurfaceCreate(timingMap)) {
            Map<String, String> doubleDimension = new HashMap<>();
            Map<String, String> doubleMeasure = new HashMap<>(timingMap);

            // The original feelingStartDuration is copied out before the child-specific value
            // below may overwrite it, so both the platform and the child figures are sent.
            doubleMeasure.put("monitorFeelingTime", doubleMeasure.get("feelingStartDuration"));
            if (SdkServiceLocator.isXXYK()) {
                // In this build both track fields are unboxed straight from the reflected values,
                // unlike the other branch, which checks their types first.
                long startPlayRequest = (Long) ReflectionUtil.getFieldValue(track, "startPlayRequest");
                long feelingStartDuration = (Long) ReflectionUtil.getFieldValue(track, "feelingStartDuration");
                times.setStartRequestTime(startPlayRequest);
                times.feelingEndTime = startPlayRequest + feelingStartDuration;
            } else {
                // Here each field is used only if it is a Long, so an absent field leaves the
                // matching stat value untouched.
                Object startPlayRequest = ReflectionUtil.getFieldValue(track, "startPlayRequest");
                Object feelingStartDuration = ReflectionUtil.getFieldValue(track, "feelingStartDuration");
                if (startPlayRequest instanceof Long) {
                    times.setStartRequestTime((Long) startPlayRequest);
                }

                if (startPlayRequest instanceof Long && feelingStartDuration instanceof Long) {
                    times.feelingEndTime = (Long) startPlayRequest + (Long) feelingStartDuration;
                }
            }

            // A positive child feeling time replaces feelingStartDuration; zero or negative keeps
            // the track's own value.
            if (times.getFeelingTime() > 0) {
                Logger2.e("ChildPlayerTrack", "hasFeelingTime");
                doubleMeasure.put("feelingStartDuration", String.valueOf(times.getFeelingTime()));
            }else{
                Logger2.e("ChildPlayerTrack", "not hasFeelingTime");
            }
            boolean isFirst =false;
            if (times.playStartTime > 0) {//是否首播 0 不是首播
                doubleMeasure.put("D_Activity_Create_time", String.valueOf(times.getNavDuration()));
                isFirst = true;
            }

            doubleMeasure.put("childBusinessTime", String.valueOf(times.getRequestDelay()));
            doubleDimension.put("isFirst", String.valueOf(isFirst));

            if(!MediaTypes.isAudio(type)) {
                //playMode
                doubleDimension.put("playMode", getPlayMode());
            }
            doubleDimension.put("cacheType", PlayTimingCache.cacheType);
            // Only a first non-audio play adds the cached navigation timings and the extra page,
            // device and account dimensions.
            if (isFirst&&!MediaTypes.isAudio(type)) {//首播才上报
                //获取Nav 第一个画面收集到的参数
                doubleMeasure.putAll(PlayTimingCache.buildPlayTimings());
                //不是视频不区分第一次打开播放页
                if (MediaTypes.isVideo(type)) {
                    doubleDimension.put("isFirstInPlayerActivity", String.valueOf(ChildBasePresenter.initCount==1));
                    // For first video plays without a cached UPS state the event is dropped, and
                    // the state is reset before this return.
                    if (PlayTimingCache.cacheState == null) {
                        // Dropping here still clears both states, so the next play starts from
                        // empty timings.
                        resetTrackState();
                        return;
                    }
                }
                doubleDimension.put("isDirectplay",String.valueOf(ChildPlayerUtil.isFirstFeatureEnabled()));
                doubleDimension.put("deviceScore", String.valueOf(ServiceManager.getService(IDevice.class).getDeviceScore())); //设备分数
                doubleDimension.put("isOncreate",String.valueOf(PlayTimingCache.fromActivityCreate));
                doubleDimension.put("saveInstanceNull",String.valueOf(PlayTimingCache.cacheCleared));
                doubleDimension.put("upsStateBeforeNav",String.valueOf(PlayTimingCache.cacheState));
                doubleDimension.put("isLogin",String.valueOf(SdkServiceLocator.isLogin()));
                doubleDimension.put("isVip",String.valueOf(SdkServiceLocator.isVip()));
                doubleDimension.put("activityName",mPlayerContext.getActivity().getClass().getSimpleName());
                // RealWaitUps is added only on this first-play path; other plays carry no such
                // measure.
                doubleMeasure.put("RealWaitUps", getRealWaitUps());

            }

            doubleDimension.put("playerType", type);
            doubleDimension.put("preloadLevel", String.valueOf(ProcessConstant.preloadLevel));
            //UPS-----
            if (track.mUpsTimeTraceBean != null) {
                doubleMeasure.put("timeGetCkey", String.valueOf(track.mUpsTimeTraceBean.timeGetCkey));//获取Ckey
                doubleMeasure.put("timeStartRequest", String.valueOf(track.mUpsTimeTraceBean.timeStartRequest));//Ckey 到发起请求
                doubleMeasure.put("timeStartParseResult", String.valueOf(track.mUpsTimeTraceBean.timeStartParseResult));//网络请求
                doubleMeasure.put("timeEndParse", String.valueOf(track.mUpsTimeTraceBean.timeEndParse));//解析frin 结果到UPS返回
                //ups预请求的时间
                doubleMeasure.put("D_UPS_Pre_Request", String.valueOf(upsTimingMap.get("D_UPS_Pre_Request")));
            }
            putSetDataSourceTime(doubleMeasure, track);
            putDCoreTime(doubleMeasure,track);

            //业务维度统计指标
            doubleMeasure.put("ups_url_req_times", String.valueOf(PlayTimingCache.cacheWaitEndMs));//UPS 请求和解析时间
            //本地播放状态
            doubleDimension.put("isCache", String.valueOf(mPlayerContext.getPlayer().getPlayVideoInfo() != null&&mPlayerContext.getPlayer().getPlayVideoInfo().isCache()));
            // Stays false when the player has no video info or current bitstream, in which case
            // showId, vid and name are also left out.
            boolean isHlsAndTS = false;

            if (mPlayerContext.getPlayer().getVideoInfo() != null && mPlayerContext.getPlayer().getVideoInfo().getCurrentBitStream() != null) {
                SdkVideoInfo mVideoInfo = mPlayerContext.getPlayer().getVideoInfo();
                PlaybackStream stream = mPlayerContext.getPlayer().getVideoInfo().getCurrentBitStream();
                isHlsAndTS = isHlsAndTs(mVideoInfo, stream);
                doubleDimension.put("showId", mVideoInfo.getShowId());
                doubleDimension.put("vid", mVideoInfo.getVid());//视频id
                doubleDimension.put("name", mVideoInfo.getTitle());
            }
            doubleDimension.put("isHlsAndTS", String.valueOf(isHlsAndTS));
            doubleDimension.put("isAudio", String.valueOf(MediaTypes.isAudio(type)));
            doubleDimension.put("isPad", String.valueOf(DeviceUtil.isTablet()));
            doubleDimension.put("deviceLevel", String.valueOf(SdkServiceLocator.getDeviceLevel()));
            Activity activity = mPlayerContext.getActivity();
            // Source-page dimensions exist only on ChildBaseActivity; the second segment of its
            // spmFrom is stored as childPageFrom.
            if(activity instanceof ChildBaseActivity){
                ChildBaseActivity basePageActivity = (ChildBaseActivity) activity;
                doubleDimension.put("childSpmFrom", String.valueOf(basePageActivity.spmFrom));
                doubleDimension.put("childPageFrom", String.valueOf(SpmSegmentParser.getSecondSegment(((ChildBaseActivity) activity).spmFrom)));
                doubleDimension.put("isPlayAhead", ""+ProcessConstant.enablePlayAhead);
            }
            // The play service appends its extra entries to the dimension map before it is copied,
            // so those entries reach the UT event, the monitor and the log alike.
            ServiceManager.getService(IPlay.class).appendExtraTrack(doubleDimension);


            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setMap(doubleDimension);
            // The readable timing log is built only when AppInfo2.isEnabled() returns true.
            if (AppInfo2.isEnabled()) {
                logPlayTimes(doubleDimension, doubleMeasure, isFirst);
            }
            //上报UT
            HashMap<String,String> map = new HashMap<>();
            // Dimensions go in first and measures second, so a measure sharing a dimension's key
            // wins; the three entries put after them override both.
            map.putAll(dimensionValueSet.getMap());
            map.putAll(doubleMeasure);
            map.put("enableH265", String.valueOf(AppPreferences.isEnableH265()));
            map.put("supportH265", String.valueOf(ChildPlayerUtil.isSupportedDevice()));
            map.put("playInstanceType",type);

            SdkServiceLocator.reportUtEvent("PageChildPlayer","ChildPlayer",map);


            // The monitor gets the dimensions as-is and every measure converted to a double, with
            // unparsable values sent as 0.
            ServiceManager.getService(IAppMonitor.class).reportChildPlayerEvent(1,
                    dimensionValueSet, buildMeasureValues(doubleMeasure));
            // The player's own bus receives the full merged map, while the second event on the
            // global bus carries no data.
            Event event = new Event("kubus://child/notification/play_start_performence");
            event.data = new TrackEventData(map);
            mPlayerContext.getEventBus().post(event);

            Event event2 = new Event("kubus://child/notification/default_real_video_start");
            EventBusManager.getInstance().getEventBus().post(event2);
        }
        // Reached after a successful report too, so each tracker sends at most one record before
        // its timings are cleared.
        resetTrackState();
    }

    /**
     * True only when the map is non-null and holds a non-null D_Surface_Create entry.
     */
    private boolean hasSurfaceCreate(Map<String, String> timingMap) {
        return timingMap!=null?!(timingMap.get("D_Surface_Create")  == null):false;
    }

    /**
     * Clears the instance stat and the static cache together; because the cache is static, this
     * also discards timings that any other caller has recorded there.
     */
    public void resetTrackState() {
        times.clear();
        PlayTimingCache.clear();
    }

    private String getPlayMode() {
        Activity activity = mPlayerContext.getActivity();
        return ServiceManager.getService(IPlay.class).getModeFromActivity(activity);
    }

    /**
     * D_CORE is added only when the reflected D_core field is a Long; any other value leaves the
     * measure absent.
     */
    private void putDCoreTime(Map<String, String> doubleMeasure, PlayTimeTrack track) {
        Object dCore = ReflectionUtil.getFieldValue(track, "D_core");
        if (dCore instanceof Long) {
            doubleMeasure.put("D_CORE", String.valueOf(dCore));
        }
    }

    /**
     * BEFORE_SET_DATA_SOURCE is setDatasourceDone minus endReqUpsTime, for example 2300 minus 2000
     * gives "300"; only setDatasourceDone's type is checked before the subtraction.
     */
    private void putSetDataSourceTime(Map<String, String> doubleMeasure, PlayTimeTrack track) {
        Object startTime = ReflectionUtil.getFieldValue(track, "setDatasourceDone");
        Object endReqUpsTime = ReflectionUtil.getFieldValue(track, "endReqUpsTime");
        if (startTime instanceof Long) {
            doubleMeasure.put("BEFORE_SET_DATA_SOURCE", String.valueOf((Long) startTime - (Long) endReqUpsTime));
        }
    }

    /**
     * Builds one multi-line debug message from the finished maps; keys that were never set are
     * appended as the text "null".
     */
    private void logPlayTimes(Map<String, String> dd, Map<String, String> mm, boolean isFirst) {
        StringBuilder bb = new StringBuilder();
        bb.append("秒播时间统计如下(ms):");
        bb.append("\n维度信息--是否是本地播放:").append(dd.get("isCache"));
        bb.append("\n维度信息--是否是HLS+TS:").append(dd.get("isHlsAndTS"));
        bb.append("\n维度信息--是否音频:").append(dd.get("isAudio"));
        bb.append("\n维度信息--播放类型:").append(dd.get("playerType"));
        bb.append("\n维度信息--页面:").append(dd.get("activityName"));
        bb.append("\n统计信息--playmode:").append(dd.get("playMode"));
        bb.append("\n维度信息--是否首播:").append(dd.get("isFirst"));
        // Mirrors the first-play condition used when the maps were filled, so these lines appear
        // only when their keys can exist.
        if(isFirst && !MediaTypes.isAudio(type)) {
            bb.append("\n维度信息--是否第一次打开播放页:").append(dd.get("isFirstInPlayerActivity"));
            bb.append("\n维度信息--是否直接播放:").append(dd.get("isDirectplay"));
            bb.append("\n维度信息--是否走了oncreate:").append(dd.get("isOncreate"));
            bb.append("\n维度信息--saveInstance==null:").append(dd.get("saveInstanceNull"));
            bb.append("\n维度信息--nav时upscache状态:").append(dd.get("upsStateBeforeNav"));
            bb.append("\n维度信息--设备级别:").append(dd.get("deviceLevel"));
            bb.append("\n统计信息--坑位来源:").append(dd.get("childSpmFrom"));
        }

        bb.append("\n维度信息--缓存类型:").append(dd.get("cacheType"));
        String name = dd.get("name");
        // Name and video id lines appear only when video info supplied a non-empty value.
        if (!TextUtils.isEmpty(name)) {
            bb.append("\n维度信息--视频名称:").append(name);
        }
        String vid = dd.get("vid");
        if (!TextUtils.isEmpty(vid)) {
            bb.append("\n维度信息--视频ID:").append(vid);
        }
        bb.append("\n统计信息--体感时间:").append(mm.get("feelingStartDuration"));
        bb.append("\n统计信息--大盘秒播时间:").append(mm.get("monitorFeelingTime"));
        bb.append("\n统计信息--页面打开时间:").append(mm.get("D_Activity_Create_time"));
        bb.append("\n统计信息--少儿业务时间:").append(mm.get("childBusinessTime"));
        bb.append("\n统计信息--B--UPS请求和解析时间:").append(mm.get("ups_url_req_times"));
        bb.append("\n统计信息--UPS 获取CKEY时间:").append(mm.get("timeGetCkey"));
        bb.append("\n统计信息--UPS CKEY到发起请求时间:").append(mm.get("timeStartRequest"));
        bb.append("\n统计信息--UPS网络请求时间:").append(mm.get("timeStartParseResult"));
        bb.append("\n统计信息--UPS解析时间:").append(mm.get("timeEndParse"));
        bb.append("\n统计信息--访问CDN到最终播放:").append(mm.get("durationNative"));
        bb.append("\n统计信息--ONPREPARE时间:").append(mm.get("D_CDN_ONPrepare"));
        bb.append("\n统计信息--open时间(建联等):").append(mm.get("D_CDN_ONPrepare_open"));
        bb.append("\n统计信息--findStreamInfo时间:").append(mm.get("D_CDN_Find_StreamInfo"));
        bb.append("\n统计信息--读第一帧时间:").append(mm.get("D_CDN_READ_First_Frame"));
        bb.append("\n统计信息--A--newrequest到开始请求ups:").append(mm.get("D_UPS_Pre_Request"));
        bb.append("\n统计信息--C--ups结束到setDataSourceDone:").append(mm.get("BEFORE_SET_DATA_SOURCE"));
        bb.append("\n统计信息--D--DCORE内核时间:").append(mm.get("D_CORE"));
        bb.append("\n统计信息--D--play2Ups的时间:").append(mm.get("PlayToVideoInfo"));
        bb.append("\n统计信息--等Ups的时间:").append(mm.get("WaitUpsWhenFirstCache"));
        String upsT = mm.get("WaitUpsWhenFirstCache");
        // Unlike the line just above, this second wait line is skipped when the value is null.
        if(upsT != null) {
            bb.append("\n统计信息--等待ups的时间:").append(upsT);
        }

        appendStartupInfo(dd, mm, bb);
        Logger2.d("ChildPlayerTrack",bb.toString());
    }

    /**
     * Page-opening stage times are appended only when the isFirst dimension is the string "true".
     */
    private void appendStartupInfo(Map<String, String> dd, Map<String, String> mm, StringBuilder bb) {
        if("true".equals(dd.get("isFirst"))){
            bb.append("\n统计信息--页面打开1 nav-ActivityCreate:").append(mm.get("playPageNavActivityCreate"));
            bb.append("\n统计信息--页面打开2 PLAY_PAGE_InitPlayer_ActivityCreate:").append(mm.get("playPresenterInitPlayer_ActivityCreate"));
            bb.append("\n统计信息--页面打开3 PLAY_PAGE_NewPlayerTrack_InitPlayer:").append(mm.get("PLAY_PAGE_NewPlayerTrack_InitPlayer"));
            bb.append("\n统计信息--页面打开4 PLAY_PAGE_PluginS_NewPlayerTrack:").append(mm.get("PLAY_PAGE_PluginS_NewPlayerTrack"));
            bb.append("\n统计信息--页面打开5 LoadPlugin:").append(mm.get("playLoadPlugin"));
            bb.append("\n统计信息--页面打开6 ActivityCreateE_LOADPLUGINE:").append(mm.get("KEY_ActivityCreateE_LOADPLUGINE"));
        }
    }

    /**
     * Converts every measure entry to a double, so the monitor receives the same keys as the
     * measure map.
     */
    private MeasureValueSet buildMeasureValues(Map<String, String> mm) {
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        for (Map.Entry<String, String> entry : mm.entrySet()) {
            measureValueSet.setValue(entry.getKey(), toDoubleOrZero(entry.getValue()));
        }
        return measureValueSet;
    }

    /**
     * Empty or null text gives 0, non-numeric text such as "null" gives 0, and "300" gives 300.0.
     */
    private double toDoubleOrZero(String meaSureValue) {
        if (TextUtils.isEmpty(meaSureValue)) {
            return 0;
        }
        try {
            return Double.valueOf(meaSureValue);
        } catch (NumberFormatException e) {
            //保存可能抛出异常,不是数字
            return 0;
        }
    }

    private boolean isHlsAndTs(SdkVideoInfo mVideoInfo, PlaybackStream stream) {
        if (mVideoInfo.isRtmp()) {
            return false;
        }
        if (mVideoInfo.isSpecialType()) {
            return false;
        }
        if (stream.getQuality() == 99) {
            return false;
        }
        String m3u8Url = stream.getM3u8Url();
        if (m3u8Url == null) {
            return false;
        }
        Uri uri = Uri.parse(m3u8Url);
        return "1".equals(uri.isHierarchical()?uri.getQueryParameter("sm"):null);
    }
}
