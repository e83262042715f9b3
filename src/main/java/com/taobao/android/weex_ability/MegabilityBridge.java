/*
 * Registers a JavaScript bridge named "__megabilityBridge" with the Weex engine and forwards
 * script-side ability calls to an ability hub. For each instance, the factory works out a
 * namespace and a business id, then builds one ability environment and one hub adapter. It returns
 * a bridge that captures both, so every call through that instance's bridge shares the same
 * environment and adapter. Calls that lack either a type or a path never reach the adapter and are
 * answered through the error callback instead.
 */
package com.taobao.android.weex_ability;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.env.IAbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IWeexJSBridge;
import com.taobao.android.weex_framework.IWeexJSBridgeFactory;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.HashMap;
import java.util.Map;

class MegabilityBridge {

    static void init(){
        MUSEngine.registerJSBridge("__megabilityBridge", new IWeexJSBridgeFactory() {
            @Override
            public IWeexJSBridge create(final Map<String, Object> options, final MUSInstance instance) {
                // The namespace defaults to "Weex". If options exist but have no "namespace"
                // entry, the lookup sets it back to null, and the check below restores the
                // default.
                String namespace = "Weex";
                String biz = null;
                if (options != null) {
                    namespace = (String)options.get("namespace");
                    biz = (String)options.get("biz");
                }

                if (namespace == null) {
                    namespace = "Weex";
                }

                // With no biz option, the bundle URL with its query removed becomes the biz. For
                // example, "a/b.js?x=1" becomes "a/b.js".
                if (biz == null) {
                    String url = instance.getMonitorInfo().getBundleUrl();
                    if (url != null) {
                        try {
                            Uri e = Uri.parse(url);
                            Uri.Builder builder = e.buildUpon();
                            builder.clearQuery();
                            biz = builder.toString();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            biz = "";
                        }
                    } else {
                        biz = "";
                    }
                }

                // The environment is tied to this instance's UI context and is created once per
                // bridge, not once per call.
                final IAbilityEnv env = (new AbilityEnv(biz, namespace)).withContext(instance.getUIContext());
                final AbilityHubAdapter adapter = new AbilityHubAdapter(env);
                return new IWeexJSBridge() {
                    @Override
                    @WorkerThread
                    public void callAsync(String name, @Nullable final String type, @Nullable String path, @Nullable Object megaContext, @Nullable MUSValue musValue, @Nullable final MUSCallback callback, @Nullable final MUSCallback errCallback, @Nullable MUSCallback progressCallback) {
                        if (type != null && path != null) {
                            // When the script passes no ability context, each call gets a fresh
                            // one. Its user data map holds the Weex instance under the key
                            // "instance".
                            if (megaContext == null) {
                                megaContext = new AbilityContext(env);
                                HashMap map = new HashMap();
                                map.put("instance", instance);
                                ((IAbilityContext)megaContext).setUserDataMap(map);
                            }

                            // Starts as an empty object, so the adapter still gets params when
                            // musValue is null, has another type, or throws while being parsed.
                            JSONObject params = new JSONObject();
                            if(musValue != null){
                                try{
                                    // only values of type 8 are parsed from their JSON string
                                    if (musValue.getType() == 8) {
                                        params = JSON.parseObject(musValue.getJSONStringValue());
                                    }
                                }catch (Exception e){
                                    MUSLog.error(instance, "Weex AbilityHubAdapter convert params error: ", e);
                                }
                            }


                            adapter.asyncCall(type, path, (IAbilityContext)megaContext, params, new IOnCallbackListener() {
                            });
                        } else {
                            // This is the rejection path for a missing type or path. The code is
                            // sent as the string "0", and nothing is reported if no error callback
                            // was given.
                            JSONObject result = new JSONObject();
                            result.put("code", "0");
                            result.put("msg", "invalid ability");
                            if (errCallback != null) {
                                errCallback.invoke(result);
                            }

                        }
                    }
                };
            }
        });
    }

}
