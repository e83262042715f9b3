package com.youku.gaiax.impl.utils;

/**
 * Whether GaiaX templates are taken from the remote template service; the app sets it at start.
 */
public class RemoteTemplateConfig {

    public static final RemoteTemplateConfig a = new RemoteTemplateConfig();

    private volatile boolean remote;

    public boolean isRemote() {
        return remote;
    }

    public void l(Boolean remote) {
        this.remote = remote != null && remote;
    }
}
