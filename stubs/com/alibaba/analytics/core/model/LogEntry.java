// Stand-in for the analytics SDK's log record (outside code, not served by any registry).
package com.alibaba.analytics.core.model;

import java.util.HashMap;
import java.util.Map;

public class LogEntry {

    private final Map<String, String> fields = new HashMap<String, String>();

    public LogEntry(String page, String eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        if (args != null) {
            fields.putAll(args);
        }
        put(LogField.PAGE, page);
        put(LogField.EVENTID, eventId);
        put(LogField.ARG1, arg1);
        put(LogField.ARG2, arg2);
        put(LogField.ARG3, arg3);
    }

    private void put(LogField field, String value) {
        if (value != null) {
            fields.put(field.toString(), value);
        }
    }

    public Map<String, String> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
