/*
 * Defines a request for a VideoInfo whose outcome comes back through the nested callback, not as a
 * return value. The caller passes arguments, extra headers, a miniTTids map and RequestOptions. A
 * success carries the VideoInfo and its ConnectStat, and a failure carries a RequestError2.
 */
package com.youku.upsplayer;

import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.RequestOptions;
import com.youku.upsplayer.request.UpsRequestArgs;

import java.util.Map;

public interface IUpsInfoRequest {
    void request(UpsRequestArgs requestArgs, Map<String, String> headers, Map<String,
        String> miniTTids, RequestOptions requestOptions, IUpsInfoRequestCallback callback);

    interface IUpsInfoRequestCallback {
        void onFailure(RequestError2 error);
        void onSuccess(VideoInfo info, ConnectStat connectStat);
    }

    /**
     * Holds an error code, its message and the RequestData that was sent, so a failure handler can
     * inspect the request behind the error; the values are set once and only read afterwards.
     */
    class RequestError2 {
        private int mErrorCode;
        private String errorMessage;
        private RequestData requestData;

        public RequestError2(int code, String msg, RequestData request) {
            this.mErrorCode = code;
            this.errorMessage = msg;
            this.requestData = request;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public RequestData getRequestData() {
            return requestData;
        }
    }

}
