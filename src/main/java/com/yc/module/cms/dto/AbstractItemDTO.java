package com.yc.module.cms.dto;

import com.yc.sdk.business.common.dto.ActionDTO;
import com.yc.sdk.business.common.dto.ReportExtendDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;
import java.util.Map;

/**
 * What every CMS item carries: its id, title, click action and type, and its tracking data.
 */
public abstract class AbstractItemDTO extends BaseDTO {
    public Long itemId;
    public String title;
    public ActionDTO action;
    public String type;
    public String abTest;
    public Map<String, Serializable> property;
    public ReportExtendDTO reportExtend;
    public Map<String, Serializable> itemTrackInfo;
    public boolean operateItem;

    @Override
    public String toString() {
        return "AbstractItemDTO{itemId=" + itemId + ", title='" + title + "', type='" + type + "'}";
    }
}
