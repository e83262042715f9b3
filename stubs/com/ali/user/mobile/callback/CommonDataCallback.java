// Stand-in for the Alibaba login SDK's data callback (outside code, not served by any registry).
package com.ali.user.mobile.callback;

import java.util.Map;

public interface CommonDataCallback {

    void onSuccess(Map<String, String> data);

    void onFail(int code, String message);
}
