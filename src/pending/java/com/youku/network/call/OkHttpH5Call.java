/*
 * Builds and runs a signed request to an H5 gateway endpoint, returning a NetworkResponse either
 * synchronously or through a client callback. prepareRequest stores the NetworkRequest2.
 * buildRequest runs on the first sync or async call and adds headers, builds the URL, signs the
 * params, and then creates the client, interceptors and converted request. A token string kept
 * under "_m_h5_c2" is shared through KvDataProvider, with SharedPreferences as a fallback: signing
 * reads it, and internalCallback and TokenRetryInterceptor save any new "c" value the server
 * returns. Async calls run on the request executor and can be ended early by a scheduled timeout.
 */
package com.youku.network.call;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.android.antiflow.AntiFlowManagerImpl;
import com.youku.android.antiflow.IAntiFlowManager;
import com.youku.config.AppConfig;
import com.youku.core.channel.ChannelIdProvider;
import com.youku.httpcommunication.HttpCacheStore;
import com.youku.httpcommunication.HttpCommunication;
import com.youku.httpcommunication.HttpLogger;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.youku.network.Callback;
import com.youku.network.NetworkExecutors;
import com.youku.network.NetworkRequest2;
import com.youku.network.NetworkResponse;
import com.youku.network.config.NetworkErrorMapper;
import com.youku.network.converter.OkHttpConverter;
import com.youku.network.feature.ExecutorFeatureSwitch;
import com.youku.network.util.NetworkUtils2;
import com.youku.phone.keycenter.AppKeys;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Call实现类
 */
public class OkHttpH5Call extends BaseCall {
    /**
     * Resolved once at class load; getHost chooses among them by environment type each time a URL
     * is built.
     */
    private static final String hostProd = AppKeys.getAcsHost();
    private static final String hostPre = AppKeys.getPreAcsHost();
    private static final String hostDaily = AppKeys.getDailyAcsHost();

    /**
     * JSON text of the original params, set by signParams and reused by TokenRetryInterceptor so a
     * re-signed retry covers exactly the same data.
     */
    private String dataStr;

    private RetryInterceptor retryInterceptor;

    private IAntiFlowManager antiFlowManager;

    /**
     * One static instance shared by every call; buildRequest derives each call's own client from
     * it.
     */
    private static okhttp3.n sharedClient = new okhttp3.n();

    /**
     * Set at the end of buildRequest so later calls on this instance reuse the built request, or
     * the stored error, instead of adding and signing the params again.
     */
    private volatile boolean prepared = false;

    private okhttp3.n okHttpClient;

    private okhttp3.Call call;

    private Request request3;

    /**
     * Non-null when building failed (-3006) or when an async call found no connectivity (-3018).
     * Because buildRequest does not run again, the value stays set and is returned by later calls
     * on this instance.
     */
    private NetworkResponse errorResponse;

    //内部callback,用来处理返回结果
    private Callback internalCallback = new Callback() {
        @Override
        public void onFinish(NetworkResponse response) {
            try {
                if (response != null) {
                    Log.e("OkHttpH5Call", "返回值 length " + response.getBytedata().length);
                    // Parses the whole body as JSON to pick up a new "c" token. Null byte data or
                    // a non-JSON body throws, and the catch still passes the response on, so each
                    // path ends in notifyClient.
                    JSONObject o = JSON.parseObject(new String(response.getBytedata()));
                    if (o != null) {
                        String c = o.getString("c");
                        if (!TextUtils.isEmpty(c)) {
                            // If the key-value store refuses the write, the token goes to
                            // SharedPreferences, matching the read order used in signParams.
                            if (!KvDataProvider.putString("_m_h5_c2", "_m_h5_c2", c)) {
                                if (AppConfig.getContext() != null) {
                                    AppConfig.getContext().getSharedPreferences("_m_h5_c2", Context.MODE_PRIVATE).edit().putString("_m_h5_c2", c).commit();
                                }
                            }
                        }
                        notifyClient(response);
                    } else {
                        notifyClient(response);
                    }
                } else {
                    notifyClient(response);
                }
            } catch (Exception e) {
                notifyClient(response);
            }
        }
    };

    //客户端的回调
    private Callback callback = null;

    //是否回到ui线程
    private boolean postToUi = false;


    @Override
    public void prepareRequest(NetworkRequest2 networkRequest) {
        // Only stores the request; the building work is deferred to buildRequest, which async
        // calls run on the executor thread.
        this.request = networkRequest;
    }

    private void buildRequest() {
        // Guards against running twice, which would sign again and fold the previously added keys
        // into the "data" JSON.
        if (prepared) {
            return;
        }
        //添加公共头部参数
        addCommonHeaders();

        //生成url|signParams内部会修改data
        buildUrl();

        // Runs after buildUrl and mutates the request's params map, adding data, t, appKey, c,
        // sign and other keys.
        signParams();

        try {
            Log.e("OkHttpH5Call", "请求url " + request.getUrl());
            // Created per request from its URL, cache and SSL flags; its beforeCall later decides
            // whether the call is blocked with code 420.
            antiFlowManager = new AntiFlowManagerImpl(HttpCommunication.mContext, request.getUrl(), request.isCacheEnabled(), request.isSslVerify());
            //生成okhttpClient
            okhttp3.n.a_2 builder = sharedClient.b_8().a(request.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .b(request.getReadTimeout(), TimeUnit.MILLISECONDS);
            builder.b(request.isAutoRedirect());

            builder.c(false);
            // With no stored token in either store, TokenRetryInterceptor is added so the first
            // response's token is saved and the request is retried once, signed with that token.
            String token = KvDataProvider.getString("_m_h5_c2", "_m_h5_c2", "");
            boolean longerToken = false;
            if (TextUtils.isEmpty(token)) {
                token = AppConfig.getContext().getSharedPreferences("_m_h5_c2", Context.MODE_PRIVATE).getString("_m_h5_c2", "");
            }
            if (TextUtils.isEmpty(token)) {
                longerToken = true;
            }
            if (longerToken) {
                builder.a(new TokenRetryInterceptor());
            }

            // Added only for a positive retry count; zero or negative means a single attempt.
            if (request.getRetryTimes() > 0) {
                retryInterceptor = new RetryInterceptor(request.getRetryTimes());
                builder.a(retryInterceptor);
            }

            //设置自定义域名服务
            if (!TextUtils.isEmpty(request.getIp()) && !TextUtils.isEmpty(request.getHost())) {
                // When both IP and host are configured, the URL host is replaced and every lookup
                // returns the configured IP, whatever hostname is asked for.
                request.setUrl(NetworkUtils2.replaceHost(request.getUrl(), request.getHost()));
                HttpLogger.d("OkHttpH5Call", "dns config:ip:" + request.getIp() + " host:" + request.getHost());
                builder.a(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        return Arrays.asList(InetAddress.getAllByName(request.getIp()));
                    }
                });
            } else {
                HttpLogger.d("OkHttpH5Call", "no config dns");
                builder.a(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        // Default resolution; any failure, including one other than
                        // UnknownHostException, is rethrown as
                        // UnknownHostException("InetException"), and the original cause is not
                        // attached.
                        if (hostname == null) {
                            throw new UnknownHostException("hostname == null");
                        }
                        try {
                            return Arrays.asList(InetAddress.getAllByName(hostname));
                        } catch (Throwable e) {
                            UnknownHostException unknownHostException = new UnknownHostException("InetException");
                            throw unknownHostException;
                        }
                    }
                });
            }
            okHttpClient = builder.b();

            converter = new OkHttpConverter<>(antiFlowManager);

            // Converted once here; both syncCall and the async paths reuse request3.
            request3 = ((OkHttpConverter) converter).convertRequest(request);
            errorResponse = null;
        } catch (Exception e) {
            // Any building failure becomes a -3006 response. prepared is still set below, so the
            // failure is not retried on this instance.
            e.printStackTrace();
            errorResponse = NetworkResponse.create();
            errorResponse.setException(e);
            errorResponse.setErrorCode(-3006);
        }
        Log.e("OkHttpH5Call", "请求url2 " + request.getUrl());
        prepared = true;
    }


    //处理回调
    private void notifyClient(final NetworkResponse networkResponse) {
        // Posts through the handler only for asyncUICall with a handler present; otherwise the
        // callback runs on the current thread.
        if (callback != null) {
            if (postToUi && handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinish(networkResponse);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onFinish(networkResponse);
                }
            }
        }
    }

    /**
     * Adds a fixed referer, a fixed mobile browser user-agent, the ttid and utdid identifiers, and
     * two protocol markers. Does nothing when no request has been prepared.
     */
    private void addCommonHeaders() {
        if (request != null) {
            request.addHeader("referer", String.format(new String(Base64.decode("aHR0cHM6Ly8lcy8lcy8wL3BhZ2UtZnJhbWUuaHRtbA==", 0)), new String(Base64.decode("bWluaWFwaS55a2JyYXBpc3J2LmNvbQ==", 0)), new String(Base64.decode("YnNXa2tKbUxBdk1JVURBREcycFVkaElQaHQ=", 0))));
            request.addHeader("user-agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 12_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/15E148 ChannelId(0) LyraVM Nebula  AlipayDefined() AliApp(AP/10.1.80) AlipayClient/10.1.80 Language/en AlipayIDE");
            request.addHeader("ttid", ChannelIdProvider.getTtid());
            request.addHeader("utdid", UtdidProvider.getUtdid());
            request.addHeader("x-tap", "ys");
            request.addHeader("m-pv", "5.1");
        }
    }

    private void buildUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        if (request != null) {
            urlBuilder.append("https://");
            urlBuilder.append(getHost());
            urlBuilder.append("/h5/");
            urlBuilder.append(request.getApiName());
            urlBuilder.append("/");
            urlBuilder.append(request.getVersion());
            urlBuilder.append("/2.0/");
        }
        if (request != null && TextUtils.isEmpty(request.getUrl())) {
            request.setUrl(urlBuilder.toString());
        }
    }

    /**
     * Env types 0, 1 and 2 select the prod, pre and daily hosts; any other value falls back to
     * prod.
     */
    private String getHost() {
        String host = null;
        if (AppConfig.getEnvType() == 0) {
            host = hostProd;
        } else if (AppConfig.getEnvType() == 1) {
            host = hostPre;
        } else if (AppConfig.getEnvType() == 2) {
            host = hostDaily;
        } else {
            host = hostProd;
        }
        return host;
    }

    /**
     * sign is the MD5 of token&t&appKey&data. For example, token "abc", t 1000, appKey "k" and
     * params {x=1} sign the string abc&1000&k&{"x":"1"}. A null params map is replaced with a new
     * local map.
     */
    private void signParams() {
        if (request != null) {
            Map<String, String> mapParams = request.getParams();
            if (mapParams == null) {
                mapParams = new HashMap<String, String>();
            }
            // Computed before the other keys are added, so "data" holds only the caller's own
            // params.
            String jsonData = convertMapToDataStr(mapParams);
            dataStr = jsonData;
            mapParams.put("data", jsonData);
            mapParams.put("jsv", "2.4.12");
            long t = System.currentTimeMillis();
            String appKey = AppInfoProvider2.getAppKey();
            mapParams.put("t", String.valueOf(t));
            mapParams.put("appKey", appKey);
            mapParams.put("v", "1.0");
            mapParams.put("api", request.getApiName());
            String c = KvDataProvider.getString("_m_h5_c2", "_m_h5_c2", "");
            if (TextUtils.isEmpty(c)) { // fall back to SP
                c = AppConfig.getContext().getSharedPreferences("_m_h5_c2", Context.MODE_PRIVATE).getString("_m_h5_c2", "");
            }
            // With no stored token, extractToken returns "", and the signed string starts with
            // "&".
            String token = extractToken(c);
            String rawsign = token + "&" + t + "&" + appKey + "&" + jsonData;
            String sign = HttpCacheStore.md5(rawsign);
            mapParams.put("c", c);
            mapParams.put("sign", sign);
        }
    }

    /**
     * Writes each entry with a non-null key and value as a JSON-quoted "key":"value," in map
     * iteration order, then removes the trailing comma. For example, {a=1,b=2} becomes
     * {"a":"1","b":"2"}, and an empty map or one with only null entries gives "{}".
     */
    private String convertMapToDataStr(Map<String, String> paramsMap) {
        StringBuilder sb = new StringBuilder(64);
        sb.append("{");
        if (paramsMap != null && !paramsMap.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null) {
                    try {
                        sb.append(JSON.toJSONString(key)).append(":").append(JSON.toJSONString(value)).append(",");
                    } catch (Throwable e) {
                        HttpLogger.e("mtopsdk.ups ReflectUtil", (new StringBuilder(64)).append("[converMapToDataStr] convert key=").append(key).append(",value=").append(value).append(" to dataStr error.").toString(), e);
                    }
                }
            }

            int l = sb.length();
            // The length check keeps the opening "{" when no entry was written.
            if (l > 1) {
                sb.deleteCharAt(l - 1);
            }
        }

        sb.append("}");
        return sb.toString();
    }

    /**
     * Takes the text before the first ";" and then before the first "_"; for example, "tok_99;x"
     * gives "tok". Null or empty input gives "".
     */
    private static String extractToken(String cookie) {
        String newToken = "";
        if (!TextUtils.isEmpty(cookie)) {
            newToken = cookie.split(";")[0];
            if (!TextUtils.isEmpty(newToken)) {
                newToken = newToken.split("_")[0];
            }
        }
        return newToken;
    }

    /**
     * Unlike the async paths, this checks neither connectivity nor a timeout. A blocked call
     * returns 420 without any network traffic, and an IOException is mapped with -3005.
     */
    @Override
    public NetworkResponse syncCall() {
        //提前构造请求
        buildRequest();
        if (errorResponse != null) {
            return errorResponse;
        }

        if (antiFlowManager.beforeCall()) {
            NetworkResponse response = NetworkResponse.create();
            response.setResponseCode(420);
            return response;
        }
        NetworkResponse response = null;
        try {
            call = okHttpClient.newCall(request3);
            Response response3 = call.execute();
            response = converter.responseConvert(response3);
        } catch (IOException e) {
            e.printStackTrace();
            response = NetworkResponse.create();
            response.setException(e);
            response = NetworkErrorMapper.fillError(response, e, -3005);
        }
        return response;
    }

    @Override
    public void asyncCall(final Callback callback) {
        this.callback = callback;
        postToUi = false;
        NetworkExecutors.getRequestThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //提前构造请求
                buildRequest();
                if (errorResponse != null) {
                    deliverResult(null, internalCallback, errorResponse);
                    return;
                } else {
                    if (!NetworkStatusHelper.isConnected()) {
                        errorResponse = NetworkResponse.create();
                        errorResponse.setErrorCode(-3018);
                        deliverResult(null, internalCallback, errorResponse);
                        return;
                    }
                }

                if (antiFlowManager.beforeCall()) {
                    final NetworkResponse response = NetworkResponse.create();
                    response.setResponseCode(420);
                    deliverResult(null, internalCallback, response);
                    return;
                }
                call = okHttpClient.newCall(request3);
                // No handler is passed, so OkHttpResponseCallback reports on the OkHttp thread.
                // Its once-only guard lets the network result and the scheduled timeout race
                // safely.
                OkHttpResponseCallback okHttpResponseCallback = new OkHttpResponseCallback(internalCallback, converter);
                call.enqueue(okHttpResponseCallback);
                scheduleTimeout(okHttpResponseCallback);

            }
        });
    }

    @Override
    public void asyncUICall(final Callback callback) {
        this.callback = callback;
        postToUi = true;
        NetworkExecutors.getRequestThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //提前构造请求
                buildRequest();
                if (errorResponse != null) {
                    deliverResult(handler, internalCallback, errorResponse);
                    return;
                } else {
                    if (!NetworkStatusHelper.isConnected()) {
                        errorResponse = NetworkResponse.create();
                        errorResponse.setErrorCode(-3018);
                        deliverResult(null, internalCallback, errorResponse);
                        return;
                    }
                }

                if (antiFlowManager.beforeCall()) {
                    final NetworkResponse response = NetworkResponse.create();
                    response.setResponseCode(420);
                    deliverResult(null, internalCallback, response);
                    return;
                }

                call = okHttpClient.newCall(request3);
                OkHttpResponseCallback okHttpResponseCallback = new OkHttpResponseCallback(handler, internalCallback, converter);
                call.enqueue(okHttpResponseCallback);
                scheduleTimeout(okHttpResponseCallback);


            }
        });
    }

    //调度超时
    private void scheduleTimeout(final OkHttpResponseCallback callback1) {
        // Overall budget covering every attempt. For example, a 10000 ms read timeout with 2
        // retries gives 30000 ms. Nothing is scheduled when the feature switch is off or the
        // product is zero or less.
        if (ExecutorFeatureSwitch.isTimeoutEnabled()) {
            int timeout = request.getReadTimeout() * (request.getRetryTimes() + 1);
            if (timeout > 0) {
                NetworkExecutors.getScheduledExecutor().schedule(new Runnable() {
                    @Override
                    public void run() {
                        NetworkResponse networkResponse = NetworkResponse.create();
                        // -3017 is delivered through callback1, so it is dropped if the network
                        // result already finished; the call is then cancelled either way.
                        networkResponse.setErrorCode(-3017);
                        callback1.onFinish(networkResponse);
                        cancel();
                    }
                }, timeout, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void cancel() {
        // Does nothing before a call has been created, and any exception from cancelling is
        // swallowed.
        if (call != null) {
            try {
                call.cancel();
            } catch (Throwable e) {

            }
        }
    }

    //自定义拦截器，处理重试机制
    private final class RetryInterceptor implements Interceptor {
        /**
         * Counts retries across every request that passes through this instance. Since
         * buildRequest runs once, the count is shared by all attempts made for this call.
         */
        private int maxRetries;
        private int retryCount;

        public RetryInterceptor(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            return interceptWithRetry(chain);
        }

        private Response interceptWithRetry(Chain chain) throws IOException {
            Response response = null;
            try {
                response = chain.proceed(chain.request());
            } catch (Throwable e) {
                // With maxRetries 2, a request gets up to three attempts, and the third failure is
                // rethrown, with non-IO throwables wrapped in an IOException.
                if (retryCount >= maxRetries) {
                    if (e instanceof IOException) {
                        throw (IOException) e;
                    } else {
                        throw new IOException("error:" + e.getMessage());
                    }
                } else {
                    retryCount++;
                    // Retries by recursing on the same chain with the unchanged request.
                    return interceptWithRetry(chain);
                }
            }
            return response;
        }
    }

    //用于处理token失效的问题
    public final class TokenRetryInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            try {
                Response response = null;
                response = chain.proceed(chain.request());
                // 这里同时拦截同步异步的情况，拿到正常响应后，将c存入本地
                // 在进行返回错误时的重试
                if (response != null) {
                    // The response text is parsed as JSON; any "c" value is saved with the same
                    // store-then-preferences fallback used by internalCallback.
                    String isoResult = new String(response.a().bytes());
                    JSONObject responseJson = JSON.parseObject(isoResult);
                    if (responseJson != null) {
                        String c = responseJson.getString("c");
                        if (!TextUtils.isEmpty(c)) {
                            if (!KvDataProvider.putString("_m_h5_c2", "_m_h5_c2", c)) {
                                if (AppConfig.getContext() != null) {
                                    AppConfig.getContext().getSharedPreferences("_m_h5_c2", Context.MODE_PRIVATE).edit().putString("_m_h5_c2", c).commit();
                                }
                            }
                        }

                        JSONArray ret = responseJson.getJSONArray("ret");
                        boolean retry = false;
                        if (ret != null && ret.size() > 0) {
                            String retString = ret.getString(0);
                            if (!TextUtils.isEmpty(retString)) {
                                // Only the first "ret" entry is checked; a match on either token
                                // error code triggers a single retry, whose response is returned
                                // without further checks.
                                if (retString.contains("FAIL_SYS_TOKEN_EMPTY") || retString.contains("FAIL_SYS_TOKEN_EXOIRED")) {
                                    retry = true;
                                }
                            }
                        }
                        //处理重试
                        if (retry) {
                            long t = System.currentTimeMillis();
                            String appKey = AppInfoProvider2.getAppKey();
                            // Reads back the token that was just saved and signs dataStr again
                            // with a fresh timestamp, so the retry carries a signature matching
                            // the new token.
                            String oldTk = KvDataProvider.getString("_m_h5_c2", "_m_h5_c2", "");
                            if (TextUtils.isEmpty(oldTk)) { // fall back to SP
                                oldTk = AppConfig.getContext().getSharedPreferences("_m_h5_c2", Context.MODE_PRIVATE).getString("_m_h5_c2", "");
                            }
                            String rawsign = extractToken(oldTk) + "&" + t + "&" + appKey + "&" + dataStr;
                            String sign = HttpCacheStore.md5(rawsign);
                            // For GET requests, c, t and sign are replaced in the query string of
                            // the current URL, and the rebuilt request is sent.
                            if (chain.request().method().equals("GET")) {
                                String url1 = NetworkUtils2.replaceQueryParam(chain.request().a().toString(), "c", oldTk);
                                url1 = NetworkUtils2.replaceQueryParam(url1, "t", String.valueOf(t));
                                url1 = NetworkUtils2.replaceQueryParam(url1, "sign", sign);
                                Request request = chain.request().a_7().a(url1).a().a_7().a();
                                response = chain.proceed(request);
                                return response;
                            } else {
                                // This replaces c, t and sign in the same params map and converts
                                // the request again to pick up the new values.
                                Map<String, String> params = OkHttpH5Call.this.request.getParams();
                                if (params != null) {
                                    params.put("c", oldTk);
                                    params.put("t", String.valueOf(t));
                                    params.put("sign", sign);
                                }
                                Request request = ((OkHttpConverter) converter).convertRequest(OkHttpH5Call.this.request).a_7().a();
                                response = chain.proceed(request);
                                return response;
                            }
                        }
                    }
                }
                return response;
            } catch (Throwable e) {
                // Non-IO throwables are wrapped so that OkHttp reports them through onFailure as
                // an IOException.
                if (e instanceof IOException) {
                    throw (IOException) e;
                } else {
                    throw new IOException("error:" + e.getMessage());
                }
            }
        }
    }


}
