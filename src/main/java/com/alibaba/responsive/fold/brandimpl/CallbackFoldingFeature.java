/*
 * Fallback fold feature: asking for the fold state immediately hands the listener a default
 * FoldDeviceInfo without querying the platform, while configuration changes and page teardown do
 * nothing.
 */
package com.alibaba.responsive.fold.brandimpl;

import android.content.res.Configuration;
import android.os.Build;

import com.alibaba.responsive.fold.FoldDeviceInfo;
import com.alibaba.responsive.fold.listener.FoldStateListener;
import com.alibaba.responsive.util.DeviceUtil;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * 默认实现：获取折叠状态时直接回调一个默认的折叠信息
 */
public class CallbackFoldingFeature implements IBrandFoldingFeature {

    private FoldStateListener listener;


    public CallbackFoldingFeature(FoldStateListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void getFoldedMode() {
        // A null listener makes the query a silent no-op.
        if (listener != null) {
            listener.onFoldStateChange(new FoldDeviceInfo());
        }
    }

    @Override
    public boolean isSupportFoldMode() {
        // Support requires the device-level fold-screen check to pass and Android 12 (API S) or
        // newer.
        return DeviceUtil.isFoldScreen(AppInfoProvider2.getAppContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onPageDestroy() {

    }

}
