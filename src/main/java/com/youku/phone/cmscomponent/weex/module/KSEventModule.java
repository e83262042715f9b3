/*
 * Exposes one Weex JS method that forwards a named event with its parameter map either to a
 * specific instance or as an app-local broadcast. If the params carry a non-zero "instanceId", the
 * call is posted to the main thread and handed to whatever a_2.a().a(instanceId) returns. If the
 * id is zero, or the params have no such key, an Intent whose action is the event name is sent
 * through LocalBroadcastManager using the Weex instance's context. Receivers read the name and the
 * map from the KEY_EVENT and KEY_PARAMS extras.
 */
package com.youku.phone.cmscomponent.weex.module;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.service.ServiceLocator;

import java.util.HashMap;

public class KSEventModule extends WXModule {
    private static final String TAG = "HomePage.KSEventModule";
    /**
     * Extra keys used for both broadcast paths, so receivers get the event name and the param map
     * under fixed names.
     */
    public static final String KEY_EVENT = "eventName";
    public static final String KEY_PARAMS = "params";

    /**
     * Weex calls this off the UI thread, so the per-instance path posts its work to the main
     * looper itself.
     */
    @JSMethod(uiThread = false)
    public void fireEvent(final String eventName, final HashMap<String, Object> params) {
        if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "eventName " + eventName);
        if(params!=null && params.containsKey("instanceId")) {
            try {
                final Object rawInstanceId = params.get("instanceId");
                // The id may arrive as a JSON number, where 12.0 becomes 12 by intValue, or as a
                // string, where " 12 " becomes 12 after trim. A missing value turns into "null",
                // and any non-numeric text throws NumberFormatException; the catch below handles
                // that, so nothing is sent.
                final int instanceId = rawInstanceId instanceof Number ? ((Number) rawInstanceId).intValue()
                        : Integer.parseInt(String.valueOf(rawInstanceId).trim());
                // When ServiceLocator.context is null, neither branch runs and the event is
                // dropped without a log.
                if (ServiceLocator.context != null) {
                    // An id of 0 means no target instance, so it falls back to the same broadcast
                    // as a call without an id.
                    if(instanceId != 0) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The instance is looked up on the main thread when the Runnable
                                // runs, not at call time; if the lookup gives null, the event is
                                // dropped and only a debug log records it.
                                if(com.alibaba.kaleidoscope.c.a_2.a().a(instanceId)!=null) {
                                    com.alibaba.kaleidoscope.c.a_2.a().a(instanceId).fireEvent(eventName, params);
                                }else{
                                    if(AppInfoProvider2.isDebuggable()) LogUtils2.e(TAG,"fireEvent cant find instance");
                                }
                            }
                        });
                    } else {
                        if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "sendBroadcast " + eventName);
                        try {
                            Intent intent = new Intent(eventName);
                            intent.putExtra(KEY_EVENT, eventName);
                            intent.putExtra(KEY_PARAMS, params);
                            LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).sendBroadcast(intent);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }catch (NumberFormatException e){
                if(AppInfoProvider2.isDebuggable()) LogUtils2.e(TAG, "fireEvent");
            }
        }else{
            // This path also runs when params is null; the broadcast then carries a null params
            // extra.
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "sendBroadcast " + eventName);
            try {
                Intent intent = new Intent(eventName);
                intent.putExtra(KEY_EVENT, eventName);
                intent.putExtra(KEY_PARAMS, params);
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).sendBroadcast(intent);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

}
