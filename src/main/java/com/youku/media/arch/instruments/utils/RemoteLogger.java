package com.youku.media.arch.instruments.utils;

/**
 * Passes log lines to the remote log through the adapter the player sets; without one they are
 * dropped.
 */
public class RemoteLogger {

    public interface IRemoteAdapter {
        void log(String tag, String msg);
    }

    private static volatile IRemoteAdapter remoteAdapter;

    public static void setRemoteAdapter(IRemoteAdapter adapter) {
        remoteAdapter = adapter;
    }

    public static void log(String tag, String msg) {
        IRemoteAdapter adapter = remoteAdapter;
        if (adapter != null) {
            adapter.log(tag, msg);
        }
    }
}
