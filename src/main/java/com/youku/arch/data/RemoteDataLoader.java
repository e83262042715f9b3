/*
 * Chain step that requests the context's IRequest from the shared RemoteDataSource. On a response
 * it stores a successful result in the RequestContext, forwards every response to the context
 * callback, and saves a successful one to LocalDataSource when the request needs caching. onFilter
 * is only forwarded. chain.proceed runs as soon as get returns, whether or not the callback has
 * fired yet.
 */
package com.youku.arch.data;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.arch.data.local.LocalDataSource;
import com.youku.arch.data.remote.RemoteDataSource;
import com.youku.arch.io.IResponse;
import com.youku.arch.util.ReflectionUtil;

/**
 * 远端请求处理器，负责调用远端数据获取器来获取数据
 *
 */
@Keep
class RemoteDataLoader implements DataLoader<RequestContext> {
    private final Context mContext;

    public RemoteDataLoader(Context context) {
        mContext = context;
    }

    @Override
    public void process(Chain<RequestContext> chain) {
        final RequestContext context = chain.getParam();
        RemoteDataSource.getInstance(mContext).get(context.getRequest(), new DataLoadCallback() {
            @Override
            public void onResponse(IResponse response) {
                // Only a successful response is stored, so a failure leaves any response set by an
                // earlier loader in place.
                if (response.isSuccess()) {
                    context.setResponse(response);
                }
                if (null != context.getCallback()) {
                    context.getCallback().onResponse(response);
                }
                if (response.isSuccess()) {
                    if (context.getRequest().isNeedCache()) {
                        System.currentTimeMillis();
                        LocalDataSource.getInstance(ReflectionUtil.getApplication()).save(response);
                    }
                }
            }

            @Override
            public void onFilter(IResponse response) {
                if (null != context.getCallback()) {
                    context.getCallback().onFilter(response);
                }
            }
        });
        chain.proceed();
    }
}
