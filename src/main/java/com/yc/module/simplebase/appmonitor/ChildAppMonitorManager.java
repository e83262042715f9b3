/*
 * Registers monitor-point schemas with AppMonitor under the module "YKChild" and commits records
 * against them. Registration runs lazily inside the singleton: the first checkInit calls init,
 * which registers every schema, sets sampling and then flips the init flag. Methods that call
 * checkInit before committing trigger that registration. commitHomeUpsPreload, reportPlayPre,
 * commitBootTime, commitVideoDownload and commitBackBeforeVideoStart commit directly, so they need
 * init to have run already. The static commitMtopResult builds a request record and routes it
 * through reportChildRequest, so it shares the null check and the lazy registration.
 */
package com.yc.module.simplebase.appmonitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.yc.foundation.framework.network.MonitorModel;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ProcessConstant;
import com.yc.sdk.business.play.PlayPreStats;

/**
 * Reached only through getInstance; the empty private constructor leaves all registration to the
 * first checkInit.
 */
public class ChildAppMonitorManager {


    /**
     * Becomes true only as the last step of init, after every register call and setSampling. If
     * any step throws, it stays false and the next checkInit reruns the whole sequence.
     */
    private boolean init=false;

    /**
     * The single "duration" measure shared by the ChildRequest, ChildVideoDownload,
     * ChildPicBookTurn, ChildBootSeq and ChildBootTask registrations.
     */
    private static MeasureSet durationMeasure;

    private static DimensionSet requestDimensions;
    private static DimensionSet playStartDimensions;

    private static DimensionSet bootSeqDimensions;
    private static DimensionSet bootTaskDimensions;
    private static DimensionSet bootSumDimensions;

    private static DimensionSet backBeforeStartDimensions;

    private static DimensionSet videoDownloadDimensions;

    /**
     * Shared by both picture-book events, StartPlay and Turn, so both accept the same six
     * dimension names.
     */
    private static DimensionSet picBookDimensions;

    /**
     * Holder idiom: the JVM builds INSTANCE on the first getInstance call, and
     * class-initialization locking gives exactly one instance.
     */
    private static final class SingletonHolder {
        private static final ChildAppMonitorManager INSTANCE = new ChildAppMonitorManager();
    }

    public static ChildAppMonitorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ChildAppMonitorManager() {

    }

    /**
     * Gates only the log lines in commitMtopResult; the commit happens whether or not this is set.
     */
    public static boolean loggingEnabled = true;

    /**
     * Returns true after any call that completes. If init throws, the exception reaches the caller
     * rather than a false result.
     */
    private boolean checkInit(){
        if(!init){
            init();
        }
        return init;
    }


    private void init() {
        // A second guard, so calling init directly after registration does nothing.
        if(!init) {


            durationMeasure = MeasureSet.create().addMeasure("duration");

            requestDimensions = DimensionSet.create().addDimension("name").addDimension("version")
                    .addDimension("resultCode")
                    .addDimension("clientErrorCode")
                    .addDimension("clientErrorMsg")
                    .addDimension("serverErrorCode")
                    .addDimension("serverErrorMsg")
                    .addDimension("params")
                    .addDimension("tag");
            // The nine dimension names here are exactly the ones commitMtopResult fills; a record
            // using other names would not match this schema.
            AppMonitor.register("YKChild", "ChildRequest", durationMeasure, requestDimensions);


            registerPlayStartDuration();


            videoDownloadDimensions = DimensionSet.create().addDimension("sid").addDimension("taskId").addDimension("title")
                    .addDimension("vedioId").addDimension("showId").addDimension("showName")
                    .addDimension("isSuccess").addDimension("error").addDimension("errorMessage")
                    .addDimension("segUrl");
            // commitVideoDownload sets these same ten names exactly as spelled here and commits a
            // bare value rather than a measure set.
            AppMonitor.register("YKChild", "ChildVideoDownload", durationMeasure, videoDownloadDimensions);

            MeasureSet picBookMeasure = MeasureSet.create().addMeasure("createToPlayCostTime")
                    .addMeasure("firstLoadPicCostTime")
                    .addMeasure("feelTime")
                    .addMeasure("pages");
            picBookDimensions = DimensionSet.create().addDimension("bookId").addDimension("bookName")
                    .addDimension("zipFileSize").addDimension("version")
                    .addDimension("isLoading").addDimension("isLocal");
            AppMonitor.register("YKChild", "ChildPicBookStartPlay", picBookMeasure, picBookDimensions);


            // Turn reuses the single duration measure, while reportChildPicBookTrack commits a
            // fixed 1.0 for this event.
            AppMonitor.register("YKChild", "ChildPicBookTurn", durationMeasure, picBookDimensions);

            bootSeqDimensions = DimensionSet.create().addDimension("isFirstInstall").addDimension("name");
            AppMonitor.register("YKChild", "ChildBootSeq", durationMeasure, bootSeqDimensions);

            // Schema for commitBootTime: one "time" measure keyed by name and bootIndex.
            AppMonitor.register("YKChild", "ChildBootTime",
                    MeasureSet.create().addMeasure("time"), DimensionSet.create().addDimension("name").addDimension("bootIndex"));

            // Schema for commitPlayShowHistory, which always commits place=1 with HasHistory set
            // to "1" or "0".
            AppMonitor.register("YKChild", "ChildPlayShowHistory",
                    MeasureSet.create().addMeasure("place"),
                    DimensionSet.create().addDimension("HasHistory"));


            bootTaskDimensions = DimensionSet.create().addDimension("project").addDimension("task").addDimension("bootIndex");
            AppMonitor.register("YKChild", "ChildBootTask", durationMeasure, bootTaskDimensions);

            bootSumDimensions = DimensionSet.create().addDimension("isFirstInstall")
                    .addDimension("isDexZip").addDimension("performance").addDimension("performance_new")
                    .addDimension("durationMode")
                    .addDimension("isUnityHome").addDimension("bootIndex");

            // The values arrive prebuilt through reportBootSum; this call fixes the eight accepted
            // measure names and the seven dimensions above.
            AppMonitor.register("YKChild", "ChildBootSum",
                    MeasureSet.create().addMeasure("StartDuration")
                            .addMeasure("UnityDuration")
                            .addMeasure("ProcessDuration")
                            .addMeasure("InnerDuration")
                            .addMeasure("ApmColdDuration").addMeasure("ApmDisplayDuration").addMeasure("ChildDuration").addMeasure("ChildDisplayDuration")
                    , bootSumDimensions);

            backBeforeStartDimensions = DimensionSet.create().addDimension("isBackBeforeStart");
            // An empty measure set: the event carries only its dimension, matching the empty
            // MeasureValueSet built in commitBackBeforeVideoStart.
            AppMonitor.register("YKChild", "ChildVideoBackBeforeStart", MeasureSet.create(), backBeforeStartDimensions);

            registerUpsPreload();
            registerHomeUpsPreload();
            registerPlayPre();


            // Applied once, after all registrations and just before the flag flips, so a throwing
            // register call skips it as well.
            AppMonitor.setSampling(10000);
            init = true;
        }
    }

    /**
     * No method here commits UpsPreload; report can still commit it by passing that name.
     */
    private void registerUpsPreload(){
        DimensionSet dimensionSet =
                DimensionSet.create().addDimension("isPad").addDimension("preloadLevel");

        AppMonitor.register("YKChild", "UpsPreload", MeasureSet.create().addMeasure("duration")
                        .addMeasure("totalCnt").addMeasure("successCnt"),
                dimensionSet);
    }

    private void registerHomeUpsPreload(){
        DimensionSet dimensionSet =
                DimensionSet.create().addDimension("isPad").addDimension("preloadLevel").addDimension("isLogin");

        AppMonitor.register("YKChild", "HomeUpsPreload", MeasureSet.create().addMeasure("duration")
                        .addMeasure("totalCnt").addMeasure("successCnt").addMeasure("useCnt"),
                dimensionSet);
    }


    /**
     * Takes its three dimensions from process-wide state (tablet check, login state,
     * ProcessConstant.preloadLevel) rather than arguments. It skips checkInit, so registration
     * must already have happened.
     */
    public void commitHomeUpsPreload(long duration,int totalCnt,int successCnt,int useCnt){
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("isPad", String.valueOf(DeviceUtil.isTablet()));
        dimensionValueSet.setValue("isLogin",String.valueOf(SdkServiceLocator.isLogin()));
        dimensionValueSet.setValue("preloadLevel", String.valueOf(ProcessConstant.preloadLevel));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("duration",duration);
        measureValueSet.setValue("totalCnt",totalCnt);
        measureValueSet.setValue("successCnt",successCnt);
        measureValueSet.setValue("useCnt",useCnt);
        AppMonitor.Stat.commit("YKChild", "HomeUpsPreload",
                dimensionValueSet, measureValueSet);
    }


    private void registerPlayPre() {
        DimensionSet dimensionSet =
                DimensionSet.create().addDimension("isPad").addDimension("firstActivity");

        AppMonitor.register("YKChild", "PlayPre", MeasureSet.create()
                    .addMeasure("bootTime")
                        .addMeasure("playInitStart")
                        .addMeasure("playInitEnd")
                        .addMeasure("playNav")
                        .addMeasure("playOnCreate")
                        .addMeasure("playNav_playInitEnd")
                        .addMeasure("initDuration"),
                dimensionSet);
    }


    /**
     * The stats fields do not map to measures in order: firstStageTime feeds playNav,
     * secondStageTime feeds playOnCreate, stageOneTime feeds bootTime, stageTwoTime feeds
     * playInitStart and stageThreeTime feeds playInitEnd. A null playPreStats throws on its first
     * field read.
     */
    public void reportPlayPre(PlayPreStats playPreStats) {

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("isPad", String.valueOf(DeviceUtil.isTablet()));
        dimensionValueSet.setValue("firstActivity", playPreStats.sourceType);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("playInitStart", playPreStats.stageTwoTime);
        measureValueSet.setValue("playInitEnd", playPreStats.stageThreeTime);
        measureValueSet.setValue("playNav", playPreStats.firstStageTime);
        measureValueSet.setValue("playOnCreate", playPreStats.secondStageTime);
        // Example: firstStageTime 1500 and stageThreeTime 1200 give 300. The result goes negative
        // when the first-stage stamp is earlier.
        measureValueSet.setValue("playNav_playInitEnd", playPreStats.firstStageTime - playPreStats.stageThreeTime);

        measureValueSet.setValue("bootTime", playPreStats.stageOneTime);
        // Example: stageThreeTime 1200 minus stageTwoTime 900 gives initDuration 300.
        measureValueSet.setValue("initDuration", playPreStats.stageThreeTime - playPreStats.stageTwoTime);
        AppMonitor.Stat.commit("YKChild", "PlayPre", dimensionValueSet, measureValueSet);
    }

    /**
     * Schema for ChildPlayStartDuration; reportChildPlayerEvent commits records to it using value
     * sets built by the caller.
     */
    private void registerPlayStartDuration(){
        MeasureSet measureSet = MeasureSet.create().
                addMeasure("feelingStartDuration").
                addMeasure("monitorFeelingTime").
                        addMeasure("D_Activity_Create_time").
                        addMeasure("childBusinessTime").
                        addMeasure("ups_url_req_times").
                        addMeasure("timeGetCkey").
                        addMeasure("timeStartRequest").
                        addMeasure("timeStartParseResult").
                        addMeasure("timeEndParse").
                        addMeasure("durationNative").
                        addMeasure("D_CDN_ONPrepare").
                        addMeasure("D_CDN_ONPrepare_open").
                        addMeasure("D_CDN_Find_StreamInfo").
                        addMeasure("D_UPS_Pre_Request").
                        addMeasure("BEFORE_SET_DATA_SOURCE").
                addMeasure("playPageNav").
                addMeasure("playPageNavActivityCreate").
                        addMeasure("playPresenterInitPlayer_ActivityCreate")
                        .addMeasure("playLoadPluginS_InitPlayer")
                        .addMeasure("playLoadPlugin").
                        addMeasure("playNewChildPlayerTrack_LoadPlugin")
                        .addMeasure("PlayTryPreloadMain").
                addMeasure("D_CORE")
                .addMeasure("WaitUpsWhenFirstCache")
                .addMeasure("PlayToVideoInfo")
                .addMeasure("D_CDN_READ_First_Frame");

        playStartDimensions = DimensionSet.create().
                addDimension("isCache").
                addDimension("isHlsAndTS").
                addDimension("isAudio").
                addDimension("showId").
                addDimension("vid").
                addDimension("playMode").
                addDimension("name").
                addDimension("isFirstInPlayerActivity").
                addDimension("isDirectplay").
                addDimension("isOncreate").
                addDimension("saveInstanceNull").
                addDimension("deviceScore").
                addDimension("cacheType").
                addDimension("isPad").
                        addDimension("deviceLevel").
                        addDimension("childSpmFrom").
                        addDimension("childPageFrom").
                        addDimension("upsStateBeforeNav").
                        addDimension("isLogin").
                        addDimension("isVip").
                        addDimension("playerType").
                        addDimension("activityName").
                        addDimension("preloadLevel").
                        addDimension("isFirst");
        AppMonitor.register("YKChild", "ChildPlayStartDuration", measureSet, playStartDimensions);
    }



    /**
     * Commits without checkInit; bootIndex is turned into text, so 2 becomes "2".
     */
    public void commitBootTime(String name, long time, int bootIndex) {

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("name", name);
        dimensionValueSet.setValue("bootIndex", String.valueOf(bootIndex));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("time", time);
        AppMonitor.Stat.commit("YKChild", "ChildBootTime", dimensionValueSet, measureValueSet);
    }

    /**
     * The caller builds both sets, so their names must match the ChildBootSum schema registered in
     * init.
     */
    public void reportBootSum(DimensionValueSet dimensionSet, MeasureValueSet measureValueSet) {

        if(checkInit()) {
            AppMonitor.Stat.commit("YKChild", "ChildBootSum", dimensionSet, measureValueSet);
        }
    }

    /**
     * Registers on first use, then commits one duration keyed by project, task and the stringified
     * bootIndex.
     */
    public void commitBootTask(String project, String task, long duration, int bootIndex) {

        if(checkInit()) {

            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("project", project);
            dimensionValueSet.setValue("task", task);
            dimensionValueSet.setValue("bootIndex", String.valueOf(bootIndex));

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("duration", duration);
            AppMonitor.Stat.commit("YKChild", "ChildBootTask", dimensionValueSet, measureValueSet);
        }

    }


    public void commitPlayShowHistory(boolean hasHistory) {

        if(checkInit()) {

            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("HasHistory", hasHistory ? "1" : "0");

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            // The measure is the constant 1 on every call; only the HasHistory dimension varies.
            measureValueSet.setValue("place", 1);
            AppMonitor.Stat.commit("YKChild", "ChildPlayShowHistory", dimensionValueSet, measureValueSet);
        }
    }

    public void reportChildRequest(MeasureValueSet measureValueSet, DimensionValueSet dimensionValueSet){
        // Null sets are dropped before checkInit, so a call with a missing set never triggers
        // registration.
        if (measureValueSet != null && dimensionValueSet != null && checkInit()) {
            AppMonitor.Stat.commit("YKChild", "ChildRequest", dimensionValueSet, measureValueSet);
        }
    }


    public void commitVideoDownload(String sid, String taskId, String title, String vedioId,
                                    String showId, String showName, String isSuccess, String error,
                                    String errorMessage, String segUrl){
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("sid", sid);
        dimensionValueSet.setValue("taskId", taskId);
        dimensionValueSet.setValue("title", title);
        dimensionValueSet.setValue("vedioId", vedioId);
        dimensionValueSet.setValue("showId", showId);
        dimensionValueSet.setValue("showName", showName);
        dimensionValueSet.setValue("isSuccess", isSuccess);
        dimensionValueSet.setValue("error", error);
        dimensionValueSet.setValue("errorMessage", errorMessage);
        dimensionValueSet.setValue("segUrl", segUrl);

        // Commits the fixed value 1.0 through the value overload instead of a MeasureValueSet, and
        // does not call checkInit.
        AppMonitor.Stat.commit("YKChild", "ChildVideoDownload", dimensionValueSet, 1.0);
    }

    public void commitBackBeforeVideoStart(boolean isBackBeforeStart) {
        // Logs on every call, before the commit and without checkInit.
        Logger2.d("ChildAppMonitorManager", "reportBackBeforeVideoStart isBackBeforeStart=" + isBackBeforeStart);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("isBackBeforeStart", isBackBeforeStart ? "1" : "0");

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        AppMonitor.Stat.commit("YKChild", "ChildVideoBackBeforeStart",
                dimensionValueSet, measureValueSet);
    }

    /**
     * Static, so the facade can call it without an instance. monitorModel is dereferenced at once
     * (isSuccess or resultCode), so a null model throws NullPointerException.
     */
    public static void commitMtopResult(MonitorModel monitorModel) {

        if(loggingEnabled) {
            if(monitorModel.isSuccess()) {
                Logger2.d("ChildAppMonitorManager", "" + monitorModel);
            } else {
                Logger2.e("ChildAppMonitorManager", "" + monitorModel);
            }
        }


        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // Concatenating with "" turns resultCode of any type into text; a null reference becomes
        // "null".
        dimensionValueSet.setValue("resultCode", "" + monitorModel.resultCode);
        dimensionValueSet.setValue("name", monitorModel.name);
        dimensionValueSet.setValue("version", monitorModel.version);
        dimensionValueSet.setValue("serverErrorCode", monitorModel.serverErrorCode);
        dimensionValueSet.setValue("serverErrorMsg", monitorModel.serverErrorMsg);
        dimensionValueSet.setValue("clientErrorMsg", monitorModel.clientErrorMsg);
        dimensionValueSet.setValue("clientErrorCode", monitorModel.clientErrorCode);
        dimensionValueSet.setValue("params",monitorModel.params);
        dimensionValueSet.setValue("tag", monitorModel.tag);
        MeasureValueSet measureValueSet = MeasureValueSet.create()
                .setValue("duration", monitorModel.duration);
        // Routed through reportChildRequest rather than committed here, so the null check and the
        // lazy registration apply.
        ChildAppMonitorManager.getInstance()
                .reportChildRequest(measureValueSet, dimensionValueSet);
    }



    /**
     * Every call commits to ChildPlayStartDuration whatever type is passed.
     */
    public void reportChildPlayerEvent(int type, DimensionValueSet dimensionSet, MeasureValueSet measureValueSet) {
       if(checkInit()) {
            AppMonitor.Stat.commit("YKChild", "ChildPlayStartDuration", dimensionSet, measureValueSet);
        }
    }


    /**
     * Only the two registered picture-book IDs commit; any other ID is dropped without notice, and
     * a null eventId throws NullPointerException.
     */
    public void reportChildPicBookTrack(String eventId, DimensionValueSet Dimension, MeasureValueSet Measure) {

       if(checkInit()) {

            if (eventId.equals("ChildPicBookStartPlay")) {
                AppMonitor.Stat.commit("YKChild", eventId, Dimension, Measure);
            } else if (eventId.equals("ChildPicBookTurn")) {
                // Turn commits a fixed 1.0 in place of the Measure argument.
                AppMonitor.Stat.commit("YKChild", eventId, Dimension, 1.0);
            }
        }

    }

    /**
     * Generic pass-through: s becomes the monitor-point name under YKChild. It only lines up with
     * a schema when it equals a name registered in init or the register helpers.
     */
    public void report(String s, DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet){
       if(checkInit()) {
            AppMonitor.Stat.commit("YKChild", s, dimensionValueSet, measureValueSet);
        }
    }

}
