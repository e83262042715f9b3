/*
 * Bundle that sets up shared singletons when created and exposes the trunk UI entry points: the
 * device picker, the projection booster screen and several fixed web pages. onBundleCreate makes
 * the SingletonUtils instance (only if absent) and the DiscoveryMgr instance, which
 * DevpickerActivity.launch later reaches through DiscoveryMgr.getInst(); onBundleDestroy releases
 * both. The ignoreLastDev flag links ignoreNextUseLastDev to the next openDevpicker call.
 */
package com.yunos.tvhelper.ui.trunk;

import android.app.Activity;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.SingletonUtils;
import com.youku.interaction.utils.WebViewUtils;
import com.yunos.lego.LegoBundle;
import com.yunos.tvhelper.ui.api.IUiApi_trunk;
import com.yunos.tvhelper.ui.api.UiApiDef;
import com.yunos.tvhelper.ui.trunk.activities.DevpickerActivity;
import com.yunos.tvhelper.ui.trunk.activities.ProjBoosterActivity;
import com.yunos.tvhelper.ui.trunk.devpicker.discovery.DiscoveryMgr;

class UiTrunkBu extends LegoBundle implements IUiApi_trunk {
    /**
     * One-shot flag: set by ignoreNextUseLastDev, cleared by the next openDevpicker, so it affects
     * exactly one picker launch.
     */
    private boolean ignoreLastDev;

    private String tag() {
        return LogEx.getTag(this);
    }

    @Override
    protected void onBundleCreate() {
        if (!SingletonUtils.haveInst())
            SingletonUtils.createInst();
        DiscoveryMgr.createInst();
    }

    @Override
    protected void onBundleDestroy() {
        if (SingletonUtils.haveInst())
            SingletonUtils.freeInstIf();
        DiscoveryMgr.destroyInst();
    }

    @Override
    public void ignoreNextUseLastDev() {
        LogEx.i(tag(), "hit");
        ignoreLastDev = true;
    }

    @Override
    public void openDevpicker(Activity caller, UiApiDef.DevpickerOpt opt, UiApiDef.IDevpickerListener listener) {
        // Consuming the flag writes into the caller's opt object itself, so launch skips the
        // remembered device and shows the picker.
        if (ignoreLastDev) {
            ignoreLastDev = false;
            LogEx.i(tag(), "ignore use last dev");
            opt.mUseLastDevIfAvailable = false;
        }

        DevpickerActivity.launch(caller, opt, listener);
    }

    @Override
    public void openProjBooster(Activity caller, String param) {
        ProjBoosterActivity.startWithParam(caller, param);
    }

    @Override
    public void openProjBooster(Activity caller, UiApiDef.ProjBoosterParam param) {
        ProjBoosterActivity.start(caller, param);
    }

    /**
     * Each of these four methods opens a fixed page in the WindVane web view from the caller's
     * activity.
     */
    @Override
    public void openProjHelp(Activity caller) {
        WebViewUtils.launchWindVaneWebView(caller, "https://pages.example/act/proj_help");
    }

    @Override
    public void openProjFaq(Activity caller) {
        WebViewUtils.launchWindVaneWebView(caller, "https://pages.example/act/proj_faq");
    }

    @Override
    public void openProjFeedback(Activity caller) {
        WebViewUtils.launchWindVaneWebView(caller, "https://support.example/feedback-web/care?style=190813");
    }

    @Override
    public void openCibnInstallGuide(Activity caller) {
        WebViewUtils.launchWindVaneWebView(caller, "https://pages.example/act/tv_install");
    }
}
