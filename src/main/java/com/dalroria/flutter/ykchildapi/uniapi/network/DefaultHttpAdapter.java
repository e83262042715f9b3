/*
 * Sends an RVHttpRequest through the anetwork channel library and turns its callbacks back into
 * INetWorkListener events. request converts the request with buildRequest, which adds an
 * Accept-Language header derived from the device locale, and passes it to asyncSend together with
 * a ResponseCollector. The collector stores the status headers when they arrive and gathers body
 * chunks into a byte buffer. On finish it packs the code, bytes and headers into one
 * RVHttpResponse for the listener. Each call gets its own collector, so buffers and headers are
 * not shared between requests.
 */
package com.dalroria.flutter.ykchildapi.uniapi.network;

import android.os.Build;
import android.os.LocaleList;

import anet.channel.d_2;
import anet.channel.request.ByteArrayEntry;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.degrade.a_2;
import anetwork.channel.entity.RequestImpl;

import com.dalroria.flutter.ykchildapi.uniapi.util.io.IoUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DefaultHttpAdapter implements IHttpAdapter {
    @Override
    public void request(RVHttpRequest request, INetWorkListener listener) {
        Request anetRequest = buildRequest(request);
        a_2 cmd = new a_2(d_2.getContext());
        // The call returns at once; results arrive later through the collector's callbacks.
        cmd.asyncSend(anetRequest, null, null, new ResponseCollector(listener));
    }

    private Request buildRequest(RVHttpRequest rvHttp) {
        Request request = new RequestImpl(rvHttp.getUrl());
        // Caller headers are copied first and Accept-Language is added afterwards; a null header
        // map is skipped.
        if (rvHttp.getHeaders() != null) {
            Map<String, String> headers = rvHttp.getHeaders();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        request.addHeader("Accept-Language", acceptLanguage());
        request.setMethod(rvHttp.getMethod());
        request.setCharset("UTF-8");
        request.setRetryTime(rvHttp.getRetryCount());
        // The long timeout is narrowed to int and used as the connect timeout.
        request.setConnectTimeout((int) rvHttp.getTimeout());
        // Without a body no entry is set, as for a plain GET.
        if (rvHttp.getBody() != null) {
            request.setBodyEntry(new ByteArrayEntry(rvHttp.getBody()));
        }
        return request;
    }

    /**
     * Builds a weighted language list from the primary locale: en_US gives
     * "en-US,en;q=0.8,en-US;q=0.5,en;q=0.3" and zh_CN gives "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3".
     */
    private String acceptLanguage() {
        try {
            Locale locale;
            // From API 24 the first entry of the device's locale list is used; older releases read
            // Locale.getDefault().
            if (Build.VERSION.SDK_INT >= 24) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }

            String language = locale.getLanguage() + "-" + locale.getCountry();
            if (locale.getLanguage().equals("zh")) {
                language += ",zh";
                language += ";q=0.8";
            } else {
                language += "," + locale.getLanguage();
                language += ";q=0.8";
            }

            language += ",en-US;q=0.5,en;q=0.3";
            return language;
        } catch (final Throwable t1) {
            return "zh-CN,zh;q=0.8" + ",en-US;q=0.5,en;q=0.3";
        }
    }

    public class ResponseCollector implements NetworkCallBack.FinishListener, NetworkCallBack.ProgressListener,
            NetworkCallBack.ResponseCodeListener {
        /**
         * Grows with each onDataReceived chunk and is emptied into the response only in
         * onFinished.
         */
        private ByteArrayOutputStream buffer;
        private INetWorkListener listener;
        private Map<String,List<String>> responseHeaders;

        public ResponseCollector(INetWorkListener listener) {
            this.listener = listener;
            buffer = new ByteArrayOutputStream();
        }

        @Override
        public void onFinished(NetworkEvent.FinishEvent finishEvent, Object o) {
            RVHttpResponse rvHttpResponse = new RVHttpResponse();
            rvHttpResponse.setStatusCode(finishEvent.getHttpCode());
            // The headers come from onResponseCode; the status code comes from the finish event
            // itself.
            rvHttpResponse.setData(buffer.toByteArray());
            rvHttpResponse.setHeaders(responseHeaders);
            listener.onHttpFinish(rvHttpResponse);
            // The buffer is closed only after its bytes have been copied into the response.
            IoUtils.closeQuietly(buffer);
        }

        @Override
        public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object o) {
            // Appends the chunk and reports the running total of bytes received so far, not a
            // percentage.
            buffer.write(progressEvent.getBytedata(), 0, progressEvent.getSize());
            listener.onHttpResponseProgress(buffer.size());
        }

        @Override
        public boolean onResponseCode(int i, Map<String, List<String>> map, Object o) {
            // A null header map is replaced by an empty map, so listeners get an empty map rather
            // than null from this path.
            responseHeaders = map == null ? new HashMap<String, List<String>>() : map;
            listener.onHeaderReceived(i,responseHeaders);
            return true;
        }
    }
}
