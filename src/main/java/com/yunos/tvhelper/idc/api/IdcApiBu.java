/*
 * Gives callers the inter-device communicator API, looked up by bundle name on the first api()
 * call and then kept in a static field.
 */
package com.yunos.tvhelper.idc.api;

import com.yunos.lego.LegoApiBundle;

public class IdcApiBu extends LegoApiBundle {

    @Override
    protected void onBundleCreate() {
        // Forces the next api() call to look it up again.
        mApi = null;
    }

    @Override
    protected void onBundleDestroy() {
    }

    private static IIdcApi mApi = null;

    public static IIdcApi api() {
        if (null == mApi) {
            mApi = (IIdcApi) getLegoBundle("com.yunos.tvhelper.idc.biz.IdcBizBu");
        }
        return mApi;
    }
}
