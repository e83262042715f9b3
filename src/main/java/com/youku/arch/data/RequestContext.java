package com.youku.arch.data;

import com.youku.arch.io.IRequest;
import com.youku.arch.io.IResponse;

/**
 * Per-request state passed along the loader chain: the request, its callback, and the latest
 * response set by a loader. The response field is volatile, so a value written on a callback
 * thread is seen by readers on other threads.
 */
public class RequestContext {
    private final long mId;
    private final IRequest request;
    private final DataLoadCallback callback;
    private volatile IResponse response;

    public RequestContext(IRequest request, DataLoadCallback callback) {
        mId = request.getId();
        this.request = request;
        this.callback = callback;
    }

    public IRequest getRequest() {
        return request;
    }

    public DataLoadCallback getCallback() {
        return callback;
    }


    public IResponse getResponse() {
        return response;
    }


    public void setResponse(IResponse response) {
        this.response = response;
    }
}
