package com.dalroria.android.home;

import com.youku.xadsdk.bootad.BootAdController;

/**
 * Decides whether a resume of the home screen comes with the hot-start splash ad. Each display of
 * that ad is counted once: after markResumeAdShown, the same display no longer asks for it.
 */
public class HomeHelper {
    private static long handledAdTimestamp = -1;

    /**
     * True while the hot-start splash ad is on screen and this display was not handled yet.
     */
    public static boolean needShowResumeAd() {
        BootAdController controller = BootAdController.getInstance();
        return controller.isSplashAdDisplayed() && controller.getLastShowTimestamp() != handledAdTimestamp;
    }

    public static void markResumeAdShown() {
        handledAdTimestamp = BootAdController.getInstance().getLastShowTimestamp();
    }
}
