/*
 * Republishes each later value of a database source as a success Resource on the owner's result;
 * DbSourceObserver attaches it when shouldFetch returned false.
 */
package com.youku.vip.lib.http.basic;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.youku.vip.lib.http.Resource;

class DbSuccessObserver implements Observer {
    final DbSourceObserver outer;

    DbSuccessObserver(DbSourceObserver o) {
        outer = o;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        outer.owner.result.setValue(Resource.success(outer.owner.requestModel, o));
    }
}
