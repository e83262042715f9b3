/*
 * Holds the fields a displayable item carries: titles and their colours, video and show ids, play,
 * like and reservation state, timestamps, and counters. Public fields are read and set directly,
 * while private ones such as the timestamps, progress, vv and from go through getters and setters.
 * fastjson JSONField annotations fix the JSON key names of the button text and the three
 * timestamps.
 */
package com.youku.phone.cmsbase.dto.items;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.phone.cmsbase.dto.ActionDTO;
import com.youku.phone.cmsbase.dto.BaseDTO;
import com.youku.arch.pom.item.property.AbstractPropertyDTO;
import com.youku.phone.cmsbase.dto.property.ActivityDTO;

import java.util.List;

/**
 * 用于展示数据的base
 */
public class ItemBaseDTO extends BaseDTO {
    public String tagName;
    public String title;
    // 标题字体颜色
    public String titleColor;
    // 副标题字体颜色
    public String subtitleColor;
    public String videoId;
    public String showLongId;
    public String videoImg;
    public long adCountdown = 0;
    /**
     * The annotation names the JSON key buttonText, matching the field, so renaming the field
     * leaves the key unchanged.
     */
    @JSONField(name = "buttonText")
    public String buttonText;
    public boolean reservation;
    public String reservationTitle;
    public String videoType;
    public String seconds;
    public String display;
    public long hotVideoPublishTime;
    public String displayformat;
    public String type;
    public int categoryType = 0;
    public ActionDTO action;
    public boolean isFavourite;
    public String playUrl;
    public int playPercent;
    public String personlist;
    public String summarylist;
    public String releaseYear;
    /**
     * releasetime is a long while releaseYear is a String, so code comparing the two must convert
     * one of them.
     */
    public long releasetime;
    public String videoSize;
    public String likes;
    public String comments;
    /**
     * This field is separate from the String field summarylist above. The two differ only in
     * letter case, and neither is filled from the other in this class.
     */
    public List<String> summaryList;
    public AbstractPropertyDTO property;
    public boolean reservationStatus;
    public boolean isLike;

    public ActivityDTO activity;
    public int viewType;
    public int bannerWide;
    public int bannerHigh;
    public String gettitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public void setSubtitleColor(String subtitleColor) {
        this.subtitleColor = subtitleColor;
    }
    private String vv;
    public void setVv(String vv) {
        this.vv = vv;
    }

    public String getVv() {
        return vv;
    }
    // 业务类型
    private String business;
    // 跳URL页面的Key的值
    private String webViewUrl;
    // 开始时间
    @JSONField(name = "startTimestamp")
    private long startTimestamp;
    // 结束时间
    @JSONField(name = "endTimestamp")
    private long endTimestamp;
    // 当前时间
    @JSONField(name = "currentTimestamp")
    private long currentTimestamp;
    // 当前播放剧集id
    private String playVideoId;
    // 播放进度
    private int percentage;
    /**
     * progress is a String while percentage is an int. They are stored separately, and neither is
     * derived from the other here.
     */
    private String progress;

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    /**
     * The three timestamps are plain longs with no unit conversion here. Each stays 0 until set,
     * and no check keeps start before end.
     */
    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isReservation() {
        return reservation;
    }

    public void setReservation(boolean reservation) {
        this.reservation = reservation;
    }

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * from and hasNewVideo are private and reached only through the accessors further down;
     * hasNewVideo is false until set.
     */
    private String from;

    private boolean hasNewVideo;

    public void setPlayVideoId(String playVideoId) {
        this.playVideoId = playVideoId;
    }

    public String getPlayVideoId() {
        return playVideoId;
    }

    public String getReservationTitle() {
        return reservationTitle;
    }

    public void setReservationTitle(String reservationTitle) {
        this.reservationTitle = reservationTitle;
    }

    /**
     * By JavaBeans naming, setLike and isLike describe a property called like, backed by the
     * public field isLike. setFavourite and isFavourite do the same for favourite over
     * isFavourite.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isLike() {
        return isLike;
    }
    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * No range check is made, so values outside 0 to 100 are stored as given.
     */
    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * By bean naming, isHasNewVideo and setHasNewVideo describe the property hasNewVideo, which
     * matches the private field.
     */
    public boolean isHasNewVideo() {
        return hasNewVideo;
    }

    public void setHasNewVideo(boolean hasNewVideo) {
        this.hasNewVideo = hasNewVideo;
    }
}
