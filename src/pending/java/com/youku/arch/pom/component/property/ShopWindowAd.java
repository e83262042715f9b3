/*
 * Holds a shop-window advert as a plain bean with private fields behind getter and setter pairs.
 * The fields cover display content (image, logo, title, subtitle, landing page URL, video info)
 * and a group of check URLs, one per event named in the field comments. Nothing here parses,
 * validates or fires these URLs; the class only stores what is set on it.
 */
package com.youku.arch.pom.component.property;

import com.youku.arch.pom.ValueObject;

public class ShopWindowAd implements ValueObject {
    /**
     * Images and the page URL are stored as given, with no format check.
     */
    private String    img;
    private String    logourl;
    private String    title;
    private String    subtitle;
    private String    pageurl;
    /**
     * VideoInfo has no import, so it must live in com.youku.arch.pom.component.property.
     */
    private VideoInfo videoInfo;
    /**
     * Each check URL is an independent string; setting one does not affect the others, and unset
     * ones stay null.
     */
    private String    autoStartCheckUrl;   //视频自动播放
    private String    manualStartCheckUrl; //手动播放
    private String    endCheckUrl;         //播放完成
    private String    closeCheckUrl;       //广告关闭
    private String    replayCheckUrl;      //重播
    private String    showCheckUrl;        //卡片曝光
    private String    clickCheckUrl;       //卡片点击

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPageurl() {
        return pageurl;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getAutoStartCheckUrl() {
        return autoStartCheckUrl;
    }

    public void setAutoStartCheckUrl(String autoStartCheckUrl) {
        this.autoStartCheckUrl = autoStartCheckUrl;
    }

    public String getManualStartCheckUrl() {
        return manualStartCheckUrl;
    }

    public void setManualStartCheckUrl(String manualStartCheckUrl) {
        this.manualStartCheckUrl = manualStartCheckUrl;
    }

    public String getEndCheckUrl() {
        return endCheckUrl;
    }

    public void setEndCheckUrl(String endCheckUrl) {
        this.endCheckUrl = endCheckUrl;
    }

    public String getCloseCheckUrl() {
        return closeCheckUrl;
    }

    public void setCloseCheckUrl(String closeCheckUrl) {
        this.closeCheckUrl = closeCheckUrl;
    }

    public String getReplayCheckUrl() {
        return replayCheckUrl;
    }

    public void setReplayCheckUrl(String replayCheckUrl) {
        this.replayCheckUrl = replayCheckUrl;
    }

    public String getShowCheckUrl() {
        return showCheckUrl;
    }

    public void setShowCheckUrl(String showCheckUrl) {
        this.showCheckUrl = showCheckUrl;
    }

    public String getClickCheckUrl() {
        return clickCheckUrl;
    }

    public void setClickCheckUrl(String clickCheckUrl) {
        this.clickCheckUrl = clickCheckUrl;
    }
}
