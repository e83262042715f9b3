/*
 * Carries extra display settings for a page or module, such as navigation colours, banner images,
 * actions and config, plus item maps keyed by an Integer. Most fields are public and read
 * directly. A few are private and reached only through accessors, and fastjson JSONField
 * annotations pin their JSON key names to the field names.
 */
package com.youku.phone.cmsbase.dto.extra;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.phone.cmsbase.dto.ActionDTO;
import com.youku.phone.cmsbase.dto.BaseDTO;
import com.youku.phone.cmsbase.dto.ItemDTO;

import java.util.Map;
import java.util.TreeMap;

public class ExtraExtendDTO extends BaseDTO {
    public String navImage;
    public String navTextColor;
    public String statusBarColor;
    public String background;
    public String tagId;
    public String tagName;
    public String weexUrl;
    public int count;
    public String bannerImage;
    public ActionDTO bannerAction;
    public ActionDTO backgroundAction;
    public String shareLink;
    public String publishTime;
    public String isTop;
    public String scrollInterval;
    public String playListImg;
    public int showCount;
    public boolean isReservate;
    public String hasMore;
    public String iconColor;
    public String scgId;
    public String subtitle;

    public String galleryImage;
    public String bgImage;

    public String galleryGradientBottomColor;
    public String galleryGradientTopColor;

    public int def;
    public int shadow = 0;
    public Map<String, String> config;
    public ActionDTO titleAction;
    public String notSendVV;
    public ActionDTO action;

    /**
     * By JavaBeans naming, isReservate and setReservate describe a property called reservate,
     * while the public field keeps the name isReservate.
     */
    public boolean isReservate() {
        return isReservate;
    }

    public void setReservate(boolean reservate) {
        isReservate = reservate;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public String getPlayListImg() {
        return playListImg;
    }

    public void setPlayListImg(String playListImg) {
        this.playListImg = playListImg;
    }

    /**
     * TreeMap iterates in ascending key order, so items come out sorted by their Integer key
     * whatever order they were inserted in.
     */
    public TreeMap<Integer, ItemDTO> getBallItem() {
        return ballItem;
    }

    public void setBallItem(TreeMap<Integer, ItemDTO> ballItem) {
        this.ballItem = ballItem;
    }

    public TreeMap<Integer, ItemDTO> getSbannerItem() {
        return sbannerItem;
    }

    public void setSbannerItem(TreeMap<Integer, ItemDTO> sbannerItem) {
        this.sbannerItem = sbannerItem;
    }

    /**
     * Both maps are private, so they are reached only through the accessors above, and each stays
     * null until set.
     */
    private TreeMap<Integer, ItemDTO> ballItem;
    private TreeMap<Integer, ItemDTO> sbannerItem;
    
    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizTypeExtra() {
        return bizTypeExtra;
    }

    public void setBizTypeExtra(String bizTypeExtra) {
        this.bizTypeExtra = bizTypeExtra;
    }
    
    /**
     * The annotated name equals the field name, so the JSON key stays "titleImg" even if the Java
     * field is later renamed.
     */
    @JSONField(name="titleImg")
    private String titleImg;
    
    @JSONField(name = "bizType")
    private String bizType;
    
    @JSONField(name = "bizTypeExtra")
    private String bizTypeExtra;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JSONField(name="title")
    private String title;

    public ActionDTO getAction() {
        return action;
    }

    /**
     * Unlike the other setters, this one returns this so calls can be chained, as in
     * dto.setAction(a).getTitle().
     */
    public ExtraExtendDTO setAction(ActionDTO action) {
        this.action = action;
        return this;
    }

    /**
     * tagId and tagName have getters but no setters here. The fields are public, though, and can
     * be assigned directly.
     */
    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
