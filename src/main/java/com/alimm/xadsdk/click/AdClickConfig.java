/*
 * Holds the click-handling settings that AdClickProcessor keeps after init; a Builder fills one
 * instance field by field, and build hands that instance out. Only the hit-test time has a getter,
 * and toString prints the values except the share and interceptor objects.
 */
package com.alimm.xadsdk.click;

import com.alimm.xadsdk.click.interfaces.IShareConfig;
import com.alimm.xadsdk.click.interfaces.Interceptor;

/**
 * Settings of the ad click handling, made with its Builder.
 */
public class AdClickConfig {
    /**
     * Window in milliseconds: AdWebNavHelper.isUserHit counts a tapped navigation as the user's
     * when now minus the start time is at most this. With 3000, a tap 2000 ms after the start
     * counts and one at 3500 does not; the default 0 passes only a delta of 0 or less.
     */
    private int mHitTestTime;
    private boolean mDebug;
    private boolean mAllowApkDownload;
    private boolean mUseInternalDownloader;
    private IShareConfig mShare;
    private Interceptor mInterceptor;
    private String mUserAgentExtra;
    private int mWebViewType;

    /**
     * Private, so instances come only from Builder.
     */
    private AdClickConfig() {
    }

    public int getHitTestTime() {
        return mHitTestTime;
    }

    @Override
    public String toString() {
        return "AdClickConfig{hitTestTime=" + mHitTestTime + ", debug=" + mDebug
                + ", allowApkDownload=" + mAllowApkDownload + ", useInternalDownloader=" + mUseInternalDownloader
                + ", userAgentExtra=" + mUserAgentExtra + ", webViewType=" + mWebViewType + "}";
    }

    public static class Builder {
        private final AdClickConfig mConfig = new AdClickConfig();

        public Builder setHitTestTime(int hitTestTime) {
            mConfig.mHitTestTime = hitTestTime;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mConfig.mDebug = debug;
            return this;
        }

        public Builder setAllowApkDownload(boolean allow) {
            mConfig.mAllowApkDownload = allow;
            return this;
        }

        public Builder setUseInternalDownloader(boolean use) {
            mConfig.mUseInternalDownloader = use;
            return this;
        }

        public Builder setShare(IShareConfig share) {
            mConfig.mShare = share;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            mConfig.mInterceptor = interceptor;
            return this;
        }

        public Builder setUserAgentExtra(String userAgentExtra) {
            mConfig.mUserAgentExtra = userAgentExtra;
            return this;
        }

        public Builder setWebViewType(int webViewType) {
            mConfig.mWebViewType = webViewType;
            return this;
        }

        /**
         * Returns the builder's own object, not a copy, so setters called on the builder
         * afterwards still change the built config.
         */
        public AdClickConfig build() {
            return mConfig;
        }
    }
}
