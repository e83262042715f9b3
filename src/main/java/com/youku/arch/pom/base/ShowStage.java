package com.youku.arch.pom.base;

import com.youku.arch.pom.ValueObject;

import java.util.List;

/**
 * Plain data holder. Its spm is a single string and is not assembled from parts as in
 * ReportExtend.
 */
public class ShowStage implements ValueObject {
    public int id;//节目单期数 ID
    public int channelId;//节目单所属项目一级频道 ID
    public String startDateStr;//视频更新时间起始日期
    public String endDateStr;//视频更新时间结束日期
    public String title;//标题
    public String stageUrl;//二级页面跳转地址
    public String periodType;    //节目开播状态 (如已开播或未开播)
    public List<String> imgList; //节目单头像地址
    public String spm;//spm统计字段
}
