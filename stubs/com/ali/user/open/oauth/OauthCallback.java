// Stand-in for the Alibaba member SDK's OAuth result callback (outside code, not served by any registry).
package com.ali.user.open.oauth;

import java.util.Map;

public interface OauthCallback {

    void onSuccess(String platform, Map openInfo);

    void onFail(String platform, int code, String errorData);
}
