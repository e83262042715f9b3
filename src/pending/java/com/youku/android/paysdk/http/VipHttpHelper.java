/*
 * Sends Mtop requests for the pay SDK and turns their responses into typed results. A lazily built
 * singleton takes the Application from PayApplication's current activity and starts an
 * asynchronous UMID lookup whose result later goes into request headers. request builds an
 * MtopRequest from an IVipRequestModel, serializes the model as the request data and registers an
 * MtopResultCallback. That callback unwraps the response JSON, including an older wrapped format,
 * parses it into the caller's class and reports to an HttpListener. A server lock result also
 * posts a toast before the normal callback runs.
 */
package com.youku.android.paysdk.http;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx;
import com.youku.android.paysdk.PayApplication;
import com.youku.android.paysdk.util.ToastUtil;
import com.youku.android.paysdk.util.executor.TaskExecutor;
import com.youku.mtop.MtopManager;
import com.youku.vip.lib.utils.StringUtils;
import com.youku.vip.lib.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.d;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop请求助手类，单例模式
 */
public class VipHttpHelper {

    /**
     * Receives the outcome of one request from MtopResultCallback; onFailed carries either the raw
     * response alone or the response plus an error message.
     */
    public interface HttpListener<T> {
        void onSuccess(HttpResult<T> result);

        void onFailed(HttpResult<T> result);
    }

    private Application mApplication;
    /**
     * Starts empty and is replaced only when UMID initialization reports code 200, so requests
     * sent before that, or after a failed lookup, carry an empty umid header.
     */
    private String umid = "";

    /**
     * Holder idiom: the instance, and with it the constructor's activity lookup and UMID start, is
     * created on the first getInstance call.
     */
    private static class InstanceHolder {
        static VipHttpHelper instance = new VipHttpHelper();
    }

    public static VipHttpHelper getInstance() {
        return InstanceHolder.instance;
    }

    private VipHttpHelper() {
        // Needs PayApplication to have a current activity at first use, because the constructor
        // dereferences it directly.
        mApplication = PayApplication.getInstance().getCurrentActivity().getApplication();
        initUMID();
    }

    /**
     * Starts the lookup without waiting for it; a SecException is swallowed and leaves umid empty,
     * and requests still go out with that empty header.
     */
    private void initUMID() {
        try {
            IUMIDComponent component = SecurityGuardManager.getInstance(mApplication).getUMIDComp();
            if (component != null) {
                component.initUMID(0, new IUMIDInitListenerEx() {
                    @Override
                    public void onUMIDInitFinishedEx(String s, int i) {
                        // Any code other than 200 leaves umid unchanged.
                        if (i == 200) {
                            umid = s;
                        }
                    }
                });
            }
        } catch (SecException ex) {
        }
    }

    /**
     * 发送mtop请求
     *
     * @param request  请求的数据实体
     * @param method   POST 、 GET , 不附带 默认为POST
     * @param clazz    返回结果解析的目标Class
     * @param listener 请求返回结果的回调对象
     * @param <T>      返回的数据类型
     *
     */
    public <T> ApiID request(IVipRequestModel request, MethodEnum method, Class<T> clazz, HttpListener<T> listener) {
        // Public entry point, which always asks for the UMID header and WUA.
        return doRequest(request, method, clazz, listener, true);
    }

    /**
     * 方法标记为了方便测试
     *
     * @see #request(IVipRequestModel, MethodEnum, Class, HttpListener)
     */
    @VisibleForTesting
    <T> ApiID doRequest(IVipRequestModel request, MethodEnum method, Class<T> clazz, HttpListener<T> listener,
                        boolean addHeaderUMID) {
        // Returns null without calling the listener when the model or target class is missing, so
        // callers must handle a null ApiID.
        if (request == null || clazz == null) {
            return null;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getAPI_NAME());
        mtopRequest.setVersion(request.getVERSION());
        mtopRequest.setNeedEcode(request.isNEED_ECODE());
        // The whole model object is serialized as the request's JSON data.
        mtopRequest.setData(JsonUtils.toJsonString(request));
        mtopsdk.mtop.intf.a business = MtopManager.getMtopInstance().a(mtopRequest,
                MtopManager.getTtid());
        // The umid value current at this moment is sent as a header together with WUA, and an
        // empty umid is sent as an empty value.
        if (addHeaderUMID) {
            Map<String, String> headers = new HashMap<>();
            headers.put("umid", umid);
            business.headers(headers).useWua();
        }

        // A null method defaults to POST; the request is sent asynchronously and the returned
        // ApiID identifies it.
        return business.reqMethod(method == null ? MethodEnum.POST : method)
                .addListener(new MtopResultCallback<>(clazz, listener))
                .asyncRequest();
    }

    /**
     * 返回结果适配器
     *
     * @param <T>
     */
    private static class MtopResultCallback<T> implements MtopCallback.MtopFinishListener {

        private HttpListener<T> listener;
        private Class<T> mClazz;

        public MtopResultCallback(Class<T> clazz, HttpListener<T> listener) {
            this.mClazz = clazz;
            this.listener = listener;
        }

        @Override
        public void onFinished(d mtopResponse, Object o) {
            if (mtopResponse == null) {
                return;
            }
            MtopResponse response = mtopResponse.aJh();
            if (response == null) {
                return;
            }
            // Runs before the success check, so the toast appears whether the listener is then
            // told of success or failure.
            handleLockedResult(response);
            if (response.isApiSuccess()) {
                if (response.getDataJsonObject() != null) {
                    String jsonStr = response.getDataJsonObject().toString();
                    JSONObject jsonObject = JsonUtils.parseJsonObject(jsonStr);
                    if (jsonObject != null) {
                        // 老格式的json 需要先取出
                        if (isOldJsonFormat(jsonObject)) {
                            // For example,
                            // {"headers":{},"httpStatusCode":200,"success":true,"model":"{...}"}
                            // is reduced to its model string; that unwrapped string is also passed
                            // into the HttpResult, unlike in the new-format path.
                            jsonStr = jsonObject.getString("model");
                            if (!StringUtils.isEmpty(jsonStr)) {
                                T model = JsonUtils.parseJson(jsonStr, mClazz);
                                if (model != null) {
                                    if (listener != null) {
                                        listener.onSuccess(new HttpResult<>(response, jsonStr, model));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onFailed(new HttpResult<T>(response, "OLD JSON CONSTRUCTION MODEL PARSE ERROR"));
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailed(new HttpResult<T>(response, "OLD JSON CONSTRUCTION MODEL IS EMPTY"));
                                }
                            }
                        } else {
                            // New format: the data object itself is parsed into the target class.
                            T model = JsonUtils.parseJson(jsonStr, mClazz);
                            if (model != null) {
                                if (listener != null) {
                                    listener.onSuccess(new HttpResult<>(response, model));
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailed(new HttpResult<T>(response, "JSON CONSTRUCTION PARSE ERROR"));
                                }
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(new HttpResult<T>(response, "JSON OBJECT IS NULL"));
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(new HttpResult<T>(response, "MTOP DATA JSON OBJECT IS NULL"));
                    }
                }
            } else {
                if (listener != null) {
                    listener.onFailed(new HttpResult<T>(response));
                }
            }
        }

        /**
         * 是否为老格式的json
         * <p>
         * 老格式的json含 headers、httpStatusCode、success 字段
         */
        private boolean isOldJsonFormat(@NonNull JSONObject jsonObject) {
            // All three keys must be present; a payload with only some of them is treated as the
            // new format and parsed directly.
            return jsonObject.containsKey("headers")
                    && jsonObject.containsKey("httpStatusCode")
                    && jsonObject.containsKey("success");
        }

        /**
         * 处理被挤爆结果
         */
        private void handleLockedResult(MtopResponse response) {
            if (response != null) {
                if (response.isApiLockedResult()) {
                    // The toast is handed to TaskExecutor rather than shown inline on the callback
                    // thread.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("被挤爆了，请稍候再试");
                        }
                    });
                }
            }
        }
    }
}
