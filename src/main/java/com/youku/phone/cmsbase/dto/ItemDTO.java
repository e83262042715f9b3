/*
 * Holds the data for one displayed item as a flat set of fields: text, image addresses, counters,
 * ids, actions, flags and nested items. The fields are written through setters, public fields or
 * JSON mapping; the JSONField annotations fix the fastjson key names for some of them. Nearly
 * every accessor just returns or stores a field. The one read with logic is getGifImg, which hides
 * the gif address below Android API level 21, while getNotCheckAPIVersionGifImg returns it
 * unchanged. Several setters return this so calls can be chained. Items can hold other ItemDTO
 * instances (extraItem, relativeVideo, origiItem, playLater and the values of itemData), so one
 * object can head a tree of items.
 */
package com.youku.phone.cmsbase.dto;

import android.os.Build;
import android.text.Layout;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.arch.pom.item.property.BidDTO;
import com.youku.phone.cmsbase.dto.items.ItemBaseDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * No setter here checks or copies its argument. Null, empty strings, negative counts and shared
 * arrays, lists or maps are stored exactly as given, and each getter hands back exactly what was
 * stored, so callers must do their own checks.
 */
public class ItemDTO extends BaseDTO {

    /**
     * Every new ItemDTO starts with this fully qualified class-name string. It is protected, so
     * subclasses and same-package code can reach it, but nothing in this class reads or changes it
     * and it has no accessor.
     */
    protected String className = "com.youku.haibao.client.dto.ItemDTO";
    private int id;
    private String bigAvatarUrl;
    /**
     * Several fields are public and also have a getter and setter, for example unreadStr and
     * unreadNum. Both paths use the same storage, so a direct field write is exactly what the
     * getter returns next.
     */
    public String unreadStr;
    public int unreadNum;
    private int releaseYear;
    private String starImgUrl;
    private boolean sign;
    private ChannelDTO channelProperty;
    public ActionDTO action;
    private ItemBaseDTO property;
    /**
     * The String arrays here (host, actor, director, genre) are stored and returned by reference.
     * Editing an array obtained from getHost, getActor, getDirector or getGenre changes this
     * item's data too.
     */
    private String[] host;
    private String[] actor;  //主演
    private String[] director;//导演
    private String[] genre;//类型
    public String title;
    public String subtitle;
    /**
     * The explicit key equals the field name, so fastjson uses the same key it would derive
     * anyway. If the Java field is renamed, the JSON key stays reasonWord only as long as this
     * annotation stays.
     */
    @JSONField(name = "reasonWord")
    private String reasonWord;//特征词
    public String desc;
    public String businessKey;
    private String img;//图片
    private String size;
    /**
     * The list is stored by reference. A null list and an empty list remain different states,
     * since this class never normalises one into the other.
     */
    private List<String> imgs;//图片
    /**
     * Width and height are ints that stay 0 when never set, so 0 means both "unset" and "zero". A
     * caller computing an aspect ratio such as imgWidth / imgHeight must guard against a 0 height
     * first.
     */
    private int imgHeight;
    private int imgWidth;
    private String gifImg;//gif图片
    private String scm;
    private String spm;
    private String trackInfo;
    private int pos;
    private String contId;
    public String summary;
    /**
     * Play count and length are kept as the strings received, with no parsing here, as are
     * commentCount and vv. An empty or oddly formatted value reaches the caller unchanged.
     */
    private String playCount;
    private String length;
    private boolean collect;
    private ReportExtendDTO reportExtend;

    public String icon;
    public String headImg;
    public String name;
    public String type;
    private String subtitleType;
    private String summaryType;
    private String textType;
    private String text;
    public String thumbUrl;
    private String releaseUser;
    private String content;
    private String commentCount;
    public boolean hasRecommend;
    private boolean fixed;
    private String releaseTime;
    public boolean hideRankIcon;

    /**
     * Small nested carrier of two int values reached through extraArgs. Both stay 0 until their
     * setters run. Like the outer class, it extends BaseDTO.
     */
    public static class ExtraArgs extends BaseDTO {
        public int getSummaryColor() {
            return summaryColor;
        }

        public void setSummaryColor(int summaryColor) {
            this.summaryColor = summaryColor;
        }

        public int getSceneResId() {
            return sceneResId;
        }

        public void setSceneResId(int sceneResId) {
            this.sceneResId = sceneResId;
        }

        private int summaryColor;

        private int sceneResId;
    }

    /**
     * Stays null until setExtraArgs is called. Callers of getExtraArgs must check for null before
     * reading summaryColor or sceneResId.
     */
    private ExtraArgs extraArgs;

    private int starArrivalId;

    private String subject;

    private String label;

    private String starName;

    private int hot;

    /**
     * extraItem and relativeVideo hold further ItemDTO objects, so items can form a tree. Nothing
     * here prevents an item from pointing back to itself or to an ancestor, so a recursive walk
     * over these links needs its own stop condition.
     */
    private ItemDTO extraItem;
    private String coverImg;
    private ItemDTO relativeVideo;
    public int updateNum;
    private int changeNum;
    private int expandLine;

    public int titleType;

    /**
     * currentTime, startTime and endTime are plain longs with no unit fixed in this class. Only
     * startTime has accessors, and its setter returns this.
     */
    public long currentTime;
    private boolean reBindHasPlayed;
    private boolean displayPlayIcon;
    private String statusText;
    private String buttonText;
    private String targetUrl;
    private int titleColor;
    private int status;
    private String backgroundImageUrl;
    private String statusBackgroundColor;
    private String titleIcon;
    public String tag;
    public int num;
    public long startTime;
    public long endTime;
    public String imgUrl;
    public String value;
    private String componentTag;
    public String filterType;

    private int columnPos;
    private long signDays;
    private long todayLuckyDrawTimes;
    private long tomorrowLuckyDrawTimes;

    public String showId;

    private String playLink;

    private boolean isSelf;
    public String tab;
    public String tabDesc;
    public int point;
    public ActionDTO replyAction;

    public List<String> layout;
    public boolean isChecked; //是否选中
    public String spotMark;

    /**
     * An int that reads 0 until assigned, so a missing value and a status of 0 cannot be told
     * apart here.
     */
    public int liveStatus;//直播状态
    private boolean isLiked;
    private int likeCount;
    public int wid;
    public String relativeShow;
    public boolean rankInvolved;
    public int itemId;
    public long actId;
    public String shareLink;

    /**
     * Explicit key mapping, the same as for reasonWord. The labels list below it is stored and
     * returned by reference.
     */
    @JSONField(name = "labelId")
    private long labelId;
    @JSONField(name = "labelName")
    private String labelName;
    @JSONField(name = "labels")
    private List<String> labels;
    private String vv;
    private String published;
    private int itemNum;
    public String folderId;
    public String coverVideoId;
    public List<String> proveIcon;
    @JSONField(name = "playVideoId")
    private String playVideoId;
    @JSONField(name = "videoId")
    private String videoId;
    public String videoUrl;
    public String heat;

    /**
     * Public BidDTO with an explicit bid key and no getter or setter in this class, so code
     * reaches it through the field itself.
     */
    @JSONField(name = "bid")
    public BidDTO bid;
    public String autoPlayType;

    /**
     * 对应标题action
     */
    public ActionDTO titleAction;
    /**
     * transient keeps both Layout objects out of Java serialization. If this object goes through
     * it, they come back null and must be built again before use.
     */
    public transient Layout doubleFeedTitleLayout;
    public transient Layout doubleFeedSubTitleLayout;

    /**
     * Another nested ItemDTO. It is public with no accessor and stays null unless assigned.
     */
    public ItemDTO playLater;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns this so calls can be chained, for example item.setStartTime(t).setSelf(true). Every
     * setter in this class whose return type is ItemDTO works the same way.
     */
    public ItemDTO setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public boolean isReBindHasPlayed() {
        return reBindHasPlayed;
    }

    public void setReBindHasPlayed(boolean reBindHasPlayed) {
        this.reBindHasPlayed = reBindHasPlayed;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * With the getter isSelf(), JavaBeans naming gives the property name self, not isSelf, so
     * tools that derive property names from accessors see self.
     */
    public ItemDTO setSelf(boolean self) {
        isSelf = self;
        return this;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this item.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public ChannelDTO getChannelProperty() {
        return channelProperty;
    }

    public void setChannelProperty(ChannelDTO channelProperty) {
        this.channelProperty = channelProperty;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public ItemDTO getExtraItem() {
        return extraItem;
    }

    public void setExtraItem(ItemDTO extraItem) {
        this.extraItem = extraItem;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public ItemDTO getRelativeVideo() {
        return relativeVideo;
    }

    public void setRelativeVideo(ItemDTO relativeVideo) {
        this.relativeVideo = relativeVideo;
    }


    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Not a bean-style getter, because the name has neither a get nor an is prefix. Accessor-based
     * tools therefore do not pair it with setRecommend, which JavaBeans naming treats as a
     * property called recommend. The public field hasRecommend holds the same value.
     */
    public boolean hasRecommend() {
        return hasRecommend;
    }

    public void setRecommend(boolean hasRecommend) {
        this.hasRecommend = hasRecommend;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public ReportExtendDTO getReportExtend() {
        return reportExtend;
    }

    public void setReportExtend(ReportExtendDTO reportExtend) {
        this.reportExtend = reportExtend;
    }

    public int getStarArrivalId() {
        return starArrivalId;
    }

    public void setStarArrivalId(int starArrivalId) {
        this.starArrivalId = starArrivalId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getSpm() {
        return spm;
    }

    public String getTextType() {
        return textType;
    }

    public String getText() {
        return text;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setChangeNum(int changeNum) {
        this.changeNum = changeNum;
    }

    public int getChangeNum() {
        return changeNum;
    }

    public int getExpandLine() {
        return expandLine;
    }

    public void setExpandLine(int expandLine) {
        this.expandLine = expandLine;
    }

    public String getScm() {
        return scm;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getReleaseUser() {
        return releaseUser;
    }

    public void setReleaseUser(String releaseUser) {
        this.releaseUser = releaseUser;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSubtitleType() {
        return subtitleType;
    }

    public void setSubtitleType(String subtitleType) {
        this.subtitleType = subtitleType;
    }

    /**
     * At API level 21 or higher this returns the stored gif address, which may be null. Below 21
     * it returns the empty string whatever was stored. For example, a value set on an API 19
     * device reads back as "" here but unchanged through getNotCheckAPIVersionGifImg.
     */
    public String getGifImg() {
        if (Build.VERSION.SDK_INT >= 21) {
            return gifImg;
        } else {
            // An empty string instead of null holds only on this branch. The other branch can
            // still return null, so callers need a null check anyway.
            return "";
        }
    }

    public void setGifImg(String gifImg) {
        this.gifImg = gifImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSummaryType() {
        return summaryType;
    }

    public void setSummaryType(String summaryType) {
        this.summaryType = summaryType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * JavaBeans accepts a get prefix for a boolean as well as is, so this still reads as the
     * property displayPlayIcon.
     */
    public boolean getDisplayPlayIcon() {
        return displayPlayIcon;
    }

    public void setDisplayPlayIcon(boolean displayPlayIcon) {
        this.displayPlayIcon = displayPlayIcon;
    }

    public ActionDTO getAction() {
        return action;
    }

    public void setAction(ActionDTO action) {
        this.action = action;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public ItemBaseDTO getProperty() {
        return property;
    }

    public void setProperty(ItemBaseDTO property) {
        this.property = property;
    }

    /**
     * Returns the array itself, not a copy. Sorting or overwriting entries in the result changes
     * the stored actor list.
     */
    public String[] getActor() {
        return actor;
    }

    public void setActor(String[] actor) {
        this.actor = actor;
    }

    public ExtraArgs getExtraArgs() {
        return extraArgs;
    }

    public void setExtraArgs(ExtraArgs extraArgs) {
        this.extraArgs = extraArgs;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getUnreadStr() {
        return unreadStr;
    }

    public void setUnreadStr(String unreadStr) {
        this.unreadStr = unreadStr;
    }

    public String getBigAvatarUrl() {
        return bigAvatarUrl;
    }

    public void setBigAvatarUrl(String bigAvatarUrl) {
        this.bigAvatarUrl = bigAvatarUrl;
    }

    public String getStarImgUrl() {
        return starImgUrl;
    }

    public void setStarImgUrl(String starImgUrl) {
        this.starImgUrl = starImgUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getStatusBackgroundColor() {
        return statusBackgroundColor;
    }

    public void setStatusBackgroundColor(String statusBackgroundColor) {
        this.statusBackgroundColor = statusBackgroundColor;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    /**
     * Public string-to-string map with no accessor in this class. It stays null unless assigned
     * and is stored by reference.
     */
    public Map<String, String> extend;
    /**
     * Unlike extend, its values are typed Serializable, so an entry can be a number, a string or
     * another serializable object. It is private and reached only through setExtraExtend and
     * getExtraExtend.
     */
    private Map<String, Serializable> extraExtend;
    /**
     * Explicitly 0, the same as the int default, so getCid returns 0 until setCid runs.
     */
    private int cid = 0;

    /**
     * Stores the caller's TreeMap as is, so later changes the caller makes to that map show up
     * here as well.
     */
    public void setItemData(TreeMap<Integer, ItemDTO> itemData) {
        this.itemData = itemData;
    }

    /**
     * Returns the same TreeMap instance, and its iteration order follows ascending Integer keys,
     * not insertion order. For example, items put under keys 3, 1 and 2 come back in the order 1,
     * 2, 3.
     */
    public TreeMap<Integer, ItemDTO> getItemData() {
        return itemData;
    }

    /**
     * With natural ordering a TreeMap compares keys on insertion, so putting a null key throws a
     * NullPointerException. Each value is a nested ItemDTO, which can itself hold further items.
     */
    private TreeMap<Integer, ItemDTO> itemData;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReasonWord() {
        return reasonWord;
    }

    public void setReasonWord(String reasonWord) {
        this.reasonWord = reasonWord;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public String getComponentTag() {
        return componentTag;
    }

    public void setComponentTag(String componentTag) {
        this.componentTag = componentTag;
    }

    public String getImageVerticalUrl() {
        return imageVerticalUrl;
    }

    public void setImageVerticalUrl(String imageVerticalUrl) {
        this.imageVerticalUrl = imageVerticalUrl;
    }

    public String getImageHorizontalUrl() {
        return imageHorizontalUrl;
    }

    public void setImageHorizontalUrl(String imageHorizontalUrl) {
        this.imageHorizontalUrl = imageHorizontalUrl;
    }

    /**
     * These two fields are declared after the accessors that use them, which Java allows. Their
     * JSONField keys equal the field names, as with the other annotated fields.
     */
    @JSONField(name = "imageVerticalUrl")
    private String imageVerticalUrl;

    @JSONField(name = "imageHorizontalUrl")
    private String imageHorizontalUrl;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlayVideoId() {
        return playVideoId;
    }

    public void setPlayVideoId(String playVideoId) {
        this.playVideoId = playVideoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public long getSignDays() {
        return signDays;
    }

    public void setSignDays(long signDays) {
        this.signDays = signDays;
    }

    public long getTodayLuckyDrawTimes() {
        return todayLuckyDrawTimes;
    }

    public void setTodayLuckyDrawTimes(long todayLuckyDrawTimes) {
        this.todayLuckyDrawTimes = todayLuckyDrawTimes;
    }

    public long getTomorrowLuckyDrawTimes() {
        return tomorrowLuckyDrawTimes;
    }

    public void setTomorrowLuckyDrawTimes(long tomorrowLuckyDrawTimes) {
        this.tomorrowLuckyDrawTimes = tomorrowLuckyDrawTimes;
    }

    public void setDirector(String[] director) {
        this.director = director;
    }

    public String[] getDirector() {
        return director;
    }

    public void setGenre(String[] genre) {
        this.genre = genre;
    }

    public String[] getGenre() {
        return genre;
    }

    public void setReleaseYear(int releaseYear) {
        this.releaseYear = releaseYear;
    }

    public int getReleaseYear() {
        return releaseYear;
    }

    public void setVv(String vv) {
        this.vv = vv;
    }

    public String getVv() {
        return vv;
    }

    /**
     * category is declared further down, after its accessors. It has no JSON annotation, so its
     * key comes from fastjson's default naming.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public String[] getHost() {
        return host;
    }

    public void setHost(String[] host) {
        this.host = host;
    }

    public String ruleTitle;

    private String category;

    /**
     * 不检查系统版本，直接返回gif图片
     */
    public String getNotCheckAPIVersionGifImg() {
        // Returns the raw field whatever the API level. Unlike getGifImg, it can return null on
        // any device and never substitutes an empty string.
        return gifImg;
    }

    public void setExtraExtend(Map<String, Serializable> extraExtend) {
        this.extraExtend = extraExtend;
    }

    public Map<String, Serializable> getExtraExtend() {
        return extraExtend;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getPlayLink() {
        return playLink;
    }

    public void setPlayLink(String playLink) {
        this.playLink = playLink;
    }

    public int getColumnPos() {
        return columnPos;
    }

    public void setColumnPos(int columnPos) {
        this.columnPos = columnPos;
    }

    public ItemDTO getOrigiItem() {
        return origiItem;
    }

    /**
     * Returns this outer item, not the origiItem passed in, so a chained call keeps acting on the
     * outer item. The argument is stored as a reference, and null clears the link.
     */
    public ItemDTO setOrigiItem(ItemDTO origiItem) {
        this.origiItem = origiItem;
        return this;
    }

    private ItemDTO origiItem;

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Only flips the flag. likeCount is a separate field that this setter does not adjust, so
     * callers that toggle the liked state must update the count themselves, for example from 10 to
     * 11.
     */
    public ItemDTO setLiked(boolean liked) {
        this.isLiked = liked;
        return this;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public ItemDTO setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        return this;
    }

    public String getPublished() {
        return published;
    }

    public ItemDTO setPublished(String published) {
        this.published = published;
        return this;
    }

    public int getItemNum() {
        return itemNum;
    }

    public ItemDTO setItemNum(int itemNum) {
        this.itemNum = itemNum;
        return this;
    }

    public String getFolderId() {
        return folderId;
    }

    public ItemDTO setFolderId(String folderId) {
        this.folderId = folderId;
        return this;
    }

    public String getCoverVideoId() {
        return coverVideoId;
    }

    public ItemDTO setCoverVideoId(String coverVideoId) {
        this.coverVideoId = coverVideoId;
        return this;
    }

    public List<String> getProveIcon() {
        return proveIcon;
    }

    /**
     * Unlike the surrounding setters, this one returns void and cannot be chained. proveIcon is
     * also public, so it can be written directly as well.
     */
    public void setProveIcon(List<String> proveIcon) {
        this.proveIcon = proveIcon;
    }

    public int getFeedbackState() {
        return feedbackState;
    }

    public void setFeedbackState(int feedbackState) {
        this.feedbackState = feedbackState;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Public int with no accessor. It reads 0 until assigned, so 0 also stands for "never set".
     */
    public int receiveState;

    private int viewCount;
    private String articleId;

    @JSONField(name = "history")
    public String history;
    private String key;
    private String ad;
    private int feedbackState;

    public String deskIcon;
    public String showVideoType;
    public String hotIndexDesc;
    public String state;
    public String videoCount;
    public String articleDesc;
    public String backgroundImg;
    public String buttonImg;
    public boolean changeColor;
    public String digImg;
    public int numAll;
    public int paletteColor;
    public String playCountDesc;
    public String priceDesc;
    public String ruleDesc;
    /**
     * Explicit key equal to the field name, so the JSON key stays uniqueKey even if the Java field
     * is renamed, as long as the annotation remains.
     */
    @JSONField(name = "uniqueKey")
    public String uniqueKey;

    public boolean isHideRankIcon() {
        return hideRankIcon;
    }

    /**
     * Chainable like the other ItemDTO-returning setters. The public field hideRankIcon can also
     * be written directly, bypassing this method, and the getter reflects either path.
     */
    public ItemDTO setHideRankIcon(boolean hideRankIcon) {
        this.hideRankIcon = hideRankIcon;
        return this;
    }
}
