/*
 * Ties the Mtoper singleton to this bundle's lifecycle: it is created when the bundle is created
 * and freed when the bundle is destroyed.
 */
package com.yunos.tvhelper.support.biz;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.lego.LegoBundle;
import com.yunos.tvhelper.support.biz.mtop.Mtoper;

class SupportBizBu_push extends LegoBundle {
    private String tag() {
        return LogEx.getTag(this);
    }

    @Override
    protected void onBundleCreate() {
        Mtoper.createInst();
    }

    @Override
    protected void onBundleDestroy() {
        Mtoper.freeInstIf();
    }
}
