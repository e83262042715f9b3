/*
 * Exposer contract: onExpose sends a URL with timestamp and type, reporting to a callback.
 */
package com.youku.oneadsdk.expose;

/**
 * 广告曝光接口
 */
public interface IExposer {
    public static final int SDK_DEFAULT = 0;
    public static final int SDK_MMA = 1;

    void onExpose(String url, String timestamp, String exposeType, ExposeCallback callback);
}
