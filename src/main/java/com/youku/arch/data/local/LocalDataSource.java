/*
 * A lazily created singleton wraps a LocalCache built on the application context. get answers
 * through the callback synchronously, before it returns, and save writes through LocalCache.
 */
package com.youku.arch.data.local;

import android.content.Context;

import com.youku.arch.data.DataLoadCallback;
import com.youku.arch.data.IDataSource;
import com.youku.arch.data.Response;
import com.youku.arch.io.IRequest;
import com.youku.arch.io.IResponse;

/**
 * The local cache of responses, keyed by request id: a miss is answered with a response whose
 * retCode is "local_cache_missing".
 */
public class LocalDataSource implements IDataSource {
    /**
     * Volatile for the double-checked creation in getInstance.
     */
    private static volatile LocalDataSource sInstance;

    private final LocalCache mLocalCache;

    private LocalDataSource(Context context) {
        // Uses the application context, so the singleton does not keep the caller's context alive.
        mLocalCache = new LocalCache(context.getApplicationContext());
    }

    public static LocalDataSource getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocalDataSource.class) {
                if (sInstance == null) {
                    sInstance = new LocalDataSource(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void get(IRequest request, DataLoadCallback callback) {
        // With a null request or callback nothing happens and no callback is made.
        if (request == null || callback == null) {
            return;
        }
        IResponse response = mLocalCache.getResponse(request.getId());
        if (response == null) {
            // The miss response carries the request's id and cache tag so the caller can match it,
            // with source "local" and timestamp 0.
            response = new Response.Builder().withId(request.getId()).withCacheTag(request.getCacheTag())
                    .withSource("local").withTimestamp(0).withRetCode("local_cache_missing").build();
        }
        callback.onResponse(response);
    }

    public void save(IResponse response) {
        // A null response is ignored.
        if (response != null) {
            mLocalCache.save(response);
        }
    }
}
