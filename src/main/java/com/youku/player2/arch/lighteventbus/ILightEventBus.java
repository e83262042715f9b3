package com.youku.player2.arch.lighteventbus;

/**
 * request returns an EventResponse; a subscriber answers with response, passing the original event
 * back.
 */
public interface ILightEventBus {

    /**
     * 注册
     *
     * @param subscriber 订阅者
     */
    void register(Object subscriber);

    /**
     * 不再监听
     *
     * @param subscriber 订阅者
     */
    void unRegister(Object subscriber);

    /**
     * 发射事件
     *
     * @param lightEvent 事件信息
     */
    void postEvent(LightEvent lightEvent);

    /**
     * 请求信息
     *
     * @param lightEvent 事件信息
     */
    EventResponse request(LightEvent lightEvent);

    /**
     * 返回请求的信息
     *
     * @param lightEvent    原本接收的请求信息
     * @param responseParam 期望返回的参数
     */
    void response(LightEvent lightEvent, Object responseParam);

    void release();
}
