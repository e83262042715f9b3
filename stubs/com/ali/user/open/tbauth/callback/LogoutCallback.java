// Stand-in for the Alibaba member SDK's logout callback (outside code, not served by any registry).
package com.ali.user.open.tbauth.callback;

public interface LogoutCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
