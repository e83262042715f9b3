/*
 * Fetches data for a request and reports the result through the callback.
 */
package com.youku.arch.data;

import com.youku.arch.io.IRequest;

public interface IDataSource {

    void get(IRequest request, DataLoadCallback callback);
}
