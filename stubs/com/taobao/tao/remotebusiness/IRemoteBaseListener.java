// Stand-in for the MTOP business layer's listener with system errors apart (outside code, not served by any registry).
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {

    /** Network, gateway and SDK errors (MtopResponse.isSystemError, isNetworkError, ...). */
    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
