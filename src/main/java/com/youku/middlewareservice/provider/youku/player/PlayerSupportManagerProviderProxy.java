/*
 * Creates the player-support implementation by reflection from a fixed class name on first use and
 * caches it statically; queries route through provider() and fall back to false or null when no
 * instance exists.
 */
package com.youku.middlewareservice.provider.youku.player;

import android.util.Log;

import org.joor.Reflect;

/** Static access to the app's {@link PlayerSupportManagerProvider}; defaults while it cannot be made. */
public class PlayerSupportManagerProviderProxy {
    private static final String IMPL = "com.youku.middlewareservice_impl.provider.youku.player.PlayerSupportManagerProviderImpl";
    private static PlayerSupportManagerProvider provider;

    /**
     * Logs a failed creation and keeps the field null, so each later call retries.
     */
    private static PlayerSupportManagerProvider provider() {
        if (provider == null) {
            try {
                provider = Reflect.on(IMPL).create().get();
            } catch (Throwable e) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + IMPL + "  Throwable: " + e);
            }
        }
        return provider;
    }

    public static boolean supportHbr() {
        PlayerSupportManagerProvider p = provider();
        return p != null && p.supportHbr();
    }

    public static String getSupportHbrStatus() {
        PlayerSupportManagerProvider p = provider();
        // Status strings come back null without a provider, so callers must check before use.
        return p != null ? p.getSupportHbrStatus() : null;
    }

    public static String getSupportFvvStatus() {
        PlayerSupportManagerProvider p = provider();
        return p != null ? p.getSupportFvvStatus() : null;
    }
}
