/*
 * Runs a multi-video lookup against a UPS host on a background thread and reports the outcome
 * through an IRequestCallback. execute checks its arguments on the caller's thread, then submits a
 * task that copies the arguments into instance fields under the instance lock and runs
 * requestTask. requestTask builds a ckey (optionally with signing headers), assembles the URL via
 * buildUrl, fills in the shared RequestData, and calls the network task synchronously. processData
 * then parses the body into SimpleVideoInfo items. Because the fields are shared, runs on one
 * instance are serialized by that lock.
 */
package com.youku.ups.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.safekit.ckey.CKeyException;
import com.youku.safekit.ckey.Response;
import com.youku.ups.data.RequestError;
import com.youku.ups.data.RequestParams;
import com.youku.ups.data.ResultVideoInfo;
import com.youku.ups.util.CKeyGenerator;
import com.youku.ups.util.PlayerUrlCodec;
import com.youku.upsplayer.ParseResult;
import com.youku.upsplayer.data.NetworkResponse;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.module.SimpleVideoInfo;
import com.youku.upsplayer.module.UpsTimeTraceBean;
import com.youku.upsplayer.network.INetworkTask;
import com.youku.upsplayer.request.RequestOptions;
import com.youku.upsplayer.util.LogUtil2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpsMultiGetRequest {

    /**
     * Static, so every instance submits to the same cached pool, which creates threads as needed
     * rather than queuing behind a fixed number.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Context mContext;
    private final String mHost;
    private final String clientIp;
    private final INetworkTask networkTask;

    /**
     * Replaced with a fresh object on each run; buildUrl writes the ckey into it, so buildUrl only
     * works while a run has set this field.
     */
    private RequestData requestData;

    public UpsMultiGetRequest(Context context, INetworkTask networkTask, String ups_host, String clientIp) {
        mContext = context;
        this.networkTask = networkTask;
        if (TextUtils.isEmpty(ups_host)) {
            mHost = "https://ups.example";
        } else {
            mHost = ups_host.endsWith("/") ? ups_host.substring(0, ups_host.length() - 1) : ups_host;
        }
        this.clientIp = clientIp;
    }

    /**
     * These three fields hold the current run's inputs and are written only inside execute's
     * synchronized task.
     */
    private RequestParams params;
    private RequestOptions requestConfig;
    private IRequestCallback<List<SimpleVideoInfo>> callback;

    /**
     * Reads params, requestConfig, callback and requestData from the fields, which execute's task
     * sets under the instance lock just before each run.
     */
    private final Runnable requestTask = new Runnable() {

        @Override
        public void run() {
            // Each run starts a fresh time trace on its own request data.
            requestData.timeTrace = new UpsTimeTraceBean();
            // 获取请求串ckey
            String ckey;
            try {
                // Only the exact value "1" selects the signed path, whose response supplies the
                // ckey plus four headers; any other value or a missing one uses the plain ckey
                // builder.
                if ("1".equals(params.get("sign_ver"))) {
                    Response response = CKeyGenerator.buildSignResponse(mContext, params);
                    ckey = response.sign;
                    requestData.headers.put("x-mini-wua", response.miniWua);
                    requestData.headers.put("x-sgext", response.sgExt);
                    requestData.headers.put("x-t", response.request.client_ts);
                    requestData.headers.put("x-appkey", response.request.app_key);
                } else {
                    ckey = CKeyGenerator.buildCKey(mContext, params, false);
                }
            } catch (AntiTheftChainException e) {
                String errorMsg = "ckey构建失败：" + e.getMessage();
                // A ckey failure ends the run here, so no network request is made and onSuccess is
                // not called.
                callback.onFailure(new RequestError(e.getErrorCode(), errorMsg, requestData));
                return;
            } catch (CKeyException e) {
                String errorMsg = "ckey构建失败：" + e.getMessage();
                callback.onFailure(new RequestError(e.getErrorCode(), errorMsg, requestData));
                return;
            }

            String url = buildUrl(params, ckey);
            if (TextUtils.isEmpty(url)) {
                callback.onFailure(new RequestError(28001, "invalid url", requestData));
                return;
            }

            // set request data
            requestData.url = url;
            // Only the host part of mHost is stored, e.g. "ups.example" from the default.
            requestData.host = Uri.parse(mHost).getHost();
            requestData.ip = clientIp;
            if (requestConfig != null) {
                requestData.method = requestConfig.cookie;
                requestData.scheme = requestConfig.userAgent;
                requestData.readTimeout = requestConfig.retryTimes;
                requestData.connectTimeout = requestConfig.timeout;
            }
            // set default
            if (requestData.readTimeout == 0) {
                requestData.readTimeout = 15 * 1000;
            }
            if (requestData.connectTimeout == 0) {
                requestData.connectTimeout = 15 * 1000;
            }

            // request
            NetworkResponse response = networkTask.getData(requestData);
            // processData runs before the stat is handed to the callback because a parse failure
            // rewrites success, responseCode and errMsg on that same stat.
            List<SimpleVideoInfo> data = processData(response);
            if (response != null && response.connectStat != null) {
                response.connectStat.rawData = response.data;
            }
            ResultVideoInfo<List<SimpleVideoInfo>> result = new ResultVideoInfo<>(data);
            // onSuccess is called for every run that reaches the network, even when data is null,
            // so callers must read connectStat to tell a real success from a failure.
            callback.onSuccess(result, response == null ? null : response.connectStat);
        }
    };

    /**
     * 获取URL地址
     **/
    private String buildUrl(RequestParams params, String ckey) {
        // Produces host + "/ups/multi_get.json?" with ckey first and then each param; e.g. params
        // {vid=x, empty=""} yield ckey then vid only.
        StringBuilder sb = new StringBuilder(mHost);

        sb.append("/ups/multi_get.json?");
        // append ckey
        requestData.ckey = ckey;
        PlayerUrlCodec.appendParam(sb, "ckey", ckey);
        // append params
        for (Map.Entry<String, String> next : params.entrySet()) {
            String key = next.getKey();
            String value = next.getValue();
            // Entries with an empty key or an empty value are skipped instead of being sent as
            // blank query parameters.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            PlayerUrlCodec.appendParam(sb, next.getKey(), next.getValue());
        }

        return sb.toString();
    }


    public void execute(RequestParams params, RequestOptions requestConfig,
                        IRequestCallback<List<SimpleVideoInfo>> callback) {
        final RequestData taskData = new RequestData();
        // Validation happens on the caller's thread: it reports code 0 with an empty RequestData
        // and submits nothing.
        if (requestConfig == null || params == null) {
            callback.onFailure(new RequestError(0, "invalid parameter", taskData));
            return;
        }
        final RequestParams taskParams = params;
        final RequestOptions taskConfig = requestConfig;
        final IRequestCallback<List<SimpleVideoInfo>> taskCallback = callback;

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Holding the instance lock for the whole run keeps a second execute on the same
                // instance from overwriting the fields mid-request; that run waits until this one
                // finishes.
                synchronized (UpsMultiGetRequest.this) {
                    UpsMultiGetRequest.this.requestData = taskData;
                    UpsMultiGetRequest.this.params = taskParams;
                    UpsMultiGetRequest.this.requestConfig = taskConfig;
                    UpsMultiGetRequest.this.callback = taskCallback;
                    requestTask.run();
                }
            }
        });
    }


    /**
     * Returns null when there is no response or stat, or when the connection failed; items are
     * produced only from a successful connection whose body parses.
     */
    public List<SimpleVideoInfo> processData(NetworkResponse requestResult) {
        List<SimpleVideoInfo> result = null;
        LogUtil2.d("UpsMultiGetRequest", "processData");
        if (requestResult == null || requestResult.connectStat == null) {
            return result;
        }
        LogUtil2.d("UpsMultiGetRequest", "http connect=" + requestResult.connectStat.success + " response code=" + requestResult.connectStat.responseCode);
        if (requestResult.connectStat.success) {
            try {
                // 解析结果集
                result = ParseResult.parseMultiJSon(requestResult.data);
            } catch (Exception e) {
                final String reason = Log.getStackTraceString(e);
                LogUtil2.e("UpsMultiGetRequest", reason);
                requestResult.connectStat.success = false;
                // When parsing fails, a marker string in the body selects code 28109 or 28110; any
                // other failure gets 28001 and records the stack trace as errMsg.
                if (requestResult.data != null && requestResult.data.contains("yk_web_anti_flow_limit_captcha_20171111")) {
                    requestResult.connectStat.responseCode = 28109;
                } else if (requestResult.data != null && requestResult.data.contains("yk_web_anti_flow_limit_wait_20171111")) {
                    requestResult.connectStat.responseCode = 28110;
                } else {
                    requestResult.connectStat.responseCode = 28001;
                    requestResult.connectStat.errMsg = reason;
                }
            }
        }
        return result;
    }
}
