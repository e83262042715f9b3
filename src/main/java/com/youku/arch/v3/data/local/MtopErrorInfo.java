package com.youku.arch.v3.data.local;

import com.youku.arch.data.local.LocalDataSource;
import com.youku.arch.v3.io.IResponse;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * The local store of answers that requests asking for caching leave behind; the cache loaders
 * read them back.
 */
public class MtopErrorInfo {

    private static final MtopErrorInfo INSTANCE = new MtopErrorInfo();

    public static MtopErrorInfo getInstance() {
        return INSTANCE;
    }

    public void putCache(IResponse response) {
        LocalDataSource.getInstance(AppInfoProvider2.getApplication()).save(response);
    }
}
