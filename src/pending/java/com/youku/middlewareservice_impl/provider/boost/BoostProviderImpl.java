/*
 * Stub boost provider: the lifecycle calls do nothing, and registerClient, appActionLoading and
 * appActionBurst return false for any input. No field changes, so nothing is kept between calls.
 */
package com.youku.middlewareservice_impl.provider.boost;

import android.os.Build;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.boost.BoostProvider;

@Keep
public class BoostProviderImpl implements BoostProvider {

    private static final String TAG = "BoostProviderImpl";

    @Override
    public void appBootCompleted() {

    }

    @Override
    public boolean registerClient(String appName) {
        return false;
    }

    @Override
    public boolean appActionLoading(int service, AType aType) {
        return false;
    }

    @Override
    public boolean appActionBurst(int service, AType aType) {
        return false;
    }

    @Override
    public void appActionEnd() {
    }

    private String getSystemModel() {
        return Build.MODEL;
    }
}
