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

    /** Starts the carrier SDK; the callback says whether one-tap login works on this phone. */
    void init(android.content.Context context, com.ali.user.mobile.model.NumAuthCallback callback);

    /** Whether the carrier can authenticate this phone's number. */
    boolean isCan4GAuth();

    /** What the carrier SDK tells about the number (mask, protocol name and URL). */
    java.util.Map<String, String> getAuthInfoMap();
}
