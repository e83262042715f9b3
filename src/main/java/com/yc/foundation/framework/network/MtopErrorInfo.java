/*
 * Builds MonitorModel records for each result kind. Every public factory goes through create,
 * which sets the kind, api name and version. The factory then adds only the error fields its kind
 * carries.
 */
package com.yc.foundation.framework.network;

/**
 * The monitored outcome of an MtopTask: success, network failure, a server error code the monitor
 * knows, or a client error.
 */
public class MtopErrorInfo extends MonitorModel {

    private static MtopErrorInfo create(int resultCode, String api, String version) {
        MtopErrorInfo info = new MtopErrorInfo();
        info.resultCode = resultCode;
        info.name = api;
        info.version = version;
        return info;
    }

    public static MtopErrorInfo success(String api, String version) {
        return create(RESULT_SUCCESS, api, version);
    }

    /**
     * A network failure carries no error code or message.
     */
    public static MtopErrorInfo failure(String api, String version) {
        return create(RESULT_NETWORK_FAILURE, api, version);
    }

    public static MtopErrorInfo serverError(String api, String version, String code, String msg) {
        MtopErrorInfo info = create(RESULT_SERVER_ERROR, api, version);
        info.serverErrorCode = code;
        info.serverErrorMsg = msg;
        return info;
    }

    /**
     * task is read directly, so it must not be null. The client code fills both clientErrorCode
     * and clientErrorMsg. params holds the request data as JSON, or null when the task has none.
     */
    public static MtopErrorInfo clientError(MtopTask task, String clientCode, String serverCode, String serverMsg) {
        MtopErrorInfo info = create(RESULT_CLIENT_ERROR, task.mApi, task.mVersion);
        info.clientErrorCode = clientCode;
        info.clientErrorMsg = clientCode;
        info.serverErrorCode = serverCode;
        info.serverErrorMsg = serverMsg;
        info.params = task.mData != null ? task.mData.toJSONString() : null;
        return info;
    }
}
