/*
 * Reads the stored answer for a chain's request on a background IO task, then either answers the
 * request's callback and ends the chain, or lets the next loader run. Three inputs decide which:
 * whether the answer is a success, its timestamp compared with the context's current response, and
 * the request's strategy bits. The RequestContext is shared with the other loaders, so setting its
 * response here is what later loaders compare against.
 */
package com.youku.arch.v3.data;

import com.youku.arch.data.local.LocalDataSource;
import com.youku.arch.v3.io.IResponse;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

/**
 * Answers a request from the stored answer of an earlier load before the loaders after it run:
 * the chain goes on only when no newer stored success was delivered. A miss is delivered only
 * when the request asks for no remote answer and no later fallback.
 */
class TemplateLoader implements DataLoader<RequestContext> {

    @Override
    public void process(final Chain<RequestContext> chain) {
        final RequestContext requestContext = chain.getParam();
        // process returns at once; the chain moves on only from onResponse below, once the local
        // read has answered.
        TaskManager.getInstance().runTask("default_group", "TemplateLoader-process", TaskType.IO, Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                LocalDataSource.getInstance(AppInfoProvider2.getApplication()).get(requestContext.getRequest(),
                        new com.youku.arch.data.DataLoadCallback() {
                    // Left empty, so the stored answer is handled only in onResponse.
                    @Override
                    public void onFilter(com.youku.arch.io.IResponse response) {
                    }

                    @Override
                    public void onResponse(com.youku.arch.io.IResponse stored) {
                        // Converts an answer of the older response type so getSource is available;
                        // null stays null.
                        IResponse response = Response.of(stored);
                        boolean proceed = true;
                        long strategy = requestContext.getRequest().getStrategy();
                        if (response != null && response.isSuccess()) {
                            IResponse current = requestContext.getResponse();
                            // Only a strictly newer answer wins: with a current timestamp of 100,
                            // a stored answer at 120 is set and delivered and the chain stops,
                            // while one at 100 or 90 lets the chain proceed.
                            if (current == null || response.getTimestamp() > current.getTimestamp()) {
                                requestContext.setResponse(response);
                                deliver(requestContext, response);
                                proceed = false;
                            }
                        } else if (response != null && (strategy & 2L) == 0L && (strategy & 0x800000000L) == 0L
                                && "local_cache_missing".equals(response.getRetCode())) {
                            // The miss is delivered only when strategy bits 2 and 0x800000000 are
                            // both clear, but proceed stays true, so the later loaders still run
                            // after the callback hears it.
                            deliver(requestContext, response);
                        }
                        if (proceed) {
                            chain.proceed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing without a callback; onFilter is always called before onResponse.
     */
    static void deliver(RequestContext requestContext, IResponse response) {
        if (requestContext.getCallback() != null) {
            requestContext.getCallback().onFilter(response);
            requestContext.getCallback().onResponse(response);
        }
    }
}
