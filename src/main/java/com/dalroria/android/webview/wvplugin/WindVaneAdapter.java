/*
 * Configures the WindVane web container and opens web pages through WebViewLauncher. Building an
 * adapter, either directly or through the lazily created instance from getInstance, runs
 * setupWebView. That method sets the UC core URLs from OrangeConfig, fills a container config from
 * device and app info, registers the JS bridge plugins, and sets the static isInit flag as its
 * last step. init repeats that setup only while the flag is still false.
 */
package com.dalroria.android.webview.wvplugin;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.d_2;
import android.taobao.windvane.file.c_2;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import com.taobao.uc.UCSoSettings;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.service.IWebViewAdapter;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.utils.WebViewLauncher;

import mtopsdk.xstate.util.PhoneInfo;

public class WindVaneAdapter implements IWebViewAdapter {
    /**
     * When AndroidInstantRuntime reports support for a method's id string, each method here except
     * the constructor hands its arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static WindVaneAdapter instance;
    /**
     * Volatile, so a setup finished on one thread is seen by init on another; it turns true only
     * after every step of setupWebView has run.
     */
    private static volatile boolean isInit;
    private Context mCtx;

    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14964")) {
            ipChange.ipc$dispatch("14964", new Object[]{this});
        } else if (!isInit) {
            setupWebView();
        }
    }

    /**
     * Runs the full setup at once, without checking isInit.
     */
    public WindVaneAdapter(Context context) {
        this.mCtx = context;
        setupWebView();
    }

    public static WindVaneAdapter getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14958")) {
            return (WindVaneAdapter) ipChange.ipc$dispatch("14958", new Object[0]);
        }
        // The first call creates the instance with the application context from the foundation
        // AppInfo2, so the adapter keeps no activity context.
        if (instance == null) {
            instance = new WindVaneAdapter(AppInfo2.getApplication());
        }
        return instance;
    }

    private void setupWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14967")) {
            ipChange.ipc$dispatch("14967", new Object[]{this});
            return;
        }
        // Sets the 32-bit and 64-bit UC core URLs for both debug and release from OrangeConfig,
        // and does so each time setup runs.
        UCSoSettings.getInstance().setUCCoreDebug32(OrangeConfig.getUcDebug32Url()).setUCCoreDebug64(OrangeConfig.getUcDebug64Url()).setUCCoreRelease32(OrangeConfig.getUcRelease32Url()).setUCCoreRelease64(OrangeConfig.getUcRelease64Url());
        d_2.openLog(DalroRiaApplication.DEBUG);
        d_2.a(EnvEnum.ONLINE);
        // mCtx supplies the device identifiers read below and the context used to start the
        // container at the call that takes this config.
        android.taobao.windvane.config.d_2 config = new android.taobao.windvane.config.d_2();
        config.imei = PhoneInfo.getImei(this.mCtx);
        config.imsi = PhoneInfo.getImsi(this.mCtx);
        config.appKey = "APP_KEY_PLACEHOLDER";
        config.appVersion = AppInfo2.getVersionName();
        config.d = new String[]{"S6rvpoEtHRHz5mPYt5lNtphDOg4TdnEuvRppXBJiKjXJEiF9IzlPLnKSvk7ADWC8H8c8mcNKXcN3Y8/Q0KPjRw=="};
        config.ttid = com.yc.sdk.base.AppInfo2.getTtidWithVersion();
        config.ap = false;
        // The container is started with the finished config before any plugin is registered.
        d_2.a(this.mCtx, "image", config);
        WVPluginManager.registerPlugin("WVLoginJSBridge", WVLoginJSBridge.class);
        WVPluginManager.registerPlugin("DYKBaseJSBridge", YKBase.class);
        WVPluginManager.registerPlugin("DYKUserJSBridge", YKUser.class);
        WVPluginManager.registerPlugin("WVDevelopTool", DevelopTool.class);
        WVPluginManager.registerPlugin("DYKBaseJSBridge", DYKBaseJSBridge.class);
        WVPluginManager.registerPlugin("WVBehavioursBridge", WVBehavioursBridge.class);
        MtopWVPlugin.register();
        // This check reads the SDK-level AppInfo2, not the foundation AppInfo2 imported above.
        if (com.yc.sdk.base.AppInfo2.isEnabled()) {
            android.taobao.windvane.a.a_2.init();
        }
        WVAPI.setup();
        WVCamera.registerUploadService(android.taobao.windvane.extra.jsbridge.b_2.class);
        c_2.C("com.dalroria.android.fileprovider");
        // Set last, so if any step above throws, isInit stays false and a later init retries the
        // whole setup.
        isInit = true;
    }

    @Override
    public void goWebView(Context context, String url, int requestCode, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14961")) {
            ipChange.ipc$dispatch("14961", new Object[]{this, context, url, requestCode, bundle});
            return;
        }
        // requestCode and bundle are passed to WebViewLauncher unchanged.
        WebViewLauncher.goWebView(context, url, requestCode, bundle);
    }
}
