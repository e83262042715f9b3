/*
 * Holds one module's display, action and request data, created either empty or from a Node handed
 * to ModuleValue's constructor. Every field is public, and the getter and setter pairs read or
 * assign the same field directly with no checks, so callers may use either route and see the same
 * value. Lists and maps are stored and returned by reference, so a caller that passes one in still
 * shares it.
 */
package com.youku.arch.v2.pom;

import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Icon;
import com.youku.arch.v2.pom.property.LongTouchPreview;
import com.youku.arch.v2.pom.property.TextItem;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BasicModuleValue extends ModuleValue {
    /* 模块ID */
    public long moduleId;

    /* 标题 */
    public String title;

    /* icon */
    public Icon icon;

    public String titleShow;

    public String subtitle;

    public TextItem textImgItem;

    /* 是否可以删除 */
    public boolean deletable;

    public Action action;


    public String shopWindowAd;

    public String titleImg;

    public String titleImgDark;

    /**
     * Both extension maps stay null until assigned, so callers must check for null before reading
     * keys.
     */
    public Map<String, String> extend;
    public Map<String, Serializable> extraExtend;
    public String bizKey;

    public int weexTypeId;
    public String apiName;
    public Map<String, String> reqParams;
    public List<TextItem> keywords;
    //模块标题类型
    public int moduleTitleType = -1;
    //顶部分割线
    public String topDivider;
    public String bizContext;

    //长按预览
    public LongTouchPreview longTouchPreview;
    public String mscode;
    public String session;
    public String nodeKey;
    public int reportIndex;
    public boolean isHiddenHeader;

    /**
     * Leaves every field at its Java default, except moduleTitleType, whose initializer gives it
     * -1.
     */
    public BasicModuleValue() {
    }

    /**
     * Passes the node to ModuleValue's constructor; this constructor itself assigns none of the
     * fields declared here.
     */
    public BasicModuleValue(Node node) {
        super(node);
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getTitleShow() {
        return titleShow;
    }

    public void setTitleShow(String titleShow) {
        this.titleShow = titleShow;
    }

    public TextItem getTextImgItem() {
        return textImgItem;
    }

    public void setTextImgItem(TextItem textImgItem) {
        this.textImgItem = textImgItem;
    }

    public boolean isDeletable() {
        return this.deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public Action getAction() {
        return this.action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * The accessor names spell KeyWords with a capital W, but both methods read and write the same
     * keywords list.
     */
    public List<TextItem> getKeyWords() {
        return keywords;
    }

    public void setKeyWords(List<TextItem> keyWords) {
        this.keywords = keyWords;
    }

    /**
     * 获取扩展字段
     */
    public Map<String, String> getExtend() {
        return this.extend;
    }

    /**
     * 扩展字段
     */
    public void setExtend(Map<String, String> extend) {
        this.extend = extend;
    }

    /**
     * Unlike extend, whose values are only strings, this map accepts any Serializable value.
     */
    public Map<String, Serializable> getExtraExtend() {
        return extraExtend;
    }

    public void setExtraExtend(Map<String, Serializable> extraExtend) {
        this.extraExtend = extraExtend;
    }
}
