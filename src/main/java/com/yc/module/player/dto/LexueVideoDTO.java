/*
 * One lesson video entry with display data (thumbnail, title, VIP flag, status), its vid and
 * optional category, subject and knowledge ids.
 */
package com.yc.module.player.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 课程信息
 */
public class LexueVideoDTO extends BaseDTO {

    public String thumbUrl;
    public String title;
    public boolean isVip;
    public String status;

    public String vid;
    public Long categoryId;
    public Long subCategoryId;
    public Long subjectId;
    public Long knowledgeId;
}
