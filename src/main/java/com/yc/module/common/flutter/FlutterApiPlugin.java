/*
 * Serves a Flutter method channel named "ykchild_biz_api" that accepts one method, callApi, whose
 * arguments carry a method name and a JSON string of params. onMethodCall unpacks these, and
 * dispatchMethod routes on the name to search history, blacklist, play log and speech cache
 * helpers. The answer goes back through the channel's Result as null, a JSON string, an error or
 * not-implemented; JSON answers pass through replyJson, which sends them on the main thread. Every
 * method can be replaced at run time through $ipChange before its own body runs.
 */
package com.yc.module.common.flutter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.idlefish.flutterboost.FlutterBoost;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.common.R;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.newsearch.database.SearchHistoryManager;
import com.yc.module.common.searchv2.SpeechValueCache;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.business.playlog.PlayLogManager;
import com.yc.sdk.util.ChildUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Flutter 业务接口实现
 */
public class FlutterApiPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private static transient IpChange $ipChange;
    /**
     * Main-looper handler that replyJson uses to post replies from other threads; the constructor
     * always creates it.
     */
    private Handler mMainHandler;

    public FlutterApiPlugin() {
        if (this.mMainHandler == null) {
            this.mMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19656")) {
            ipChange.ipc$dispatch("19656", new Object[]{this, flutterPluginBinding});
        } else {
            // A new FlutterApiPlugin, not this one, becomes the call handler, so calls are served
            // by an instance with its own main-thread handler.
            new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "ykchild_biz_api").setMethodCallHandler(new FlutterApiPlugin());
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19665")) {
            ipChange.ipc$dispatch("19665", new Object[]{this, call, result});
            return;
        }
        // Any other method name, and a null call, is answered with notImplemented.
        if (call != null && "callApi".equalsIgnoreCase(call.method)) {
            try {
                // Arguments must be a map of strings; params is JSON text parsed with fastjson and
                // left null when empty. A wrong type or bad JSON throws, and the catch turns that
                // into an error reply with an empty code, the message "callApiError" and the
                // exception text as details.
                Map map = (Map) call.arguments();
                String module = (String) map.get("module");
                String method = (String) map.get("method");
                String param = (String) map.get("params");
                JSONObject params = !TextUtils.isEmpty(param) ? JSON.parseObject(param) : null;
                dispatchMethod(module, method, params, result);
            } catch (Throwable e) {
                e.printStackTrace();
                result.error("", "callApiError", e.toString());
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * Routes on the method name with case ignored; the module is never consulted. isHasHistory,
     * isInBlack and searchResultData reply with JSON. insertSearchHistory and
     * handleFlutterBlackAction reply with null. Unknown names and an empty method reply as not
     * implemented.
     */
    private void dispatchMethod(String module, String method, JSONObject params, MethodChannel.Result result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19648")) {
            ipChange.ipc$dispatch("19648", new Object[]{this, module, method, params, result});
        } else if (!TextUtils.isEmpty(method)) {
            if ("insertSearchHistory".equalsIgnoreCase(method)) {
                String keyword = params.getString("keyword");
                params.getBoolean("parent").booleanValue();
                if (!TextUtils.isEmpty(keyword)) {
                    SearchHistoryManager.getInstance().addHistory(keyword);
                }
                result.success(null);
            } else if ("handleFlutterBlackAction".equalsIgnoreCase(method)) {
                // The params go to the registered IBlackRecommendDialog service together with the
                // value of FlutterBoost.a().b(); the null reply is sent once that call returns.
                ServiceManager.getService(IBlackRecommendDialog.class).handleFlutterBlackAction(FlutterBoost.a().b(), params);
                result.success(null);
            } else if ("isHasHistory".equalsIgnoreCase(method)) {
                // A show has history when PlayLogManager finds a local video id for it; null or
                // empty means none. The answer is a string, for example {"hasHistory":"false"},
                // not a JSON boolean.
                String videoId = params.getString("showid");
                String localVideoId = PlayLogManager.getLocalVideoId(videoId);
                boolean hasHistory = true;
                if (localVideoId == null || localVideoId.isEmpty()) {
                    hasHistory = false;
                }
                JSONObject responce = new JSONObject();
                responce.put("hasHistory", String.valueOf(hasHistory));
                replyJson(result, responce);
            } else if ("isInBlack".equalsIgnoreCase(method)) {
                replyInBlack(params, result);
            } else if ("searchResultData".equalsIgnoreCase(method)) {
                JSONObject responce2 = new JSONObject();
                // Returns whatever SpeechValueCache last stored, under the key "data".
                responce2.put("data", SpeechValueCache.getLastValue());
                replyJson(result, responce2);
            } else {
                result.notImplemented();
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * Picks the blacklist lookup by type. For "show" or "picturebook" with a seriesId that is
     * neither empty nor "0", the series is checked first under "showseries" or "bookseries", and
     * the item id under its own type only if the series is not listed; otherwise the id is checked
     * under the given type. Example: type "show" with seriesId "0" checks only the id under
     * "show".
     */
    private void replyInBlack(JSONObject params, MethodChannel.Result result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19651")) {
            ipChange.ipc$dispatch("19651", new Object[]{this, params, result});
            return;
        }
        String id = params.getString("id");
        String seriesId = params.getString("seriesId");
        String blackType = params.getString("type");
        // showTips must be present, since its value is unboxed into a primitive boolean.
        boolean isShowTips = params.getBoolean("showTips");
        boolean isInBlack = false;
        if (blackType.equals("show")) {
            if (!TextUtils.isEmpty(seriesId) && !seriesId.equals("0")) {
                isInBlack = BlackListManager.getInstance().isInBlack(seriesId, "showseries");
                if (!isInBlack) {
                    isInBlack = BlackListManager.getInstance().isInBlack(id, "show");
                }
            } else {
                isInBlack = BlackListManager.getInstance().isInBlack(id, blackType);
            }
        } else if (blackType.equals("picturebook")) {
            if (!TextUtils.isEmpty(seriesId) && !seriesId.equals("0")) {
                isInBlack = BlackListManager.getInstance().isInBlack(seriesId, "bookseries");
                if (!isInBlack) {
                    isInBlack = BlackListManager.getInstance().isInBlack(id, "picturebook");
                }
            } else {
                isInBlack = BlackListManager.getInstance().isInBlack(id, blackType);
            }
        } else {
            isInBlack = BlackListManager.getInstance().isInBlack(id, blackType);
        }
        // A tip shows only when the item is listed and the caller asked for it; the reply is the
        // string "true" or "false" under "inBlack".
        if (isInBlack && isShowTips) {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_addBlack_success);
        }
        JSONObject responce = new JSONObject();
        responce.put("inBlack", String.valueOf(isInBlack));
        replyJson(result, responce);
    }

    private void replyJson(MethodChannel.Result result, final JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19668")) {
            ipChange.ipc$dispatch("19668", new Object[]{this, result, json});
            return;
        }
        // The reply is the JSON text, not a map; an exception from success is printed and
        // swallowed, so it cannot escape a posted runnable.
        Runnable runner = new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "19573")) {
                    ipChange2.ipc$dispatch("19573", new Object[]{this});
                    return;
                }
                try {
                    result.success(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // On the main thread the reply is sent at once; from any other thread it is posted to the
        // main looper, where the channel's Result expects replies.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runner.run();
        } else {
            this.mMainHandler.post(runner);
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19661")) {
            ipChange.ipc$dispatch("19661", new Object[]{this, binding});
        }
    }
}
