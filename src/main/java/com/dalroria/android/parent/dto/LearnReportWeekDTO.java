/*
 * Groups the learning reports of one week, keeping both a numeric week value and its display text.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;

/**
 * 学习报告 每周集合
 */
public class LearnReportWeekDTO extends BaseDTO {
    public long week;
    public String displayWeek;
    public ArrayList<LearnReportDTO> learnReports;
}
