/*
 * Attached by DbLoadCountObserver when shouldFetch declines a network fetch. It publishes each
 * database value as success, so the stored data becomes the result.
 */
package com.youku.vip.lib.http.basic;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.youku.vip.lib.http.Resource;

class DbResultSuccessObserver implements Observer {
    final DbLoadCountObserver this$1;

    DbResultSuccessObserver(DbLoadCountObserver networkBoundResource$1) {
        this.this$1 = networkBoundResource$1;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        this.this$1.this$0.result.setValue(Resource.success(this.this$1.this$0.requestTag, obj));
    }
}
