/*
 * Turns the mtop environment mode of the app singleton into an integer code: 0 online, 1 pre, 2
 * daily. The isOnline, isPre and isDaily checks compare against that code, and the URL getters
 * return null.
 */
package com.youku.middlewareservice_impl.provider.info;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.info.EnvUrlProvider;
import com.dalroria.android.DalroRiaApplication;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * get current env type
 */
@Keep
public class EnvUrlProviderImpl implements EnvUrlProvider {
    @Override
    public int getEnvType() {
        // If the singleton or its mtop config is missing, control falls through to the default of
        // 0, reported as online.
        if (null != DalroRiaApplication.instanceYouku &&
                null != DalroRiaApplication.instanceYouku.getMtopConfig()) {
            if (EnvModeEnum.ONLINE == DalroRiaApplication.instanceYouku.getMtopConfig().envMode) {
                return 0;
            } else if (EnvModeEnum.PREPARE == DalroRiaApplication.instanceYouku.getMtopConfig().envMode) {
                return 1;
            } else if (EnvModeEnum.TEST == DalroRiaApplication.instanceYouku.getMtopConfig().envMode) {
                // Both TEST and TEST_SANDBOX map to 2, so isDaily cannot tell them apart.
                return 2;
            } else if (EnvModeEnum.TEST_SANDBOX == DalroRiaApplication.instanceYouku.getMtopConfig().envMode) {
                return 2;
            }
        }
        // Any mode not matched above also reports online.
        return 0;
    }

    @Override
    public String getOnlineUrl() {
        // The URL getters return null, so callers must build environment URLs elsewhere.
        return null;
    }

    @Override
    public String getPreUrl() {
        return null;
    }

    @Override
    public String getDailyUrl() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean isOnline() {
        // Each check recomputes the environment type, so a changed mode is seen on the next call.
        return getEnvType() == 0;
    }

    @Override
    public boolean isPre() {
        return 1 == getEnvType();
    }

    @Override
    public boolean isDaily() {
        return 2 == getEnvType();
    }
}
