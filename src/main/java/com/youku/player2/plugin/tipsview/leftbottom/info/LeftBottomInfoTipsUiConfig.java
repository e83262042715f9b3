/*
 * Holds the display settings for a bottom-left info tip: a small icon given by URL or resource id,
 * a big image URL, plain or styled text, right-button text, a close-button flag, a VIP flag and
 * spokesman background and avatar strings. Fields have no validation and are only stored and
 * returned. Most setters return this so calls can be chained. The VIP and spokesman setters return
 * void, which ends a chain. By default the close button is enabled, VIP style is off, and every
 * other field is null or zero.
 */
package com.youku.player2.plugin.tipsview.leftbottom.info;

import android.text.Spanned;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.tipsview.BaseTipsUiConfig;

public class LeftBottomInfoTipsUiConfig extends BaseTipsUiConfig {


    /**
     * Patch hook: when AndroidInstantRuntime supports a method's id, the call is dispatched
     * through it with this and the arguments, and the field access below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Defaults to true, so the close icon is shown unless a caller turns it off.
     */
    private boolean enableCloseButton = true;
    private boolean isVipStyle = false;
    private String spokesmanBackground = null;
    private String spokesmanAvatar = null;
    /**
     * LeftBottomInfoTipsView uses this URL first when it is non-empty. Otherwise it falls back to
     * imgSmallRes.
     */
    private String imgSmallUrl;
    /**
     * The view shows this resource only when imgSmallUrl is empty and the value is greater than 0.
     * The default 0 hides the icon.
     */
    private int imgSmallRes;

    /**
     * An empty or null value makes the view hide the big image and its spacer.
     */
    private String imgBigUrl;
    private String text;
    /**
     * When non-empty, the view shows this instead of text.
     */
    private Spanned spannableText;
    /**
     * An empty or null value makes the view hide its right button.
     */
    private String rightBtnText;


    public Spanned getSpannableText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30244")) {
            return (Spanned) ipChange.ipc$dispatch("30244", new Object[]{this});
        }
        return spannableText;
    }

    /**
     * Returns this so it can be chained, for example new
     * LeftBottomInfoTipsUiConfig().setSpannableText(s).setRightBtnText(t).
     */
    public LeftBottomInfoTipsUiConfig setSpannableText(Spanned spannableText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30266")) {
            return (LeftBottomInfoTipsUiConfig) ipChange.ipc$dispatch("30266", new Object[]{this, spannableText});
        }
        this.spannableText = spannableText;
        return this;
    }

    public String getImgBigUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30237")) {
            return (String) ipChange.ipc$dispatch("30237", new Object[]{this});
        }
        return imgBigUrl;
    }

    public LeftBottomInfoTipsUiConfig setImgBigUrl(String imgBigUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30258")) {
            return (LeftBottomInfoTipsUiConfig) ipChange.ipc$dispatch("30258", new Object[]{this, imgBigUrl});
        }
        this.imgBigUrl = imgBigUrl;
        return this;
    }

    public String getImgSmallUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30240")) {
            return (String) ipChange.ipc$dispatch("30240", new Object[]{this});
        }
        return imgSmallUrl;
    }

    public LeftBottomInfoTipsUiConfig setImgSmallUrl(String imgSmallUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30262")) {
            return (LeftBottomInfoTipsUiConfig) ipChange.ipc$dispatch("30262", new Object[]{this, imgSmallUrl});
        }
        this.imgSmallUrl = imgSmallUrl;
        return this;
    }

    public int getImgSmallRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30238")) {
            return ((Integer) ipChange.ipc$dispatch("30238", new Object[]{this})).intValue();
        }
        return imgSmallRes;
    }

    /**
     * A value of 0 or below means there is no resource fallback. A positive id is shown only when
     * no small URL is set.
     */
    public LeftBottomInfoTipsUiConfig setImgSmallRes(int imgSmallRes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30259")) {
            return (LeftBottomInfoTipsUiConfig) ipChange.ipc$dispatch("30259", new Object[]{this, Integer.valueOf(imgSmallRes)});
        }
        this.imgSmallRes = imgSmallRes;
        return this;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30250")) {
            return (String) ipChange.ipc$dispatch("30250", new Object[]{this});
        }
        return text;
    }

    public LeftBottomInfoTipsUiConfig setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30271")) {
            return (LeftBottomInfoTipsUiConfig) ipChange.ipc$dispatch("30271", new Object[]{this, text});
        }
        this.text = text;
        return this;
    }

    public String getRightBtnText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30242")) {
            return (String) ipChange.ipc$dispatch("30242", new Object[]{this});
        }
        return rightBtnText;
    }

    public LeftBottomInfoTipsUiConfig setRightBtnText(String rightBtnText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30264")) {
            return (LeftBottomInfoTipsUiConfig) ipChange.ipc$dispatch("30264", new Object[]{this, rightBtnText});
        }
        this.rightBtnText = rightBtnText;
        return this;
    }

    public boolean isEnableCloseButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30251")) {
            return ((Boolean) ipChange.ipc$dispatch("30251", new Object[]{this})).booleanValue();
        }
        return enableCloseButton;
    }

    /**
     * Passing false makes the view hide the close icon, so the tip offers no close tap.
     */
    public LeftBottomInfoTipsUiConfig setEnableCloseButton(boolean enableCloseButton) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30255")) {
            return (LeftBottomInfoTipsUiConfig) ipChange.ipc$dispatch("30255", new Object[]{this, Boolean.valueOf(enableCloseButton)});
        }
        this.enableCloseButton = enableCloseButton;
        return this;
    }

    /**
     * Returns void unlike most setters here, so it cannot appear in the middle of a chain.
     */
    public void setVipStyle(boolean vipStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30273")) {
            ipChange.ipc$dispatch("30273", new Object[]{this, Boolean.valueOf(vipStyle)});
            return;
        }
        isVipStyle = vipStyle;
    }

    public boolean isVipStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30253")) {
            return ((Boolean) ipChange.ipc$dispatch("30253", new Object[]{this})).booleanValue();
        }
        return isVipStyle;
    }

    public String getSpokesmanBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30248")) {
            return (String) ipChange.ipc$dispatch("30248", new Object[]{this});
        }
        return spokesmanBackground;
    }

    /**
     * Also returns void, so it is called on its own rather than chained.
     */
    public void setSpokesmanBackground(String spokesmanBackground) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30269")) {
            ipChange.ipc$dispatch("30269", new Object[]{this, spokesmanBackground});
            return;
        }
        this.spokesmanBackground = spokesmanBackground;
    }

    public String getSpokesmanAvatar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30246")) {
            return (String) ipChange.ipc$dispatch("30246", new Object[]{this});
        }
        return spokesmanAvatar;
    }

    /**
     * Returns void like the other spokesman setter.
     */
    public void setSpokesmanAvatar(String spokesmanAvatar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30268")) {
            ipChange.ipc$dispatch("30268", new Object[]{this, spokesmanAvatar});
            return;
        }
        this.spokesmanAvatar = spokesmanAvatar;
    }
}
