// Stand-in for the analytics SDK's log queue (outside code, not served by any registry): records are
// written to the app log; nothing is stored or sent.
package com.alibaba.analytics.core.store;

import android.util.Log;

import com.alibaba.analytics.core.model.LogEntry;

public class LogStore {

    private static final LogStore INSTANCE = new LogStore();

    public static LogStore getInstance() {
        return INSTANCE;
    }

    public void add(LogEntry entry) {
        Log.i("LogStore", "log " + entry);
    }
}
