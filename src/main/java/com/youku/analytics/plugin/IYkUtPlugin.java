package com.youku.analytics.plugin;

import java.util.Map;

/**
 * UT 埋点插件
 *
 */
public interface IYkUtPlugin {

    /**
     * 事件分发
     */
    void onEventDispatch(String eventName, int eventId, String param1, String param2, String pageName2, Map<String, String> args);
    /** 获取所有关注事件 */
    int[] getAttentionEventIds();
}
