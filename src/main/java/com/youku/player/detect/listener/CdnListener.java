/*
 * Callbacks for a check reporting start, ping start and end with host, outcome and duration, and
 * per-request progress that includes an IP. It also reports a separate result string, then success
 * or failure with code, message and type.
 */
package com.youku.player.detect.listener;

import com.youku.player.detect.tools.NetworkChecker2;

import java.util.List;
import java.util.Map;

public interface CdnListener {
    void onFail(int code, String message, int type);

    void onPingEnd(String host, boolean success, String result, long duration);

    void onPingStart();

    void onProcess(String url, Map<String, List<String>> headers, int code, long startTime, long endTime, String ip, List<NetworkChecker2.Result2> results);

    void onProcessDigCdn(String result);

    void onStart();

    void onSuccess();
}
