package com.youku.arch.apm.core.net;

/** Sends APM's requests (the device score) to the server. */
public interface ApmNetFetcher {
    void request(NetFetchDataRequestBean request, INetFetchCallback callback);
}
