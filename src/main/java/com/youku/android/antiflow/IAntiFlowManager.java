package com.youku.android.antiflow;

import java.util.List;
import java.util.Map;

/**
 * Keeps the app from calling a server that asked it to back off.
 */
public interface IAntiFlowManager {
    /** True when the call must not go out now (its host asked the app to wait). */
    boolean beforeCall();

    /** Reads a finished call's status and headers for a request to back off. */
    void afterCall(int responseCode, Map<String, List<String>> headers);
}
