package com.youku.arch.v3.data;

import com.youku.arch.v3.io.IRequest;

import java.util.Map;

/**
 * A data request of the page framework (v3), built like com.youku.arch.data.Request; the data given
 * to setData is sent as the request's parameters.
 */
public class Request extends com.youku.arch.data.Request implements IRequest {

    public Request(Builder builder) {
        super(builder);
    }

    public static class Builder extends com.youku.arch.data.Request.Builder {

        public Builder setData(Map<String, Object> data) {
            setDataParams(data);
            return this;
        }

        @Override
        public Request build() {
            return new Request(this);
        }
    }
}
