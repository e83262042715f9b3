/*
 * Answers whether elder mode is on by asking ElderModeManager. In the Kuflix app it reports false
 * without consulting the manager.
 */
package com.youku.middlewareservice_impl.provider.youku.mode;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.mode.ElderModeProvider;
import com.youku.modeconfig.ElderModeManager;

/**
 * 老年模式相关服务接口
 *
 */
@Keep
public class ElderModeProviderImpl implements ElderModeProvider {
    
    @Override
    public boolean isElderMode() {
        if (AppInfoProvider2.isKuflixApp()) {
            return false;
        }

        return ElderModeManager.getInstance().isElderMode();
    }
}
