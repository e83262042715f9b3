/*
 * Single-method callback interface; implementers receive onInitBlockProjectFinish whenever a
 * caller invokes it.
 */
package com.dalroria.android.channel_router;

public interface ChannelRouterListener {
    void onInitBlockProjectFinish();
}
