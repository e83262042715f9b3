package com.taobao.chargecenter.base;

/**
 * Root of the answers the free-data-flow SDK hands to a request's callback. The request pool
 * attaches the context the caller gave with the request before the callback runs.
 */
public abstract class AlitelecomResponse {
    private transient Object requestContext;

    public Object getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(Object requestContext) {
        this.requestContext = requestContext;
    }
}
