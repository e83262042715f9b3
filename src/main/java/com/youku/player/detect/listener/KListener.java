/*
 * Callbacks matching CdnListener except that per-request progress carries no IP and there is no
 * onProcessDigCdn. They cover start, ping start and end, progress, then success or failure.
 */
package com.youku.player.detect.listener;

import com.youku.player.detect.tools.NetworkChecker2;

import java.util.List;
import java.util.Map;

public interface KListener {
    void onFail(int code, String message, int type);

    void onPingEnd(String host, boolean success, String result, long duration);

    void onPingStart();

    void onProcess(String url, Map<String, List<String>> headers, int code, long startTime, long endTime, List<NetworkChecker2.Result2> results);

    void onStart();

    void onSuccess();
}
