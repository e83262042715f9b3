/*
 * Holds pop ad settings parsed from JSON. These are an enable flag that reads true only at 1, a
 * creative type list, and three show settings that default to 3, 3 and 5. Every setter returns
 * void.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class PopConfigInfo implements Serializable {
    /**
     * Arrays.asList gives a fixed-size list shared by instances that keep the default, so calling
     * add or remove on it throws UnsupportedOperationException.
     */
    private static final List<String> DEFAULT_SUPPORT_CREATIVE_TYPE = Arrays.asList("3");
    @JSONField(name = "enable")
    private int mEnabled = 1;
    @JSONField(name = "supportCreativeType")
    private List<String> mSupportCreativeType = DEFAULT_SUPPORT_CREATIVE_TYPE;

     /**
      * These counts and the interval are returned as raw ints; no check keeps them positive.
      */
     @JSONField(name = "popShowN")
     private int popShowN = 3;
     @JSONField(name = "popShowFrequency")
     private int popShowFrequency = 3;
     @JSONField(name = "popShowInterval")
     private int popShowInterval = 5;

    public boolean getEnabled() {
        return mEnabled == 1;
    }

    public void setEnabled(int enabled) {
        mEnabled = enabled;
    }

    public List<String> getSupportCreativeType() {
        return mSupportCreativeType;
    }

    public void setSupportCreativeType(List<String> supportCreativeType) {
        mSupportCreativeType = supportCreativeType;
    }

    public int getPopShowN() {
        return popShowN;
    }


    public void setPopShowN(int popShowN) {
        this.popShowN = popShowN;
    }

    public int getPopShowFrequency() {
        return popShowFrequency;
    }

    public void setPopShowFrequency(int popShowFrequency) {
        this.popShowFrequency = popShowFrequency;
    }

    public int getPopShowInterval() {
        return popShowInterval;
    }

    public void setPopShowInterval(int popShowInterval) {
        this.popShowInterval = popShowInterval;
    }
}
