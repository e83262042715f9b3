package com.youku.middlewareservice.provider.test;

import android.content.Context;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.test.TestReleaseProviderImpl, which callers load by class name.
 */
public interface TestReleaseProvider {
    void showTestReleaseDialog(Context context);
}
