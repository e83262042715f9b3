/*
 * Contract for loading a bean from cache or network, with results delivered through ILoadCallback
 * as a status and data.
 */
package com.draralor.netBeanLoader;

import com.draralor.netBeanLoader.baseNetBean.BaseNetBean;

public interface IBeanLoader {

    void setCallback(ILoadCallback callback);
    void loadFromCache(BaseNetBean bean);
    void loadFromNetwork(BaseNetBean bean);

    interface ILoadCallback<T> {
        void onCacheResult(int status, T data);
        void onNetworkResult(int status, T data);
    }
}
