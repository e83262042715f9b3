// Stand-in for the Alibaba login SDK's fingerprint reader service interface (outside code, not served by any registry).
package com.ali.user.mobile.service;

import com.ali.user.mobile.callback.FingerCallback;

public interface FingerprintService {

    void authenticate(FingerCallback callback);

    void cancelIdentify();

    void increaseErrorTime();
}
