// Stand-in for the remote debugging tool's connection to its desktop server (a host program, not rebuilt here).
package com.youku.ribut.api;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Connects the debugging channels to the desktop tool whose address a scanned code gives. No such
 * tool is reachable from this build: a connect fails, and each channel is told so.
 */
public class RibutMessenger {
    private static final String TAG = "RibutMessenger";
    private static final RibutMessenger INSTANCE = new RibutMessenger();
    private final Map<String, AliRibutChannelInterface> channels = new ConcurrentHashMap<>();

    public static RibutMessenger getInstance() {
        return INSTANCE;
    }

    public void registerChannel(String name, AliRibutChannelInterface channel) {
        if (name != null && channel != null) {
            channels.put(name, channel);
        }
    }

    public void connect(String url, Context context) {
        Log.w(TAG, "no debugging server reachable at " + url);
        for (AliRibutChannelInterface channel : channels.values()) {
            channel.ributDidFailConnect();
        }
    }

    /** Not connected, so the message is only logged. */
    public void sendMessage(String message) {
        Log.d(TAG, "not connected, dropped: " + message);
    }
}
