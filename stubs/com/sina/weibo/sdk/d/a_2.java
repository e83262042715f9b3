// Stand-in for the Weibo SDK (sign-in/share service) (outside code, not served by any registry).
package com.sina.weibo.sdk.d;

/** A Weibo SDK error under this version's name. */
public class a_2 extends com.sina.weibo.sdk.common.UiError {
    public a_2(int errorCode, String errorMessage, String errorDetail) {
        super(errorCode, errorMessage, errorDetail);
    }
}
