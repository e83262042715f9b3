/*
 * WindVane plugin that passes each call a page makes to it, with its action name, parameter string
 * and callback context, to every registered listener in order of registration. The listeners sit
 * in one static list shared by all users, so each one that registers must also remove itself.
 */
package com.dalroria.android.TvHelper.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.util.ArrayList;

public class H5BridgePlugin extends WVApiPlugin {

    public static ArrayList<WVH5Listener> listeners = new ArrayList<>();

    /**
     * Always returns true, whether or not any listener is registered or acts on the call;
     * answering the page is left to listeners through the callback context.
     */
    @Override
    public boolean execute(String s, String s1, WVCallBackContext wvCallBackContext) {

        LogEx.i("WVApiPlugin", "execute s:" + s +"s1:"+s1);
        for (int i = 0; i < listeners.size() ; i++) {
            listeners.get(i).onProxyCall( s,  s1, wvCallBackContext);
        }
        return true;
    }

    // H5 调用的回调
    public interface WVH5Listener {
        public void onProxyCall( String s, String params, WVCallBackContext wvCallBackContext );
    }

    /**
     * Adding a listener that is already present does nothing, so each listener is called at most
     * once per execute; removing one that is absent also does nothing.
     */
    public static void addListener(WVH5Listener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public static void removeListener(WVH5Listener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }
}
