/*
 * Immutable holder for the left-bottom video-mode guide tip: two title strings, two switch-button
 * labels, an icon URL, and the click and show listeners. All of them are fixed in the constructor
 * and read back through getters. LeftBottomVideoModeGuideTipsView.initData reads the texts, the
 * icon URL and the click listener from it. Each getter returns the stored field unless the runtime
 * has a replacement registered for its key.
 */
package com.youku.player2.plugin.tipsview.leftbottom.videoModeGuide;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.tipsview.BaseTipsUiConfig;

public class LeftBottomVideoModeGuideTipsUiConfig extends BaseTipsUiConfig {
    private static transient IpChange $ipChange;
    //标题
    private final String titleText;
    /**
     * Second title, shown in its own text view and hidden independently of the first.
     */
    private final String titleText2;
    //切换按钮文字
    private final String changeText;
    /**
     * Label for the second switch button; clicks on that button go to onChangeButton2Click.
     */
    private final String changeText2;
    //左边图标
    private final String leftIconUrl;

    //点击响应
    private final LeftBottomVideoModeGuideTipsContract.ClickListener clickListener;
    /**
     * Callbacks for the end of showing and hiding, exposed through getShowListener.
     */
    private final LeftBottomVideoModeGuideTipsContract.ShowListener showListener;

    /**
     * Values are stored as given with no checks. Null or empty strings are allowed, and the view
     * hides the matching element for them; either listener may be null as well.
     */
    public LeftBottomVideoModeGuideTipsUiConfig(String titleText,String titleText2,
                                                String changeText,String changeText2,
                                                String leftIconUrl,
                                                LeftBottomVideoModeGuideTipsContract.ClickListener clickListener,
                                                LeftBottomVideoModeGuideTipsContract.ShowListener showListener) {
        this.titleText = titleText;
        this.titleText2 = titleText2;
        this.changeText = changeText;
        this.changeText2 = changeText2;
        this.leftIconUrl = leftIconUrl;
        this.clickListener = clickListener;
        this.showListener = showListener;
    }

    public String getTitleText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30494") ? (String) ipChange.ipc$dispatch("30494", new Object[]{this}) : titleText;
    }
    public String getTitleText2() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30495") ? (String) ipChange.ipc$dispatch("30495", new Object[]{this}) : titleText2;
    }

    public String getChangeText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30487") ? (String) ipChange.ipc$dispatch("30487", new Object[]{this}) : changeText;
    }
    public String getChangeText2() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30488") ? (String) ipChange.ipc$dispatch("30488", new Object[]{this}) : changeText2;
    }


    public String getLeftIconUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30492") ? (String) ipChange.ipc$dispatch("30492", new Object[]{this}) : leftIconUrl;
    }

    /**
     * A null click listener here makes the view ignore every button click once this config is
     * bound.
     */
    public LeftBottomVideoModeGuideTipsContract.ClickListener getClickListener() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30490") ? (LeftBottomVideoModeGuideTipsContract.ClickListener) ipChange.ipc$dispatch("30490", new Object[]{this}) : clickListener;
    }
    public LeftBottomVideoModeGuideTipsContract.ShowListener getShowListener() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30493") ? (LeftBottomVideoModeGuideTipsContract.ShowListener) ipChange.ipc$dispatch("30493", new Object[]{this}) : showListener;
    }
}
