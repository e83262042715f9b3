// Stand-in for the analytics SDK's signer backed by the security SDK (outside code, not served by any
// registry): nothing is sent, so nothing is signed.
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {

    private final String appKey;

    public UTSecuritySDKRequestAuthentication(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getAppkey() {
        return appKey;
    }

    @Override
    public String getSign(String toSign) {
        return null;
    }
}
