package com.yc.module.simplebase;

import com.yc.foundation.framework.network.MtopTask;

/**
 * Static switches that all default to false except flag27.
 */
public class SimpleBaseFlags {
    public static boolean flag01;
    public static boolean flag02;
    public static boolean flag03;
    public static boolean flag04;
    public static boolean flag05;
    public static boolean flag06;
    public static boolean flag07;
    public static boolean flag08;
    public static boolean flag09;
    public static boolean flag10;
    public static boolean flag11;
    public static boolean flag12;
    public static boolean flag13;
    public static boolean flag14;
    public static boolean flag15;
    public static boolean flag16;
    public static boolean flag17;
    public static boolean flag18;
    public static boolean flag19;
    public static boolean flag20;
    public static boolean flag21;
    public static boolean flag22;
    public static boolean flag23;
    public static boolean flag24;
    public static boolean flag25;
    public static boolean flag26;
    public static boolean flag27 = true;
    public static boolean flag28;
    public static boolean flag29;
    public static boolean flag30;
    public static boolean flag31;
    public static boolean flag32;
    public static boolean flag33;
    public static boolean flag34;
    public static boolean flag35;
    public static boolean flag36;
    public static boolean flag37;
    public static boolean flag38;
    public static boolean flag39;
    /** Logs the analytics calls for debugging. */
    public static boolean analyticsDebug;
    /** Keeps a voice search from opening the player directly, whatever the preference says. */
    public static boolean disableDirectPlay;
    /** Debug switches of the start tasks and the player; all off in a normal build. */
    public static boolean isDebug;
    public static boolean debug;
    public static boolean debugLogEnabled;
    public static boolean playerTipsEnabled;
    public static boolean forcePrepareEnv;
    public static boolean customAnetConfig;
    public static boolean skipGuideCheck;
    public static boolean skipLocalData;
    public static boolean fastCacheWrite;
    public static boolean skipNavPreload;
    public static boolean skipLocalPlayLog;
    /** Uses the pad layout of the player on a phone too. */
    public static boolean usePadLayout;
    /** Hides the download settings where downloads are not supported. */
    public static boolean downloadUnsupported;
    /** Leaves the title components out of the home and channel pages. */
    public static boolean hideTitle;


    static {
        // Runs on first use of this class, so MtopTask direct callbacks are turned on as soon as
        // any flag is read or written.
        MtopTask.setDirectCallback(true);
    }
}
