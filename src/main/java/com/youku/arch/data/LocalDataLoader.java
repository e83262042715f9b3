/*
 * Looks up a request's locally cached response and delivers it to the request's callback alongside
 * the rest of the loader chain. process reads the RequestContext from the chain and hands a
 * LocalDataSource lookup to TaskManager as an IO task. It then calls proceed right after that, not
 * from the lookup callback. The RequestContext is shared with later loaders, so a successful local
 * response is stored and delivered only if it is newer than any response already held there.
 */
package com.youku.arch.data;

import android.content.Context;

import com.youku.arch.data.local.LocalDataSource;
import com.youku.arch.io.IResponse;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

class LocalDataLoader implements DataLoader<RequestContext> {

    private final Context mContext;

    public LocalDataLoader(Context context) {
        mContext = context;
    }

    @Override
    public void process(final Chain<RequestContext> chain) {
        final RequestContext requestContext = chain.getParam();
        TaskManager.getInstance().runTask("default_group", "LocalDataLoader-process", TaskType.IO, Priority.NORMAL, new Runnable() {
            @Override
            public void run() {
                LocalDataSource.getInstance(LocalDataLoader.this.mContext).get(requestContext.getRequest(), new DataLoadCallback() {
                    @Override
                    public void onFilter(IResponse response) {
                        if (requestContext.getCallback() != null) {
                            requestContext.getCallback().onFilter(response);
                        }
                    }

                    @Override
                    public void onResponse(IResponse response) {
                        // A null result is dropped without touching the context or the callback.
                        if (response == null) return;
                        if (response.isSuccess()) {
                            // This check keeps a newer response from being overwritten. If the
                            // context already holds one stamped 500, a local hit stamped 400 is
                            // ignored.
                            if (requestContext.getResponse() == null || response.getTimestamp() > requestContext.getResponse().getTimestamp()) {
                                requestContext.setResponse(response);
                                if (requestContext.getCallback() != null) {
                                    requestContext.getCallback().onResponse(response);
                                }
                            }
                        } else if ((requestContext.getRequest().getStrategy() & 2L) == 0L
                                && "local_cache_missing".equals(response.getRetCode())) {
                            // Failures are forwarded, never stored. This happens only when the
                            // strategy bit with value 2 is clear and the code is
                            // local_cache_missing; other failures are dropped.
                            if (requestContext.getCallback() != null) {
                                requestContext.getCallback().onResponse(response);
                            }
                        }
                    }
                });
            }
        });
        chain.proceed();
    }
}
