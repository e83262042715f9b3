// Stand-in for the mediation sdk's switches: no mediation runs, so its fullscreen pause is off.
package com.youku.mediationad.sdk.utils;

public class AdUtils {

    public static boolean enableFullscreenPause() {
        return false;
    }
}
