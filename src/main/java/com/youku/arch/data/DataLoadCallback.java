/*
 * Data-loading callback that also receives responses passed to onFilter.
 */
package com.youku.arch.data;

import com.youku.arch.io.Callback;
import com.youku.arch.io.IResponse;

/**
 * 数据加载回调，额外提供 onFilter 回调
 */
public interface DataLoadCallback extends Callback {

    void onFilter(IResponse response);
}
