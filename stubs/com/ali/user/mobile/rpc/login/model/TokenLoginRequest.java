// Stand-in for the Alibaba login SDK's token sign-in request (outside code, not served by any registry).
package com.ali.user.mobile.rpc.login.model;

public class TokenLoginRequest {
    public String token;
    public String tokenType;
    public int site;
    public String appName;
    public String appVersion;
    public String sdkVersion;
    public String ttid;
    public String utdid;
    public String deviceId;
    public long t;
}
