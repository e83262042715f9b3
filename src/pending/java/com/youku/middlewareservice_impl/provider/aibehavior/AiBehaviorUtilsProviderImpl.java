/*
 * Delegates AiBehaviorUtilsProvider calls to behavior-SDK helpers: PageConfigUtils for per-page
 * collection settings, UTPageUtils for page names, AlgoExtraUtils for algorithm-info lookups and
 * DAIKVStorageUtils for memory values.
 */
package com.youku.middlewareservice_impl.provider.aibehavior;

import androidx.annotation.Keep;

import com.youku.aibehavior.utils.DAIKVStorageUtils;
import com.youku.behaviorsdk.utils.AlgoExtraUtils;
import com.youku.behaviorsdk.utils.PageConfigUtils;
import com.youku.behaviorsdk.utils.UTPageUtils;
import com.youku.middlewareservice.provider.aibehavior.AiBehaviorUtilsProvider;

@Keep
public class AiBehaviorUtilsProviderImpl implements AiBehaviorUtilsProvider {

    @Override
    public void disableCollecting(String pageName) {
        PageConfigUtils.disableCollecting(pageName);
    }

    @Override
    public void setPageConfig(String pageName, int value) {
        PageConfigUtils.setPageConfig(pageName, value);
    }

    @Override
    public String getPageName(Object page) {
        return UTPageUtils.getPageName(page);
    }

    @Override
    public String getMemoryValue(String name, String key) {
        // This is the only method that creates a new helper instance on each call instead of using
        // a static method.
        return new DAIKVStorageUtils().getMemoryValue(name, key);
    }

    @Override
    public String getAlgInfoValue(String resultData, String key) {
        return AlgoExtraUtils.getAlgInfoValue(resultData, key);
    }

}
