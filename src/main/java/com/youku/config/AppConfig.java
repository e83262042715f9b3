/*
 * Holds process-wide settings as mutable static fields that other code reads and writes directly,
 * with no synchronization or validation. The context accessor delegates to AppContext, so it
 * returns null until an application can be found.
 */
package com.youku.config;

import android.content.Context;

import com.youku.core.context.AppContext;

/**
 * 应用配置，静态引用
 */
public class AppConfig {

    public static boolean debuggable;

    public static int envType;

    /**
     * -1 is the starting value until some other code assigns a level.
     */
    public static int deviceLevel = -1;
    public static boolean released;
    public static boolean flagH = true;
    public static boolean flagG = true;
    public static String GUID = "";
    public static String versionName;
    public static String channelCode;
    /** The partner id sent with statistics. */
    public static String pid;

    public static int getEnvType() {
        return envType;
    }

    public static void setEnvType(int envType) {
        AppConfig.envType = envType;
    }

    public static Context getContext() {
        return AppContext.getApplicationContext();
    }

}
