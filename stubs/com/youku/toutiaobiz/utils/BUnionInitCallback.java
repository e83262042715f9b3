// Stand-in for the union ad SDK bridge's start callback (an ad service, not rebuilt here).
package com.youku.toutiaobiz.utils;

/** Told when {@link BUnionHelper#setUp} has brought the SDK up. */
public interface BUnionInitCallback {
    default void onSuccess() {
    }
}
