package com.youku.light.image;

/**
 * Stand-in for the light library's preloading image (not in this build): it preloads no images, so
 * an effect's preloaded images have nothing to release.
 */
public class YKPreRenderImage extends PreRenderImage {

    public static void releasePreloadImage(long effectReportId) {
    }
}
