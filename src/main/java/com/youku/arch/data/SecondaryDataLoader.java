package com.youku.arch.data;

import android.content.Context;

import com.youku.arch.io.IResponse;

/**
 * Last loader of the remote-first order: when neither the remote source nor the local cache
 * delivered a response, it tells the callback the cache had none, as LocalDataLoader does for
 * cache-only requests.
 */
class SecondaryDataLoader implements DataLoader<RequestContext> {

    private final Context mContext;

    public SecondaryDataLoader(Context context) {
        mContext = context;
    }

    @Override
    public void process(Chain<RequestContext> chain) {
        RequestContext requestContext = chain.getParam();
        if (requestContext.getResponse() == null && requestContext.getCallback() != null) {
            IResponse response = new Response.Builder().withId(requestContext.getRequest().getId())
                    .withCacheTag(requestContext.getRequest().getCacheTag()).withSource("local")
                    .withTimestamp(0).withRetCode("local_cache_missing").build();
            requestContext.getCallback().onFilter(response);
            requestContext.getCallback().onResponse(response);
        }
        chain.proceed();
    }
}
