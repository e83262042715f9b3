/*
 * Reads a request's cached answer from the local data source on an IO task and hands control to
 * the next loader without waiting for it. The cached answer is converted to this package's
 * response type. A success is stored in the request context and delivered only when no answer is
 * stored yet or the stored one is older. A failure is delivered only for the cache-miss code and
 * when the strategy check allows it.
 */
package com.youku.arch.v3.data;

import com.youku.arch.data.local.LocalDataSource;
import com.youku.arch.v3.io.IResponse;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

/**
 * Answers a request from the local cache on an IO task while the chain goes on at once. A cached
 * success is delivered only when nothing newer was; a cache miss only when the request asks for
 * no remote answer.
 */
class CacheDataLoader implements DataLoader<RequestContext> {

    @Override
    public void process(Chain<RequestContext> chain) {
        final RequestContext requestContext = chain.getParam();
        // The read runs on an IO task, so the callback fires later on another thread, while
        // chain.proceed below runs on this one.
        TaskManager.getInstance().runTask("default_group", "CacheDataLoader-process", TaskType.IO, Priority.NORMAL, new Runnable() {
            @Override
            public void run() {
                LocalDataSource.getInstance(AppInfoProvider2.getApplication()).get(requestContext.getRequest(),
                        new com.youku.arch.data.DataLoadCallback() {
                    @Override
                    public void onFilter(com.youku.arch.io.IResponse response) {
                    }

                    @Override
                    public void onResponse(com.youku.arch.io.IResponse cached) {
                        // A cached answer that cannot be converted is ignored.
                        IResponse response = Response.of(cached);
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            IResponse current = requestContext.getResponse();
                            // Newer means a strictly larger timestamp: with a stored answer at
                            // 200, a cached one at 150 or 200 is ignored, and one at 250 replaces
                            // it and is delivered.
                            if (current == null || response.getTimestamp() > current.getTimestamp()) {
                                requestContext.setResponse(response);
                                if (requestContext.getCallback() != null) {
                                    requestContext.getCallback().onResponse(response);
                                }
                            }
                        } else if ((requestContext.getRequest().getStrategy() & 2L) == 0L
                                && "local_cache_missing".equals(response.getRetCode())
                                && requestContext.getCallback() != null) {
                            // Reached only when the strategy value has its 2 bit clear, the code
                            // is "local_cache_missing" and a callback is set; the miss is
                            // delivered but not stored in the context.
                            requestContext.getCallback().onResponse(response);
                        }
                    }
                });
            }
        });
        // Called at once, not after the cache read, so later loaders run while the cache is still
        // being read.
        chain.proceed();
    }
}
