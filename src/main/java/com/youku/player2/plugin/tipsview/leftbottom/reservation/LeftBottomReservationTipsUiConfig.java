/*
 * Mutable settings read by LeftBottomReservationTipsView.updateUi to fill the reservation tip:
 * title, big image URL, subtitle list, button label and close-button switch, plus further values.
 * Most setters return this so calls can be chained, but setVipStyle, setSpokesmanBackground and
 * setSpokesmanAvatar return void and end a chain. Each accessor first offers its call to $ipChange
 * through AndroidInstantRuntime.support and returns the dispatched result when the key is
 * supported. Nothing is validated: null and empty values are stored as given and interpreted by
 * the view.
 */
package com.youku.player2.plugin.tipsview.leftbottom.reservation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.tipsview.BaseTipsUiConfig;

import java.util.List;

public class LeftBottomReservationTipsUiConfig extends BaseTipsUiConfig {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Shown as the tip's title; null or empty makes the view hide the title text.
     */
    private String title;

    /**
     * Null or empty makes the view hide the big image; otherwise the view loads it asynchronously
     * from this URL.
     */
    private String imgBigUrl;

    private String subtitle;

    /**
     * Each string becomes one row of the bottom scroll list, in order; null or an empty list makes
     * the view hide that list.
     */
    private List<String> subtitles;

    /**
     * Label for the right button; null or empty makes the view fall back to its default label.
     */
    private String rightBtnText;

    /**
     * Defaults to true, so the close button shows unless it is turned off.
     */
    private boolean enableCloseButton = true;

    private boolean isVipStyle = false;

    private String spokesmanBackground = null;

    private String spokesmanAvatar = null;


    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30349")) {
            return (String) change.ipc$dispatch("30349", new Object[]{this});
        }
        return title;
    }

    /**
     * Returns this so a config can be built in one expression, e.g. new
     * LeftBottomReservationTipsUiConfig().setTitle(t).setImgBigUrl(u).
     */
    public LeftBottomReservationTipsUiConfig setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30361")) {
            return (LeftBottomReservationTipsUiConfig) change.ipc$dispatch("30361", new Object[]{this, title});
        }
        this.title = title;
        return this;
    }

    public String getImgBigUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30338")) {
            return (String) change.ipc$dispatch("30338", new Object[]{this});
        }
        return imgBigUrl;
    }

    public LeftBottomReservationTipsUiConfig setImgBigUrl(String imgBigUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30355")) {
            return (LeftBottomReservationTipsUiConfig) change.ipc$dispatch("30355", new Object[]{this, imgBigUrl});
        }
        this.imgBigUrl = imgBigUrl;
        return this;
    }

    public String getSubtitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30345")) {
            return (String) change.ipc$dispatch("30345", new Object[]{this});
        }
        return subtitle;
    }

    public List<String> getSubtitles() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30347")) {
            return (List) change.ipc$dispatch("30347", new Object[]{this});
        }
        return subtitles;
    }

    public LeftBottomReservationTipsUiConfig setSubtitle(String subtitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30359")) {
            return (LeftBottomReservationTipsUiConfig) change.ipc$dispatch("30359", new Object[]{this, subtitle});
        }
        this.subtitle = subtitle;
        return this;
    }

    public LeftBottomReservationTipsUiConfig setSubtitles(List<String> subtitles) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30360")) {
            return (LeftBottomReservationTipsUiConfig) change.ipc$dispatch("30360", new Object[]{this, subtitles});
        }
        // Keeps the caller's list object itself, not a copy, so later changes to that list are
        // seen by getSubtitles; the view copies the strings out only when updateUi runs.
        this.subtitles = subtitles;
        return this;
    }

    public String getRightBtnText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30340")) {
            return (String) change.ipc$dispatch("30340", new Object[]{this});
        }
        return rightBtnText;
    }

    public LeftBottomReservationTipsUiConfig setRightBtnText(String rightBtnText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30356")) {
            return (LeftBottomReservationTipsUiConfig) change.ipc$dispatch("30356", new Object[]{this, rightBtnText});
        }
        this.rightBtnText = rightBtnText;
        return this;
    }

    public boolean isEnableCloseButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30350")) {
            return (Boolean) change.ipc$dispatch("30350", new Object[]{this});
        }
        return enableCloseButton;
    }

    /**
     * Passing false makes updateUi set the close button to GONE, so it takes no layout space.
     */
    public LeftBottomReservationTipsUiConfig setEnableCloseButton(boolean enableCloseButton) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30354")) {
            return (LeftBottomReservationTipsUiConfig) change.ipc$dispatch("30354",
                    new Object[]{this, enableCloseButton});
        }
        this.enableCloseButton = enableCloseButton;
        return this;
    }

    /**
     * Unlike most setters here, this returns nothing, so it cannot sit in the middle of a chain.
     */
    public void setVipStyle(boolean vipStyle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30362")) {
            change.ipc$dispatch("30362", new Object[]{this, vipStyle});
            return;
        }
        isVipStyle = vipStyle;
    }

    public boolean isVipStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30352")) {
            return (Boolean) change.ipc$dispatch("30352", new Object[]{this});
        }
        return isVipStyle;
    }

    public String getSpokesmanBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30344")) {
            return (String) change.ipc$dispatch("30344", new Object[]{this});
        }
        return spokesmanBackground;
    }

    /**
     * Stored as given, null included; returns void, so it ends a chain.
     */
    public void setSpokesmanBackground(String spokesmanBackground) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30358")) {
            change.ipc$dispatch("30358", new Object[]{this, spokesmanBackground});
            return;
        }
        this.spokesmanBackground = spokesmanBackground;
    }

    public String getSpokesmanAvatar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30342")) {
            return (String) change.ipc$dispatch("30342", new Object[]{this});
        }
        return spokesmanAvatar;
    }

    public void setSpokesmanAvatar(String spokesmanAvatar) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30357")) {
            change.ipc$dispatch("30357", new Object[]{this, spokesmanAvatar});
            return;
        }
        this.spokesmanAvatar = spokesmanAvatar;
    }
}
