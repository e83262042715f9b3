package com.youku.arch.v3.data;

import com.youku.arch.v3.io.IResponse;

/**
 * The last step of a chain whose earlier loaders may all come up empty: when none delivered an
 * answer, the callback is told that no stored answer exists.
 */
class MtopDataLoader implements DataLoader<RequestContext> {

    @Override
    public void process(Chain<RequestContext> chain) {
        RequestContext requestContext = chain.getParam();
        if (requestContext.getResponse() == null && requestContext.getCallback() != null) {
            IResponse response = (IResponse) new Response.Builder().withId(requestContext.getRequest().getId())
                    .withCacheTag(requestContext.getRequest().getCacheTag()).withSource("local")
                    .withTimestamp(0).withRetCode("local_cache_missing").build();
            TemplateLoader.deliver(requestContext, response);
        }
        chain.proceed();
    }
}
