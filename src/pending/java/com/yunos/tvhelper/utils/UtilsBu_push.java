/*
 * Lego bundle that only creates the SecGuard singleton when the bundle is created and frees it
 * when the bundle is destroyed.
 */
package com.yunos.tvhelper.utils;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.lego.LegoBundle;
import com.yunos.tvhelper.utils.securityguard.SecGuard;

class UtilsBu_push extends LegoBundle {

    private String tag() {
        return LogEx.tag(this);
    }

    @Override
    protected void onBundleCreate() {

        SecGuard.createInst();
    }

    @Override
    protected void onBundleDestroy() {

        SecGuard.freeInstIf();
    }
}
