// Stand-in for the Alibaba login SDK's plain success/failure callback (outside code, not served by any registry).
package com.ali.user.mobile.model;

public interface CommonCallback {

    void onSuccess();

    void onFail(int code, String message);
}
