/*
 * Creates the player-remote implementation by reflection from a fixed class name on first use and
 * caches it in a static field; each public query goes through provider() and answers false when no
 * instance exists.
 */
package com.youku.middlewareservice.provider.youku.player;

import android.util.Log;

import org.joor.Reflect;

/** Static access to the app's {@link PlayerRemoteProvider}; false while it cannot be made. */
public class PlayerRemoteProviderProxy {
    private static final String IMPL = "com.youku.middlewareservice_impl.provider.youku.player.PlayerRemoteProviderImpl";
    private static PlayerRemoteProvider provider;

    /**
     * A failed creation is logged and leaves the field null, so every later call retries the
     * reflective lookup.
     */
    private static PlayerRemoteProvider provider() {
        if (provider == null) {
            try {
                provider = Reflect.on(IMPL).create().get();
            } catch (Throwable e) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + IMPL + "  Throwable: " + e);
            }
        }
        return provider;
    }

    public static boolean supportPlayerRemote() {
        PlayerRemoteProvider p = provider();
        // So false also means no provider.
        return p != null && p.supportPlayerRemote();
    }

    public static boolean playerSoHasReady() {
        PlayerRemoteProvider p = provider();
        return p != null && p.playerSoHasReady();
    }

    public static boolean isCurrentSystemPlayer() {
        PlayerRemoteProvider p = provider();
        return p != null && p.isCurrentSystemPlayer();
    }
}
