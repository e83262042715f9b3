package com.dalroria.android.start;

import com.dalroria.android.playback.download.UpsRequestBuilder;

import server.LocalServer;

/**
 * Starts the local replacement of the app's servers (stubs/server) for the start host and the tests, and
 * points the settings that the app reads at it.
 */
public final class Servers {

    private Servers() {
    }

    public static String start() throws Exception {
        String base = LocalServer.start();
        UpsRequestBuilder.mHost = base;
        return base;
    }
}
