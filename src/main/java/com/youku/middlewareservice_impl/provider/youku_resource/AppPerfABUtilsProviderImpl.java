/*
 * Exposes the static AppPerfABUtils performance-switch checks through the AppPerfABUtilsProvider
 * interface. Each method forwards one call and catches any exception, returning a fixed fallback
 * instead of propagating it. The fallbacks differ by kind: the simple-layout and double-feed
 * switches fall back to true, while the blacklist and GIF checks fall back to false.
 */
package com.youku.middlewareservice_impl.provider.youku_resource;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku_resource.AppPerfABUtilsProvider;
import com.youku.resource.utils.AppPerfABUtils;

/**
 * Keep tells code shrinkers to retain this class and its name.
 */
@Keep
public class AppPerfABUtilsProviderImpl implements AppPerfABUtilsProvider {

    @Override
    public boolean isInSimpleLayoutPageBlackList(String url) {
        try {
            return AppPerfABUtils.isInSimpleLayoutPageBlackList(url);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isOpenSimpleLayout() {
        try {
            return AppPerfABUtils.isOpenSimpleLayout();
        } catch (Exception e) {
            // If the lookup throws, the simple layout stays enabled.
            return true;
        }
    }

    @Override
    public boolean isInSimpleLayoutBlackList(int type) {
        try {
            return AppPerfABUtils.isInSimpleLayoutBlackList(type);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isUseDoubleFeedVisualOpti() {
        try {
            return AppPerfABUtils.isUseDoubleFeedVisualOpti();
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean isForbidGifImg() {
        try {
            return AppPerfABUtils.isForbidGifImg();
        } catch (Exception e) {
            return false;
        }
    }
}
