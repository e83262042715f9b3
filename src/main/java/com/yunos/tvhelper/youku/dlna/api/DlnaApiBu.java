/*
 * Keeps a lazily fetched static reference to the DLNA API, which is looked up by bundle class name
 * through the Lego bundle registry.
 */
package com.yunos.tvhelper.youku.dlna.api;

import com.yunos.lego.LegoApiBundle;

public class DlnaApiBu extends LegoApiBundle {
    // --------------------------------------------------------------------------------------------
    @Override
    protected void onBundleCreate() {
        // Clearing the reference on bundle creation makes the next getApi() look it up again.
        api = null;
    }

    @Override
    protected void onBundleDestroy() {
    }


    // --------------------------------------------------------------------------------------------
    static private IDlnaApi api;

    static public IDlnaApi getApi() {
        // If the lookup yields null, the next call retries it.
        if (null == api) {
            api = (IDlnaApi)getLegoBundle(
                    "com.yunos.tvhelper.youku.dlna.biz.DlnaBizBu");
        }

        return api;
    }

    static public IDlnaApi api() {
        return getApi();
    }
}
