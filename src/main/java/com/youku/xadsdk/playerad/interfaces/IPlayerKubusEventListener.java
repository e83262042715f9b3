package com.youku.xadsdk.playerad.interfaces;

/**
 * 播放器向广告仓提供事件响应，供播放器主动get一些信息。
 */
public interface IPlayerKubusEventListener {

    /**
     * 每个topic都有固定的入参和出参。
     * @param topic 事件Key
     * @param event 事件入参
     * @return 事件返回值
     */
    Object onEventResponse(String topic, Object event);
}
