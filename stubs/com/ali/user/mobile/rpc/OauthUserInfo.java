// Stand-in for the Alibaba login SDK's third-party profile record (outside code, not served by any registry).
package com.ali.user.mobile.rpc;

import java.util.Map;

public class OauthUserInfo {

    public String firstName;
    public String avatar;
    public Map<String, String> ext;
}
