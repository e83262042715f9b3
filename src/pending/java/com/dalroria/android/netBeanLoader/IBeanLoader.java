/*
 * Contract for loaders that fetch a bean's data from a local cache and over HTTP, and report each
 * outcome with LOAD_SUCCESS or LOAD_FAIL.
 */
package com.dalroria.android.netBeanLoader;

import com.dalroria.android.netBeanLoader.baseNetBean.INetBean;

public interface IBeanLoader {

    public static final int DOWNLOAD_TYPE_APP = 1 << 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_FAIL = 2;

    public void setCallback(ILoadCallback callback);
    public void loadCache(INetBean bean);
    public void loadHttp(INetBean bean);
    public void loadData(INetBean bean);


    /**
     * BeanLoaderImpl calls onCacheComplete and onHttpComplete, always on the main thread.
     */
    public interface ILoadCallback<T>{
        public void onCacheComplete(int resultCode, T result);
        public void onHttpComplete(int resultCode, T result);
        public void onContentChange();
    }

}
