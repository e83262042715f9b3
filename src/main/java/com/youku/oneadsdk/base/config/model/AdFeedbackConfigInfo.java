/*
 * Adds a report url and a list of feedback reasons, each a k/v pair mapped to feedbackType and
 * title.
 */
package com.youku.oneadsdk.base.config.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class AdFeedbackConfigInfo extends AdCloudConfigInfo {

    /**
     * Uses the same k/v shape that fastjson maps onto FeedReason, so it parses with the same
     * annotations as remote data.
     */
    public static final String DEFAULT_REASONS = "[" +
            "{\"k\": \"f_have_seen\",\"v\": \"看过了\"}," +
            "{\"k\": \"f_poor_quality\",\"v\": \"广告质量差\"}," +
            "{\"k\": \"f_too_much_same\",\"v\": \"相似内容太多\"}," +
            "{\"k\": \"f_dont_see_brand\",\"v\": \"不看该品牌\"}" +
            "]";

    @JSONField(name = "reportUrl")
    protected String reportUrl;
    @JSONField(name = "reasons")
    protected List<FeedReason> reasons;

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReasons(List<FeedReason> reasons) {
        this.reasons = reasons;
    }

    /**
     * A null or empty list is replaced with the four parsed default entries, and these are kept in
     * the field. If that parsing throws, the original null or empty list is returned.
     */
    public List<FeedReason> getReasons() {
        if (reasons == null || reasons.isEmpty()) {
            try {
                reasons = JSON.parseArray(DEFAULT_REASONS, FeedReason.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reasons;
    }

    public static class FeedReason implements Serializable{
        @JSONField(name = "k")
        public String feedbackType;

        @JSONField(name = "v")
        public String title;
    }

}
