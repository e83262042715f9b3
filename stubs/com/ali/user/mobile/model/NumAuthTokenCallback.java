// Stand-in for the Alibaba login SDK's phone-number token callback (outside code, not served by any registry).
package com.ali.user.mobile.model;

public interface NumAuthTokenCallback {

    void onGetAuthTokenSuccess(String token);

    void onGetAuthTokenFail(int code, String message);
}
