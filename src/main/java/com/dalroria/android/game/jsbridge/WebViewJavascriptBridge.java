package com.dalroria.android.game.jsbridge;

/**
 * The native side of a game page's bridge: answers the page's calls and calls the page's handlers.
 */
public interface WebViewJavascriptBridge {

    /** Sends data back to the page as the answer to its call callbackId. */
    void responseFromWeb(String data, String callbackId);

    /** Calls the page's handler handlerName with data; callback (may be null) gets the page's answer. */
    void callHandler(String handlerName, String data, OnBridgeCallback callback);
}
