/*
 * Keeps one AppInfoProvider and one EnvUrlProvider in volatile statics and makes each by
 * reflection when first needed. inject sets the provider directly and replaces any earlier one;
 * getInstance makes the named default only while the field is still null, so an inject that runs
 * first wins. Each query fetches the provider and forwards to it, turning a missing provider into
 * its fallback.
 */
package com.youku.middlewareservice.provider.info;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.joor.Reflect;

/**
 * Static facade over the {@link AppInfoProvider} the app injects; without one it loads
 * com.youku.middlewareservice_impl.provider.info.AppInfoProviderImpl by name. Each query answers
 * null, 0 or false when no implementation can be had. The environment comes from the
 * EnvUrlProvider implementation, loaded by name.
 */
public class AppInfoProvider2 {
    private static final String IMPL = "com.youku.middlewareservice_impl.provider.info.AppInfoProviderImpl";
    private static final String ENV_IMPL = "com.youku.middlewareservice_impl.provider.info.EnvUrlProviderImpl";

    /**
     * Volatile, so a provider set by inject or getInstance on one thread is seen by queries on
     * other threads.
     */
    private static volatile AppInfoProvider sProvider;
    private static volatile EnvUrlProvider sEnvUrlProvider;

    public static void inject(Class<? extends AppInfoProvider> implClass) {
        try {
            // jOOR create() calls the no-argument constructor; on failure sProvider keeps its
            // previous value, and if that is null getInstance later tries the named default.
            sProvider = Reflect.on(implClass).create().get();
        } catch (Throwable e) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + implClass + " Throwable: " + e);
        }
    }

    public static AppInfoProvider getInstance() {
        if (sProvider == null) {
            synchronized (AppInfoProvider2.class) {
                // The second check inside the lock keeps two threads from each creating the
                // default.
                if (sProvider == null) {
                    try {
                        sProvider = Reflect.on(IMPL).create().get();
                    } catch (Throwable e) {
                        Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + IMPL + " Throwable: " + e);
                    }
                }
            }
        }
        return sProvider;
    }

    /**
     * Package-private and reached from getEnvType; a failed creation leaves the field null, so
     * each later call tries again and logs again.
     */
    static EnvUrlProvider getEnvUrlProvider() {
        if (sEnvUrlProvider == null) {
            try {
                sEnvUrlProvider = Reflect.on(ENV_IMPL).create().get();
            } catch (Throwable e) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + ENV_IMPL + " Throwable: " + e);
            }
        }
        return sEnvUrlProvider;
    }

    /** 0 online, 1 prepare, 2 daily; online when unknown. */
    public static int getEnvType() {
        EnvUrlProvider provider = getEnvUrlProvider();
        // Example: with no EnvUrlProviderImpl to load this returns 0, so
        // AppInfoProviderProxy.isOnline reports true.
        return provider != null ? provider.getEnvType() : 0;
    }

    public static Context getAppContext() {
        // Exceptions thrown by the provider are not caught here and reach the caller, unlike in
        // ConfigProvider.
        AppInfoProvider provider = getInstance();
        // Null when neither inject nor the named default produced a provider; AppContextProvider
        // and AppInfoProviderProxy pass this null on.
        return provider != null ? provider.getAppContext() : null;
    }

    public static Application getApplication() {
        AppInfoProvider provider = getInstance();
        return provider != null ? provider.getApplication() : null;
    }

    public static String getAppKey() {
        AppInfoProvider provider = getInstance();
        // Null both when no provider exists and when the provider itself answers null.
        return provider != null ? provider.getAppKey() : null;
    }

    public static String getChannel() {
        AppInfoProvider provider = getInstance();
        return provider != null ? provider.getChannel() : null;
    }

    public static String getManufacturedAppType() {
        AppInfoProvider provider = getInstance();
        return provider != null ? provider.getManufacturedAppType() : null;
    }

    public static String getPackageName() {
        AppInfoProvider provider = getInstance();
        return provider != null ? provider.getPackageName() : null;
    }

    public static String getPreInstallBrand() {
        AppInfoProvider provider = getInstance();
        return provider != null ? provider.getPreInstallBrand() : null;
    }

    public static String getTTID() {
        AppInfoProvider provider = getInstance();
        return provider != null ? provider.getTTID() : null;
    }

    public static int getVersionCode() {
        AppInfoProvider provider = getInstance();
        // The fallback 0 cannot be told apart from a provider that answers 0.
        return provider != null ? provider.getVersionCode() : 0;
    }

    public static String getVersionName() {
        AppInfoProvider provider = getInstance();
        return provider != null ? provider.getVersionName() : null;
    }

    public static boolean isDebuggable() {
        AppInfoProvider provider = getInstance();
        // && short-circuits, so without a provider this is false and nothing is called.
        return provider != null && provider.isDebuggable();
    }

    public static boolean isHuaweiPreInstall() {
        AppInfoProvider provider = getInstance();
        return provider != null && provider.isHuaweiPreInstall();
    }

    public static boolean isKuflixApp() {
        AppInfoProvider provider = getInstance();
        return provider != null && provider.isKuflixApp();
    }

    public static boolean isPreInstallPackage() {
        AppInfoProvider provider = getInstance();
        return provider != null && provider.isPreInstallPackage();
    }

    public static boolean isTudou() {
        AppInfoProvider provider = getInstance();
        return provider != null && provider.isTudou();
    }

    public static boolean isYouku() {
        AppInfoProvider provider = getInstance();
        return provider != null && provider.isYouku();
    }
}
