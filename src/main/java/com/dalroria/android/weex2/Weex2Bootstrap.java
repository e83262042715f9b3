/*
 * Brings up the Weex2 runtime once per process and records that it did. init starts the native
 * adapter and builds a setup config whose navigator opens pushed URLs and finishes activities on
 * pop. It applies that config, registers the VIP modules, the WindVane plugins and an image
 * adapter, then sets sInit and notifies Weex2InitChecker. startWeex2IfReady is the lazy entry: it
 * calls init only when SolidBizUtil reports Weex2 available and its loader ready, and otherwise
 * asks SolidBizUtil to load Weex2. Each method first asks AndroidInstantRuntime whether its id is
 * supported and, if so, forwards the call to $ipChange instead of running its own body.
 */
package com.dalroria.android.weex2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.android.weex_ability.Weex2Setup;
import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.util.MUSLog;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.android.paysdk.PayApplication;
import com.youku.android.paysdk.YKVipPaymentBridge;
import com.youku.android.paysdk.weex2.module.VipEventMUSModule;
import com.youku.android.paysdk.weex2.module.VipUserMUSModule;
import com.youku.android.paysdk.weex2.module.VipWeexMUSModule;
import com.youku.vip.jsbridge.VIPJSBridge;
import com.dalroria.android.solid.SolidBizUtil;
import com.dalroria.android.weex.adapter.ConfigAdapter;

import io.unicorn.adapter.UnicornAdapterJNI;

/**
 * <pre>
 *     desc   : weex2 模块初始化
 * </pre>
 */
public class Weex2Bootstrap {
    /**
     * When set and reporting support for a method's id, this receives that call through
     * ipc$dispatch, with the arguments packed in an Object array; every method here follows the
     * same pattern.
     */
    private static transient IpChange $ipChange;
    /**
     * Set to true only at the end of a completed init, so an exception part way through leaves it
     * false and a later call runs the whole setup again.
     */
    public static boolean sInit = false;

    public static void init(final Application application) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "28849")) {
            // A repeat call skips all setup but still notifies the checker, so anything waiting on
            // it is released either way.
            if (sInit) {
                Log.d("Weex2Init", "init: had initialized");
                Weex2InitChecker.instance.notifyFinish();
            } else {
                UnicornAdapterJNI.instance().init(application);
                Weex2Setup.Config f2Config = Weex2Setup.Config.a().a(new IMUSActivityNav() {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean push(Context context, MUSInstance instance, String param) {
                        IpChange navChange = $ipChange;
                        if (!AndroidInstantRuntime.support(navChange, "29023")) {
                            // The prefix test on the url matches both http and https addresses,
                            // which go to a web view; any other scheme is handed to Nav.
                            String url = JSON.parseObject(param).getString("url");
                            // web pages go through the router, everything else through Nav
                            if (url.startsWith("http")) {
                                RouterUtils.openWebViewWithFlag(context, url, null, 1);
                            } else {
                                Nav.a(application).aR(url);
                            }
                            // push reports true after either branch.
                            return true;
                        }
                        return (Boolean) navChange.ipc$dispatch("29023", new Object[]{this, context, instance, param});
                    }

                    @Override
                    public boolean pop(Context context, MUSInstance instance, String param) {
                        IpChange navChange = $ipChange;
                        if (AndroidInstantRuntime.support(navChange, "29022")) {
                            return (Boolean) navChange.ipc$dispatch("29022", new Object[]{this, context, instance, param});
                        }
                        MUSLog.d("pop " + param);
                        // Only an Activity context is finished; for any other context pop just
                        // logs and still returns true.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        return true;
                    }
                }).a(com.yc.sdk.base.AppInfo2.getUserAgent()).a(true).a(new ConfigAdapter()).a();
                Weex2Setup.a().a(application, f2Config);
                registerBridges();
                // The image adapter is installed only when the native library reports loaded and
                // the lookup on a_2 returns null, so a value already present there is left in
                // place.
                if (UnicornAdapterJNI.instance().libraryLoaded()
                        && io.unicorn.plugin.image.a_2.a().a_6() == null) {
                    io.unicorn.plugin.image.a_2.a().a(new WeexImageAdapter());
                }
                sInit = true;
                Weex2InitChecker.instance.notifyFinish();
            }
        } else {
            change.ipc$dispatch("28849", new Object[]{application});
        }
    }

    private static void registerBridges() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "28853")) {
            // Payment init uses AppInfo2.getApplication() rather than the Application passed to
            // init. The three modules then become callable from Weex2 pages under these names, and
            // the two plugins from WindVane under theirs.
            PayApplication.getInstance().init(AppInfo2.getApplication());
            MUSEngine.registerModule("YoukuUser", VipUserMUSModule.class);
            MUSEngine.registerModule("vip_event", VipEventMUSModule.class);
            MUSEngine.registerModule("VipWeexModule", VipWeexMUSModule.class);
            WVPluginManager.registerPlugin("VIPJSBridge", VIPJSBridge.class);
            WVPluginManager.registerPlugin("YKVIPPaymentBridge", YKVipPaymentBridge.class);
            return;
        }
        change.ipc$dispatch("28853", new Object[0]);
    }

    public static void startWeex2IfReady() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "28852")) {
            if (!sInit) {
                // Both checks must pass; if Weex2 is available but the loader is not ready yet,
                // the load call below runs instead.
                if (SolidBizUtil.isWeex2Available() && SolidBizUtil.loader.isReady()) {
                    init(AppInfo2.getApplication());
                } else {
                    // This branch does not call init, so sInit stays false and a later call of
                    // this method can take the init path once the loader is ready.
                    SolidBizUtil.loadWeex2(AppInfo2.getApplication(), null);
                }
            }
        } else {
            change.ipc$dispatch("28852", new Object[0]);
        }
    }
}
