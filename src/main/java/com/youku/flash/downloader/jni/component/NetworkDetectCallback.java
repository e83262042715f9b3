/*
 * Receives network detection results as a string; the two constants name the ping and bandwidth
 * detection types.
 */
package com.youku.flash.downloader.jni.component;

/**
 * @details : 网络检测功能接口定义
 *
 */

public interface NetworkDetectCallback {
    int DETECT_TYPE_PING = 0;
    int DETECT_TYPE_BW = 1;

    void onNetworkDetected(String res);
}
