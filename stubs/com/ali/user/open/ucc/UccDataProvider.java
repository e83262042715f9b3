// Stand-in for the Alibaba member SDK's hook through which the app hands the account-binding service a user token
// (outside code, not served by any registry).
package com.ali.user.open.ucc;

import com.ali.user.open.core.callback.MemberCallback;

public interface UccDataProvider {

    void getUserToken(String url, MemberCallback<String> callback);
}
