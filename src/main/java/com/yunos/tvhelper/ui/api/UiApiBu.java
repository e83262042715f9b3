/*
 * Hands out the UI trunk bundle as an API by looking it up by class name through getLegoBundle;
 * the lifecycle hooks are empty, so this bundle keeps no state of its own.
 */
package com.yunos.tvhelper.ui.api;

import android.app.Activity;

import com.yunos.lego.LegoApiBundle;

public class UiApiBu extends LegoApiBundle {
    public static IUiApi_trunk getTrunk() {
        return (IUiApi_trunk) getLegoBundle("com.yunos.tvhelper.ui.trunk.UiTrunkBu");
    }

    /**
     * Forwards every installer request to the trunk's install guide and ignores the option object.
     */
    private static IUiApi_rinstaller cibnInstaller = new IUiApi_rinstaller() {
        @Override
        public void openCibnInstaller(Activity act, UiApiDef.CibnInstallerOpt opt) {
            UiApiBu.getTrunk().openCibnInstallGuide(act);
        }
    };

    @Override
    protected void onBundleCreate() {

    }

    @Override
    protected void onBundleDestroy() {

    }
}
