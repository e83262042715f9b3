// Stand-in for the Alibaba login SDK's number-auth init callback (outside code, not served by any registry).
package com.ali.user.mobile.model;

public interface NumAuthCallback {

    void onInit(boolean result);
}
