package com.youku.oneplayer.api.constants;

/**
 * 播放器事件
 */
public interface IEvent {
    // 事件协议
    String SCHEME = "kubus";
    // 事件分隔符
    String SEPARATOR = "/";
    // 请求
    String REQUEST = "request";
    // 异步请求
    String ASYNC_REQUEST = "async_request";
    // 通知
    String NOTIFICATION = "notification";
    // 响应
    String RESPONSE = "response";
}
