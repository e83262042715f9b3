/*
 * Hands out the support API by looking up a bundle by class-name string and caching it in a static
 * field. onBundleCreate clears the cache, so the next api() call looks it up again.
 */
package com.yunos.tvhelper.support.api;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.yunos.lego.LegoApiBundle;

public class SupportApiBu extends LegoApiBundle {

    public static ISupportApi api() {
        // A null lookup result is not cached, so each later call retries.
        if (null == mApi) {
            mApi = (ISupportApi) getLegoBundle("com.yunos.tvhelper.support.biz.SupportBizBu");
        }

        return mApi;
    }

    @Override
    protected void onBundleCreate() {
        mApi = null;
    }

    @Override
    protected void onBundleDestroy() {

    }

    @SuppressWarnings("unused")
    private String tag() {
        return Logger2.tag(this);
    }

    private static ISupportApi mApi;

}
