/*
 * Describes one interaction, such as a jump, built from a fastjson JSONObject by formatAction.
 * formatAction reads type, extra, reportExtend and value, and hands the nested objects to
 * Extra.formatExtra and ReportExtend.formatReportExtend; Extra in turn uses
 * ExtendValueDTO.formatExtendValueDTO and RankDTO.formatRankDTOs. Each format method returns null
 * for a null input, and otherwise sets only the fields whose keys are present, leaving the rest at
 * Java defaults. getReportExtendDTO picks reportExtend over report and fills in empty spm, scm and
 * arg1 values from their parts in place before returning the chosen object.
 */
package com.youku.arch.pom.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.RankDTO;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Function:交互描述对象
 */
public class Action implements ValueObject {

    public String type;// 交互类型

    /**
     * Nested jump details; formatAction fills this only when the extra key is present, otherwise
     * it stays null.
     */
    public Extra extra;

    public ReportExtend report; // 元数据report字段，reportExtend为空时使用
    public ReportExtend reportExtend;

    public String value; // 当前交互所携带的文字信息
    /**
     * A fixed server-side type name carried by every instance; it is protected, so subclasses can
     * read or replace it.
     */
    protected String className = "com.youku.haibao.client.dto.ActionDTO";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Returns reportExtend when it is non-null and otherwise report, which may also be null.
     * handleReport runs on the chosen object first, so callers get, and share, the corrected
     * instance. Repeated calls give the same result, because fields that were filled are no longer
     * empty.
     */
    public ReportExtend getReportExtendDTO() {
        if (reportExtend != null) {
            handleReport(reportExtend);
            return reportExtend;
        } else {
            handleReport(report);
            return report;
        }
    }

    /**
     * Writes only reportExtend and leaves the report fallback untouched; once this is set to a
     * non-null value it takes precedence in getReportExtendDTO.
     */
    public void setReportExtendDTO(ReportExtend reportExtend) {
        this.reportExtend = reportExtend;
    }

    /**
     * 在此处做spm 错误纠正 spm := spmAB + spmC + spmD;
     *
     */
    private void handleReport(ReportExtend report) {
        // Both candidate fields can be null, so the correction is skipped rather than
        // dereferencing them.
        if (report == null) {
            return;
        }
        // spm is rebuilt only when it is empty and spmAB is present, so an spm value the server
        // sent is kept. For example, spmAB "a.b", spmC "c" and spmD "d" give spm "a.b.c.d".
        if (TextUtils.isEmpty(report.spm) && !TextUtils.isEmpty(report.spmAB)) {
            report.spm = report.spmAB + "." + report.spmC + "." + report.spmD;
        }
        // scm gets the same three-part rebuild, independently of whether spm was rebuilt.
        if (TextUtils.isEmpty(report.scm) && !TextUtils.isEmpty(report.scmAB)) {
            report.scm = report.scmAB + "." + report.scmC + "." + report.scmD;
        }
        // arg1 falls back to spmD whether or not spm was rebuilt; if spmD is itself empty, arg1
        // stays empty.
        if(TextUtils.isEmpty(report.arg1)){
            report.arg1 = report.spmD;
        }
    }

    /**
     * A public, mutable bag of jump and page parameters. formatExtra populates it from JSON and
     * does not set rawJson.
     */
    public static class Extra implements ValueObject {
        public String img;// 跳转时信息，图片地址
        public String url; // 要进行跳转时，对应的实际内容的url地址
        /**
         * Declared as Object, but formatExtra stores the String read for the type key here when
         * that key is present.
         */
        public Object type;
        public String value; // 跳转时信息，进行某种行为的value值比如搜索关键字。
        public String videoId; // 跳转时信息，视频ID
        public String title; // 跳转时信息，该视频的标题

        public Bundle args;
        public String[] sceneIds;
        public int count;
        public int itemId;
        public String targetTemplate;
        public String weexUrl;

        public String apiName;

        public String channelKey;
        public String parentChannelKey;
        public String vmp;

        public int parentChannelId;
        public String parentChannelTitle;
        public RankDTO[] rankExtraList;//排行榜携带的数据
        public String appId;
        public String cmsAppId;
        public String brandId;
        public String filter;
        public long topicId;
        public String roomId;
        public String cpsId;
        /**
         * Stays 0 when the key is absent; when the key is present, formatExtra passes -1 as the
         * fallback to JsonUtils.getInt.
         */
        public int nav_style;
        public String mscode;

        public String businessKey; //业务的key
        public String category;
        public ExtendValueDTO extendValue;

        public String language;
        public String showId;
        public String chid;//频道ID
        public String bid;//内容ID

        public String pageSeq;//页面流水号
        public String extraKeyParam;//扩参名称
        public String extraKeyEvent;//扩参动作
        /**
         * Boxed, so an absent key leaves null, which can be told apart from an explicit false.
         */
        public Boolean politicsSensitive;    //敏感Key

        public Map<String, Serializable> extraParams;

        public JSONObject rawJson;
        /**
         * Returns null for a null input. Otherwise each field is set only if its key exists.
         * Strings pass "" as the JsonUtils fallback, except mscode and apiName, which pass null;
         * ints pass 0, except nav_style. Absent keys leave fields at null or 0.
         */
        public static Extra formatExtra(JSONObject jsonObject){
            Extra extra =null;
            if(jsonObject!=null){
                extra = new Extra();
                if (jsonObject.containsKey("value")) {
                    extra.value = JsonUtils.getString(jsonObject, "value", "");
                }
                if (jsonObject.containsKey("parentChannelId")) {
                    extra.parentChannelId = JsonUtils.getInt(jsonObject, "parentChannelId", 0);
                }
                if (jsonObject.containsKey("parentChannelTitle")) {
                    extra.parentChannelTitle = JsonUtils.getString(jsonObject, "parentChannelTitle", "");
                }
                if (jsonObject.containsKey("filter")) {
                    extra.filter = JsonUtils.getString(jsonObject, "filter", "");
                }
                if (jsonObject.containsKey("topicId")) {
                    // topicId is read as a long so that ids beyond the int range are kept.
                    extra.topicId = JsonUtils.getLong(jsonObject, "topicId", 0);
                }
                if(jsonObject.containsKey("roomId")){
                    extra.roomId = JsonUtils.getString(jsonObject, "roomId", "");
                }
                if(jsonObject.containsKey("cpsId")){
                    extra.cpsId = JsonUtils.getString(jsonObject, "cpsId", "");
                }
                if (jsonObject.containsKey("url")) {
                    extra.url = JsonUtils.getString(jsonObject, "url", "");
                }
                if (jsonObject.containsKey("type")) {
                    extra.type = JsonUtils.getString(jsonObject, "type", "");
                }
                if (jsonObject.containsKey("img")) {
                    extra.img = JsonUtils.getString(jsonObject, "img", "");
                }
                if (jsonObject.containsKey("videoId")) {
                    extra.videoId = JsonUtils.getString(jsonObject, "videoId", "");
                }
                if (jsonObject.containsKey("title")) {
                    extra.title = JsonUtils.getString(jsonObject, "title", "");
                }
                if (jsonObject.containsKey("args")) {
                    // fastjson's getObject converts the nested JSON value into a Bundle.
                    extra.args = jsonObject.getObject("args", Bundle.class);
                }
                if (jsonObject.containsKey("sceneIds")) {
                    extra.sceneIds = JsonUtils.toStringArray(jsonObject.getJSONArray("sceneIds"));
                }
                if (jsonObject.containsKey("count")) {
                    extra.count = JsonUtils.getInt(jsonObject, "count", 0);
                }
                if (jsonObject.containsKey("itemId")) {
                    extra.itemId = JsonUtils.getInt(jsonObject, "itemId", 0);
                }
                if (jsonObject.containsKey("targetTemplate")) {
                    extra.targetTemplate = JsonUtils.getString(jsonObject, "targetTemplate", "");
                }
                if (jsonObject.containsKey("weexUrl")) {
                    extra.weexUrl = JsonUtils.getString(jsonObject, "weexUrl", "");
                }
                if (jsonObject.containsKey("channelKey")) {
                    extra.channelKey = JsonUtils.getString(jsonObject, "channelKey", "");
                }
                if (jsonObject.containsKey("parentChannelKey")) {
                    extra.parentChannelKey = JsonUtils.getString(jsonObject, "parentChannelKey", "");
                }
                if (jsonObject.containsKey("vmp")) {
                    extra.vmp = JsonUtils.getString(jsonObject, "vmp", "");
                }
                if (jsonObject.containsKey("rankExtraList")) {
                    // Array parsing is delegated to RankDTO.formatRankDTOs, which receives the raw
                    // JSONArray.
                    extra.rankExtraList = RankDTO.formatRankDTOs(jsonObject.getJSONArray("rankExtraList"));
                }
                if(jsonObject.containsKey("appId")){
                    extra.appId = JsonUtils.getString(jsonObject, "appId", "");
                }
                if(jsonObject.containsKey("cmsAppId")){
                    extra.cmsAppId = JsonUtils.getString(jsonObject, "cmsAppId", "");
                }
                if(jsonObject.containsKey("brandId")){
                    extra.brandId = JsonUtils.getString(jsonObject, "brandId", "");
                }
                if(jsonObject.containsKey("businessKey")){
                    extra.businessKey = JsonUtils.getString(jsonObject, "businessKey", "");
                }
                if(jsonObject.containsKey("category")){
                    extra.category = JsonUtils.getString(jsonObject, "category", "");
                }
                if(jsonObject.containsKey("extendValue")){
                    // The nested object goes through ExtendValueDTO.formatExtendValueDTO, which
                    // yields null when the value is not a non-null object.
                    extra.extendValue = ExtendValueDTO.formatExtendValueDTO(jsonObject.getJSONObject("extendValue"));
                }
                if (jsonObject.containsKey("language")) {
                    extra.language = JsonUtils.getString(jsonObject, "language", "");
                }
                if (jsonObject.containsKey("showId")) {
                    extra.showId = JsonUtils.getString(jsonObject, "showId", "");
                }
                if (jsonObject.containsKey("chid")) {
                    extra.chid = JsonUtils.getString(jsonObject, "chid", "");
                }
                if (jsonObject.containsKey("bid")) {
                    extra.bid = JsonUtils.getString(jsonObject, "bid", "");
                }

                if (jsonObject.containsKey("pageSeq")) {
                    extra.pageSeq = JsonUtils.getString(jsonObject, "pageSeq", "");
                }

                if (jsonObject.containsKey("extraKeyParam")) {
                    extra.extraKeyParam = JsonUtils.getString(jsonObject, "extraKeyParam", "");
                }

                if (jsonObject.containsKey("extraKeyEvent")) {
                    extra.extraKeyEvent = JsonUtils.getString(jsonObject, "extraKeyEvent", "");
                }
                if (jsonObject.containsKey("politicsSensitive")) {
                    extra.politicsSensitive = JsonUtils.getBoolean(jsonObject, "politicsSensitive", false);
                }

                // This is guarded by a non-null nested object rather than by containsKey. The
                // object is serialised and parsed again with a TypeReference to get a Map<String,
                // Serializable>.
                if (jsonObject.getJSONObject("extraParams") != null) {
                    extra.extraParams = JSONObject.parseObject(jsonObject.getJSONObject("extraParams").toJSONString(), new TypeReference<Map<String, Serializable>>(){});
                }

                if (jsonObject.containsKey("nav_style")) {
                    extra.nav_style = JsonUtils.getInt(jsonObject, "nav_style", -1) ;
                }

                if(jsonObject.containsKey("mscode")) {
                    extra.mscode = JsonUtils.getString(jsonObject, "mscode", null) ;
                }

                if (jsonObject.containsKey("apiName")) {
                    extra.apiName = JsonUtils.getString(jsonObject, "apiName", null);
                }
            }
            return extra;
        }
    }

    /**
     * Holds only tagId. formatExtendValueDTO returns null for null input, and otherwise returns an
     * instance whose tagId stays null when the key is missing.
     */
    public static class ExtendValueDTO implements ValueObject {

        public String tagId;

        public static ExtendValueDTO formatExtendValueDTO(JSONObject jsonObject){
            ExtendValueDTO extendValueDTO =null;
            if(jsonObject!=null){
                extendValueDTO = new ExtendValueDTO();
                if(jsonObject.containsKey("tagId")){
                    extendValueDTO.tagId = JsonUtils.getString(jsonObject, "tagId", "");
                }
            }
            return extendValueDTO;
        }
    }

    /**
     * Returns null for null input. For example, {"type":"JUMP","extra":{"url":"u"}} gives type
     * "JUMP", extra.url "u", and null reportExtend and value.
     */
    public static Action formatAction(JSONObject jsonObject) {
        Action action =null;
        if(jsonObject!=null){
            action = new Action();
            if (jsonObject.containsKey("type")) {
                action.type = JsonUtils.getString(jsonObject, "type", "");
            }
            if (jsonObject.containsKey("extra")) {
                action.extra = Extra.formatExtra(jsonObject.getJSONObject("extra"));
            }
            // Only the reportExtend key is parsed here, and report is not set, so without this key
            // getReportExtendDTO returns null.
            if (jsonObject.containsKey("reportExtend")) {
                action.reportExtend = ReportExtend.formatReportExtend(jsonObject.getJSONObject("reportExtend"));
            }

            // Unlike type, value passes null as the fallback, so an unreadable value is left null
            // rather than "".
            if (jsonObject.containsKey("value")) {
                action.value = JsonUtils.getString(jsonObject, "value", null);
            }
        }
        return action;
    }
}
