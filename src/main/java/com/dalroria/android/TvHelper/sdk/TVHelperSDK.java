/*
 * Sets up and tears down a process-wide SDK that starts the Lego app framework, the WindVane web
 * container with its bridge plugin, the remote-control helper and the signed request client. It
 * then offers device discovery and two account queries. init builds the single instance once, and
 * the constructor's steps must run in order because later steps read LegoApp's context. The
 * account queries send method names through TvhToper.request2 and pass its callbacks on. release
 * detaches the instance before destroy unregisters the modules and the request client.
 */
package com.dalroria.android.TvHelper.sdk;

import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.util.PhoneInfo;

import com.renretra.tv.lib.ali_tvsharelib.SharelibCtx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ProcUtil;
import com.dalroria.android.TvHelper.module.MtopHandler;
import com.dalroria.android.TvHelper.module.NativeHandler;
import com.dalroria.android.TvHelper.rc.RcUtil;
import com.dalroria.android.TvHelper.top.TvhToper;
import com.dalroria.android.TvHelper.ui.WindVaneActivity;
import com.dalroria.android.TvHelper.wvplugin.H5BridgePlugin;
import com.yunos.lego.LegoApp;
import com.yunos.lego.LegoAppDef;
import com.yunos.tvhelper.devmgr.api.DevmgrApiBu;
import com.yunos.tvhelper.devmgr.api.DevmgrPublic;

import java.util.HashMap;
import java.util.List;

public class TVHelperSDK {
    private static TVHelperSDK instance;
    private Context context;
    private YoukuListener youkuListener = null;
    private DevmgrPublic.IDevMgrListener devListener;

    /**
     * Repeat calls are ignored, so the first context stays in use.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new TVHelperSDK(context);
        }
    }

    public static void release() {
        TVHelperSDK w = instance;
        instance = null;
        if (w != null) {
            w.destroy();
        }
    }

    /**
     * When init was never called this only logs an error and returns null, so callers must check
     * the result.
     */
    public static TVHelperSDK getInstance() {
        if (instance == null) {
            LogEx.e("TVHelperSDK", "sdk not init");
        }
        return instance;
    }

    public TVHelperSDK(Context context) {
        this.context = context;
        SharelibCtx.init(context);
        LogEx.setTag("TVHelperSdk");
        LogEx.i("TVHelperSDK", "hit, process: " + ProcUtil.getProcessName());
        // All optional Lego modules are switched off and the environment is set to online.
        LegoAppDef.LegoAppCfg appCfg = new LegoAppDef.LegoAppCfg();
        appCfg.env = LegoAppDef.LegoAppEnv.ONLINE;
        appCfg.version = 0;
        appCfg.channel = "android:";
        appCfg.netStat = LegoAppDef.LegoModStat.NONE;
        appCfg.dbStat = LegoAppDef.LegoModStat.NONE;
        appCfg.uiStat = LegoAppDef.LegoModStat.NONE;
        appCfg.playerStat = LegoAppDef.LegoModStat.NONE;
        appCfg.cacheStat = LegoAppDef.LegoModStat.NONE;
        appCfg.analyticsStat = LegoAppDef.LegoModStat.NONE;
        // LegoApp.init has to come before initPlugins, which reads LegoApp.getContext() and
        // getVersionName(). RcUtil.init asserts that it has not already run, so building a second
        // SDK without a release in between trips that check.
        LegoApp.init(context, appCfg);
        initPlugins();
        RcUtil.init();
        // The request client is created last; getUserInfo and getLoginStatus depend on it through
        // TvhToper.getInstance().
        TvhToper.init(context);
    }

    /**
     * 初始化
     */
    private void initPlugins() {
        WVAppParams appParams = new WVAppParams();
        // The device identifiers are read through LegoApp's context, so this needs LegoApp to be
        // initialized.
        appParams.imei = PhoneInfo.getImei(LegoApp.getContext());
        appParams.imsi = PhoneInfo.getImsi(LegoApp.getContext());
        appParams.appKey = "YOUR_APP_KEY";
        appParams.appVersion = LegoApp.getVersionName();
        WindVaneSDK.init(LegoApp.getContext(), "image", appParams);
        // unregisterModules removes the plugin by this same name, so the two strings must match.
        WVPluginManager.registerPlugin("TVHWebHandler", H5BridgePlugin.class);
        WVAPI.setup();
        WVCamera.registerUploadService(TBUploadService.class);
        NativeHandler.init(context);
        MtopHandler.init();
    }

    /**
     * 销毁 SDK
     */
    public void destroy() {
        // LegoApp is torn down first, then the remote helper, the web modules, any device
        // listener, and last the request client, which cancels its OkHttp callbacks.
        LegoApp.destroy();
        RcUtil.release();
        unregisterModules();
        if(devListener != null){
            DevmgrApiBu.api().unregisterDevMgrListener(devListener);
            devListener = null;
        }
        TvhToper.release();

    }

    private void unregisterModules() {
        NativeHandler.release();
        MtopHandler.destroy();
        WVPluginManager.unregisterPlugin("TVHWebHandler");
    }

    public void startWindVaneActivity(Context context, String url, int displayMode) {
        WindVaneActivity.start(context, url, displayMode);
    }


    /**
     * Stored only. The value is null until it is set, and getYoukuListener returns whatever was
     * last set.
     */
    public void setYoukuListener(YoukuListener listener) {
        this.youkuListener = listener;
    }

    public YoukuListener getYoukuListener() {
        return this.youkuListener;
    }

    /**
     * Starts a device search; getDevices and getCurrentDevIndex read the device manager's list and
     * current index.
     */
    public void searchDevices() {
        DevmgrApiBu.api().search();
    }


    public List<DevmgrPublic.DevInfo> getDevices() {
        return  DevmgrApiBu.api().getDevList();
    }

    public int getCurrentDevIndex() {
        return DevmgrApiBu.api().getCurrentDevIdx();
    }


    /**
     * Sends only the method name and ytid. request2 adds the common fields and the signature to
     * this map. The listener is then called on the request client's handler thread, with the raw
     * body on success or with onFailure when the body is empty.
     */
    public void getUserInfo(String userId, final TVHelperTopListener listener) {
        HashMap<String,String> methodParams = new HashMap<>();
        methodParams.put("method","yunos.tv.tvchild.smallyouku.getuserinfo");
        methodParams.put("ytid",userId);
        // The listener is called without a null check, so it must not be null.
        TvhToper.getInstance().request2(methodParams, new TvhToper.ITopListener() {
            @Override
            public void onSuccess(String resultMap) {
                listener.onSuccess(resultMap);
            }
            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
    }

    /**
     * Same flow as getUserInfo, with only the method name changed.
     */
    public void getLoginStatus(String userId, final TVHelperTopListener listener) {
        HashMap<String,String> methodParams = new HashMap<>();
        methodParams.put("method","yunos.tv.tvchild.getloginstatus");
        methodParams.put("ytid",userId);
        TvhToper.getInstance().request2(methodParams, new TvhToper.ITopListener() {
            @Override
            public void onSuccess(String resultMap) {
                listener.onSuccess(resultMap);
            }
            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
    }


    public interface YoukuListener {
        String getUserId();
    }

    /**
     * onSuccess receives the raw response body as a string. An empty or missing body arrives as
     * onFailure instead.
     */
    public interface TVHelperTopListener {
        void onSuccess(String json);

        void onFailure();
    }
}
