package com.youku.xadsdk.bootad.interfaces;

/**
 * 开机广告生命周期回调.
 */
public interface IBootAdLifeCycleListener {
    /**
     * The splash ad has finished, after a cold start or a hot one.
     */
    void onAdFinished(boolean isColdStart);
}
