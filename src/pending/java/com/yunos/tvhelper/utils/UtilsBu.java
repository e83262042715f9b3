/*
 * Lego bundle that starts shared library services and then this module's singletons when it is
 * created, and frees them in reverse order when it is destroyed. AppCfgs registers with
 * PermissionObserver in its constructor, so the shared libraries must come up first and go down
 * last. ShakeBiz is created last and freed first.
 */
package com.yunos.tvhelper.utils;

import com.renretra.tv.lib.ali_tvsharelib.all.arp.ArpTable;
import com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock.AsynSockModule;
import com.renretra.tv.lib.ali_tvsharelib.all.permission.PermissionObserver;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AppStatObserver;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.lego.LegoBundle;
import com.yunos.tvhelper.utils.cfg.AppCfgs;
import com.yunos.tvhelper.utils.http.OkHttp;
import com.yunos.tvhelper.utils.pref.PrefMgr;
import com.yunos.tvhelper.utils.securityguard.SecGuard;
import com.yunos.tvhelper.utils.shake.ShakeBiz;
import com.yunos.tvhelper.utils.sharedpreference.SpMgr;

class UtilsBu extends LegoBundle {

    private String tag() {
        return LogEx.tag(this);
    }

    @Override
    protected void onBundleCreate() {
        // PermissionObserver.init runs inside this call, before AppCfgs.createInst registers a
        // listener with it.
        sharelibs_init();

        AppCfgs.createInst();
        SecGuard.createInst();
        SpMgr.createInst();
        // This may leave OkHttp without an instance when the OkHttp library is absent; users must
        // check haveInst.
        OkHttp.createInst();
        PrefMgr.createInst();

        ShakeBiz.createInst();
    }

    @Override
    protected void onBundleDestroy() {

        // Teardown reverses creation so each singleton is freed before anything created earlier
        // than it.
        ShakeBiz.freeInstIf();

        PrefMgr.freeInstIf();

        OkHttp.freeInstIf();

        SpMgr.freeInstIf();

        SecGuard.freeInstIf();

        AppCfgs.freeInstIf();

        // Runs after AppCfgs.freeInstIf, so AppCfgs unregisters its listener before
        // PermissionObserver is destroyed.
        sharelibs_freeIf();

    }

    // 初始化sharelib
    private void sharelibs_init() {
        AsynSockModule.create();
        ConnectivityMgr.createInst();
        ArpTable.create();
        AppStatObserver.createInst();
        PermissionObserver.init();
    }

    /**
     * Frees the shared libraries in the reverse order of sharelibs_init.
     */
    private void sharelibs_freeIf() {
        PermissionObserver.destroy();
        AppStatObserver.freeInstIf();
        ArpTable.destroy();
        ConnectivityMgr.freeInstIf();
        AsynSockModule.free();
    }
}
