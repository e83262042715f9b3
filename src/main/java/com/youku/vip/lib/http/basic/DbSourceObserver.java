/*
 * Counts database sources as each one first emits for a NetworkBoundResource. Once the count
 * reaches sourceCount, it passes the last value to shouldFetch and either starts the network load
 * or keeps republishing that source as success.
 */
package com.youku.vip.lib.http.basic;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

// 等所有数据源都返回后，决定是否从网络拉取数据
class DbSourceObserver implements Observer {
    final NetworkBoundResource owner;
    final LiveData dbSource;

    DbSourceObserver(NetworkBoundResource owner, LiveData dbSource) {
        this.owner = owner;
        this.dbSource = dbSource;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        // Each source is counted once here, since it is removed next and re-added with another
        // observer; with sourceCount 2, the first value is shown as loading and the second
        // decides.
        owner.receivedCount++;
        owner.result.removeSource(dbSource);

        if (owner.sourceCount == owner.receivedCount) {
            if (owner.shouldFetch(o)) {
                owner.loadSources(dbSource);
            } else {
                owner.result.addSource(dbSource, new DbSuccessObserver(this));
            }
        } else {
            owner.result.addSource(dbSource, new DbLoadingObserver(this));
        }
    }
}
