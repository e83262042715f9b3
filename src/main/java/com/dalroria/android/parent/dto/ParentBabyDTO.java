/*
 * Holds the baby card of the parent home page: heading texts, avatar, description, a user status
 * code and a list of dated media entries.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class ParentBabyDTO extends BaseDTO {
    public String title;//标题
    public String subtitle;//副标题
    public String avatar; //宝贝头像
    public String description;//宝贝描述信息

    public List<PregnancyMediaInfoDTO> mediaList; //胎儿视屏和包包秀列表

    public Integer status; //用户状态
    public String currentDateStr;

    /**
     * One dated media entry; TYPE_VIDEO and TYPE_SHOW are the two mediaType values this class
     * defines.
     */
    public static class PregnancyMediaInfoDTO extends BaseDTO {
        public static final String TYPE_VIDEO = "video";
        public static final String TYPE_SHOW = "show";

        public String dateTitle, dateStr, desc;

        public String mediaType;
        public String mediaId;
        public String mediaImg;
        public String mediaName;

    }
}
