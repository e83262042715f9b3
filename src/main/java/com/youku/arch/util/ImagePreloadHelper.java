/*
 * Warms the image cache for list items. preloadPosterImage picks one poster URL per item, resizes
 * it with PhenixUtil to a size from computePreloadSize, queues it on ImagePreloadManager and
 * writes the resized URL back into the item. preloadFrontImages serves one scene, preloading img
 * and frontImg through ImageLoader2. Pixel sizes live in static fields that start at -1, are
 * filled on first use and are shared by later calls without locking.
 */
package com.youku.arch.util;

import android.text.TextUtils;

import com.youku.android.spacex.image.ImagePreloadManager;
import com.youku.android.ykadsdk.utils.AdDataHelper;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.feed.FeedItemValue;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;
import com.youku.phone.phenix.PhenixUtil;
import com.youku.resource.utils.DimensionUtils;
import com.youku.resource.utils.ResourceSwitch;
import com.dalroria.android.R;

public class ImagePreloadHelper {
    /**
     * Set to posterWidth times 0.5625, e.g. 1080 gives 607; 0 when no width is known.
     */
    public static int posterHeight = -1;
    public static int posterWidth = -1;
    public static int sScreenWidth = -1;

    /**
     * Returns false only when PreloadConfig disables sceneId; otherwise true, even if nothing was
     * preloaded or an exception, such as one from a null basicItem, was swallowed.
     */
    public static boolean preloadPosterImage(BasicItemValue basicItem, int sceneId) {
        if (!PreloadConfig.getInstance().shouldPreloadPic(sceneId)) {
            return false;
        }
        try {
            if (basicItem.poster != null) {
                if (posterWidth <= 0) {
                    posterWidth = UIUtils.updateRealScreenWidth(AppInfoProvider2.getAppContext());
                    if (YoukuDeviceInfoClient.checkIfRunningInLowTierDevice()) {
                        posterWidth = (int) (((float) posterWidth) * PreloadConfig.getInstance().getDiscoverCoverScale());
                    }
                }
                if (posterHeight <= 0) {
                    posterHeight = posterWidth > 0 ? (int) (((float) posterWidth) * 0.5625f) : 0;
                }
                // Order is originalUrl, then cover.url, then img only if ResourceSwitch allows it;
                // the chosen field is overwritten with the sized URL that was queued.
                if (TextUtils.isEmpty(basicItem.poster.originalUrl)) {
                    if (basicItem.poster.cover != null && !TextUtils.isEmpty(basicItem.poster.cover.url)) {
                        int[] finalPreloadSize2 = computePreloadSize(basicItem, sceneId);
                        String finalUrl2 = PhenixUtil.getInstance.getFinalImageUrl(basicItem.poster.cover.url, finalPreloadSize2[0], finalPreloadSize2[1]);
                        ImagePreloadManager.getInstance().preloadDelayImages(finalUrl2, null);
                        basicItem.poster.cover.url = finalUrl2;
                    } else if (!TextUtils.isEmpty(basicItem.poster.img) && ResourceSwitch.isPosterImgEnabled()) {
                        int[] finalPreloadSize = computePreloadSize(basicItem, sceneId);
                        String finalUrl = PhenixUtil.getInstance.getFinalImageUrl(basicItem.poster.img, finalPreloadSize[0], finalPreloadSize[1]);
                        ImagePreloadManager.getInstance().preloadDelayImages(finalUrl, null);
                        basicItem.poster.img = finalUrl;
                    }
                } else {
                    int[] finalPreloadSize3 = computePreloadSize(basicItem, sceneId);
                    String finalUrl3 = PhenixUtil.getInstance.getFinalImageUrl(basicItem.poster.originalUrl, finalPreloadSize3[0], finalPreloadSize3[1]);
                    ImagePreloadManager.getInstance().preloadDelayImages(finalUrl3, null);
                    basicItem.poster.originalUrl = finalUrl3;
                }
            } else if (basicItem instanceof FeedItemValue) {
                ImagePreloadManager.getInstance().preloadDelayImages(AdDataHelper.getCoverUrl(((FeedItemValue) basicItem).bid), null);
            }
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * Gives {width, height}: the cached poster size unless sceneId is 12276 or 12287 and the item
     * is a FeedItemValue. In that case a stream with horizontal false and positive size keeps its
     * aspect at a 315dp height, otherwise the poster size is used, and both are then scaled by
     * 0.8. Example: a 720x1280 stream with 315dp at 945px gives 531x945, then 424x756.
     */
    private static int[] computePreloadSize(BasicItemValue basicItem, int sceneId) {
        int h;
        int w;
        if ((sceneId == 12276 || sceneId == 12287) && (basicItem instanceof FeedItemValue)) {
            int w2 = posterWidth;
            int h2 = posterHeight;
            FeedItemValue fiv = (FeedItemValue) basicItem;
            if (!(fiv.player == null || fiv.player.upsStream == null || fiv.player.upsStream.horizontal || fiv.player.upsStream.width <= 0 || fiv.player.upsStream.height <= 0)) {
                float ratio = ((float) fiv.player.upsStream.width) * 1.0f / fiv.player.upsStream.height;
                h = UIUtils.dp2px(AppInfoProvider2.getAppContext(), 315.0f);
                w = (int) (((float) h) * ratio);
            } else {
                w = w2;
                h = h2;
            }
            return new int[]{(int) (((float) w) * 0.8f), (int) (((float) h) * 0.8f)};
        }
        return new int[]{posterWidth, posterHeight};
    }

    /**
     * Only scene 14072 does work; every path returns true. Width is screen width minus twice
     * dim_7; img gets height = width × 176/351 and frontImg width × 20/39, rounded, e.g. width
     * 1020 gives 511 and 523. The resized URLs returned by preloadImage are not stored on the
     * item.
     */
    public static boolean preloadFrontImages(BasicItemValue basicItem, int sceneID) {
        if (sceneID != 14072) {
            return true;
        }
        if (sScreenWidth <= 0) {
            sScreenWidth = UIUtils.updateRealScreenWidth(AppInfoProvider2.getAppContext());
        }
        int viewWidth = sScreenWidth - (DimensionUtils.getDimensionPixelSizeFor(AppInfoProvider2.getAppContext(), R.dimen.dim_7) * 2);
        if (!TextUtils.isEmpty(basicItem.img)) {
            int picHight = Math.round((((float) viewWidth) * 1.0f) * 176.0f / 351.0f);
            ImageLoader2.preloadImage(basicItem.img, true, viewWidth, picHight);
        }
        if (!TextUtils.isEmpty(basicItem.frontImg)) {
            int h = Math.round((((float) viewWidth) * 1.0f) * 20.0f / 39.0f);
            ImageLoader2.preloadImage(basicItem.frontImg, true, viewWidth, h);
            return true;
        }
        return true;
    }
}
