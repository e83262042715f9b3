// Stand-in for the crash/perf monitoring SDK's log service (outside code, not served by any registry):
// keeps its settings; no log is uploaded.
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

public class TLogService {

    private volatile TLogLevel logLevel = TLogLevel.ERROR;

    public void updateLogLevel(TLogLevel level) {
        if (level != null) {
            logLevel = level;
        }
    }

    public TLogLevel getLogLevel() {
        return logLevel;
    }

    public void changeAccsTag(String tag) {
        Log.d("TLogService", "accs tag " + tag);
    }

    public void changeAccsServiceId(String serviceId) {
        Log.d("TLogService", "accs service " + serviceId);
    }

    public void changeRemoteDebugOssBucket(String bucket) {
        Log.d("TLogService", "oss bucket " + bucket);
    }

    public void changeRasPublishKey(String key) {
        Log.d("TLogService", "publish key set");
    }
}
