package com.dalroria.android.start;

import com.dalroria.android.playback.download.UpsRequestBuilder;

import server.LocalServer;
import tv.TvRenderer;

/**
 * Starts the local replacement of the app's servers (stubs/server) and the TV stand-in (stubs/tv) for the
 * start host and the tests, and points the settings that the app reads at them.
 */
public final class Servers {

    private static TvRenderer tv;

    private Servers() {
    }

    public static synchronized String start() throws Exception {
        String base = LocalServer.start();
        UpsRequestBuilder.mHost = base;
        if (tv == null) {
            tv = TvRenderer.start();
        }
        return base;
    }

    /** Points the app away from the servers again, for the tests that expect them unreachable. */
    public static void clear() {
        System.clearProperty("mtop.gateway");
        System.clearProperty("orange.settings");
    }

    /** The TV stand-in that start() started. */
    public static TvRenderer tv() {
        return tv;
    }
}
