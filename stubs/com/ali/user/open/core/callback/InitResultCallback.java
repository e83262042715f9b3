// Stand-in for the Alibaba member SDK's init callback (outside code, not served by any registry).
package com.ali.user.open.core.callback;

public interface InitResultCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
