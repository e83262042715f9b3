/*
 * Holds two tip suggestion texts, a default one and a qp one, which SearchBizOutputParams carries
 * as its tips result.
 */
package com.youku.ai.sdk.common.biz.entity;

import java.io.Serializable;

public class TipsEntity implements Serializable {

    private static final long serialVersionUID = 7283461824493919691L;

    /**
     * 默认tips 推荐结果
     */
    private String defaultTip;

    /**
     * qp tips 推荐结果
     */
    private String qpTip;

    public String getDefaultTip() {
        return defaultTip;
    }

    public void setDefaultTip(String defaultTip) {
        this.defaultTip = defaultTip;
    }

    public String getQpTip() {
        return qpTip;
    }

    public void setQpTip(String qpTip) {
        this.qpTip = qpTip;
    }

    @Override
    public String toString() {
        return "TipsEntity{" +
                "defaultTip='" + defaultTip + '\'' +
                ", qpTip='" + qpTip + '\'' +
                '}';
    }
}
