/*
 * Finishes a NetworkBoundResource fetch when its response arrives. It detaches both the response
 * and the database LiveData from the shared result. It then publishes either success with the data
 * from processResponse, or an error carrying the response's code and message. Both outcomes are
 * tagged with requestTag.
 */
package com.youku.vip.lib.http.basic;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.youku.vip.lib.http.ApiResponse;
import com.youku.vip.lib.http.Resource;

class BoundApiResponseObserver implements Observer {
    final LiveData apiResponse;
    final LiveData dbSource;
    final NetworkBoundResource this$0;

    BoundApiResponseObserver(NetworkBoundResource this$02, LiveData liveData, LiveData liveData2) {
        this.this$0 = this$02;
        this.apiResponse = liveData;
        this.dbSource = liveData2;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        onChanged((ApiResponse) obj);
    }

    public void onChanged(@Nullable ApiResponse apiResponse) {
        // Both sources are removed before publishing, so later emissions from either one cannot
        // overwrite the final value set below.
        this.this$0.result.removeSource(this.apiResponse);
        this.this$0.result.removeSource(this.dbSource);
        // On a null response the sources are still detached but nothing is published, so result
        // keeps whatever value it held last.
        if (apiResponse != null) {
            if (apiResponse.isSuccessful()) {
                Object data = this.this$0.processResponse(apiResponse);
                new BoundResponseHandler(this, apiResponse);
                this.this$0.result.setValue(Resource.success(this.this$0.requestTag, data));
                return;
            }
            // A failed response publishes no data, only the code and errorMessage.
            this.this$0.result.setValue(Resource.error(apiResponse.code, apiResponse.errorMessage, this.this$0.requestTag, null));
        }
    }
}
