package com.youku.arch.v3.data;

import com.youku.arch.v3.io.IResponse;

/**
 * An answer to a request, as the data loaders hand it on.
 */
public class Response extends com.youku.arch.data.Response implements IResponse {

    public Response(com.youku.arch.data.Response.Builder builder) {
        super(builder);
    }

    /** The answer itself when it already is one of these; else a copy of it. */
    public static IResponse of(com.youku.arch.io.IResponse response) {
        if (response == null || response instanceof IResponse) {
            return (IResponse) response;
        }
        String source = response instanceof com.youku.arch.data.Response
                ? ((com.youku.arch.data.Response) response).getSource() : null;
        return (IResponse) new Builder().withId(response.getId()).withTimestamp(response.getTimestamp())
                .withSource(source).withData(response.getRawData()).withCacheTag(response.getCacheTag())
                .withRetCode(response.getRetCode()).withRetMessage(response.getRetMessage()).build();
    }

    public static class Builder extends com.youku.arch.data.Response.Builder {
        @Override
        public Response build() {
            return new Response(this);
        }
    }
}
