/*
 * Answers EggDialogProvider queries directly from UpsConfig: availability from its isAvailable
 * check and the dialog API string from its static upsMode field, read at call time.
 */
package com.youku.middlewareservice_impl.provider;

import androidx.annotation.Keep;

import com.youku.core.config.UpsConfig;
import com.youku.middlewareservice.provider.EggDialogProvider;

@Keep
public class EggDialogProviderImpl implements EggDialogProvider {

    @Override
    public boolean isAvailable() {
        return UpsConfig.isAvailable();
    }

    @Override
    public String getEggDialogApi() {
        return UpsConfig.upsMode;
    }
}
