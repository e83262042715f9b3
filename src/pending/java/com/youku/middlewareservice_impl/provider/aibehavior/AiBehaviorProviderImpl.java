/*
 * Forwards AiBehaviorProvider calls to the behavior SDK. Most page, exposure, tap, play, request
 * and algorithm calls go unchanged to AiBehaviorProxy.get().getBehavior(), and the proxy is looked
 * up again on every call. The rest reach other services: Highway events, UserActionTrack, the DAI
 * key-value store, CommonUtils, the UT behavior, AiRuntime and the behavior store. runDAICompute
 * is the only method that adapts types: it wraps the caller's DAICallback in a DAICallbackProxy so
 * that results and errors come back in the middleware's own types.
 */
package com.youku.middlewareservice_impl.provider.aibehavior;

import android.view.View;
import android.widget.Space;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.behavix.UserActionTrack;
import com.taobao.highway.Highway;
import com.taobao.highway.HighwayClient;
import com.youku.aibehavior.AiRuntime;
import com.youku.aibehavior.reporter.Reporter;
import com.youku.behaviorsdk.AiBehaviorProxy;
import com.youku.behaviorsdk.algocall.AlgoCallback;
import com.youku.behaviorsdk.algocall.DAICallback;
import com.youku.behaviorsdk.algocall.DAIErrorInfo;
import com.youku.behaviorsdk.algocall.IType;
import com.youku.behaviorsdk.algocall.RankResultCallback;
import com.youku.behaviorsdk.algocall.subtype.ISubType;
import com.youku.behaviorsdk.dai.DAICallbackProxy;
import com.youku.behaviorsdk.dai.DAIErrorProxy;
import com.youku.behaviorsdk.dai.DAI_KVStoreageProxy;
import com.youku.behaviorsdk.utils.CommonUtils;
import com.youku.middlewareservice.provider.aibehavior.AiBehaviorProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class AiBehaviorProviderImpl implements AiBehaviorProvider {
    @Override
    public void enter(String page, String spm, HashMap args) {
        // The proxy is fetched at call time and not cached, so the event goes to whatever behavior
        // instance the proxy holds at that moment.
        AiBehaviorProxy.get().getBehavior().enter(page, spm, args);
    }

    @Override
    public void leave(String page, String spm, HashMap args) {
        AiBehaviorProxy.get().getBehavior().leave(page, spm, args);
    }

    @Override
    public void trackExpose(String page, RecyclerView recyclerView) {
        AiBehaviorProxy.get().getBehavior().trackExpose(page, recyclerView);
    }

    @Override
    public void trackExposeStart(View container) {
        AiBehaviorProxy.get().getBehavior().trackExposeStart(container);
    }

    @Override
    public void trackExposeFinish(View container) {
        AiBehaviorProxy.get().getBehavior().trackExposeFinish(container);
    }

    @Override
    public void trackScroll(String page, RecyclerView recyclerView) {
        AiBehaviorProxy.get().getBehavior().trackScroll(page, recyclerView);
    }

    @Override
    public void trackTap(View itemView) {
        AiBehaviorProxy.get().getBehavior().trackTap(itemView);
    }

    @Override
    public void trackTap(View itemView, String actionName, String feedbackType, String feedbackId, HashMap ext) {
        // This overload passes the action name, feedback type, feedback id and ext map through in
        // the same order.
        AiBehaviorProxy.get().getBehavior().trackTap(itemView, actionName, feedbackType, feedbackId, ext);
    }

    @Override
    public void trackPlayStart(View itemView, String playType, String duration, HashMap ext) {
        AiBehaviorProxy.get().getBehavior().trackPlayStart(itemView, playType, duration, ext);
    }

    @Override
    public void trackPlayEnd(View itemView, String playType, String duration, HashMap ext) {
        AiBehaviorProxy.get().getBehavior().trackPlayEnd(itemView, playType, duration, ext);
    }

    @Override
    public void trackCustomedAction(View itemView, String def, String feedbackType, String feedbackId, String pos, HashMap ext) {
        AiBehaviorProxy.get().getBehavior().trackCustomedAction(itemView, def, feedbackType, feedbackId, pos, ext);
    }

    @Override
    public void trackRequest(String page, String scene, String requestType, HashMap args) {
        AiBehaviorProxy.get().getBehavior().trackRequest(page, scene, requestType, args);
    }

    @Override
    public void trigger(AlgoCallback callback, String point, IType type, ISubType subType, int i, List<String> list, HashMap<String, Object> extra) {
        // Every argument, including the int and the item list, is passed through without change.
        AiBehaviorProxy.get().getBehavior().trigger(callback, point, type, subType, i, list, extra);
    }

    @Override
    public void runDAICompute(String daiName, Map<String, Object> paramMaps, DAICallback callback) {
        // Both adapter methods check callback for null, so a null callback simply drops the result
        // or error.
        DAICallbackProxy proxy = new DAICallbackProxy() {
            @Override
            public void onSuccess(Object... objects) {
                if (callback != null) {
                    // The varargs array from the SDK is handed on as the same array.
                    callback.onSuccess(objects);
                }
            }
            @Override
            public void onError(DAIErrorProxy daiErrorProxy) {
                if (callback != null) {
                    if (daiErrorProxy != null) {
                        // The SDK error code and message are copied, and the third DAIErrorInfo
                        // argument is left null.
                        callback.onError(new DAIErrorInfo(daiErrorProxy.errorCode,
                                daiErrorProxy.getMessage(), null));
                    } else {
                        // If the SDK reports an error with no error object, the caller still gets
                        // onError with code -1, so onError never receives a null DAIErrorInfo.
                        callback.onError(new DAIErrorInfo(-1,
                                "DAIErrorInfo is null", null));
                    }
                }
            }
        };
        AiBehaviorProxy.get().getBehavior().runDAICompute(daiName, paramMaps, proxy);
    }

    @Override
    public void getRankedResult(String pointName, IType mainType, ISubType subType, List<String> srcItemIds, RankResultCallback resultCallback) {
        AiBehaviorProxy.get().getBehavior().getRankedResult(pointName, mainType, subType, srcItemIds, resultCallback);
    }

    @Override
    public void registerBRConfig(String type, String data) throws Exception {
        // Any exception from the SDK reaches the caller unchanged.
        AiBehaviorProxy.get().getBehavior().registerBRConfig(type, data);
    }

    @Override
    public void sendHighwayEvent(String page, String action, JSONObject data) {
        HighwayClient highwayClient = Highway.getHighwayClient();
        // If there is no Highway client, the event is dropped without notice.
        if (highwayClient != null) {
            // The event name is built from page and action, with an empty string as the third
            // part.
            String name = Reporter.generateHighEventName(page, action, "");
            highwayClient.sendEvent(name, data);
        }
    }

    @Override
    public void trackUserActionAppear(String scene, String actionName, String bizId, View view, String[] bizArgs) {
        // This call goes straight to the static UserActionTrack and does not pass through
        // AiBehaviorProxy; the same holds for the disappear call below.
        UserActionTrack.trackAppear(scene, actionName, bizId, view, bizArgs);
    }

    @Override
    public void trackUserActionDisAppear(String scene, String actionName, String bizId, View view, String[] bizArgs) {
        UserActionTrack.trackDisAppear(scene, actionName, bizId, view, bizArgs);
    }

    @Override
    public void daiKvStoreagePut(final String key, final String storageName, final String attach) {
        // The arguments are passed in the order key, storageName, attach.
        DAI_KVStoreageProxy.getDaiKvStoreage().put(key, storageName, attach);
    }

    @Override
    public String decodeBizId(String bizId) {
        return CommonUtils.decodeBizId(bizId);
    }

    @Override
    public void trackCommonExpose(Space space) {
        // This call uses the proxy's UT behavior, not getBehavior.
        AiBehaviorProxy.get().getUTBehavior().trackCommonExpose(space);
    }

    @Override
    public void postAlgoTask(Runnable runnable) {
        // The runnable is handed to AiRuntime's algorithm task queue instead of being run here.
        AiRuntime.get().postAlgoTask(runnable);
    }

    @Override
    public int getUTExposedViewTag() {
        // Returns a fixed tag id, so every caller that reads or writes this view tag uses the same
        // key.
        return -18100;
    }

    @Override
    public List<String> getItemContent(List<String> data, String fields) {
        // Item content comes from the proxy's store, not its behavior object.
        return AiBehaviorProxy.get().getStore().getItemContent(data, fields);
    }
}
