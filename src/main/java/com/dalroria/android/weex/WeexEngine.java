/*
 * Starts the Weex runtime and waits for its JS framework. init starts the WeexInitChecker poller,
 * initializes AliWeexManager with this app's adapters, registers modules and fonts, and sets mInit
 * on success; WeexInitializer.init runs on every call either way. ensureJsFrameworkReady calls
 * init when the native Weex library is already present, and otherwise asks SolidBizUtil to load it
 * and blocks for up to 15 seconds. await then also blocks until a task posted to the Weex bridge
 * thread has run. handleDebugIntent and DebugIntentReceiver point the SDK at a remote debug
 * server.
 */
package com.dalroria.android.weex;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.WXConfigModule;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.utils.TypefaceUtil;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.weex.WeexInitializer;
import com.youku.android.paysdk.YKVipPaymentBridge;
import com.youku.paysdk.cashier.VipPayWeexModule;
import com.youku.vip.jsbridge.VIPJSBridge;
import com.youku.weex.wxmodule.VipEventModule;
import com.dalroria.android.manager.FontManager;
import com.dalroria.android.solid.SolidBizUtil;
import com.alibaba.aliweex.AliWeexManager;
import com.dalroria.android.weex.adapter.ConfigAdapter;
import com.youku.android.paysdk.PayApplication;
import com.dalroria.android.weex.adapter.ImageAdapter;
import com.dalroria.android.weex.adapter.OpenUrlAdapter;
import com.dalroria.android.weex.module.WXUserModule;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WeexEngine {
    private static transient IpChange $ipChange;
    /**
     * Has a count of one and is counted down only by the task that await posts, so once it opens,
     * every later wait on it returns immediately.
     */
    private static final CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Not volatile, and set only after every step in init's try block has succeeded.
     */
    private static boolean mInit;

    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24581")) {
            ipChange.ipc$dispatch("24581", new Object[]{application});
            return;
        }
        // Setup runs if either flag is off. For example, if the SDK was initialized elsewhere but
        // mInit is still false, the whole block runs again.
        if (!WXSDKEngine.isInitialized() || !mInit) {
            try {
                Logger2.d("YKWXSDKEngine", "initing");
                // The poller is started before AliWeexManager init, so it is already waiting when
                // the SDK reports itself initialized.
                WeexInitChecker.instance.startCheck();
                WXEnvironment.addCustomOptions("appName", "XXYK");
                AliWeexManager.getInstance().init(application, new AliWeexManager.AdapterConfig.AdapterConfigBuilder().addString("WeexEagle").setEventAdapter(new OpenUrlAdapter()).setConfigAdapter(new ConfigAdapter()).setImgLoaderAdapter(new ImageAdapter()).setHttpAdapter(new com.alibaba.aliweex.adapter.adapter.WeexHttpAdapter()).build());
                com.alibaba.aliweex.WeexEngineStarter.bI();
                registerModules();
                registerFonts();
                mInit = true;
                Logger2.d("YKWXSDKEngine", "init success");
            } catch (Throwable th) {
                Logger2.d("YKWXSDKEngine", th);
            }
        }
        // This call sits outside the guard, so it runs on every init call, whether setup
        // succeeded, failed or was skipped.
        WeexInitializer.init();
    }

    public static void ensureJsFrameworkReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24584")) {
            ipChange.ipc$dispatch("24584", new Object[0]);
        } else if (!WXEnvironment.JsFrameworkInit) {
            // If either check passes, init runs at once on the calling thread and no wait happens.
            if (SolidBizUtil.isWeexAvailable() || SolidBizUtil.loader.weexSoHasDownload()) {
                init(AppInfo2.getApplication());
                return;
            }
            // Wait up to 15 seconds for the Weex native library to be loaded
            CountDownLatch countDownLatch = new CountDownLatch(1);
            Application application = AppInfo2.getApplication();
            // The load callback only counts down this local latch; it does not call init.
            SolidBizUtil.loadWeex(application, countDownLatch::countDown);
            try {
                // The boolean result is ignored, so the method returns after 15000 ms even if the
                // library never finished loading.
                countDownLatch.await(15000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void await() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24575")) {
            ipChange.ipc$dispatch("24575", new Object[0]);
        } else if (!WXEnvironment.JsFrameworkInit) {
            ensureJsFrameworkReady();
            // The shared latch is counted down from the Weex bridge thread, so the caller is
            // released only once that thread has run this task.
            WXBridgeManager.getInstance().post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24589")) {
                        ipChange.ipc$dispatch("24589", new Object[]{this});
                        return;
                    }
                    try {
                        WeexEngine.initLatch.countDown();
                    } catch (Throwable th) {
                        Logger2.e("WeexInit", th);
                    }
                }
            });
            try {
                // Waits with no timeout, so the calling thread blocks until the bridge thread runs
                // the posted task.
                initLatch.await();
            } catch (InterruptedException e) {
                Logger2.e("WeexInit", e);
            }
        }
    }

    private static void registerFonts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24574")) {
            ipChange.ipc$dispatch("24574", new Object[0]);
            return;
        }
        // Maps three family names to FontManager typefaces so that Weex pages can refer to them by
        // those names.
        HashMap<String, Typeface> hashMap = new HashMap<>();
        hashMap.put("xxyk_normal", FontManager.getInstance().getRegularTypeface());
        hashMap.put("xxyk_bold", FontManager.getInstance().getCuTypeface());
        hashMap.put("xxyk_regular", FontManager.getInstance().getDateTypeFace());
        TypefaceUtil.registerNativeFont(hashMap);
    }

    private static void registerModules() throws WXException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24585")) {
            ipChange.ipc$dispatch("24585", new Object[0]);
            return;
        }
        // WXUserModule is registered under two module names, this one and YoukuUser, so either
        // name reaches the same class.
        WXSDKEngine.registerModule("DalroRiaYoukuUser", WXUserModule.class);
        // The payment application is initialized before the vipTransaction module and the payment
        // bridges below are registered.
        PayApplication.getInstance().init(AppInfo2.getApplication());
        WXSDKEngine.registerModule("vipTransaction", VipPayWeexModule.class);
        WXSDKEngine.registerModule("YoukuUser", WXUserModule.class);
        WXSDKEngine.registerModule("YoukuConfig", WXConfigModule.class);
        WXSDKEngine.registerModule("vip_event", VipEventModule.class);
        WVPluginManager.registerPlugin("VIPJSBridge", VIPJSBridge.class);
        WVPluginManager.registerPlugin("YKVIPPaymentBridge", YKVipPaymentBridge.class);
    }

    static void handleDebugIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24580")) {
            ipChange.ipc$dispatch("24580", new Object[]{intent});
            return;
        }
        // Without a non-empty debug_server_host extra, the intent is ignored. The two boolean
        // extras default to true when absent.
        String stringExtra = intent.getStringExtra("debug_server_host");
        if (!TextUtils.isEmpty(stringExtra)) {
            WXEnvironment.sDebugServerConnectable = intent.getBooleanExtra("debug_server_connectable", true);
            WXEnvironment.sRemoteDebugMode = intent.getBooleanExtra("debug_mode", true);
            WXEnvironment.sRemoteDebugProxyUrl = stringExtra;
            // Reloads the SDK so the new debug settings take effect.
            WXSDKEngine.reload();
        }
    }

    /**
     * Forwards every broadcast it receives to handleDebugIntent; the constructor is
     * package-private.
     */
    public static final class DebugIntentReceiver extends BroadcastReceiver {
        private static transient IpChange $ipChange;

        DebugIntentReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24366")) {
                ipChange.ipc$dispatch("24366", new Object[]{this, context, intent});
                return;
            }
            WeexEngine.handleDebugIntent(intent);
        }
    }
}
