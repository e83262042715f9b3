/*
 * Handles the first response from a network-only call. It detaches that call from the owner's
 * result mediator and turns the HttpResponse into a success or error Resource on that mediator. On
 * success it queues saveCallResult on the owner's disk executor, or on AsyncTask.SERIAL_EXECUTOR
 * when none is set. It then runs the success hook and publishes the processed data.
 */
package com.youku.vip.lib.http.basic;

import android.os.AsyncTask;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.youku.vip.lib.http.HttpResponse;
import com.youku.vip.lib.http.Resource;

class ApiResponseObserver implements Observer<HttpResponse> {
    final NetworkOnlyResource owner;
    final LiveData apiResponse;

    ApiResponseObserver(NetworkOnlyResource owner, LiveData apiResponse) {
        this.owner = owner;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onChanged(@Nullable final HttpResponse response) {
        // Removing the source before anything else means only the first emission of the call is
        // handled; later values from it never reach this observer.
        owner.result.removeSource(apiResponse);
        // A null response publishes nothing, so result keeps whatever value it already had.
        if (response != null) {
            if (response.isSuccess()) {
                Object data = owner.processResponse(response);
                // 保存从网络获取的数据到本地数据库
                SaveCallResultTask save = new SaveCallResultTask(this, response);
                if (owner.executor != null) {
                    owner.executor.executeOnDiskIO(save);
                } else {
                    AsyncTask.SERIAL_EXECUTOR.execute(save);
                }
                owner.onFetchSuccess();
                // Published immediately rather than after the save task, so observers can see the
                // data while saveCallResult is still running on the other executor.
                owner.result.setValue(Resource.success(owner.requestModel, data));
            } else {
                owner.onFetchFailed();
                owner.result.setValue(Resource.error(response.code, response.errorMessage, owner.requestModel, null));
            }
        }
    }
}
