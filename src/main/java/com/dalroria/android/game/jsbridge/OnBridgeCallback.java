package com.dalroria.android.game.jsbridge;

/**
 * Receives the answer of a game page's bridge call, as the text that goes back to the page.
 */
public interface OnBridgeCallback {
    void onCallBack(String data);
}
