// Stand-in for the Alibaba member SDK's Taobao auth service interface (outside code, not served by any registry).
package com.ali.user.open.tbauth;

import com.ali.user.open.tbauth.callback.LogoutCallback;

public interface TbAuthService {

    void logout(LogoutCallback callback);
}
