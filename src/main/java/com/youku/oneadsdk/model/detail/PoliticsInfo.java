/*
 * Carries three integer flags read from the AD_FLAG, CLK_FLAG and COUNTDOWN_CLOSE_FLAG keys, each
 * bound by @JSONField on the field and on both accessors. Because they are primitive ints, a flag
 * whose key is absent reads as 0, so an explicit 0 cannot be told apart from a missing value.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PoliticsInfo implements Serializable {

    @JSONField(name = "AD_FLAG")
    private int mAdFlag;

    @JSONField(name = "CLK_FLAG")
    private int mClickFlag;

    @JSONField(name = "COUNTDOWN_CLOSE_FLAG")
    private int mCountdownCloseFlag;

    @JSONField(name = "COUNTDOWN_CLOSE_FLAG")
    public int getCountdownCloseFlag() {
        return mCountdownCloseFlag;
    }

    @JSONField(name = "COUNTDOWN_CLOSE_FLAG")
    public void setCountdownCloseFlag(int countdownCloseFlag) {
        this.mCountdownCloseFlag = countdownCloseFlag;
    }

    @JSONField(name = "CLK_FLAG")
    public int getClickFlag() {
        return mClickFlag;
    }

    @JSONField(name = "CLK_FLAG")
    public void setClickFlag(int clickFlag) {
        this.mClickFlag = clickFlag;
    }

    @JSONField(name = "AD_FLAG")
    public int getAdFlag() {
        return mAdFlag;
    }

    @JSONField(name = "AD_FLAG")
    public void setAdFlag(int adFlag) {
        this.mAdFlag = adFlag;
    }

}
