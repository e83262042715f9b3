/*
 * Publishes every value it observes on the outer resource's result as a loading Resource, tagged
 * with requestTag.
 */
package com.youku.vip.lib.http.basic;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.youku.vip.lib.http.Resource;

class DbLoadingRepublishObserver implements Observer {
    final NetworkBoundResource this$0;

    DbLoadingRepublishObserver(NetworkBoundResource this$02) {
        this.this$0 = this$02;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        this.this$0.result.setValue(Resource.loading(this.this$0.requestTag, obj));
    }
}
