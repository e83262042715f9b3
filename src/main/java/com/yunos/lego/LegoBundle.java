/*
 * Lifecycle base for bundles created by class name. LegoBundles calls create, then start, and on
 * teardown calls stop, then destroy. Start and stop do nothing by default.
 */
package com.yunos.lego;

import androidx.annotation.Keep;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;

@Keep
public abstract class LegoBundle {

    private String tag() {
        return Logger2.makeTag(this);
    }

    protected abstract void onBundleCreate();

    protected void onBundleStart() {
    }

    protected void onBundleStop() {
    }

    protected abstract void onBundleDestroy();


}
