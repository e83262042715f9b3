/*
 * Holds the state and overridable hooks of a network-only request: ApiResponseObserver reads
 * requestModel and executor, calls processResponse and saveCallResult, and publishes to result.
 * saveCallResult has an empty default here, so subclasses override it only when data must be
 * persisted. Type parameters are declared ResultType first, the reverse order of
 * NetworkBoundResource.
 */
package com.youku.vip.lib.http.basic;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.MediatorLiveData;

import com.youku.vip.lib.executor.DiskExecutor;
import com.youku.vip.lib.http.HttpResponse;
import com.youku.vip.lib.http.Resource;
import com.youku.vip.lib.http.request.IVipRequestModel;

/**
 * 只做网络请求，结果放入LiveData中
 *
 * @param <ResultType>  结果类型
 * @param <RequestType> 请求类型
 */
public abstract class NetworkOnlyResource<ResultType, RequestType> {

    IVipRequestModel requestModel;
    /**
     * When null, ApiResponseObserver runs saves on AsyncTask.SERIAL_EXECUTOR.
     */
    DiskExecutor executor;

    /**
     * result才是开放给用户的LiveData，将网络数据映射到result
     */
    MediatorLiveData<Resource<ResultType>> result;

    // 通过处理源获得的数据，产生一个最终的结果ResultType
    @WorkerThread
    protected ResultType processResponse(HttpResponse<RequestType> response) {
        // Unchecked cast; a mismatched body fails only where the value is later used as
        // ResultType.
        return (ResultType) response.body;
    }

    // 将获取的外部数据保存
    @WorkerThread
    protected void saveCallResult(@NonNull HttpResponse<RequestType> item) {
    }

    @MainThread
    protected void onFetchSuccess() {
    }

    @MainThread
    protected void onFetchFailed() {
    }

}
