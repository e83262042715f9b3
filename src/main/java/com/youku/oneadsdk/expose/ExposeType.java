/*
 * Groups expose type names as string constants and two integer trade type codes. The class has no
 * fields or methods beyond these constants, so implementing Serializable adds no state.
 */
package com.youku.oneadsdk.expose;

import java.io.Serializable;

/**
 * 视频曝光的类型
 */
public class ExposeType implements Serializable {
    public static final String EXPOSE_TYPE_ETP = "ETP";
    public static final String EXPOSE_TYPE_CUM = "CUM";
    public static final String EXPOSE_TYPE_SUE = "SUE";
    public static final String EXPOSE_TYPE_SUS = "SUS";
    public static final String EXPOSE_TYPE_DEEPLINK = "DEEPLINK";
    public static final String EXPOSE_TYPE_CLOSE = "CLOSE";
    public static final String EXPOSE_TYPE_EMBED_SU = "EMBED_SU";
    public static final String EXPOSE_TYPE_SU = "SU";
    public static final String EXPOSE_TYPE_PUM = "PUM";
    public static final String EXPOSE_TYPE_HDM = "HDM";
    public static final String EXPOSE_TYPE_VR = "VR";
    public static final String EXPOSE_TYPE_FULL_IMP = "FULL_IMP";
    public static final String EXPOSE_TYPE_EXIT_FULL_IMP = "EXIT_FULL_IMP";
    public static final String EXPOSE_TYPE_PLAY_IMP = "PLAY_IMP";
    public static final String EXPOSE_TYPE_SKIP_IMP = "SKIP_IMP";// 跳过
    public static final String EXPOSE_TYPE_VIEW_IMP = "VIEW_IMP";// 模板view展现
    public static final String EXPOSE_TYPE_PAUSE_IMP = "PAUSE_IMP";
    public static final String EXPOSE_TYPE_EVENT_SKIP_IMP = "EVENT_SKIP_IMP";
    public static final String EXPOSE_TYPE_EVENT_RED_IMP = "EVENT_RED_IMP";
    /**
     * The stored value differs from the constant's name, so compare against the constant rather
     * than a string built from its name.
     */
    public static final String EXPOSE_TYPE_DOWNLOAD_START = "DOWNLOAD_SM";// app下载开始打点
    public static final String EXPOSE_TYPE_DOWNLOAD_COMPLETE = "DOWNLOAD_FM";// app下载完成打点

    /**
     * These integer codes form a separate set from the string types above.
     */
    public static final int TYPE_TRADE_ADD_CART = 26;
    public static final int TYPE_TRADE_AUTH = 27;
}
