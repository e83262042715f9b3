/*
 * One page of learning reports grouped by week, with a flag saying whether more pages follow.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;

/**
 * 学习报告 请求返回的数据
 */
public class LearnReportDataDto extends BaseDTO {
    public boolean hasMore;//是否有更多数据
    public ArrayList<LearnReportWeekDTO> learnReports;
}
