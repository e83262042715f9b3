/*
 * Contract each vendor fold implementation meets: query state, report support, react to
 * configuration changes and release resources on page teardown.
 */
package com.alibaba.responsive.fold.brandimpl;

import android.content.res.Configuration;

/**
 * 得到厂商 折叠特征
 *
 */
public interface IBrandFoldingFeature {


    String TAG ="BrandFoldFeature";

    /**
     * 获取折叠状态
     */
    void getFoldedMode();

    boolean isSupportFoldMode();

    /**
     * 配置变化
     */
    void onConfigurationChanged(Configuration newConfig);

    void onPageDestroy();

}
