/*
 * Mirrors the host activity's display state for a fragment page. It only reads the state cached
 * for that activity and never computes it, so the activity's manager must update the cache before
 * this onConfigurationChanged runs. notifyResponsiveLayout then reports the state and whether it
 * moved at the last configuration change.
 */
package com.alibaba.responsive.page.manager;

import android.content.res.Configuration;

import com.alibaba.responsive.page.IResponsivePage;
import com.alibaba.responsive.state.ResponsivePageStateCache;
import com.alibaba.responsive.util.ResponsiveUtil;

public class ResponsiveFragmentStateManager {


    private IResponsivePage page;

    /**
     * 当前的状态
     */
    private int currentState;

    /**
     * 上一次的状态
     */
    private int previousState;


    public ResponsiveFragmentStateManager(IResponsivePage page) {
        this.page = page;
        // Starts from the state already cached for the activity, which the activity manager's init
        // writes.
        currentState = ResponsivePageStateCache.getInstance().getWidth(this.page.getPageActivity());
    }


    /**
     * 配置变化，更新当前的状态
     * @param config 变化后的配置
     */
    public void onConfigurationChanged(Configuration config){
        if(ResponsiveUtil.isSupportResponsiveLayout(page.getPageActivity())){
            previousState = currentState;
            currentState = ResponsivePageStateCache.getInstance().getWidth(this.page.getPageActivity());
        }
    }

    /**
     * 状态发生变化，通知状态变化后的结果
     * @param config 当前的配置
     */
    public void notifyResponsiveLayout(Configuration config) {
        if(ResponsiveUtil.isSupportResponsiveLayout(page.getPageActivity())){
            page.onResponsiveLayout(config, currentState, previousState != currentState);
        }
    }
}
