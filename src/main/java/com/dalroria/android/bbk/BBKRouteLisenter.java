/*
 * Callback that BBKRouteActivity registers so it can open its route after initialization.
 */
package com.dalroria.android.bbk;

public interface BBKRouteLisenter {
    void onInitBlockProjectFinish();
}
