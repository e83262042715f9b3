// Stand-in for the MTOP business layer's result listener (outside code, not served by any registry).
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteListener extends MtopListener {

    void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext);

    /** A business error; for a plain IRemoteListener also every system and network error. */
    void onError(int requestType, MtopResponse response, Object requestContext);
}
