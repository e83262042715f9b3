// Stand-in for the QQ connect SDK (sign-in/share service) (outside code, not served by any registry).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
