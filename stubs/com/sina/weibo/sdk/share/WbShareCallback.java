// Stand-in for the Weibo SDK (sign-in/share service) (outside code, not served by any registry).
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onComplete();

    void onError(com.sina.weibo.sdk.d.a_2 error);

    void onCancel();
}
