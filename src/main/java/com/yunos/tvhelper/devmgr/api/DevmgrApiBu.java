/*
 * Lego bundle that hands out the device-manager API. It resolves the API lazily from the bundle
 * registered under the business bundle's class name and caches it in a static field.
 */
package com.yunos.tvhelper.devmgr.api;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.lego.LegoApiBundle;

public class DevmgrApiBu extends LegoApiBundle {

    private String tag() {
        return LogEx.tag(this);
    }

    @Override
    protected void onBundleCreate() {
        // Clears the cached API so the next api() call looks the bundle up again.
        mApi = null;
    }

    @Override
    protected void onBundleDestroy() {
    }

    private static IDevmgrApi mApi = null;
    public static IDevmgrApi api() {
        if (null == mApi) {
            mApi = (IDevmgrApi) getLegoBundle("com.yunos.tvhelper.devmgr.biz.DevmgrBizBu");
        }
        return mApi;
    }
}
