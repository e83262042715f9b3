/*
 * Builds Mtop request builders through the downgrade-recovery factory, using the shared Mtop
 * instance and ttid, and attaches a listener that turns the finished response into a typed model
 * for a VipHttpHelper.HttpListener. On finish, the listener first checks for an API-locked result.
 * It then takes one path: API failure, missing data, unparsable data, or a payload in either the
 * old wrapped shape or the plain shape, which is parsed whole. Every HttpResponse it reports
 * carries the caller's trace id.
 */
package com.youku.middlewareservice_impl.provider.vip;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.vip.VipMtopDowngradeProvider;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.youku.mtop.downgrade.MtopRecoverFinishListener;
import com.youku.mtop.downgrade.MtopRecoverListener;
import com.youku.utils.ToastUtils;
import com.youku.vip.info.executor.AppExecutor;
import com.youku.vip.lib.http.HttpResponse;
import com.youku.vip.lib.http.VipHttpHelper;
import com.youku.vip.lib.utils.ContextUtils;
import com.youku.vip.lib.utils.JsonUtils;
import com.youku.vip.lib.utils.StringUtils2;

import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

@Keep
public class VipMtopDowngradeProviderImpl implements VipMtopDowngradeProvider {
    @Override
    public MtopBuilder getMtopBuilder(MtopRequest mtopRequest) {
        return com.youku.mtop.downgrade.MtopRecoverBuilderFactory.createBuilder(com.youku.mtop.MtopHolder.getMtopInstance(), mtopRequest, com.youku.mtop.MtopHolder.getTtid());
    }

    @Override
    public void addMtopBuilderListener(MtopBuilder mtopBuilder, Class modelClass, Object callback, String traceId) {
        // Only an HttpListener callback is wired up; any other callback type or a null builder
        // leaves the request without this listener, so that callback never hears the result. The
        // raw modelClass is passed unchecked, so it must match the listener's type parameter.
        if (mtopBuilder != null && callback instanceof VipHttpHelper.HttpListener) {
            mtopBuilder.addListener(new InnerFinishProcess(modelClass, (VipHttpHelper.HttpListener) callback,traceId));
        }
    }

    /**
     * 处理 Mtop 接口返回结果
     */
    private static class InnerFinishProcess<T> extends MtopRecoverListener implements MtopRecoverFinishListener {

        private Class<T> mClazz;
        private VipHttpHelper.HttpListener<T> mListener;
        /**
         * The trace id given to addMtopBuilderListener, copied into every success and failure
         * HttpResponse.
         */
        private String trackId;

        public InnerFinishProcess(Class<T> clazz, VipHttpHelper.HttpListener<T> listener, String traceId) {
            mClazz = clazz;
            mListener = listener;
            trackId = traceId;
            // Registers this object as the finish listener of its own MtopRecoverListener base, so
            // completed results arrive at onRecoverFinished.
            setMtopRecoverFinishListener(this);
        }


        @Override
        public void onRecoverFinished(MtopFinishEvent event, Object o) {
            // A null event or response ends here without calling the listener, so the caller gets
            // neither success nor failure.
            if (event == null) {
                return;
            }
            MtopResponse mtopResponse = event.getMtopResponse();
            if (mtopResponse == null) {
                return;
            }
            // Runs for every non-null response before the success test, so a locked result shows
            // the toast and is still reported through the branches below.
            handleError(mtopResponse);
            if (mtopResponse.isApiSuccess()) {
                if (mtopResponse.getDataJsonObject() != null) {
                    // The data is serialized from the org.json object and re-parsed with fastjson,
                    // so the key checks and typed parsing below work on the same text that is
                    // passed along as the raw string.
                    String rawStr = mtopResponse.getDataJsonObject().toString();
                    JSONObject jsonData = JsonUtils.parseJsonObject(rawStr);
                    if (jsonData != null) {
                        // Old shape example: data
                        // {"headers":{},"httpStatusCode":200,"success":true,"model":"..."} has all
                        // three keys, so only the model field is parsed into mClazz, and the
                        // success response holds the model text rather than the whole data.
                        if (isOldDataConstruction(jsonData)) {
                            String model = jsonData.getString("model");
                            if (!StringUtils2.isEmpty(model)) {
                                T t = JsonUtils.parseJson(model, mClazz);
                                if (t != null) {
                                    if (mListener != null) {
                                        mListener.onSuccess(new HttpResponse<>(mtopResponse, model, trackId, t));
                                    }
                                } else {
                                    if (mListener != null) {
                                        mListener.onFailed(new HttpResponse<>(mtopResponse, trackId,"OLD JSON CONSTRUCTION MODEL PARSE ERROR"));
                                    }
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.onFailed(new HttpResponse<>(mtopResponse, trackId, "OLD JSON CONSTRUCTION MODEL IS EMPTY"));
                                }
                            }
                        } else {
                            // Plain shape: the whole data text is parsed into mClazz, and the
                            // success response carries that full text.
                            T t = JsonUtils.parseJson(rawStr, mClazz);
                            if (t != null) {
                                if (mListener != null) {
                                    mListener.onSuccess(new HttpResponse<>(mtopResponse, rawStr, trackId, t));
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.onFailed(new HttpResponse<>(mtopResponse, trackId,"JSON CONSTRUCTION PARSE ERROR"));
                                }
                            }
                        }
                        if (YoukuInfoClient.getProfileLOG()) {
                            // The logged copy keeps only api, version, retCode and retMsg, leaving
                            // out the data and stats.
                            final MtopResponse orign = event.mtopResponse;
                            Log.d("VipHttpHelper", "onFinished() called with: mtopResponse = [" + JsonUtils.formatJson(
                                    new MtopResponse(orign.getApi(), orign.getV(), orign.getRetCode(), orign.getRetMsg())) + "], o = [" + o + "]");
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onFailed(new HttpResponse<>(mtopResponse, trackId, "JSON OBJECT IS NULL"));
                        }
                        if (YoukuInfoClient.getProfileLOG()) {
                            // Clearing the stat keeps it out of the formatted log; the change
                            // stays on the event's response object afterwards.
                            event.mtopResponse.setMtopStat(null);
                            Log.d("VipHttpHelper", "onFinished() called with: mtopResponse = [" + JsonUtils.formatJson(event.mtopResponse) + "], o = [" + o + "]");
                        }
                    }
                } else {
                    if (mListener != null) {
                        mListener.onFailed(new HttpResponse<>(mtopResponse, trackId,"MTOP DATA JSON OBJECT IS NULL"));
                    }
                    if (YoukuInfoClient.getProfileLOG()) {
                        event.mtopResponse.setMtopStat(null);
                        Log.d("VipHttpHelper", "onFinished() called with: mtopResponse = [" + JsonUtils.formatJson(event.mtopResponse) + "], o = [" + o + "]");
                    }
                }
            } else {
                if (mListener != null) {
                    // On API failure the response is handed over whole with no message, unlike the
                    // parsing failures above, which each add a fixed error text.
                    mListener.onFailed(new HttpResponse<>(trackId, mtopResponse));
                }
                if (YoukuInfoClient.getProfileLOG()) {
                    event.mtopResponse.setMtopStat(null);
                    Log.d("VipHttpHelper", "onFinished() called with: mtopResponse = [" + JsonUtils.formatJson(event.mtopResponse) + "], o = [" + o + "]");
                }
            }
        }

        /**
         * Only an API-locked result is acted on; every other response passes through untouched.
         */
        private void handleError(MtopResponse mtopResponse) {
            if (mtopResponse == null) return;
            if (mtopResponse.isApiLockedResult()) {
                if (YoukuInfoClient.getProfileLOG()) {
                    Log.d("VipHttpHelper", "handleError() called with: isApiLockedResult");
                }
                // Posted to the main-thread executor so the try-again-later toast is shown on the
                // UI thread, whichever thread delivers the Mtop callback.
                AppExecutor.getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(ContextUtils.getApplication2(), "被挤爆了，请稍候再试", Toast.LENGTH_SHORT);
                    }
                });
            }
        }

        /**
         * 判断是否为旧构建数据类型
         */
        private boolean isOldDataConstruction(@NonNull JSONObject jsonObj) {
            // All three keys are required; data carrying only one or two of them is treated as the
            // plain shape and parsed whole.
            return jsonObj.containsKey("headers")
                    && jsonObj.containsKey("httpStatusCode")
                    && jsonObj.containsKey("success");
        }
    }


}
