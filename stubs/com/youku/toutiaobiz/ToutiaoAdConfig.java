// Stand-in for the config of the third-party union ad SDK bridge (an ad service, not rebuilt here).
package com.youku.toutiaobiz;

/** Settings of the union ad SDK bridge; the SDK is not in this build, so its ads stay off. */
public class ToutiaoAdConfig {

    /** Whether ads rendered by the union SDK may be shown: never without the SDK. */
    public static boolean isEnableTtAd() {
        return false;
    }

    /** The SDK's bidding token for an ad type, added to ad requests when not empty; none without the SDK. */
    public static String getToutiaoToken(int adType) {
        return null;
    }
}
