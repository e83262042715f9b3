/*
 * Holds what the ad tip view needs: two icon URLs and two listeners, all set once in the
 * constructor and only read through getters afterwards.
 */
package com.youku.player2.plugin.tipsview.leftbottom.videomodeadtip;

import com.youku.player2.plugin.tipsview.BaseTipsUiConfig;

public class LeftBottomVideoModeAdTipsUiConfig extends BaseTipsUiConfig {

    //静态图标地址
    private final String staticIcon;

    //动态图标地址
    private final String dynamicIcon;

    //点击事件
    private final LeftBottomVideoModeAdTipsContract.ClickListener clickListener;

    //显示事件
    private final LeftBottomVideoModeAdTipsContract.ShowListener showListener;

    /**
     * Any argument may be null: the view ignores taps without a click listener and skips failure
     * reports without a show listener.
     */
    public LeftBottomVideoModeAdTipsUiConfig(String staticIcon, String dynamicIcon, LeftBottomVideoModeAdTipsContract.ClickListener localClickListener,LeftBottomVideoModeAdTipsContract.ShowListener showListener) {
        this.staticIcon = staticIcon;
        this.dynamicIcon = dynamicIcon;
        this.clickListener = localClickListener;
        this.showListener = showListener;
    }

    public String getStaticIcon() {
        return staticIcon;
    }

    public String getDynamicIcon() {
        return dynamicIcon;
    }

    public LeftBottomVideoModeAdTipsContract.ClickListener getClickListener() {
        return clickListener;
    }


    public LeftBottomVideoModeAdTipsContract.ShowListener getShowListener() {
        return showListener;
    }
}
