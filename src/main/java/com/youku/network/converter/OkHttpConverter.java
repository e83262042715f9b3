package com.youku.network.converter;

import com.youku.network.NetworkResponse;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The OkHttp side of a network call: reads the HTTP answer (status, headers, body) into a
 * NetworkResponse; a body that cannot be read is a failed call.
 */
public class OkHttpConverter implements Converter<Response> {

    public NetworkResponse convertResponse(Response response) {
        NetworkResponse result = NetworkResponse.newResponse();
        if (response == null) {
            result.setErrorCode(-1);
            result.setDesc("no http response");
            return result;
        }
        result.setResponseCode(response.code());
        result.setConnHeadFields(response.headers().toMultimap());
        ResponseBody body = response.body();
        if (body != null) {
            try {
                result.setBytedata(body.bytes());
            } catch (IOException e) {
                result.setException(e);
                result.setErrorCode(-1);
            } finally {
                body.close();
            }
        }
        if (!response.isSuccessful()) {
            result.setDesc(response.code() + "::" + response.message());
        }
        return result;
    }

    @Override
    public NetworkResponse responseConvert(Response response) {
        return convertResponse(response);
    }
}
