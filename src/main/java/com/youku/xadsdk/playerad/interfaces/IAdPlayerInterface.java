package com.youku.xadsdk.playerad.interfaces;

import android.view.View;

import java.util.Map;

/**
 * 负责向子广告播放器提供播放器的数据接口，播放器相应的UI也属于此范畴。
 */
public interface IAdPlayerInterface {

    /**
     * 获取播放器当前播放的精确位置
     */
    int getCurrentPosition();

    /**
     * 播放器是否处于播放状态。
     */
    boolean isPlaying();

    /**
     * 是否处于悬浮态。
     */
    boolean isPictureInPictureMode();

    /**
     * 当前是否全屏。
     */
    boolean isFullscreen();

    /**
     * 是否处于 多屏 态。
     *
     * @return true 处于多屏时回调。
     */
    boolean isInMultiScreenMode();

    /**
     * 当前视频是否全景。
     */
    boolean isPanorama();

    /**
     * 是否是静音模式
     */
    boolean isMuted();

    /**
     * 是否是半屏模式
     */
    boolean isHalfScreenShowing();

    /**
     * 是否有音频
     */
    boolean isPlayingAudio();

    /**
     * 开启或关闭声音。
     * @param enableVoice true开启，false关闭
     */
    void enableVoice(boolean enableVoice);

    /**
     * 点击了全屏和退出全屏按钮。
     * @param isTrackingClick   true 点的按钮，false 非手动点击调的接口
     */
    void onClickSwitchButton(boolean isTrackingClick);

    /**
     * 点击了后退按钮
     */
    void onClickBackButton();

    /**
     * 点击了多屏投放的按钮。
     */
    void onMultiScreenClicked();

    /**
     * 跳过正在播放的广告。
     */
    void skipCurrentAd();

    /**
     * 跳过全部广告，包括正在播放和排队中的广告。
     */
    void skipAllAd();

    /**
     * 获取vip超限或付费视频控件。
     * @param tipsInfo   提示信息。
     */
    View getVipView(Map<String, String> tipsInfo);

    /**
     * 设置某一层广告是否显示。
     */
    void setAdLayerEnabled(int layerAdType, boolean enabled);

    /**
     * 注册播放器事件监听
     */
    void registerPlayerKubusListener(IPlayerKubusEventListener playerEventListener);

    /**
     *  负责向播放器post事件。
     * @param topic 事件Key
     * @param event 事件数据
     */
    void postPlayerKubusEvent(String topic, Object event);

    /**
     *  负责向播放器post黏性事件。
     * @param topic 事件Key
     * @param event 事件数据
     */
    void postPlayerKubusStickyEvent(String topic, Object event);
}
