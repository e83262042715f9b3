package com.youku.middlewareservice.provider.huaweiad;

import android.content.Context;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.huaweiad.HuaweiAdInitProviderImpl, which callers load by class name.
 */
public interface HuaweiAdInitProvider {
    void init(Context ctx);
}
