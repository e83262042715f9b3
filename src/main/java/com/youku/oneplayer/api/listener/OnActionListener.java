/*
 * Callback for player events, given the event source and its data map.
 */
package com.youku.oneplayer.api.listener;

import java.util.Map;

/**
 * 监听播放器事件
 */
public interface OnActionListener {

    public void onAction(String position, Map<String, Object> data);//position: 事件来源，data: 事件携带数据

}
