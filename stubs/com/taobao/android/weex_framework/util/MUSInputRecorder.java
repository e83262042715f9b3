// Stand-in for the Weex 2 (MUS) engine SDK utilities (outside code, not served by any registry).
package com.taobao.android.weex_framework.util;

import com.taobao.android.weex_framework.MUSValue;

import java.util.Map;

/** Records an instance's inputs for replay; recording is off here. */
public class MUSInputRecorder {
    public static void recordInput(int instanceId, String type, String data, Map<String, Object> options) {
    }

    public static void recordInput(int instanceId, String type, byte[] data, String url, Map<String, Object> options) {
    }

    public static void recordInput(int instanceId, String type, Map<String, String> env, Map<String, String> environment) {
    }

    public static void recordInput(int instanceId, String type, MUSValue module, MUSValue method, MUSValue[] args) {
    }

    /** Replay is off here: module calls always run. */
    public static boolean isReplayEnabled(MUSValue module, MUSValue method, MUSValue[] args) {
        return false;
    }

    public static MUSValue getReplayResult(MUSValue[] args) {
        return null;
    }
}
