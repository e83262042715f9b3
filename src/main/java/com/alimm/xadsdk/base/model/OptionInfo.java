/*
 * Binds one vote option from JSON through fastjson: its text, two navigation links, a vote url and
 * an area, each mapped to its JSON key by @JSONField and exposed through a plain getter and
 * setter.
 */
package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One option of a vote ad.
 */
public class OptionInfo implements BaseInfo {
    @JSONField(name = "text")
    private String mOptText;

    @JSONField(name = "nav_link")
    private String mNavLink;

    @JSONField(name = "nav_deep_link")
    private String mNavDeepLink;

    @JSONField(name = "vote_url")
    private String mVoteUrl;

    /**
     * The area reuses InteractionInfo, so it carries the same type, creative and coordinate keys;
     * it is null when the option has no area key.
     */
    @JSONField(name = "area")
    private InteractionInfo mAreaInfo;

    public String getOptText() {
        return mOptText;
    }

    public void setOptText(String optText) {
        mOptText = optText;
    }

    public String getNavLink() {
        return mNavLink;
    }

    public void setNavLink(String navLink) {
        mNavLink = navLink;
    }

    public String getNavDeepLink() {
        return mNavDeepLink;
    }

    public void setNavDeepLink(String navDeepLink) {
        mNavDeepLink = navDeepLink;
    }

    public String getVoteUrl() {
        return mVoteUrl;
    }

    public void setVoteUrl(String voteUrl) {
        mVoteUrl = voteUrl;
    }

    public InteractionInfo getAreaInfo() {
        return mAreaInfo;
    }

    public void setAreaInfo(InteractionInfo areaInfo) {
        mAreaInfo = areaInfo;
    }
}
