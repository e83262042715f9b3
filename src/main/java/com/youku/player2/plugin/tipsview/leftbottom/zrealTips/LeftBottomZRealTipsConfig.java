/*
 * Holds the values a left-bottom tips is built from: big and small image URLs plus an int image
 * resource, plain and styled text, two button labels and a subtitle, a close-button flag, a
 * VIP-style flag, spokesman background and avatar strings, small-screen image URLs and an int
 * state. It extends LeftBottomInfoTipsUiConfig and overrides many of its accessors, so calls made
 * through that superclass type reach the fields declared here. Every getter and setter first calls
 * AndroidInstantRuntime.support with its own key string; when that returns true the call is handed
 * to ipc$dispatch and the field is neither read nor written. Otherwise each setter stores its
 * argument as given, null included, with no checks or derived state.
 */
package com.youku.player2.plugin.tipsview.leftbottom.zrealTips;

import android.text.Spanned;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.tipsview.leftbottom.info.LeftBottomInfoTipsUiConfig;

/**
 * 左下角Tips的配置bean类
 */

public class LeftBottomZRealTipsConfig extends LeftBottomInfoTipsUiConfig {

    // Hot-patch hook, looked up by name by the instant runtime
    private static transient IpChange $ipChange;

    private String imgBigUrl;
    private String imgSmallUrl;
    /**
     * Stays at the int default 0 until setImgSmallRes is called.
     */
    private int imgSmallRes;
    private String text;
    private String rightBtnText;
    /**
     * Styled text kept apart from text: setting either one leaves the other unchanged, so a caller
     * that needs both must set both.
     */
    private Spanned spannableText;
    /**
     * Starts true, so the flag is on unless setEnableCloseButton(false) is called.
     */
    private boolean enableCloseButton = true;
    private boolean isVipStyle = false;
    private String spokesmanBackground = null;
    private String spokesmanAvatar = null;
    private String subTitleText;
    private String clickButtonText;
    /**
     * Starts at -1 rather than the int default 0; setCurrentState accepts any int, -1 included.
     */
    private int currentState = -1;
    /**
     * Kept apart from imgBigUrl and imgSmallUrl: setting one pair never changes the other, and no
     * getter falls back from one to the other.
     */
    private String smallScreenImgBigUrl;
    private String smallScreenImgSmallUrl;


    @Override
    public Spanned getSpannableText() {
        // The static hook is copied into a local once, so the support check and the dispatch below
        // use the same reference even if $ipChange is reassigned in between.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30585")) {
            // Forwarded calls pass the receiver as element 0 of the argument array; the Object
            // returned is cast to Spanned, so a replacement must return a Spanned or null.
            return (Spanned) ipChange.ipc$dispatch("30585", new Object[]{this});
        }
        return spannableText;
    }

    /**
     * Returns this, so setters chain on one config, for example
     * setText("a").setEnableCloseButton(false); the declared return type is this class, so the
     * chain keeps this class's type.
     */
    @Override
    public LeftBottomZRealTipsConfig setSpannableText(Spanned spannableText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30602")) {
            // On a forwarded call the chain continues on whatever object the replacement returns,
            // after the cast.
            return (LeftBottomZRealTipsConfig) ipChange.ipc$dispatch("30602", new Object[]{this, spannableText});
        }
        this.spannableText = spannableText;
        return this;
    }

    @Override
    public String getImgBigUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30579")) {
            return (String) ipChange.ipc$dispatch("30579", new Object[]{this});
        }
        return imgBigUrl;
    }

    @Override
    public LeftBottomZRealTipsConfig setImgBigUrl(String imgBigUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30595")) {
            return (LeftBottomZRealTipsConfig) ipChange.ipc$dispatch("30595", new Object[]{this, imgBigUrl});
        }
        this.imgBigUrl = imgBigUrl;
        return this;
    }

    @Override
    public String getImgSmallUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30581")) {
            return (String) ipChange.ipc$dispatch("30581", new Object[]{this});
        }
        return imgSmallUrl;
    }

    @Override
    public LeftBottomZRealTipsConfig setImgSmallUrl(String imgSmallUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30597")) {
            return (LeftBottomZRealTipsConfig) ipChange.ipc$dispatch("30597", new Object[]{this, imgSmallUrl});
        }
        this.imgSmallUrl = imgSmallUrl;
        return this;
    }

    @Override
    public int getImgSmallRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30580")) {
            // ipc$dispatch returns Object, so the result is cast to Integer and unboxed; a
            // replacement must return an Integer, since null cannot be unboxed.
            return ((Integer) ipChange.ipc$dispatch("30580", new Object[]{this})).intValue();
        }
        return imgSmallRes;
    }

    @Override
    public LeftBottomZRealTipsConfig setImgSmallRes(int imgSmallRes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30596")) {
            // The int is boxed with Integer.valueOf because the argument array holds only Objects;
            // the boolean setters below box with Boolean.valueOf the same way.
            return (LeftBottomZRealTipsConfig) ipChange.ipc$dispatch("30596", new Object[]{this, Integer.valueOf(imgSmallRes)});
        }
        this.imgSmallRes = imgSmallRes;
        return this;
    }

    @Override
    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30589")) {
            return (String) ipChange.ipc$dispatch("30589", new Object[]{this});
        }
        return text;
    }

    @Override
    public LeftBottomZRealTipsConfig setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30607")) {
            return (LeftBottomZRealTipsConfig) ipChange.ipc$dispatch("30607", new Object[]{this, text});
        }
        this.text = text;
        return this;
    }

    @Override
    public String getRightBtnText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30582")) {
            return (String) ipChange.ipc$dispatch("30582", new Object[]{this});
        }
        return rightBtnText;
    }

    @Override
    public LeftBottomZRealTipsConfig setRightBtnText(String rightBtnText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30599")) {
            return (LeftBottomZRealTipsConfig) ipChange.ipc$dispatch("30599", new Object[]{this, rightBtnText});
        }
        this.rightBtnText = rightBtnText;
        return this;
    }

    @Override
    public boolean isEnableCloseButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30590")) {
            // Same unboxing rule as getImgSmallRes: a replacement must return a Boolean.
            return ((Boolean) ipChange.ipc$dispatch("30590", new Object[]{this})).booleanValue();
        }
        // Returns true when no setter has run, from the field's initial value.
        return enableCloseButton;
    }

    @Override
    public LeftBottomZRealTipsConfig setEnableCloseButton(boolean enableCloseButton) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30594")) {
            return (LeftBottomZRealTipsConfig) ipChange.ipc$dispatch("30594", new Object[]{this, Boolean.valueOf(enableCloseButton)});
        }
        this.enableCloseButton = enableCloseButton;
        return this;
    }

    @Override
    public boolean isVipStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30591")) {
            return ((Boolean) ipChange.ipc$dispatch("30591", new Object[]{this})).booleanValue();
        }
        return isVipStyle;
    }

    /**
     * Returns void, unlike the setters above, so it ends a chain instead of continuing it; the
     * spokesman, subtitle, button, state and small-screen setters below are void too.
     */
    @Override
    public void setVipStyle(boolean vipStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30608")) {
            ipChange.ipc$dispatch("30608", new Object[]{this, Boolean.valueOf(vipStyle)});
            // The return skips the assignment, so on a forwarded call the field keeps its previous
            // value.
            return;
        }
        isVipStyle = vipStyle;
    }

    @Override
    public String getSpokesmanBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30587")) {
            return (String) ipChange.ipc$dispatch("30587", new Object[]{this});
        }
        return spokesmanBackground;
    }

    @Override
    public void setSpokesmanBackground(String spokesmanBackground) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30604")) {
            ipChange.ipc$dispatch("30604", new Object[]{this, spokesmanBackground});
            return;
        }
        this.spokesmanBackground = spokesmanBackground;
    }

    @Override
    public String getSpokesmanAvatar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30586")) {
            return (String) ipChange.ipc$dispatch("30586", new Object[]{this});
        }
        return spokesmanAvatar;
    }

    @Override
    public void setSpokesmanAvatar(String spokesmanAvatar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30603")) {
            ipChange.ipc$dispatch("30603", new Object[]{this, spokesmanAvatar});
            return;
        }
        this.spokesmanAvatar = spokesmanAvatar;
    }

    public String getSubTitleText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30588")) {
            return (String) ipChange.ipc$dispatch("30588", new Object[]{this});
        }
        return subTitleText;
    }

    /**
     * The argument, named subTitle, is stored in subTitleText and read back by getSubTitleText.
     */
    public void setSubTitleText(String subTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30606")) {
            ipChange.ipc$dispatch("30606", new Object[]{this, subTitle});
            return;
        }
        this.subTitleText = subTitle;
    }

    public String getClickButtonText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30577")) {
            return (String) ipChange.ipc$dispatch("30577", new Object[]{this});
        }
        return clickButtonText;
    }

    public void setClickButtonText(String clickButtonText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30592")) {
            ipChange.ipc$dispatch("30592", new Object[]{this, clickButtonText});
            return;
        }
        this.clickButtonText = clickButtonText;
    }

    /**
     * Returns -1 until setCurrentState is called, from the field's initial value.
     */
    public int getCurrentState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30578")) {
            return ((Integer) ipChange.ipc$dispatch("30578", new Object[]{this})).intValue();
        }
        return currentState;
    }

    /**
     * Any int is accepted, negative values included, with no range check.
     */
    public void setCurrentState(int currentState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30593")) {
            ipChange.ipc$dispatch("30593", new Object[]{this, Integer.valueOf(currentState)});
            return;
        }
        this.currentState = currentState;
    }

    /**
     * Read independently of getImgBigUrl; a null here does not fall back to imgBigUrl.
     */
    public String getSmallScreenImgBigUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30583")) {
            return (String) ipChange.ipc$dispatch("30583", new Object[]{this});
        }
        return smallScreenImgBigUrl;
    }

    public void setSmallScreenImgBigUrl(String smallScreenImgBigUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30600")) {
            ipChange.ipc$dispatch("30600", new Object[]{this, smallScreenImgBigUrl});
            return;
        }
        this.smallScreenImgBigUrl = smallScreenImgBigUrl;
    }

    /**
     * Read independently of getImgSmallUrl; a null here does not fall back to imgSmallUrl.
     */
    public String getSmallScreenImgSmallUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30584")) {
            return (String) ipChange.ipc$dispatch("30584", new Object[]{this});
        }
        return smallScreenImgSmallUrl;
    }

    /**
     * Stores the URL as given and leaves imgSmallUrl untouched.
     */
    public void setSmallScreenImgSmallUrl(String smallScreenImgSmallUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30601")) {
            ipChange.ipc$dispatch("30601", new Object[]{this, smallScreenImgSmallUrl});
            return;
        }
        this.smallScreenImgSmallUrl = smallScreenImgSmallUrl;
    }
}
