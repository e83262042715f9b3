/*
 * Republishes each value of a database source as a loading Resource on the owner's result;
 * DbSourceObserver attaches it while not every source has reported yet.
 */
package com.youku.vip.lib.http.basic;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.youku.vip.lib.http.Resource;

class DbLoadingObserver implements Observer {
    final DbSourceObserver outer;

    DbLoadingObserver(DbSourceObserver o) {
        outer = o;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        outer.owner.result.setValue(Resource.loading(outer.owner.requestModel, o));
    }
}
