/*
 * Passes the mode-configuration queries to static ModeConfigUtil helpers: a span computed from a
 * context and an int, and a simple-layout flag.
 */
package com.youku.middlewareservice_impl.provider.youku.mode;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.mode.ModeConfigProvider;
import com.youku.modeconfig.ModeConfigUtil;

/**
 * 模式配置相关服务接口
 *
 */
@Keep
public class ModeConfigProviderImpl implements ModeConfigProvider {

    @Override
    public int getSpan(Context context, int n) {
        return ModeConfigUtil.getSpan(context, n);
    }

    @Override
    public boolean isUseSimpleLayout() {
        return ModeConfigUtil.isUseSimpleLayout();
    }
}
