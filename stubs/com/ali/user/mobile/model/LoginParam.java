// Stand-in for the Alibaba login SDK's login request record (outside code, not served by any registry).
package com.ali.user.mobile.model;

import java.util.Map;

public class LoginParam implements Cloneable {

    public String loginAccount;
    public String smsCode;
    public String smsSid;
    public long havanaId;
    public int loginSite;
    public String token;
    public String tokenType;
    public String snsToken;
    public String snsType;
    public String scene;
    public String traceId;
    public String countryCode;
    public boolean supportOverseaMobile;
    public String loginSourcePage;
    public String loginSourceSpm;
    public String loginSourceType;
    public String nativeLoginType;
    public String bindProtocolUrl;
    public Map<String, String> externParams;

    @Override
    public LoginParam clone() {
        try {
            return (LoginParam) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
