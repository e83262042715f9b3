/*
 * Configures ALiFlutter with a lifecycle listener and a native navigation handler. When the engine
 * is created, the listener adds FlutterApiPlugin to the plugins of the engine returned by
 * FlutterBoost's b_4(). It then initializes EventChannelManager with that engine and creates a
 * NativeImageChannel on its Dart executor; the other callbacks only log. Navigation requests from
 * Flutter go to RouterUtils with their bundle. ChildFlutterActivity calls init when FlutterBoost's
 * a_7() returns null.
 */
package com.dalroria.android.flutter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.aliflutter.api.ALiFlutter;
import com.alibaba.aliflutter.nav.FlutterNav;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.idlefish.flutterboost.FlutterBoost;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.flutter.EventChannelManager;
import com.yc.module.common.flutter.FlutterApiPlugin;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.flutter.nativeimage.NativeImageChannel;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterInit {
    private static transient IpChange $ipChange;
    /**
     * A single static listener, so every init call registers this same instance.
     */
    private static ALiFlutter.IFlutterLifeCycleListener lifeCycleListener = new ALiFlutter.IFlutterLifeCycleListener() {
        private static transient IpChange $ipChange;

        @Override
        public void beforeCreateEngine() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1461")) {
                ipChange.ipc$dispatch("1461", new Object[]{this});
                return;
            }
            Logger2.debug("FlutterNavInit", "'flutter beforeCreateEngine'");
        }

        @Override
        public void onEngineCreated() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1462")) {
                ipChange.ipc$dispatch("1462", new Object[]{this});
                return;
            }
            Logger2.debug("FlutterNavInit", "'flutter onEngineCreated'");
            // The order is plugin first, then event channels, then the Dart image channel, all
            // against b_4()'s engine.
            FlutterBoost.instance().b_4().getPlugins().add(new FlutterApiPlugin());
            FlutterInit.registerBoostPlugins();
            FlutterInit.setupDartChannels();
        }

        @Override
        public void onPluginsRegistered() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1465")) {
                ipChange.ipc$dispatch("1465", new Object[]{this});
                return;
            }
            Logger2.debug("FlutterNavInit", "'flutter onPluginsRegistered'");
        }

        @Override
        public void onEngineDestroy() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1463")) {
                ipChange.ipc$dispatch("1463", new Object[]{this});
                return;
            }
            Logger2.debug("FlutterNavInit", "'flutter onEngineDestroy'");
        }
    };

    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1491")) {
            ipChange.ipc$dispatch("1491", new Object[]{application});
            return;
        }
        setupFlutter(application);
    }

    private static void setupFlutter(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1492")) {
            ipChange.ipc$dispatch("1492", new Object[]{application});
            return;
        }
        // Debug is off and the log level reuses REQUEST_CODE_DEFAULT. Every native open request
        // from Flutter is sent to openRoute.
        ALiFlutter.getInstance().init(new ALiFlutter.Builder(application).setDebug(false).setLogLevel(ALiFlutter.Builder.REQUEST_CODE_DEFAULT).setRenderMode(1).setLifecycleListener(lifeCycleListener).setNavProcessor(new FlutterNav.INativeNavProcessor() {

            @Override
            public final void onOpen(Context context, String url, Bundle bundle, int requestCode) {
                FlutterInit.openRoute(context, url, bundle, requestCode);
            }
        }).build());
    }

    private static void openRoute(Context context, String url, Bundle bundle, int requestCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1495")) {
            ipChange.ipc$dispatch("1495", new Object[]{context, url, bundle, Integer.valueOf(requestCode)});
        } else {
            // requestCode is not passed on; only the context, url and bundle reach the router,
            // with the flag true.
            RouterUtils.routeWithBundle(context, url, bundle, true);
        }
    }

    /**
     * Hands the engine from b_4() to EventChannelManager; this runs inside onEngineCreated.
     */
    private static void registerBoostPlugins() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1468")) {
            ipChange.ipc$dispatch("1468", new Object[0]);
            return;
        }
        EventChannelManager.init(FlutterBoost.instance().b_4());
    }

    private static void setupDartChannels() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1483")) {
            ipChange.ipc$dispatch("1483", new Object[0]);
            return;
        }
        FlutterEngine engine = FlutterBoost.instance().b_4();
        // When b_4() returns null, no image channel is created.
        if (engine != null) {
            NativeImageChannel.create(engine.getDartExecutor());
        }
    }
}
