package com.youku.vip.lib.http.basic;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.youku.vip.lib.http.Resource;

/**
 * Posts database values as success. It is attached only once all expected loads have arrived and
 * no network fetch is needed.
 */
class NetworkBoundResource$1$1 implements Observer {
    final NetworkBoundResource$1 this$1;

    NetworkBoundResource$1$1(NetworkBoundResource$1 networkBoundResource$1) {
        this.this$1 = networkBoundResource$1;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        this.this$1.this$0.result.setValue(Resource.success(this.this$1.this$0.requestTag, obj));
    }
}
