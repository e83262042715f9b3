/*
 * Callbacks for a check that reports start, then each request's URL, headers, status code,
 * timestamps and Result2 list, then success or an integer failure code.
 */
package com.youku.player.detect.listener;

import com.youku.player.detect.tools.NetworkChecker2;

import java.util.List;
import java.util.Map;

public interface AliCdnListener {
    void onFail(int code);

    void onProcess(String url, Map<String, List<String>> headers, int code, long startTime, long endTime, List<NetworkChecker2.Result2> results);

    void onStart();

    void onSuccess();
}
