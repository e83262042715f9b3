// Stand-in for the Alibaba login SDK's Huawei account service interface (outside code, not served by any registry).
package com.ali.user.mobile.service;

import com.ali.user.mobile.callback.CommonDataCallback;

public interface HuaweiService {

    void getAuthCode(CommonDataCallback callback);
}
