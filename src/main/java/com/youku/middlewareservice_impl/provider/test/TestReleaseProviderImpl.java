/*
 * Implements the test-release provider with an empty dialog method, so calling it shows nothing
 * and has no effect.
 */
package com.youku.middlewareservice_impl.provider.test;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.test.TestReleaseProvider;

@Keep
public class TestReleaseProviderImpl implements TestReleaseProvider {

    @Override
    public void showTestReleaseDialog(Context context) {
    }
}
