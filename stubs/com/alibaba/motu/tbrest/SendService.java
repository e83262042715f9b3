// Stand-in for the crash/perf SDKs' log sender (outside code, not served by any registry): no server is
// reached, so every send is logged and answered as failed.
package com.alibaba.motu.tbrest;

import android.util.Log;

import java.util.Map;

public class SendService {

    private static final SendService INSTANCE = new SendService();

    public static SendService getInstance() {
        return INSTANCE;
    }

    public boolean sendRequest(String host, long timestamp, String page, int eventId, Object arg1, Object arg2,
            Object arg3, Map<String, String> ext) {
        Log.i("SendService", "not sent: " + page + " " + eventId + " " + arg1 + " " + arg2);
        return false;
    }
}
