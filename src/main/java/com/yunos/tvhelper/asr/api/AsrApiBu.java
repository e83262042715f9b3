/*
 * Gives callers the speech-input API, looked up by bundle name on the first api() call and then
 * kept in a static field.
 */
package com.yunos.tvhelper.asr.api;

import com.yunos.lego.LegoApiBundle;

public class AsrApiBu extends LegoApiBundle {

    @Override
    protected void onBundleCreate() {
        // Forces the next api() call to look it up again.
        mApi = null;
    }

    @Override
    protected void onBundleDestroy() {
    }

    private static IAsrApi mApi = null;

    public static IAsrApi api() {
        if (null == mApi) {
            mApi = (IAsrApi) getLegoBundle("com.yunos.tvhelper.asr.biz.AsrBizBu");
        }
        return mApi;
    }
}
