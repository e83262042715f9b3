/*
 * Converts in both directions and keeps no state but the anti-flow manager. requestConvert builds
 * a RequestImpl from a NetworkRequest2. responseConvert copies an anetwork Response into a
 * NetworkResponse and then, when a manager was given, passes it the status and headers; a null
 * manager only skips that hand-off.
 */
package com.youku.network.converter;

import android.net.Uri;
import android.text.TextUtils;

import com.youku.android.antiflow.IAntiFlowManager;
import com.youku.network.NetworkRequest2;
import com.youku.network.NetworkResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import anet.channel.request.ByteArrayEntry;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;

/**
 * The HTTP side of a network call: the app's request as a network-library request (url with the
 * query params, method, headers, timeouts, body), and the library's answer as a NetworkResponse,
 * which the anti-flow manager reads for a back-off request.
 */
public class ResponseConverter<T extends Response> implements Converter<T> {
    private final IAntiFlowManager antiFlowManager;

    public ResponseConverter(IAntiFlowManager antiFlowManager) {
        this.antiFlowManager = antiFlowManager;
    }

    public Request requestConvert(NetworkRequest2 request) {
        Uri.Builder url = Uri.parse(request.getUrl()).buildUpon();
        Map<String, String> query = request.getQueryParams();
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                url.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request converted = new RequestImpl(url.build().toString());
        // An empty method leaves the method as RequestImpl sets it.
        if (!TextUtils.isEmpty(request.getMethod())) {
            converted.setMethod(request.getMethod());
        }
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                converted.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // This charset is set on the request and also encodes the body below, so the two agree; an
        // empty charset means UTF-8.
        String charset = TextUtils.isEmpty(request.getCharset()) ? "UTF-8" : request.getCharset();
        converted.setCharset(charset);
        // Retries and timeouts pass through as given, zero included, unlike the mtop path, which
        // skips values of zero or less.
        converted.setRetryTime(request.getRetryTimes());
        converted.setConnectTimeout(request.getConnectTimeout());
        converted.setReadTimeout(request.getReadTimeout());
        // A JSON body wins over a raw one, and the content type follows the same choice, so a
        // request with both sends the JSON as application/json.
        String body = !TextUtils.isEmpty(request.getJsonBody()) ? request.getJsonBody() : request.getRawBody();
        if (!TextUtils.isEmpty(body)) {
            try {
                ByteArrayEntry entry = new ByteArrayEntry(body.getBytes(charset));
                entry.setContentType(!TextUtils.isEmpty(request.getJsonBody()) ? "application/json" : "text/plain");
                converted.setBodyEntry(entry);
            } catch (UnsupportedEncodingException e) {
                converted.setBodyEntry(new ByteArrayEntry(body.getBytes()));
            }
        }
        return converted;
    }

    @Override
    public NetworkResponse responseConvert(T response) {
        NetworkResponse converted = NetworkResponse.newResponse();
        // A null response becomes a failed call with error code -1, and the anti-flow manager is
        // not told of it.
        if (response == null) {
            converted.setErrorCode(-1);
            converted.setDesc("no response");
            return converted;
        }
        converted.setResponseCode(response.getStatusCode());
        converted.setBytedata(response.getBytedata());
        converted.setConnHeadFields(response.getConnHeadFields());
        converted.setDesc(response.getDesc());
        converted.setStatisticData(response.getStatisticData());
        // getError is carried over only when it is an Exception; any other Throwable is not
        // copied.
        if (response.getError() instanceof Exception) {
            converted.setException((Exception) response.getError());
        }
        // The manager sees every non-null response, failed ones too, and only after the conversion
        // is done.
        if (antiFlowManager != null) {
            antiFlowManager.afterCall(response.getStatusCode(), response.getConnHeadFields());
        }
        return converted;
    }
}
