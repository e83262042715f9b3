/*
 * Unchecked exception for unsupported player features, with two static helpers. One throws it with
 * a "Not support " prefix; the other only writes a log message. Each helper first asks
 * AndroidInstantRuntime whether its string id is supported, and if so passes its arguments to
 * $ipChange.ipc$dispatch instead of running its own body.
 */
package com.youku.playerservice;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 播放器 {@link NotSupportedException}
 */
public class NotSupportedException extends RuntimeException {

    public NotSupportedException(String detailMessage) {
        super(detailMessage);
    }

    public static void throwNotSupportedException(String detailMessage) {
        if (AndroidInstantRuntime.support($ipChange, "32860")) {
            $ipChange.ipc$dispatch("32860", new Object[]{detailMessage});
        } else {
            throw new NotSupportedException("Not support " + detailMessage);
        }
    }

    public static void throwMethodException(String message) {
        if (AndroidInstantRuntime.support($ipChange, "32859")) {
            $ipChange.ipc$dispatch("32859", new Object[]{message});
        } else {
            // Nothing is thrown on this path. The message is always logged as an error, and also
            // logged at debug level when the app is debuggable.
            String msg = "Not support method : " + message;
            Log.e("NotSupportedException", "新播放器 NotSupportedException:" + msg);
            if (com.youku.middlewareservice.provider.info.AppInfoProvider2.isDebuggable()){
                Log.d("NotSupportedException",msg);
            }
        }
    }

    private static transient IpChange $ipChange;
}
