/*
 * Attached by DbLoadCountObserver before the expected number of database loads has arrived. It
 * publishes each database value as loading, tagged with the outer requestTag.
 */
package com.youku.vip.lib.http.basic;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.youku.vip.lib.http.Resource;

class DbResultLoadingObserver implements Observer {
    final DbLoadCountObserver this$1;

    DbResultLoadingObserver(DbLoadCountObserver networkBoundResource$1) {
        this.this$1 = networkBoundResource$1;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        this.this$1.this$0.result.setValue(Resource.loading(this.this$1.this$0.requestTag, obj));
    }
}
