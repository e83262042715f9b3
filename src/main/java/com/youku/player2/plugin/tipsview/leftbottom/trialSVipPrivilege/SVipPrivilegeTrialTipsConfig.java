/*
 * Mutable settings object for one tip, filled in by setters and read by SVipPrivilegeTrialTipsView
 * when it lays out the tip. The view reads the left image URL, title, subtitle, button label,
 * close-button flag and biz key; status, config, errorCode and currentState are only stored and
 * returned here. setText, setRightBtnText and setSubTitleText return this so they can be chained,
 * while the other setters return void. No value is checked, so null and empty strings are stored
 * as given. Each method first lets $ipChange take the call when AndroidInstantRuntime reports
 * support for its key; otherwise it reads or writes the field directly.
 */
package com.youku.player2.plugin.tipsview.leftbottom.trialSVipPrivilege;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.tipsview.BaseTipsUiConfig;

public class SVipPrivilegeTrialTipsConfig extends BaseTipsUiConfig {
    private static transient IpChange $ipChange;

    /**
     * Passed by the view to onTipsChildClicked when the button or title is tapped; a null biz here
     * is passed on as null, and the empty-string substitute applies only when the view has no
     * config.
     */
    private String biz;
    private String config;
    private int errorCode;
    /**
     * Image URL. When it is non-empty, the view either shows the image or hides the whole tip,
     * depending on screen mode and orientation.
     */
    private String leftSideImg;
    /**
     * A null or empty value makes updateUi hide the right button.
     */
    private String rightBtnText;
    private int status;
    /**
     * A null or empty value hides the subtitle; otherwise screen mode and orientation decide
     * whether it shows.
     */
    private String subTitleText;
    /**
     * A null or empty value makes updateUi hide the title.
     */
    private String text;
    /**
     * Defaults to true, so the close icon is shown unless a caller turns it off.
     */
    private boolean enableCloseButton = true;

    /**
     * Starts at -1 and keeps that value until setCurrentState is called.
     */
    private int currentState = -1;

    /**
     * Read by updateUi to fill the title.
     */
    public String getText() {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30419")) {
            return (String) $ipChange.ipc$dispatch("30419", new Object[]{this});
        }
        return this.text;
    }

    public String getRightBtnText() {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30416")) {
            return (String) $ipChange.ipc$dispatch("30416", new Object[]{this});
        }
        return this.rightBtnText;
    }

    public String getSubTitleText() {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30418")) {
            return (String) $ipChange.ipc$dispatch("30418", new Object[]{this});
        }
        return this.subTitleText;
    }

    public boolean isEnableCloseButton() {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30421")) {
            return ((Boolean) $ipChange.ipc$dispatch("30421", new Object[]{this})).booleanValue();
        }
        return this.enableCloseButton;
    }

    /**
     * Returns -1 if setCurrentState was never called.
     */
    public int getCurrentState() {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30413")) {
            return ((Integer) $ipChange.ipc$dispatch("30413", new Object[]{this})).intValue();
        }
        return this.currentState;
    }

    /**
     * Returned as stored, including null; onClick in the view forwards this value to the listener.
     */
    public String getBiz() {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30411")) {
            return (String) $ipChange.ipc$dispatch("30411", new Object[]{this});
        }
        return this.biz;
    }

    public int getStatus() {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30417")) {
            return ((Integer) $ipChange.ipc$dispatch("30417", new Object[]{this})).intValue();
        }
        return this.status;
    }

    public String getConfig() {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30412")) {
            return (String) $ipChange.ipc$dispatch("30412", new Object[]{this});
        }
        return this.config;
    }

    public int getErrorCode() {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30414")) {
            return ((Integer) $ipChange.ipc$dispatch("30414", new Object[]{this})).intValue();
        }
        return this.errorCode;
    }

    /**
     * Returns this so calls can chain, for example new
     * SVipPrivilegeTrialTipsConfig().setText(a).setSubTitleText(b).setRightBtnText(c).
     */
    public SVipPrivilegeTrialTipsConfig setText(String text) {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30434")) {
            return (SVipPrivilegeTrialTipsConfig) $ipChange.ipc$dispatch("30434", new Object[]{this, text});
        }
        this.text = text;
        return this;
    }

    public SVipPrivilegeTrialTipsConfig setRightBtnText(String rightBtnText) {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30429")) {
            return (SVipPrivilegeTrialTipsConfig) $ipChange.ipc$dispatch("30429", new Object[]{this, rightBtnText});
        }
        this.rightBtnText = rightBtnText;
        return this;
    }

    public SVipPrivilegeTrialTipsConfig setSubTitleText(String subTitleText) {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30433")) {
            return (SVipPrivilegeTrialTipsConfig) $ipChange.ipc$dispatch("30433", new Object[]{this, subTitleText});
        }
        this.subTitleText = subTitleText;
        return this;
    }

    /**
     * Unlike the three text setters, this setter and the ones after it return void, so a chain
     * must end before them.
     */
    public void setEnableCloseButton(boolean enableCloseButton) {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30426")) {
            this.enableCloseButton = enableCloseButton;
        } else {
            $ipChange.ipc$dispatch("30426", new Object[]{this, Boolean.valueOf(enableCloseButton)});
        }
    }

    public void setCurrentState(int currentState) {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30424")) {
            this.currentState = currentState;
        } else {
            $ipChange.ipc$dispatch("30424", new Object[]{this, Integer.valueOf(currentState)});
        }
    }

    public void setBiz(String biz) {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30422")) {
            this.biz = biz;
        } else {
            $ipChange.ipc$dispatch("30422", new Object[]{this, biz});
        }
    }

    public void setStatus(int status) {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30431")) {
            this.status = status;
        } else {
            $ipChange.ipc$dispatch("30431", new Object[]{this, Integer.valueOf(status)});
        }
    }

    public void setConfig(String config) {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30423")) {
            this.config = config;
        } else {
            $ipChange.ipc$dispatch("30423", new Object[]{this, config});
        }
    }

    public void setErrorCode(int errorCode) {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30427")) {
            this.errorCode = errorCode;
        } else {
            $ipChange.ipc$dispatch("30427", new Object[]{this, Integer.valueOf(errorCode)});
        }
    }

    /**
     * A non-empty value makes updateUi widen the text container's left padding to 90 dp, or hide
     * the tip in the modes that exclude the image.
     */
    public String getLeftSideImg() {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30415")) {
            return (String) $ipChange.ipc$dispatch("30415", new Object[]{this});
        }
        return this.leftSideImg;
    }

    public void setLeftSideImg(String leftSideImg) {
        IpChange $ipChange = SVipPrivilegeTrialTipsConfig.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30428")) {
            this.leftSideImg = leftSideImg;
        } else {
            $ipChange.ipc$dispatch("30428", new Object[]{this, leftSideImg});
        }
    }
}
