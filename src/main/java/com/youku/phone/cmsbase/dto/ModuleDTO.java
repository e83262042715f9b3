/*
 * Holds one page module as returned data: its identity, header text and action, tracking fields,
 * and the ordered list of ComponentDTO children. Beyond plain accessors, it keeps per-module tab
 * state inside the extraExtend map. The key multi_tab_pos holds the selected child index, and the
 * key multi_tab_page_no holds a HashMap from child index to page number. getMultiTabPos reads and
 * repairs the index and writes it back into that map. Both page-number methods go through it, so a
 * page number always belongs to the currently selected tab.
 */
package com.youku.phone.cmsbase.dto;

import com.youku.phone.cmsbase.dto.component.ComponentDTO;
import com.youku.phone.cmsbase.dto.items.TextItemDTO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块对象
 */
public class ModuleDTO extends BaseDTO {

    /**
     * Key in extraExtend for the selected tab index; its value may arrive as any type whose
     * toString parses as an int, and it is rewritten as an Integer once read.
     */
    private static final String MODULE_MULTI_TAB_POS = "multi_tab_pos";
    /**
     * Key in extraExtend for the per-tab page map, a HashMap keyed by tab index.
     */
    private static final String multi_tab_page_no = "multi_tab_page_no";
    /**
     * 模块ID
     */
    private Long moduleId;
    /**
     * 模块类型
     */
    private String type;
    /**
     * 模块标题
     */
    private String title;

    private String titleRenderMode;


    private ActionDTO titleAction;

    /**
     * 是否隐藏标题栏
     */
    private boolean isHiddenHeader;

    public boolean isManualInserted;
    /**
     * 组件列表
     */
    private List<ComponentDTO> components;
    /**
     * 背景图
     */
    private String backgroundImg;

    public int feedbackDelType;

    public boolean hasNext;
    /**
     * 是否删除
     */
    private boolean isRemoved = false;
    /** 模块位置 */
    private int modulePos;
    /** 小标题 */
    public String titleShow;
    /**
     * tab关键字
     */
    public List<TextItemDTO> keyWords;
    /**
     * spm
     */
    private String spm;

    private int reportIndex;

    private String scm;

    private String trackInfo;
    /** 体育频道的抽屉id */
    private String sportDrawerId;

    /**
     * ad
     */
    private String adId;

    private boolean deletable;

    public TextItemDTO textImgItem;

    private String description;

    /**
     * Serializable-valued map that also carries the two tab keys above; getMultiTabPageNo creates
     * it when null, while setMultiTabPageNo does not.
     */
    private Map<String, Serializable> extraExtend;

    /**
     * A separate public String map; the tab methods below use extraExtend, not this one.
     */
    public Map<String, String> extend;

    protected String className = "com.youku.haibao.client.dto.ModuleDTO";

    public String getTitleRenderMode() {
        return titleRenderMode;
    }

    public void setTitleRenderMode(String titleRenderMode) {
        this.titleRenderMode = titleRenderMode;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public ActionDTO getTitleAction() {
        return titleAction;
    }

    public void setTitleAction(ActionDTO titleAction) {
        this.titleAction = titleAction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHiddenHeader() {
        return isHiddenHeader;
    }

    public void setHiddenHeader(boolean isHiddenHeader) {
        this.isHiddenHeader = isHiddenHeader;
    }

    public List<ComponentDTO> getComponents() {
        return components;
    }

    public void setComponents(List<ComponentDTO> components) {
        this.components = components;
    }

    public String getTitleShow() {
        return titleShow;
    }

    public List<TextItemDTO> getKeyWords() {
        return keyWords;
    }

    public void setTitleShow(String titleShow) {
        this.titleShow = titleShow;
    }

    public void setKeyWords(List<TextItemDTO> keyWords) {
        this.keyWords = keyWords;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String getSportDrawerId() {
        return sportDrawerId;
    }

    public void setSportDrawerId(String sportDrawerId) {
        this.sportDrawerId = sportDrawerId;
    }

    public TextItemDTO getTextImgItem() {
        return textImgItem;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public int getReportIndex() {
        return reportIndex;
    }

    public void setReportIndex(int reportIndex) {
        this.reportIndex = reportIndex;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public int getModulePos() {
        return modulePos;
    }

    public void setModulePos(int modulePos) {
        this.modulePos = modulePos;
    }

    public Map<String, Serializable> getExtraExtend() {
        return extraExtend;
    }

    public void setExtraExtend(Map<String, Serializable> extraExtend) {
        this.extraExtend = extraExtend;
    }

    /**
     * Returns the selected tab index, or 0 when the map or key is absent. A value that fails to
     * parse, is negative, or is not below the component count becomes 0, as does any value when
     * components is null. Example: stored "3" with two components gives 3 >= 2, so 0 is returned
     * and 0 is stored.
     */
    public int getMultiTabPos() {
        int pos = 0;
        if ((getExtraExtend() != null) && (getExtraExtend().get(MODULE_MULTI_TAB_POS) != null)) {
            try {
                pos = Integer.parseInt(getExtraExtend().get(MODULE_MULTI_TAB_POS).toString());
            } catch (Throwable e) {
                e.printStackTrace();
                pos = 0;
            }
            //越界只能直接修正
            if ((getComponents() == null) || (pos < 0 || pos >= getComponents().size())) {
                pos = 0;
            }
            // Writing back replaces the raw value with the normalized Integer, so the map must
            // accept puts; this runs only when the key was present.
            getExtraExtend().put(MODULE_MULTI_TAB_POS, pos);
        }
        return pos;
    }

    @Override
    public int hashCode() {
        // Called for its normalizing write into extraExtend; the returned hash is just the
        // parent's.
        getMultiTabPos();
        int result = super.hashCode() + 0;
        return result;
    }

    /**
     * Returns the page number stored for the current tab index, or 0 when none is stored.
     */
    public int getMultiTabPageNo() {
        int pos = getMultiTabPos();
        // Ensures extraExtend exists after this call, so a later setMultiTabPageNo has somewhere
        // to store its value.
        if (getExtraExtend() == null) {
            setExtraExtend(new HashMap<String, Serializable>());
        }
        if ((getExtraExtend() != null) && (getExtraExtend().get(multi_tab_page_no) != null)) {
            HashMap<Integer, Integer> min;
            try {
                // If the stored value is not a HashMap, the cast throws and is treated as no map;
                // the element types are not checked here.
                min = (HashMap<Integer, Integer>) getExtraExtend().get(multi_tab_page_no);
            } catch (Throwable e) {
                e.printStackTrace();
                min = null;
            }
            // pos is boxed to an Integer key, matching the keys written by setMultiTabPageNo.
            // Example: map {1=2} with current tab 1 returns 2, while tab 0 returns 0.
            if ((min != null) && (min.get(pos) != null)) {
                int value = min.get(pos);
                return value;
            }
        }
        return 0;
    }

    /**
     * Stores pageNo under the current tab index; with no extraExtend map, nothing is stored.
     */
    public void setMultiTabPageNo(int pageNo) {
        if (getExtraExtend() != null) {
            // An existing entry is cast to HashMap and updated in place, so one map object keeps
            // the page numbers of all tabs.
            if (getExtraExtend().get(multi_tab_page_no) != null) {
                ((HashMap<Integer, Integer>) getExtraExtend().get(multi_tab_page_no)).put(getMultiTabPos(), pageNo);
            } else {
                // The first write creates the page map holding only this tab's entry.
                HashMap<Integer, Integer> min = new HashMap<>();
                min.put(getMultiTabPos(), pageNo);
                getExtraExtend().put(multi_tab_page_no, min);
            }
        }
    }
}
