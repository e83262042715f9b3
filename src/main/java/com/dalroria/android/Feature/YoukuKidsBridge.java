/*
 * Receives calls from web page JavaScript. The three show methods log their string argument and
 * hand it unchanged to the single registered listener, and getUidCallback returns the current user
 * id from UserUtil.
 */
package com.dalroria.android.Feature;

import android.webkit.JavascriptInterface;

import com.draralor.utils.Logger;
import com.dalroria.android.User.Utils.UserUtil;

public class YoukuKidsBridge{

    public interface CallBackListener{
        public void onLogin(String data);
        public void onShare(String data);
        public void onWebView(String data);
    }

    /**
     * Null until setListener is called, and while null the show methods only log. JavaScript
     * invokes these methods on a WebView background thread, not the main thread.
     */
    private CallBackListener listener;
    public void setListener(CallBackListener listener){
        this.listener = listener;
    }

    @JavascriptInterface
    public void showLoginView(String data){
        Logger.debug("bridge", "js login:" + data);
        if (listener != null){
            listener.onLogin(data);
        }
    }

    @JavascriptInterface
    public void showShareView(String data){
        Logger.debug("bridge", "js share:" + data);
        if (listener != null){
            listener.onShare(data);
        }
    }

    @JavascriptInterface
    public void showWebView(String data){
        Logger.debug("bridge", "js webview:" + data);
        if (listener != null){
            listener.onWebView(data);
        }
    }

    @JavascriptInterface
    public String getUidCallback(){
        Logger.debug("bridge", "js mothed getUidCallback:" + UserUtil.getInstance().getUid());
        return  UserUtil.getInstance().getUid();
    }




}
