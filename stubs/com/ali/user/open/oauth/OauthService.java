// Stand-in for the Alibaba member SDK's OAuth service contract (outside code, not served by any registry); the SDK
// stand-in serves no implementation.
package com.ali.user.open.oauth;

import android.app.Activity;

import java.util.Map;

public interface OauthService {

    void oauth(Activity activity, String platform, Map<String, String> ext, OauthCallback callback);
}
