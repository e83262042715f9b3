// Stand-in for the Alibaba login SDK's app-launch sign-in hints (outside code, not served by any registry).
package com.ali.user.mobile.login.model;

import com.ali.user.mobile.rpc.OauthUserInfo;

public class AppLaunchInfo {
    public String leadPicUrl;
    public OauthUserInfo oauthUserInfo;
}
