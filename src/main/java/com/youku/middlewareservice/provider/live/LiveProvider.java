/*
 * Declares a live provider: three tracking calls that share one page-name, tag and parameter-map
 * signature, setup of the live play and resource managers, and a tiny-window switch.
 */
package com.youku.middlewareservice.provider.live;

import android.content.Context;

import java.util.Map;

public interface LiveProvider {
    void track4Show(String currentPageName, String tag, Map<String, String> params);

    void track4Click(String currentPageName, String tag, Map<String, String> params);

    void trackCustom(String currentPageName, String tag, Map<String, String> params);

    void initLivePlayManager();

    /**
     * 初始化直播资源
     */
    void initLiveResourceManager(final Context context, final String videoId);
    /**
     * 小窗优化
     */
    boolean tinyWindowOpt();
}
