/*
 * Contracts for fetching a native library by name: start takes a listener called with the name,
 * stop ends it, isSoReady polls.
 */
package com.yunos.tvhelper.support.api;

public class RemoteSoPublic {
    public interface IOnRemoteSoInstalledListener {
        void onRemoteSoInstalled(String name);
    }

    /** A native library fetched at run time. */
    public interface IRemoteSo {
        void start(String name, IOnRemoteSoInstalledListener listener);

        void stop();

        boolean isSoReady();
    }
}
