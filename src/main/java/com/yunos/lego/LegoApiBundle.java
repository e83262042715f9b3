package com.yunos.lego;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;

public abstract class LegoApiBundle extends LegoBundle {

    private String tag() {
        return Logger2.makeTag(this);
    }

    /**
     * Activates the bundle (create, then start) before returning it. The name is matched ignoring
     * case.
     */
    protected static LegoBundle getLegoBundle(String bundleName) {
        return LegoBundles.getInstance().getBundle(bundleName);
    }

    /**
     * Looks up the name only. It never creates or starts the bundle.
     */
    protected static boolean hasLegoBundle(String bundleName) {
        return LegoBundles.getInstance().hasBundle(bundleName);
    }

}
