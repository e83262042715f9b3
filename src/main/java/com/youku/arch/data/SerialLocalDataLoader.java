/*
 * Looks up a request's locally cached response before the rest of the loader chain runs, and stops
 * the chain when the cache answers. process hands a LocalDataSource lookup to TaskManager as a
 * high-priority IO task and does not call proceed itself. Only the lookup's onResponse decides
 * whether to continue. A successful local response newer than the one in the shared RequestContext
 * is stored, passed to the callback's onFilter and then onResponse, and ends the chain.
 */
package com.youku.arch.data;

import android.content.Context;

import com.youku.arch.data.local.LocalDataSource;
import com.youku.arch.io.IResponse;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

class SerialLocalDataLoader implements DataLoader<RequestContext> {

    private final Context mContext;

    public SerialLocalDataLoader(Context context) {
        mContext = context;
    }

    @Override
    public void process(final Chain<RequestContext> chain) {
        final RequestContext requestContext = chain.getParam();
        TaskManager.getInstance().runTask("default_group", "SerialLocalDataLoader-process", TaskType.IO, Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                LocalDataSource.getInstance(SerialLocalDataLoader.this.mContext).get(requestContext.getRequest(), new DataLoadCallback() {
                    @Override
                    public void onResponse(IResponse response) {
                        // Continuing is the default, so a null response, an older success or any
                        // failure lets later loaders run.
                        boolean proceed = true;
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (requestContext.getResponse() == null || response.getTimestamp() > requestContext.getResponse().getTimestamp()) {
                                    requestContext.setResponse(response);
                                    if (requestContext.getCallback() != null) {
                                        requestContext.getCallback().onFilter(response);
                                        requestContext.getCallback().onResponse(response);
                                    }
                                    // A fresh local hit satisfies the request, so later loaders
                                    // are skipped.
                                    proceed = false;
                                }
                            } else if ((requestContext.getRequest().getStrategy() & 2L) == 0L
                                    && (requestContext.getRequest().getStrategy() & 0x800000000L) == 0L
                                    && "local_cache_missing".equals(response.getRetCode())) {
                                // A cache miss reaches the callback only when both strategy bits,
                                // 2 and 0x800000000, are clear. The chain still continues
                                // afterwards.
                                if (requestContext.getCallback() != null) {
                                    requestContext.getCallback().onFilter(response);
                                    requestContext.getCallback().onResponse(response);
                                }
                            }
                        }
                        if (proceed) {
                            // nothing newer was delivered from the local cache, continue the chain
                            chain.proceed();
                        }
                    }

                    // The source's own filter signal is ignored; onFilter is raised from
                    // onResponse instead, just before delivery.
                    @Override
                    public void onFilter(IResponse response) {}
                });
            }
        });
    }
}
