/*
 * Shared mutable static fields; the request id starts as an empty string.
 */
package com.youku.xadsdk.base.info;

/**
 * 广告全局数据.
 */

public class AdGlobals {

    public static String currentRequestId = "";

    public static int currentAdType;

}
