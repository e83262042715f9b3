// Stand-in for the crash reporter's direct log sender (outside code, not served by any registry): no server
// is reached, so every send is logged and answered as failed.
package com.alibaba.motu.crashreporter.utrestapi;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UTRestReq {

    public static boolean sendLog(Context context, long timestamp, String page, int eventId, Object arg1,
            Object arg2, Object arg3, Map<String, String> ext) {
        Log.i("UTRestReq", "not sent: " + page + " " + eventId + " " + ext);
        return false;
    }
}
