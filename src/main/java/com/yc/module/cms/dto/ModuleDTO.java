/*
 * A serializable description of one module: ids, header title and action, icon, its component
 * list, texts for the change and enter-more entries, ad and report ids, and free-form extension
 * maps. Apart from plain accessors, only needShowTitle holds logic, deciding whether the header is
 * drawn.
 */
package com.yc.module.cms.dto;

import android.text.TextUtils;

import com.yc.sdk.business.common.dto.ActionDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ModuleDTO implements Serializable {
    /**
     * Fixed serialization id; changing it makes streams written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 5558705057814917396L;

    /**
     * 模块id
     */
    public Long moduleId;

    /**
     * 模块名称
     */
    public String title;

    public ActionDTO titleAction;

    public IconDTO icon;

    public String type;//模块类型
    /**
     * Like extraExtend below, this map has no initializer, so it is null unless the data supplies
     * it.
     */
    public Map<String, java.io.Serializable> typeExtend;//类型扩展
    public boolean isHiddenHeader;//是否隐藏头
    public List<TextItemDTO> keyWords;
    public StyleDTO styleConfig;
    public Long aModuleId;

    /**
     * abtestId
     */
    public String abTest;

    /**
     * 组件列表
     */
    public List<ComponentDTO> components;

    public TextItemDTO textImgItem;//换一换图文数据

    public TextItemDTO changeText;//换一换数据
    public TextItemDTO enterText;//进入更多数据

    public String adId;//广告id

    public String sportDrawerId;

    /**
     * Kept as a boxed Integer, so an absent placeholder stays null instead of 0.
     */
    public Integer placeholder;//占位符

    public Long reportIndex;//统计ap上报的id

    public Map<String, java.io.Serializable> extraExtend;

    public Map<String, String> webViewConfig;

    public Boolean deletable;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ActionDTO getTitleAction() {
        return titleAction;
    }

    public IconDTO getIcon() {
        return icon;
    }

    public void setIcon(IconDTO icon) {
        this.icon = icon;
    }

    public List<ComponentDTO> getComponents() {
        return components;
    }

    /**
     * The header shows only when it is not hidden and the title is non-empty; isHiddenHeader false
     * with title "" gives false, and a null title also gives false.
     */
    public boolean needShowTitle() {
        return !isHiddenHeader && !TextUtils.isEmpty(title);
    }

    @Override
    public String toString() {
        return "ModuleDTO{" +
                "moduleId=" + moduleId +
                ", title='" + title + '\'' +
                ", titleAction=" + titleAction +
                ", icon=" + icon +
                ", type='" + type + '\'' +
                ", typeExtend=" + typeExtend +
                ", isHiddenHeader=" + isHiddenHeader +
                ", keyWords=" + keyWords +
                ", styleConfig=" + styleConfig +
                ", aModuleId=" + aModuleId +
                ", abTest='" + abTest + '\'' +
                ", components=" + components +
                ", textImgItem=" + textImgItem +
                ", changeText=" + changeText +
                ", enterText=" + enterText +
                ", adId='" + adId + '\'' +
                ", sportDrawerId='" + sportDrawerId + '\'' +
                ", placeholder=" + placeholder +
                ", reportIndex=" + reportIndex +
                ", extraExtend=" + extraExtend +
                ", webViewConfig=" + webViewConfig +
                '}';
    }
}
