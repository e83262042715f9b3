package com.youku.ribut.api;

import android.content.Context;

/** Entry of the remote debugging tool: channels to register, and the scanned code that connects them. */
public class RibutManager {
    private static final RibutManager INSTANCE = new RibutManager();

    public static RibutManager getInstance() {
        return INSTANCE;
    }

    public void registerChannel(String name, AliRibutChannelInterface channel) {
        RibutMessenger.getInstance().registerChannel(name, channel);
    }

    /** A "ribut://ribut..." code carries the server's address. */
    public void handleScanUrl(String url, Context context) {
        RibutMessenger.getInstance().connect(url, context);
    }
}
