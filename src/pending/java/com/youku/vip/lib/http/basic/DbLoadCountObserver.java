/*
 * First observer on a NetworkBoundResource's database LiveData. It counts loads in the shared
 * loadCount. Once that count reaches expectedLoadCount, it either starts a network fetch or
 * publishes database values as success. Until then, it publishes them as loading.
 */
package com.youku.vip.lib.http.basic;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

class DbLoadCountObserver implements Observer {
    final LiveData dbSource;
    final NetworkBoundResource this$0;

    DbLoadCountObserver(NetworkBoundResource this$02, LiveData liveData) {
        this.this$0 = this$02;
        this.dbSource = liveData;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        this.this$0.loadCount++;
        // Detaching right after counting means this observer handles one emission per time it is
        // added. One of the branches below then attaches a replacement.
        this.this$0.result.removeSource(this.dbSource);
        // Only decide on a network fetch once the expected number of database loads has arrived
        if (this.this$0.expectedLoadCount == this.this$0.loadCount) {
            // With expectedLoadCount 1, the first emission makes loadCount 1, so shouldFetch is
            // asked about that value. A true result hands the database source to fetchFromNetwork.
            if (this.this$0.shouldFetch(obj)) {
                this.this$0.fetchFromNetwork(this.dbSource);
            } else {
                this.this$0.result.addSource(this.dbSource, new DbResultSuccessObserver(this));
            }
        } else {
            this.this$0.result.addSource(this.dbSource, new DbResultLoadingObserver(this));
        }
    }
}
