package com.alimm.xadsdk.base.net;

/**
 * Runs network calls for the ad sdk; the app supplies it.
 */
public interface INetAdapter {
    void asyncCall(AdNetworkOptions options, INetCallback callback);
}
