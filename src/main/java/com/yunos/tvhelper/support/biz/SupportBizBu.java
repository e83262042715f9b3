/*
 * Sets up the support services and the shared objects they depend on. On create it builds the
 * shared infrastructure first (config, socket thread, connectivity, Wi-Fi AP, connection and
 * app-state helpers, HTTP client), then the service singletons, and destroy tears them down in
 * reverse order. The ISupportApi accessors hand out those singletons. Common event properties
 * exist only between start and stop.
 */
package com.yunos.tvhelper.support.biz;

import android.os.Environment;

import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigManager2;
import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExManager;
import com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock.NioAsynSockControl;
import com.renretra.tv.lib.ali_tvsharelib.all.okhttp.EasyOkHttp;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AppStatObserver;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.wifiap.WifiApManager;
import com.yunos.lego.LegoApp;
import com.yunos.lego.LegoBundle;
import com.yunos.tvhelper.support.api.ISupportApi;
import com.yunos.tvhelper.support.api.MtopPublic;
import com.yunos.tvhelper.support.api.OrangePublic;
import com.yunos.tvhelper.support.api.RemoteSoPublic;
import com.yunos.tvhelper.support.api.SecguardPublic;
import com.yunos.tvhelper.support.api.TLogPublic;
import com.yunos.tvhelper.support.api.UtPublic;
import com.yunos.tvhelper.support.biz.mtop.MtopManager;
import com.yunos.tvhelper.support.biz.secguard.SecguardImpl;
import com.yunos.tvhelper.support.biz.tlog.TlogImpl;
import com.yunos.tvhelper.support.biz.ut.CommonEvtProps;
import com.yunos.tvhelper.support.biz.ut.UtImpl;
import com.yunos.tvhelper.support.biz.orange.Orange;
import com.yunos.tvhelper.support.biz.remoteso.RemoteSo;

class SupportBizBu extends LegoBundle implements ISupportApi {

    @Override
    protected void onBundleCreate() {
        // Must run before the services: MtopManager's constructor registers a listener on
        // ConnectivityMgr.getInstance(), which is created here.
        createCommonObjs();

        SecguardImpl.createInst();
        UtImpl.createInst();
        MtopManager.createInst();
        Orange.createInst();
        TlogImpl.createInst();
    }

    @Override
    protected void onBundleDestroy() {
        // Reverse of creation order. MtopManager.closeObj unregisters from ConnectivityMgr, so
        // services must be freed before freeCommonObjs.
        TlogImpl.destroyInst();
        Orange.freeInstIf();
        MtopManager.freeInstIf();
        UtImpl.freeInstIf();
        SecguardImpl.freeInstIf();

        freeCommonObjs();
    }

    @Override
    protected void onBundleStart() {
        super.onBundleStart();

        CommonEvtProps.createInst();
    }

    @Override
    protected void onBundleStop() {
        super.onBundleStop();

        CommonEvtProps.freeInstIf();
    }

    @Override
    public SecguardPublic.ISecguard secguard() {
        return SecguardImpl.getInst();
    }

    @Override
    public UtPublic.IUt ut() {
        return UtImpl.getInst();
    }

    @Override
    public MtopPublic.IMtoper mtop() {
        // getInstance's precondition rejects a null instance, and MtopManager.createInst leaves it
        // null when the "mtop" module is not available.
        return MtopManager.getInstance();
    }

    @Override
    public OrangePublic.IOrange orange() {
        return Orange.getInstance();
    }

    @Override
    public RemoteSoPublic.IRemoteSo createRemoteSo() {
        // Builds a new object on every call, unlike the other accessors, which return shared
        // instances.
        return new RemoteSo();
    }

    @Override
    public TLogPublic.ITlog tlog() {
        return TlogImpl.getInst();
    }

    /**
     * 对象创建时钩子
     * <p/>
     * 执行对象创建做的一些事情，包括启动一些依赖对象
     */
    private void createCommonObjs() {
        // Keeps a config manager that already exists; otherwise it is backed by a JSON file in the
        // external storage root.
        if (!ConfigManager2.haveInst()) {
            ConfigManager2.init(new ConfigBuilder().withFilePath(Environment.getExternalStorageDirectory() + "/tvhelper_cfg.json"));
        }

        // The socket thread starts only when the module is flagged as needing init.
        if (LegoApp.getModStat("asynsock").mNeedInit) {
            NioAsynSockControl.startThread();
        }

        ConnectivityMgr.createInst();
        WifiApManager.createInst();
        ConnExManager.createInst();
        AppStatObserver.createInst();
        if (LegoApp.getModStat("okhttp3").mAvailable) {
            EasyOkHttp.createInst();
        }
        // Must follow both ConfigManager2 init and ConnExManager.createInst; the flag defaults to
        // false when the key is absent.
        ConnExManager.getInstance().setEnabled(ConfigManager2.getInstance()
                .getBoolean("FORCE_DLNA_DISCOVER_ON_LOCAL_AP", false));
    }

    /**
     * 对象销毁时钩子
     */
    private void freeCommonObjs() {
        // Frees in the reverse order of createCommonObjs, with the config manager last.
        EasyOkHttp.freeInstIf();
        AppStatObserver.freeInstIf();
        ConnExManager.freeInstIf();
        WifiApManager.freeInstIf();
        ConnectivityMgr.freeInstIf();
        NioAsynSockControl.stopThread();
        ConfigManager2.freeInstIf();
    }

}
