/*
 * Contract for a player ad presenter: data arrives through init(), the host drives it through
 * playback callbacks and switches, and release(), destroy() and closeAndClearData() end or reset
 * its work.
 */
package com.youku.xadsdk.playerad.base;

import com.youku.xadsdk.playerad.interfaces.IPlayerActivityCallback;
import com.youku.xadsdk.playerad.model.AdEvent;

public interface IPresenter extends IPlayerActivityCallback {
    void init(Object data);
    void release();
    void destroy();
    /**
     * BasePresenter2 leaves this to subclasses and calls it from both release() and closeAd().
     */
    void closeAndClearData();
    void onAdEvent(final AdEvent event);
    void setEnable(boolean enable);

    /**
     *
     * @param allow: true:可以展示
     *               false:不可以展示，则广告View需要隐藏
     */
    void setDisplayAllow(boolean allow);

    /**
     * 关闭广告。
     */
    void closeAd();

    /**
     * 广告展示:是否显示中
     */
    boolean isShowing();

    /**
     * 设置是否立刻显示，默认为true。
     * @param isImmediately: true:立刻显示
     *                         false:延时显示
     */
    void setIsArriveShow(boolean isImmediately);

    void onPreparing();

    void onRealVideoStart();
    void onRealVideoPause();
    void onRealVideoResume();
    void onRealVideoEnd();

    void onScreenModeChange(); //屏幕切换

    void onVideoPositionChange(final int curPosition, final int duration); //视频进度变化

    void onVideoChanged(); //视频切换

}
