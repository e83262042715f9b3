/*
 * Routes every static device query (pad or fold screen, TalkBack, window sizes, device IDs, OS
 * version) to one shared DeviceInfoProviderImpl instance. The instance is either a subclass built
 * by inject or a plain DeviceInfoProviderImpl that provider() creates on first use when none is
 * set. Each query then calls the same method on it.
 */
package com.youku.middlewareservice.provider.info;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.youku.middlewareservice_impl.provider.info.DeviceInfoProviderImpl;

import org.joor.Reflect;

/**
 * Static facade over the device queries of the {@link DeviceInfoProviderImpl} the app injects
 * (a plain DeviceInfoProviderImpl when none is).
 */
public class DeviceInfoProvider {
    /**
     * Volatile so that the double-checked read in provider() and a write from inject on another
     * thread see a fully built instance.
     */
    private static volatile DeviceInfoProviderImpl sProvider;

    /**
     * Builds implClass through its no-arg constructor and replaces whatever provider is current,
     * even a default already made. If construction throws, the error is logged and the previous
     * provider, or null, stays.
     */
    public static void inject(Class<? extends DeviceInfoProviderImpl> implClass) {
        try {
            sProvider = Reflect.on(implClass).create().get();
        } catch (Throwable e) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + implClass + " Throwable: " + e);
        }
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once a provider exists, and the
     * second check inside stops two threads from both creating the default.
     */
    private static DeviceInfoProviderImpl provider() {
        if (sProvider == null) {
            synchronized (DeviceInfoProvider.class) {
                if (sProvider == null) {
                    sProvider = new DeviceInfoProviderImpl();
                }
            }
        }
        return sProvider;
    }

    public static boolean isPad() {
        return provider().isPad();
    }

    public static boolean isFoldScreen() {
        return provider().isFoldScreen();
    }

    public static boolean isTalkBackOpen() {
        return provider().isTalkBackOpen();
    }

    public static boolean isCurrentPageHwMagicWindow(Activity activity) {
        return provider().isCurrentPageHwMagicWindow(activity);
    }

    public static int getStatusBarHeight() {
        return provider().getStatusBarHeight();
    }

    public static int getWindowWidth() {
        return provider().getWindowWidth();
    }

    public static int getWindowHeight() {
        return provider().getWindowHeight();
    }

    public static String getImei() {
        // Takes its context from AppInfoProvider2 instead of the caller.
        return provider().getImei(AppInfoProvider2.getAppContext());
    }

    public static String getImei(Context context) {
        return provider().getImei(context);
    }

    public static String getMeid(Context context) {
        return provider().getMeid(context);
    }

    public static String getAndroidID(Context context) {
        return provider().getAndroidID(context);
    }

    public static String getMachineType() {
        return provider().getMachineType();
    }

    public static String getOSVersion() {
        return provider().getOSVersion();
    }
}
