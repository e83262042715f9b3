/*
 * Holds tracking parameters for one report. spm and scm are stored both whole and as AB, C and D
 * parts, which Action.handleReport joins when the whole value is empty. formatReportExtend builds
 * an instance from a fastjson JSONObject, setting only the fields whose keys are present. clone
 * gives a field-by-field copy for callers that need to change a report without touching the shared
 * one.
 */
package com.youku.arch.pom.base;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.Map;

/**
 * Function:元数据拓展对象
 */
public class ReportExtend implements ValueObject,Cloneable{

    /**
     * spm字段
     */
    public String spm;

    /**
     * scm字段
     */
    public String scm;

    public String pageName;
    public String utParam;

    /**
     * spm:aB
     */
    public String spmAB;

    /**
     * spm:c
     */
    public String spmC;

    /**
     * spm:d
     */
    public String spmD;

    /**
     * scm:aB
     */
    public String scmAB;

    /**
     * scm:c
     */
    public String scmC;

    /**
     * scm:d
     */
    public String scmD;


    /**
     * pvid, feedId and tag are plain strings, filled only when their keys are present in the JSON.
     */
    public String pvid;

    public String feedId;

    public String tag;

    /**
     * 页面栏目名称
     */
    public String column;

    public String args1A;

    public String args1B;

    /**
     * Stays 0 when the index key is absent, the same value the parser passes as its fallback.
     */
    public int index;

    /**
     * 跟踪字段
     */
    public String trackInfo;

    //扩展参数
    public Map<String, String> extraArgs;

    /**
     * Stays false when the isCache key is absent.
     */
    public boolean isCache;

    /**
     * Action.handleReport copies spmD into this field whenever it is empty.
     */
    public String arg1;

    /**
     * Object.clone makes a shallow copy, so the clone shares the same extraArgs map with the
     * original; strings are immutable, so sharing them has no effect.
     */
    @Override
    public Object clone() throws CloneNotSupportedException{
        return super.clone();
    }

    /**
     * Returns null for null input. Otherwise string fields pass "" as their fallback, index passes
     * 0 and isCache passes false, and fields with absent keys stay null, 0 or false.
     */
    public static ReportExtend formatReportExtend(JSONObject jsonObject){
        ReportExtend reportExtend =null;
        if(jsonObject!=null){
            reportExtend = new ReportExtend();
            if (jsonObject.containsKey("spm")) {
                reportExtend.spm = JsonUtils.getString(jsonObject, "spm", "");
            }
            if (jsonObject.containsKey("trackInfo")) {
                reportExtend.trackInfo = JsonUtils.getString(jsonObject, "trackInfo", "");
            }
            if (jsonObject.containsKey("arg1")) {
                reportExtend.arg1 = JsonUtils.getString(jsonObject, "arg1", "");
            }
            if (jsonObject.containsKey("scm")) {
                reportExtend.scm = JsonUtils.getString(jsonObject, "scm", "");
            }
            if (jsonObject.containsKey("pageName")) {
                reportExtend.pageName = JsonUtils.getString(jsonObject, "pageName", "");
            }
            if (jsonObject.containsKey("utParam")) {
                reportExtend.utParam = JsonUtils.getString(jsonObject, "utParam", "");
            }
            if (jsonObject.containsKey("spmAB")) {
                reportExtend.spmAB = JsonUtils.getString(jsonObject, "spmAB", "");
            }
            if (jsonObject.containsKey("spmC")) {
                reportExtend.spmC = JsonUtils.getString(jsonObject, "spmC", "");
            }
            if (jsonObject.containsKey("spmD")) {
                reportExtend.spmD = JsonUtils.getString(jsonObject, "spmD", "");
            }
            if (jsonObject.containsKey("scmAB")) {
                reportExtend.scmAB = JsonUtils.getString(jsonObject, "scmAB", "");
            }
            if (jsonObject.containsKey("scmC")) {
                reportExtend.scmC = JsonUtils.getString(jsonObject, "scmC", "");
            }
            if (jsonObject.containsKey("scmD")) {
                reportExtend.scmD = JsonUtils.getString(jsonObject, "scmD", "");
            }

            if (jsonObject.containsKey("pvid")) {
                reportExtend.pvid = JsonUtils.getString(jsonObject, "pvid", "");
            }
            if (jsonObject.containsKey("feedId")) {
                reportExtend.feedId = JsonUtils.getString(jsonObject, "feedId", "");
            }
            if (jsonObject.containsKey("tag")) {
                reportExtend.tag = JsonUtils.getString(jsonObject, "tag", "");
            }
            if (jsonObject.containsKey("column")) {
                reportExtend.column = JsonUtils.getString(jsonObject, "column", "");
            }

            if (jsonObject.containsKey("args1A")) {
                reportExtend.args1A = JsonUtils.getString(jsonObject, "args1A", "");
            }

            if (jsonObject.containsKey("args1B")) {
                reportExtend.args1B = JsonUtils.getString(jsonObject, "args1B", "");
            }

            if(jsonObject.containsKey("index")) {
                reportExtend.index = JsonUtils.getInt(jsonObject, "index", 0) ;
            }
            // Needs both the key and a non-null nested object. The object is serialised and parsed
            // again with a TypeReference to get a typed Map<String, String>.
            if (jsonObject.containsKey("extraArgs") && jsonObject.getJSONObject("extraArgs") != null) {
                reportExtend.extraArgs = JSONObject.parseObject(jsonObject.getJSONObject("extraArgs").toJSONString(), new TypeReference<Map<String, String>>(){});
            }

            if(jsonObject.containsKey("isCache")) {
                reportExtend.isCache = JsonUtils.getBoolean(jsonObject, "isCache", false) ;
            }
        }
        return reportExtend;
    }
}
