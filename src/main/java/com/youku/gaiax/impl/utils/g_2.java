package com.youku.gaiax.impl.utils;

/**
 * Whether GaiaX templates are taken from the remote template service; the app sets it at start.
 */
public class g_2 {

    public static final g_2 a = new g_2();

    private volatile boolean remote;

    public boolean isRemote() {
        return remote;
    }

    public void l(Boolean remote) {
        this.remote = remote != null && remote;
    }
}
