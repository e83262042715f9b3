/*
 * Holds the process-wide Mtop instance, ttid and pid in static fields, which other framework code
 * reads through static getters that return null until assigned.
 */
package com.yc.foundation.framework;

import mtopsdk.mtop.intf.Mtop;

/**
 * 应用运行时相关信息：Mtop实例、ttid与pid
 */
public class AppRuntime {

    private static Mtop mtop;

    public static Mtop getMtop() {
        return mtop;
    }

    private static String ttid;

    public static String getTtid() {
        return ttid;
    }

    private static String pid;

    public static String getPid() {
        return pid;
    }
}
