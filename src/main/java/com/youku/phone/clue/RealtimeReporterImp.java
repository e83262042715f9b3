/*
 * Receiver for realtime events: an event id and its string tag map.
 */
package com.youku.phone.clue;

import java.util.Map;

public interface RealtimeReporterImp {
    //实现发送方法
    void realtimeReport(String eventId, Map<String, String> params);
}
