/*
 * getData makes one attempt per timeout in order, each through open, which builds a configured
 * connection, and read, which drains the response body. Every attempt writes its code, success
 * flag or error into one shared ConnectStat, and the loop stops at the first success. The response
 * carries the body and headers of the latest attempt that got that far, so a try that throws
 * before reading keeps the earlier values.
 */
package com.youku.playerservice.data.request.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youku.playerservice.data.request.PlayRequestParams;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.NetworkResponse;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.network.INetworkTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a UPS request over HTTP, once per retry timeout until one gets HTTP 200. A UPS host IP in
 * the params replaces the URL's host, which then goes in the Host header.
 */
public class UpsNetworkTask implements INetworkTask {
    private static final int DEFAULT_TIMEOUT_MS = 5000;

    private final Context context;
    private final int[] retryTimeouts;
    private final PlayRequestParams params;

    /** A null or empty timeout list makes one try with the default timeout. */
    public UpsNetworkTask(Context context, int[] retryTimeouts, PlayRequestParams params) {
        this.context = context;
        this.retryTimeouts = retryTimeouts != null && retryTimeouts.length > 0
                ? retryTimeouts : new int[]{DEFAULT_TIMEOUT_MS};
        this.params = params;
    }

    @Override
    public NetworkResponse getData(RequestData requestData) {
        ConnectStat stat = new ConnectStat();
        stat.url = requestData.url;
        stat.startTime = System.currentTimeMillis();
        String body = null;
        Map<String, java.util.List<String>> headers = null;
        // Each timeout serves as both the connect and the read limit for its own attempt, so
        // {1000, 3000} means a one-second try and then a three-second try.
        for (int timeout : retryTimeouts) {
            HttpURLConnection connection = null;
            try {
                connection = open(requestData, timeout);
                stat.responseCode = connection.getResponseCode();
                stat.statusCode = stat.responseCode;
                headers = connection.getHeaderFields();
                // HttpURLConnection throws from getInputStream on error codes, so codes of 400 and
                // up are read from the error stream, which may be null and then leaves the body
                // null.
                InputStream in = stat.responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                body = in != null ? read(in) : null;
                // Only exactly 200 counts as success, so a 204 or a 3xx that reaches here still
                // moves on to the next timeout.
                stat.success = stat.responseCode == HttpURLConnection.HTTP_OK;
                if (stat.success) {
                    break;
                }
            } catch (IOException | RuntimeException e) {
                stat.success = false;
                stat.errMsg = String.valueOf(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        stat.header = headers;
        stat.endTime = System.currentTimeMillis();
        return new NetworkResponse(body, headers, stat);
    }

    private HttpURLConnection open(RequestData requestData, int timeout) throws IOException {
        String url = requestData.url;
        String hostHeader = null;
        if (params != null && !TextUtils.isEmpty(params.getUps_host_ip())) {
            Uri uri = Uri.parse(url);
            hostHeader = !TextUtils.isEmpty(params.getHeader_host()) ? params.getHeader_host() : uri.getHost();
            // The whole authority is replaced, so the original port is dropped unless the IP
            // string carries one.
            url = uri.buildUpon().encodedAuthority(params.getUps_host_ip()).build().toString();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod(TextUtils.isEmpty(requestData.method) ? "GET" : requestData.method);
        // requestData.headers must not be null; entries with a null key or value are skipped.
        for (Map.Entry<String, String> header : requestData.headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (!TextUtils.isEmpty(requestData.cookie)) {
            connection.setRequestProperty("Cookie", requestData.cookie);
        }
        if (!TextUtils.isEmpty(requestData.referer)) {
            connection.setRequestProperty("Referer", requestData.referer);
        }
        // Set after the caller's headers so it replaces any Host entry they held.
        if (hostHeader != null) {
            connection.setRequestProperty("Host", hostHeader);
        }
        return connection;
    }

    /**
     * The stream is closed when reading ends, and the bytes are decoded as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
