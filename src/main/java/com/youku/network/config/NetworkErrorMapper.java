package com.youku.network.config;

import com.youku.network.NetworkResponse;

/** Fills in a network call that failed before an answer came back. */
public class NetworkErrorMapper {

    /** The response gets the failure's code and its exception, described by the exception's message. */
    public static NetworkResponse fillError(NetworkResponse response, Exception e, int errorCode) {
        NetworkResponse result = response != null ? response : NetworkResponse.newResponse();
        result.setErrorCode(errorCode);
        if (e != null) {
            result.setException(e);
            result.setDesc(e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        return result;
    }
}
