// Stand-in for the Alibaba login SDK's phone-number login service interface (outside code, not served by any registry).
package com.ali.user.mobile.service;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.model.NumAuthTokenCallback;

public interface NumberAuthService {

    void getLoginMaskPhone(int timeout, CommonDataCallback callback);

    /** Asks the carrier ahead of time for the number a one-tap login would use. */
    void preFecth();

    /** Asks the carrier for the one-tap login token of this phone's number. */
    void getLoginToken(String scene, NumAuthTokenCallback callback);
}
