/*
 * Holds one component inside a module: its identity, template, titles and header texts, paging
 * counters, flags, and the ItemPageResult with its items. Almost all members are plain accessors.
 * setLine maps 0 to 1, and setAd and setKey return the instance so calls can be chained.
 * Per-component extra data is typed as ExtraExtendDTO here, unlike the raw Serializable map that
 * ModuleDTO uses.
 */
package com.youku.phone.cmsbase.dto.component;

import com.youku.phone.cmsbase.dto.ActionDTO;
import com.youku.phone.cmsbase.dto.BaseDTO;
import com.youku.phone.cmsbase.dto.ItemDTO;
import com.youku.phone.cmsbase.dto.ItemPageResult;
import com.youku.phone.cmsbase.dto.TemplateDTO;
import com.youku.phone.cmsbase.dto.extra.ExtraExtendDTO;
import com.youku.phone.cmsbase.dto.items.TextItemDTO;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

public class ComponentDTO extends BaseDTO {

    /**
     * 组件ID
     */
    private Long componentId;
    /**
     * 背景图
     */
    private String backgroundImg;
    /**
     * 组件显示模板对象
     */
    private TemplateDTO template;
    /**
     * 组件 标题
     */
    private String title;
    /**
     * 副标题
     */
    private String subtitle;
    /**
     * 描述
     */
    private String desc;
    //行数，为0时按1处理
    private int line;
    //组件标题action
    private ActionDTO titleAction;
    //是否显示弧度条
    private boolean displayCurve;
    //组件显示位置
    private int componentPos;
    //抽屉标题
    private String drawerTitle;

    //是否有底部栏
    private boolean hasFooter;
    /**
     * 换一换
     */
    private TextItemDTO changeText;
    /**
     * 进入
     */
    private TextItemDTO enterText;
    /**
     * 更多
     */
    private TextItemDTO moreText;
    /**
     * 组件的item结果
     */
    private ItemPageResult<ItemDTO> itemResult;

    /**
     * class name
     */
    protected String className = "com.youku.haibao.api.bo.ComponentBO";
    //changeNum
    private int changeNum;

    //页数
    private int pageNum;

    public String feedType;

    /**
     * A TreeMap keeps entries sorted by their String key, so iteration follows key order rather
     * than insertion order.
     */
    public TreeMap<String, Serializable> item;

    //是否隐藏标题栏
    public boolean isHiddenHeader = true;

    public String titleIcon;

    public TextItemDTO textImgItem;

    /**
     * Kept apart from itemResult; setting one does not change the other.
     */
    private int itemNum;

    /**
     * Typed extra data; ModuleDTO keeps its own extras as a raw map, and the tab keys it reads
     * there do not apply here.
     */
    private ExtraExtendDTO extraExtend;

    private boolean enableNewline;

    //是否可删除
    public boolean deletable;

    //已加入的item id集合
    public HashSet<String> itemIdSet;

    private String source;

    public List<TextItemDTO> keyWords;

    /**
     * Set directly as a public field; no accessor in this class reads or writes it.
     */
    public int modulePos;

    public TextItemDTO keyWordText;

    /**
     * Raw JSON text kept as a public string; nothing in this class parses it.
     */
    public String orgJsonString;

    /**
     * Set through the chainable setAd below.
     */
    private String ad;
    /**
     * Set through the chainable setKey below.
     */
    private String key;
    private String filterName; //过滤器名称

    public int getChangeNum() {
        return changeNum;
    }

    public void setChangeNum(int changeNum) {
        this.changeNum = changeNum;
    }

    /**
     * Returns 0 if setLine was never called, because only setLine applies the zero-to-one rule.
     */
    public int getLine() {
        return line;
    }

    /**
     * Zero becomes 1, so a zero row count from data still yields one line; negative values are
     * stored as given. Example: setLine(0) then getLine() gives 1, and setLine(3) gives 3.
     */
    public void setLine(int line) {
        if (line == 0) {
            this.line = 1;
        } else {
            this.line = line;
        }

    }

    /**
     * Returns the field itself, so changes made through the returned result are seen by this
     * component.
     */
    public ItemPageResult<ItemDTO> getItemResult() {
        return itemResult;
    }

    public Long getComponentId() {
        return this.componentId;
    }

    public void setComponentId(Long componentId) {
        this.componentId = componentId;
    }

    public String getBackgroundImg() {
        return this.backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public TemplateDTO getTemplate() {
        return this.template;
    }

    public void setTemplate(TemplateDTO template) {
        this.template = template;
    }

    public boolean isHasFooter() {
        return this.hasFooter;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public TextItemDTO getChangeText() {
        return this.changeText;
    }

    public void setChangeText(TextItemDTO changeText) {
        this.changeText = changeText;
    }

    public TextItemDTO getEnterText() {
        return this.enterText;
    }

    public void setEnterText(TextItemDTO enterText) {
        this.enterText = enterText;
    }

    public TextItemDTO getMoreText() {
        return this.moreText;
    }

    public void setMoreText(TextItemDTO moreText) {
        this.moreText = moreText;
    }

    public void setItemResult(ItemPageResult<ItemDTO> itemResult) {
        this.itemResult = itemResult;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDrawerTitle() {
        return drawerTitle;
    }

    public void setDrawerTitle(String drawerTitle) {
        this.drawerTitle = drawerTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleAction(ActionDTO titleAction) {
        this.titleAction = titleAction;
    }

    public ActionDTO getTitleAction() {
        return titleAction;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isDisplayCurve() {
        return displayCurve;
    }

    public void setDisplayCurve(boolean displayCurve) {
        this.displayCurve = displayCurve;
    }

    public int getItemNum() {
        return this.itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public ExtraExtendDTO getExtraExtend() {
        return extraExtend;
    }

    public void setExtraExtend(ExtraExtendDTO extraExtend) {
        this.extraExtend = extraExtend;
    }

    public boolean isEnableNewline() {
        return enableNewline;
    }

    public void setEnableNewline(boolean enableNewline) {
        this.enableNewline = enableNewline;
    }

    public int getComponentPos() {
        return componentPos;
    }

    public void setComponentPos(int componentPos) {
        this.componentPos = componentPos;
    }

    public String getFeedType() {
        return this.feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getAd() {
        return ad;
    }

    /**
     * Returns this so the call can chain with setKey, as in new ComponentDTO().setAd(a).setKey(k).
     */
    public ComponentDTO setAd(String ad) {
        this.ad = ad;
        return this;
    }

    public String getKey() {
        return key;
    }

    /**
     * Chainable in the same way as setAd.
     */
    public ComponentDTO setKey(String key) {
        this.key = key;
        return this;
    }

    public List<TextItemDTO> getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(List<TextItemDTO> keyWords) {
        this.keyWords = keyWords;
    }

    /**
     * A plain stored value, separate from the per-tab page numbers that ModuleDTO keeps in its
     * extraExtend map.
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
