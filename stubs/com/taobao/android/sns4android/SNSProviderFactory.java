// Stand-in for the sign-in SDK's registry of platform sign-in helpers (outside code, not served by any registry).
package com.taobao.android.sns4android;

/** No platform sign-in SDK is in this build, so no platform has a helper. */
public class SNSProviderFactory {
    private static final SNSProviderFactory INSTANCE = new SNSProviderFactory();

    public static SNSProviderFactory getInstance() {
        return INSTANCE;
    }

    public SNSSignInAbstractHelper getSNSProvider(SNSPlatform platform) {
        return null;
    }
}
