/*
 * Holds one learning report entry: the IP, lesson, phase and level it belongs to, the report time
 * and score, and a link to its detail page.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 学习报告 报告数据
 */
public class LearnReportDTO extends BaseDTO {
    public long ipId;
    public String ipName;
    public String ipImage;
    public String lessonName;
    public String lessonImage;
    public String reportTime;
    public int score;
    public String uid;
    public long lessonId;
    public long phaseId;
    public String phaseName;
    public long levelId;
    public String levelEn;

    public String detailUrl;
}
