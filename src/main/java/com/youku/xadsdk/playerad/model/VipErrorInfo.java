/*
 * Serializable holder of VIP error text: a tip message, a link caption and the link itself, all
 * set only in the constructor and read through getters.
 */
package com.youku.xadsdk.playerad.model;

import java.io.Serializable;

public class VipErrorInfo implements Serializable {

    private String mTips;// 信息提示
    private String mLinkTips;// 连接提示
    private String mLink;// 连接

    public VipErrorInfo(String tips, String linkTips, String link) {
        mTips = tips;
        mLinkTips = linkTips;
        mLink = link;
    }

    public String getTips() {
        return mTips;
    }

    public String getLinkTips() {
        return mLinkTips;
    }

    public String getLink() {
        return mLink;
    }

    /**
     * Formats all three fields and prints null for unset ones, for example {VipErrorInfo: mTips =
     * a, mLinkTips = null, mLink = null}.
     */
    @Override
    public String toString() {
        return String.format("{VipErrorInfo: mTips = %s, mLinkTips = %s, mLink = %s}",
                mTips, mLinkTips, mLink);
    }
}
