/*
 * Creates the device list and nowbar manager singletons when the bundle is created and frees them
 * on destroy in reverse order.
 */
package com.yunos.tvhelper.ui.app;

import com.yunos.lego.LegoBundle;
import com.yunos.tvhelper.ui.app.dlna.DevListManager;
import com.yunos.tvhelper.ui.app.uielem.nowbar.NowbarManager;

class UiAppBu extends LegoBundle {
    @Override
    protected void onBundleCreate() {
        DevListManager.createInst();
        NowbarManager.createInst();
    }

    @Override
    protected void onBundleDestroy() {
        NowbarManager.freeInstIf();
        DevListManager.freeInstIf();
    }
}
