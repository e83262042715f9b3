// Stand-in for the Alibaba member SDK's account-binding callback (outside code, not served by any registry).
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {

    void onSuccess(String requestId, Map resultMap);

    void onFail(String requestId, int code, String message);
}
