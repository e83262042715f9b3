/*
 * Bridges Flutter to the native plugin system. When attached to an engine it registers a
 * MethodChannel named ykchildapi, initialises UniApiPlugins and announces the engine with a local
 * broadcast. A callApi call carries module, method and params strings; onMethodCall resolves the
 * module through PluginCenter and passes the call on with a callback whose success and failure
 * both reply through replyJson. replyJson sends the plugin's JSON as a string on the main thread.
 * The activity callbacks keep mCurrentActivity in step with the current binding.
 */
package com.dalroria.flutter.ykchildapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.dalroria.flutter.ykchildapi.plugin.IPlugin;
import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.PluginCenter;
import com.dalroria.flutter.ykchildapi.plugin.PluginResult;
import com.dalroria.flutter.ykchildapi.uniapi.plugin.UniApiPlugins;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class YkChildApiPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private transient static IpChange $ipChange;
    /**
     * Main-looper handler that replyJson uses to move replies onto the main thread.
     */
    private Handler mMainHandler;
    private Activity mCurrentActivity;

    /**
     * Because the handler is bound to the main looper, the plugin can be constructed on any
     * thread.
     */
    public YkChildApiPlugin() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"9")) {
            ipChange$.ipc$dispatch("9", new Object[]{this, flutterPluginBinding});
            return;
        }
        // The channel name must match the one used on the Dart side, and this instance becomes the
        // handler for every call on the channel.
        MethodChannel channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "ykchildapi");
        // The handler is set before UniApiPlugins is initialised and before the engine-created
        // broadcast goes out, so receivers of that broadcast find the channel already answering.
        channel.setMethodCallHandler(this);

        //初始化uniapi
        UniApiPlugins.init(flutterPluginBinding.getApplicationContext());

        //告知engine已经创建
        LocalBroadcastManager.getInstance(flutterPluginBinding.getApplicationContext()).sendBroadcast(new Intent("action.yc.flutter.engine.created"));
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"13")) {
            ipChange$.ipc$dispatch("13", new Object[]{this, call, result});
            return;
        }
        // Only the callApi method is served, matched ignoring case; any other method name, or a
        // null call, answers notImplemented.
        if (call != null && "callApi".equalsIgnoreCase(call.method)) {
            try {
                //解析参数
                @SuppressWarnings("unchecked")
                Map<String, Object> paramsData = (Map<String, Object>) call.arguments();

                // Each value is cast to String, so a non-string argument throws ClassCastException
                // and a null arguments map throws NullPointerException. The catch below turns
                // either into an error reply with code "" and message callApiError.
                String module = (String) paramsData.get("module");
                String method = (String) paramsData.get("method");
                String params = (String) paramsData.get("params");
                String bizId = (String) paramsData.get("bizId");

                if (!TextUtils.isEmpty(module)) {
                    // Here the loaded plugin only decides between dispatching and notImplemented;
                    // callPluginMethod then loads the plugin again on its own.
                    IPlugin iPlugin = PluginCenter.getInstance().loadPlugin(AppInfo2.getApplication(), module);
                    if (iPlugin != null) {
                        // Success and failure both answer with result.success and the response
                        // data, so the Dart side can tell them apart only from the JSON content,
                        // never from an error reply.
                        PluginCenter.getInstance().callPluginMethod(AppInfo2.getApplication(), module, method, params, new IPluginCallback() {
                            @Override
                            public void callSuccess(PluginResult response) {
                                IpChange ipChange$ = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange$,"6")) {
                                    ipChange$.ipc$dispatch("6", new Object[]{this, response});
                                    return;
                                }
                                replyJson(result, response.getData());
                            }

                            @Override
                            public void callFailed(PluginResult response) {
                                IpChange ipChange$ = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange$,"2")) {
                                    ipChange$.ipc$dispatch("2", new Object[]{this, response});
                                    return;
                                }
                                replyJson(result, response.getData());
                            }
                        });
                    } else {
                        // A module with no registered factory answers notImplemented.
                        result.notImplemented();
                    }
                } else {
                    result.notImplemented();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                result.error("", "callApiError", e.toString());
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * Sends x.toString() as the channel reply on the main thread: it runs inline when already on
     * the main looper and is otherwise posted through mMainHandler. A null x, or any exception
     * thrown by success, is caught and only printed, so the Dart call receives no reply in that
     * case.
     */
    private void replyJson(final MethodChannel.Result result, final JSONObject x) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"16")) {
            ipChange$.ipc$dispatch("16", new Object[]{this, result, x});
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$,"7")) {
                    ipChange$.ipc$dispatch("7", new Object[]{this});
                    return;
                }
                try {
                    result.success(x.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Running inline skips a needless post when the plugin already called back on the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"8")) {
            ipChange$.ipc$dispatch("8", new Object[]{this, binding});
            return;
        }
        // The binding's activity is kept until one of the detach callbacks clears it.
        mCurrentActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"11")) {
            ipChange$.ipc$dispatch("11", new Object[]{this});
            return;
        }
        // The activity is cleared while a configuration change is in progress;
        // onReattachedToActivityForConfigChanges sets it again through onAttachedToActivity.
        mCurrentActivity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"14")) {
            ipChange$.ipc$dispatch("14", new Object[]{this, binding});
            return;
        }
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"10")) {
            ipChange$.ipc$dispatch("10", new Object[]{this});
            return;
        }
        mCurrentActivity = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"12")) {
            ipChange$.ipc$dispatch("12", new Object[]{this, binding});
        }
    }
}
