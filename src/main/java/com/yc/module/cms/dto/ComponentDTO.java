/*
 * Serializable data holder for one CMS component: template, title and header flags, text items,
 * style, item data and paging flags. All of these are public fields, and they stay null when
 * absent. The helper methods derive display decisions from those fields: whether to show the
 * title, a numeric data type read from extraExtend, and the template tag. toString checks each
 * nested object for null before printing it.
 */
package com.yc.module.cms.dto;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.ActionDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ComponentDTO implements Serializable {

    private static transient IpChange $ipChange;
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds for as long as
     * this value is unchanged.
     */
    private static final long serialVersionUID = -8687171817930429716L;
    /**
     * Compared against the String stored under "datatype" in extraExtend by getDataType.
     */
    public static final String TYPE_BOOK = "book";
    public static final String TYPE_SHOW = "show";

    /**
     * Boxed types are used throughout so that a missing value stays null instead of defaulting to
     * 0 or false.
     */
    public Long componentId;
    public TemplateDTO template;
    public String title;
    public ActionDTO titleAction;
    public Boolean isHiddenHeader;
    public List<TextItemDTO> keywords;
    public String backgroundImg;
    public String desc;
    public Integer line;
    public Map<String, Serializable> extraExtend;
    public StyleDTO styleConfig;
    public String abTest;
    public Map<Integer, ItemDTO> itemMap;
    public Boolean hasNext;
    public ItemResult itemResult;
    public Map<String, Serializable> item;
    public Boolean hasFooter;
    public TextItemDTO changeText;
    public Integer changeNum;
    public TextItemDTO enterText;
    public TextItemDTO moreText;
    public Integer itemNum;
    public Boolean displayCurve;
    public String businessExtend;
    public Integer displayWhenNotSaitisfy;
    public Integer secondLine;
    public Integer secondItemNum;

    /**
     * String fields are wrapped in single quotes, and nested objects print as "null" when absent.
     */
    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange,"14998")){
            return (String) $ipChange.ipc$dispatch("14998",new Object[]{this});
        }
        return "ComponentDTO{" +
                "componentId=" + componentId +
                ", template=" + (template != null ? template.toString() : "null") +
                ", title='" + title + '\'' +
                ", titleAction=" + (titleAction != null ? titleAction.toString() : "null") +
                ", isHiddenHeader=" + isHiddenHeader +
                ", keywords=" + (keywords != null ? keywords.toString() : "null") +
                ", backgroundImg='" + backgroundImg + '\'' +
                ", desc='" + desc + '\'' +
                ", line=" + line +
                ", extraExtend=" + (extraExtend != null ? extraExtend.toString() : "null") +
                ", styleConfig=" + (styleConfig != null ? styleConfig.toString() : "null") +
                ", abTest='" + abTest + '\'' +
                ", itemMap=" + (itemMap != null ? itemMap.toString() : "null") +
                ", hasNext=" + hasNext +
                ", itemResult=" + (itemResult != null ? itemResult.toString() : "null") +
                ", item=" + item +
                ", hasFooter=" + hasFooter +
                ", changeText=" + (changeText != null ? changeText.toString() : "null") +
                ", changeNum=" + changeNum +
                ", enterText=" + (enterText != null ? enterText.toString() : "null") +
                ", moreText=" + (moreText != null ? moreText.toString() : "null") +
                ", itemNum=" + itemNum +
                ", displayCurve=" + displayCurve +
                ", businessExtend='" + businessExtend + '\'' +
                ", displayWhenNotSaitisfy=" + displayWhenNotSaitisfy +
                ", secondLine=" + secondLine +
                ", secondItemNum=" + secondItemNum +
                '}';
    }

    /**
     * 是否需要显示title
     */
    public boolean needShowTitle() {
        if (AndroidInstantRuntime.support($ipChange,"14993")){
            return (boolean) $ipChange.ipc$dispatch("14993",new Object[]{this});
        }
        // An explicit false is required: a null isHiddenHeader hides the title just like true
        // does, and a null or empty title also gives false.
        return isHiddenHeader != null && !isHiddenHeader && !TextUtils.isEmpty(title);
    }

    /**
     * Returns 1 only when extraExtend's "datatype" entry is the String "book". The value "show",
     * any other String, a non-String entry, a missing entry or a null map all give 0.
     */
    public int getDataType(){
        if (AndroidInstantRuntime.support($ipChange,"14987")){
            return (int) $ipChange.ipc$dispatch("14987",new Object[]{this});
        }
        if(extraExtend != null){
            Serializable type = extraExtend.get("datatype");
            if(type instanceof String){
                if(TextUtils.equals((String)type, TYPE_BOOK)){
                    return 1;
                }else if(TextUtils.equals((String)type, TYPE_SHOW)){
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the template's tag, or null when no template is set.
     */
    public String getTag() {
        if (AndroidInstantRuntime.support($ipChange,"14991")){
            return (String) $ipChange.ipc$dispatch("14991",new Object[]{this});
        }
        if (template!=null){
            return template.tag;
        }
        return null;
    }
}
