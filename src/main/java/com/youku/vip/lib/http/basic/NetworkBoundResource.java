/*
 * Merges database sources and one network call into a single MediatorLiveData of Resource.
 * DbSourceObserver counts the database sources and, once all have reported, asks shouldFetch; a
 * fetch goes through loadSources. While the call is pending, database values are shown as loading.
 * The first network emission detaches both sources and publishes success or error. Subclasses
 * supply createCall, shouldFetch and saveCallResult, and may override the empty hooks
 * onLoadFromDb, onFetchSuccess and onFetchFailed.
 */
package com.youku.vip.lib.http.basic;

import android.os.AsyncTask;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.youku.vip.lib.executor.DiskExecutor;
import com.youku.vip.lib.http.HttpResponse;
import com.youku.vip.lib.http.Resource;
import com.youku.vip.lib.http.request.IVipRequestModel;

/**
 * 包含了从网络获取的数据或者本地数据库数据的资源的封装，能在二者之间做映射，也可做适当的融合
 *
 * @param <RequestType>  请求类型
 * @param <ResultType>   结果类型
 */
public abstract class NetworkBoundResource<RequestType, ResultType> {

    /**
     * When null, saves go to AsyncTask.SERIAL_EXECUTOR instead, where they run one at a time in
     * submission order.
     */
    private DiskExecutor executor;
    IVipRequestModel requestModel;

    int sourceCount; // how many data sources
    /**
     * Counts up from zero as DbSourceObserver sees each source's first value, and is compared with
     * sourceCount for equality.
     */
    int receivedCount;
    /**
     * ResultType not be a sure type, so just observer LiveData<?>,
     * then get a value of LiveData<?>, cast it to ResultType directly.
     */
    MediatorLiveData<Resource<ResultType>> result;

    // 通过处理源获得的数据，产生一个最终的结果ResultType
    @WorkerThread
    protected ResultType processResponse(HttpResponse<RequestType> response) {
        // The cast is unchecked, so a body of another type only fails with ClassCastException
        // where the value is later used as ResultType.
        return (ResultType) response.body;
    }

    // 将获取的外部数据保存
    @WorkerThread
    protected abstract void saveCallResult(@NonNull HttpResponse<RequestType> item);

    // 决定是否从外部去取数据来刷新本地数据
    @MainThread
    protected abstract boolean shouldFetch(@Nullable ResultType data);

    // 创建网络请求
    @MainThread
    @NonNull
    protected abstract LiveData<HttpResponse<RequestType>> createCall();

    /**
     * Runs each time the database source emits while a fetch is pending, just before that value is
     * published as loading.
     */
    @MainThread
    protected void onLoadFromDb() {
    }

    @MainThread
    protected void onFetchSuccess() {
    }

    @MainThread
    protected void onFetchFailed() {
    }

    // 由 DbSourceObserver 调用
    void loadSources(LiveData<ResultType> dbSource) {
        // 从网络拉取数据
        final LiveData<HttpResponse<RequestType>> apiResponse = createCall();
        // Re-adds the database source, which DbSourceObserver removed just before this call, so
        // its values show as loading until the network answers.
        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(@Nullable ResultType data) {
                onLoadFromDb();
                result.setValue(Resource.loading(requestModel, data));
            }
        });
        result.addSource(apiResponse, new Observer<HttpResponse<RequestType>>() {
            @Override
            public void onChanged(@Nullable final HttpResponse<RequestType> response) {
                // Both sources are detached on the first network emission, even a null one, so
                // later database changes no longer reach result.
                result.removeSource(apiResponse);
                result.removeSource(dbSource);
                if (response != null) {
                    if (response.isSuccess()) {
                        // The success Resource carries the processed network data directly, not a
                        // reread of the database after the save.
                        ResultType data = processResponse(response);
                        // 保存从网络获取的数据到本地数据库
                        Runnable save = new Runnable() {
                            @Override
                            public void run() {
                                saveCallResult(response);
                            }
                        };
                        // Without an executor the save falls back to the serial executor, so it
                        // still runs off the observer's call.
                        if (executor != null) {
                            executor.executeOnDiskIO(save);
                        } else {
                            AsyncTask.SERIAL_EXECUTOR.execute(save);
                        }
                        onFetchSuccess();
                        result.setValue(Resource.success(requestModel, data));
                    } else {
                        onFetchFailed();
                        // Data is null here, so the database value shown while loading is replaced
                        // by an error carrying no data.
                        result.setValue(Resource.error(response.code, response.errorMessage, requestModel, null));
                    }
                }
            }
        });
    }

}
