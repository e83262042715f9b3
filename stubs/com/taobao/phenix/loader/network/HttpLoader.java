// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.loader.network;

import java.util.Map;
import java.util.concurrent.Future;

/** Fetches image bytes over the network. */
public interface HttpLoader {
    interface FinishCallback {
        void onFinished(byte[] data, int httpCode);

        void onError(Exception e);
    }

    Future<?> load(String url, Map<String, String> extras, FinishCallback callback);
}
