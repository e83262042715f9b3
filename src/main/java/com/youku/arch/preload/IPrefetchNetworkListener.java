package com.youku.arch.preload;

import com.youku.arch.preload.bean.MtopResponseBean;

/**
 * Receives the answer of a prefetched mtop request, with the HTTP status of the call.
 */
public interface IPrefetchNetworkListener {
    void onSuccess(int responseCode, MtopResponseBean mtopResponseBean);

    void onError(int responseCode, MtopResponseBean mtopResponseBean);
}
