package com.taobao.monitor.impl.common;

/**
 * Switches and samples of the page monitor. The adapter's parameter cache fills them from the
 * stored remote settings before the monitor starts; the processors and calculators read them.
 */
public class GlobalConfig2 {
    /** Whether page processors are made at all. */
    public static boolean apmEnabled = true;
    /** Whether finished pages are handed to the uploader. */
    public static boolean uploadEnabled = true;
    public static boolean pageTraceEnabled;

    public static boolean preHotLaunchJudge;
    public static boolean fixLandingPageJudge;
    public static boolean fixProcessInitDuration;
    public static boolean fixInteractiveMiss;
    public static boolean receiveOuterEvent;

    public static boolean needActivityPage = true;
    public static boolean pageLoadSample;
    public static boolean fragmentPageLoadSample;
    public static boolean customPageSample;
    public static boolean openBadTokenHook;
    public static boolean blockSample;
    public static boolean looperMonitorSample;
    public static boolean mainThreadMonitorSample;
    public static boolean nextLaunchUploadSample;

    /** The algorithm that decides when a page counts as visible. */
    public static PageVisibleAlgorithm pageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;
    public static boolean needCanvasAlgorithm;
    public static boolean needSpecificViewAreaAlgorithm;
    public static boolean needShadowAlgorithm;

    public static boolean needFps;
    public static boolean needFrameMetrics;
    public static boolean needRollbackFps;
    public static boolean needFirstFrame;
    public static boolean needWeexProcedureParent;
    public static boolean endWeexProcedureInF2B;
    public static boolean supportMasterView;
    public static boolean needDispatchRenderStandard = true;
    public static boolean needFixWindowHookError;
    public static boolean needWxRuntimeInfo;
    public static boolean needFixPageCastError;
    public static boolean needDowngradeHookAmTo28;
    public static boolean needLifecyclePointInMain;
}
