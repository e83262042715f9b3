package com.alimm.xadsdk.click;

import android.content.Context;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.click.interfaces.ISchemeConfig;

/**
 * Handles a click on an ad. The ad service is not rebuilt here: no ad is served, so a click
 * opens no landing page; it is only logged.
 */
public class AdClickProcessor {
    private static final String TAG = "AdClickProcessor";
    private static final AdClickProcessor sInstance = new AdClickProcessor();

    private AdClickConfig mConfig;

    public static AdClickProcessor getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context, AdClickConfig config) {
        mConfig = config;
    }

    public synchronized boolean isInited() {
        return mConfig != null;
    }

    public synchronized AdClickConfig getConfig() {
        return mConfig;
    }

    /**
     * The bid of the landing page opened for this URL, handed to the page once. onClick opens no
     * landing page here, so no bid is kept for any URL.
     */
    public BidInfo removeAdvInfoByUrl(String url) {
        return null;
    }

    public void onClick(Context context, AdClickInfo clickInfo, ISchemeConfig schemeConfig) {
        LogUtils.d(TAG, "onClick: no landing page is opened, bid = "
                + (clickInfo != null ? clickInfo.getBidInfo() : null));
    }
}
