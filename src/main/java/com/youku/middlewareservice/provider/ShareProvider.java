package com.youku.middlewareservice.provider;

import android.app.Activity;
import java.util.Map;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.DefaultShareProviderImpl, which callers load by class name.
 */
public interface ShareProvider {
    void show(Activity activity, Map<String, String> share_bean);
}
