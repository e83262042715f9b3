/*
 * A single-method callback that receives an event type string with its data map.
 */
package com.youku.arch.event;

import java.util.Map;

/**
 * EventHandler 事件处理器，固定接口形式
 */
public interface EventHandler {
    boolean onMessage(String type, Map<String,Object> data);
}
