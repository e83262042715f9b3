package com.dalroria.flutter.ykchildapi.uniapi;

import com.alibaba.fastjson.JSONObject;

/**
 * The result of one uni-api call: its data, or for ApiErrorResponse a code and a message.
 */
public class ApiResponse {

    private final JSONObject data;

    public ApiResponse(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    /** The data as JSON text, or null when there is none. */
    public String getMessage() {
        return data == null ? null : data.toJSONString();
    }

    public static class ApiErrorResponse extends ApiResponse {
        private final int errorCode;
        private final String errorMessage;

        public ApiErrorResponse(int errorCode, String errorMessage) {
            super(null);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
