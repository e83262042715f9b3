package com.youku.arch.view;

import java.util.Map;

/**
 * Handed to a presenter so it can send events back to whoever rendered it; true when the event
 * was handled.
 */
public interface IService {
    boolean invokeService(String eventType, Map<String, Object> properties);
}
