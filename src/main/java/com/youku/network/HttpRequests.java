/*
 * RequestBuilder gathers settings, and build hands that same builder object to the request, so
 * later changes to the builder are seen by the request. syncCall runs execute in a loop until it
 * gets an answer or runs out of attempts. execute builds the URL, opens an HttpURLConnection,
 * writes any form body, and reads the reply into a NetworkResponse. asyncCall runs syncCall on a
 * shared thread pool. The fields connection, future and canceled are volatile because cancel may
 * run on another thread and uses them to stop work that is in flight.
 */
package com.youku.network;

import android.text.TextUtils;
import android.util.Log;

import com.youku.network.config.YKNetworkConfig;
import com.youku.phone.keycenter.AppKeys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A plain HTTP request built by {@link RequestBuilder}, run synchronously or on a worker thread.
 * Params go into the query of a GET and into a form body otherwise; a request with an api name and
 * no url goes to the gateway host's /h5/ path. Failures come back as a response with errorCode -1
 * and the exception.
 */
public class HttpRequests {
    private static final String TAG = "HttpRequests";
    /**
     * One cached pool serves every instance: it starts threads as needed and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** The network layer needs no set-up before requests are made. */
    public static volatile boolean isInit = true;

    private final RequestBuilder builder;
    /**
     * Set in execute once the connection is opened, and cleared in its finally, so cancel can only
     * disconnect the call in progress.
     */
    private volatile HttpURLConnection connection;
    private volatile Future<?> future;
    /**
     * Checked before each attempt and again before the callback runs.
     */
    private volatile boolean canceled;

    private HttpRequests(RequestBuilder builder) {
        this.builder = builder;
    }

    public NetworkResponse syncCall() {
        NetworkResponse response = null;
        // With retryTimes 2 there are at most three attempts. isCallSuccess treats any HTTP status
        // as success, so a 404 or 500 ends the loop, and only exceptions or an empty URL lead to a
        // retry.
        for (int attempt = 0; attempt <= builder.retryTimes && !canceled; attempt++) {
            response = execute();
            if (response.isCallSuccess()) {
                break;
            }
        }
        // response is null only when cancel came before the first attempt. The caller then gets an
        // errorCode -1 response holding a "canceled" IOException.
        return response != null ? response : failure(new IOException("canceled"));
    }

    /** Runs on a worker thread; the callback is told there. */
    public void asyncCall(final Callback callback) {
        // Kept so that cancel can interrupt the worker thread.
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                NetworkResponse response = syncCall();
                // Once cancel has been called, the callback is not called at all, even though
                // syncCall still returns a response.
                if (callback != null && !canceled) {
                    callback.onFinish(response);
                }
            }
        });
    }

    /**
     * The flag is set first so that the retry loop stops. The interrupt and disconnect then make a
     * blocked attempt fail, and that failure is never retried.
     */
    public void cancel() {
        canceled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(true);
        }
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private String requestUrl() {
        String url = builder.url;
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(builder.apiName)) {
            String host = TextUtils.isEmpty(builder.customDomain) ? AppKeys.getAcsHost() : builder.customDomain;
            url = "https://" + host + "/h5/" + builder.apiName + "/" + builder.apiVersion + "/2.0/";
        }
        return url;
    }

    private String encodedParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        // The HashMap gives no fixed order for parameters. A null value is encoded as empty, so
        // {"a b": null, "k": "x&y"} gives "a+b=" and "k=x%26y" joined by '&'.
        for (Map.Entry<String, String> entry : builder.params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private NetworkResponse execute() {
        try {
            String url = requestUrl();
            if (TextUtils.isEmpty(url)) {
                return failure(new IOException("empty url"));
            }
            // The method is compared ignoring case. Any method other than GET sends its parameters
            // as a form body.
            boolean isGet = "GET".equalsIgnoreCase(builder.method);
            String params = encodedParams();
            if (isGet && params.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + params;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Stored before connecting so that cancel can reach this connection.
            connection = conn;
            // HttpURLConnection accepts only upper-case method names. A method it does not know
            // throws ProtocolException, which the catch below turns into a failure.
            conn.setRequestMethod(builder.method.toUpperCase());
            conn.setConnectTimeout(builder.connectTimeout);
            conn.setReadTimeout(builder.readTimeout);
            conn.setInstanceFollowRedirects(builder.followRedirects);
            conn.setUseCaches(builder.useCache);
            // Caller headers are set here, but for a non-GET request with parameters the
            // Content-Type set below replaces any Content-Type the caller gave.
            for (Map.Entry<String, String> header : builder.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // A POST with no parameters sends no body.
            if (!isGet && params.length() > 0) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(params.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            NetworkResponse response = NetworkResponse.newInstance();
            int code = conn.getResponseCode();
            response.setResponseCode(code);
            response.setConnHeadFields(conn.getHeaderFields());
            // getInputStream throws for statuses of 400 and above, so the error stream is read
            // instead. It can be null, and then the body is null.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.setBytedata(in != null ? readAll(in) : null);
            conn.disconnect();
            return response;
        } catch (Exception e) {
            Log.w(TAG, "request failed: " + e);
            return failure(e);
        } finally {
            // This disconnects on the exception paths too. Resetting connection to null keeps a
            // later cancel from touching a finished connection.
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
            connection = null;
        }
    }

    private static NetworkResponse failure(Exception e) {
        NetworkResponse response = NetworkResponse.newInstance();
        // An error code below zero makes isCallSuccess false.
        response.setErrorCode(-1);
        response.setException(e);
        return response;
    }

    /**
     * Reads the whole body into memory in 8 KB chunks until EOF. The stream is closed even if a
     * read fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Sets up a request; every setter returns the builder. */
    public static class RequestBuilder {
        String url;
        String method = "GET";
        /**
         * Values are in milliseconds, as HttpURLConnection expects, so both defaults are 10
         * seconds.
         */
        int connectTimeout = 10000;
        int readTimeout = 10000;
        int retryTimes = 2;
        boolean followRedirects = true;
        boolean useCache;
        boolean needSession;
        String apiName;
        String apiVersion;
        String customDomain;
        YKNetworkConfig.CallType callType = YKNetworkConfig.CallType.OKHTTP;
        /**
         * Headers and params build up over repeated calls, and a repeated key overwrites the
         * earlier value.
         */
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new HashMap<>();

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder method(String method) {
            // A null or empty method keeps the current one, which is GET by default.
            if (!TextUtils.isEmpty(method)) {
                this.method = method;
            }
            return this;
        }

        public RequestBuilder connectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public RequestBuilder readTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        /** Extra attempts after a failed call. */
        public RequestBuilder retryTimes(int retryTimes) {
            // A negative value becomes 0, which means a single attempt.
            this.retryTimes = Math.max(0, retryTimes);
            return this;
        }

        public RequestBuilder followRedirects(boolean follow) {
            this.followRedirects = follow;
            return this;
        }

        public RequestBuilder autoRedirect(boolean follow) {
            return followRedirects(follow);
        }

        public RequestBuilder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public RequestBuilder useCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        /** Whether the signed-in session goes with the request; plain HTTP here carries none. */
        public RequestBuilder needSession(boolean needSession) {
            this.needSession = needSession;
            return this;
        }

        public RequestBuilder apiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public RequestBuilder apiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public RequestBuilder customDomain(String customDomain) {
            this.customDomain = customDomain;
            return this;
        }

        /** The transport asked for; every type goes over plain HTTP here. */
        public RequestBuilder callType(YKNetworkConfig.CallType callType) {
            this.callType = callType;
            return this;
        }

        public HttpRequests build() {
            return new HttpRequests(this);
        }
    }

    /** The same builder under the name most callers use. */
    public static class RequestBuilder2 extends RequestBuilder {
    }
}
