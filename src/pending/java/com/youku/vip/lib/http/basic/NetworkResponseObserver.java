/*
 * Finishes a NetworkResource request when its response arrives. It detaches the response LiveData
 * from the shared result. It then publishes either success with the data from processResponse, or
 * an error with the response's code and message. Both outcomes are tagged with requestTag.
 */
package com.youku.vip.lib.http.basic;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.youku.vip.lib.http.ApiResponse;
import com.youku.vip.lib.http.Resource;

class NetworkResponseObserver implements Observer {
    final LiveData apiResponse;
    final NetworkResource this$0;

    NetworkResponseObserver(NetworkResource this$02, LiveData liveData) {
        this.this$0 = this$02;
        this.apiResponse = liveData;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        onChanged((ApiResponse) obj);
    }

    public void onChanged(@Nullable ApiResponse apiResponse) {
        // Removing the source first means only this one response is handled, and no later emission
        // can replace the value published below.
        this.this$0.result.removeSource(this.apiResponse);
        // A null response publishes nothing, leaving result at its previous value.
        if (apiResponse != null) {
            if (apiResponse.isSuccessful()) {
                Object data = this.this$0.processResponse(apiResponse);
                new ResponseHandler(this, apiResponse);
                this.this$0.result.setValue(Resource.success(this.this$0.requestTag, data));
                return;
            }
            this.this$0.result.setValue(Resource.error(apiResponse.code, apiResponse.errorMessage, this.this$0.requestTag, null));
        }
    }
}
