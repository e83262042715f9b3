/*
 * Fills an event-tracking map from a ReportExtend. It writes the spm, scm, track, utparam and
 * spmAB fields, derives arg1 and the nobel keys from spm, scm and the trackInfo JSON, and lets
 * NobelSDKProviderProxy update utparam. The shorter overloads pass null for the missing arguments.
 * A caller-supplied map is filled in place and returned, so keys already in it may be overwritten.
 */
package com.youku.arch.report;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.nobel.NobelSDKProviderProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 曝光工具类
 */
public class ReportUtils {

    private static final Pattern pattern = Pattern.compile("\\.");

    /**
     * 创建事件埋点数据对象
     */
    public static Map<String, String> createReportMap(ReportExtend extend) {
        return createReportMap(extend, null);
    }

    /**
     * 创建事件埋点数据对象，如果传入动态上报的map，就自动将预设的上报字段填充上去
     */
    public static Map<String, String> createReportMap(ReportExtend extend, Map<String, String> reportMap) {
        return createReportMap(extend, reportMap, null, null);
    }
    /**
     * 创建事件埋点数据对象，如果传入动态上报的map，就自动将预设的上报字段填充上去
     */
    public static Map<String, String> createReportMap(ReportExtend extend, Map<String, String> reportMap,
            HashMap<String, String> nobelParams, Bundle nobelOptions) {
        // With no extend there is nothing to report, so null is returned and no map is created.
        if (extend == null) {
            return null;
        }
        /**
         * ArrayMap 采用两个数组实现，用来存少量元素时比HashMap节约内存
         * */
        if (reportMap == null) {
            reportMap = new ArrayMap<String, String>(16);
        }
        /**
         * arg1为空时，从spm中重新抽取arg1参数
         */
        String arg1 = extend.arg1;
        // If arg1 is empty it falls back to the fourth spm segment, so spm "a.b.c.d" gives arg1
        // "d". The result is also copied into nobelKey1.
        if (TextUtils.isEmpty(arg1)) {
            arg1 = extractSpmSegment(extend.spm);
        }
        reportMap.put("arg1", arg1);
        reportMap.put("spm", extend.spm);
        reportMap.put("scm", extend.scm == null ? "" : extend.scm);
        reportMap.put("track_info", extend.trackInfo == null ? "" : extend.trackInfo);
        reportMap.put("utparam", TextUtils.isEmpty(extend.utParam) ? "" : extend.utParam);
        reportMap.put("spmAB", extend.spmAB);
        reportMap.put("nobelKey1", arg1);

        // 优先使用 scmC
        if (!TextUtils.isEmpty(extend.scmC)) {
            // With no scmC, scm "x.y.z" gives nobelKey2 "z". An scm with fewer than three segments
            // leaves nobelKey2 unset.
            reportMap.put("nobelKey2", extend.scmC);
        } else if(!TextUtils.isEmpty(extend.scm)) {
            // 否则取 scm 按 . 分隔后的第三段
            List<String> spmList = NobelSDKProviderProxy.split(extend.scm,".");
            if (spmList.size() > 2) {
                reportMap.put("nobelKey2", spmList.get(2));
            }
        }
        // 添加详情页播放器的nobel字段
        addDetailPlayerNobelValue(reportMap,extend);
        // When an options Bundle is given and nobelParams is empty, utparam is refreshed once and
        // stored with spmAB under "nobelParams" in the Bundle. When nobelParams already has
        // entries, its utparam is copied into the map and addUtparam is not called.
        if (nobelOptions != null) {
            if (nobelParams == null || nobelParams.isEmpty()) {
                nobelParams = new HashMap<String, String>(1);
                nobelParams.put("spmAB", extend.spmAB);
                // Nobel 参数值更新
                NobelSDKProviderProxy.addUtparam(reportMap);
                nobelParams.put("utparam", reportMap.get("utparam"));
                nobelOptions.putSerializable("nobelParams", nobelParams);
            } else {
                reportMap.put("utparam", nobelParams.get("utparam"));
            }
        } else {
            // Nobel 参数值更新
            NobelSDKProviderProxy.addUtparam(reportMap);
        }

        // isCache is written last, so it always reflects extend.isCache.
        reportMap.put("isCache", String.valueOf(extend.isCache));
        return reportMap;
    }

    /**
     *
     * @param reportMap 原来的埋点字段
     * @param extend 埋点扩展信息
     */
    private static void addDetailPlayerNobelValue(Map<String, String> reportMap, ReportExtend extend) {
        // Runs only when trackInfo holds text. A config switch that defaults to true can turn this
        // step off.
        if (reportMap == null || extend == null || TextUtils.isEmpty(extend.trackInfo)) {
            return;
        }

        try {
            if(!ConfigProvider.getInstance().getConfig("youku_dsp_config", "is_open_nobel_dsp", true)) {
                return ;
            }
            //trackInfo字段，json格式

            /*
             * 诺贝尔字段对应关系，已有的字段不做覆盖
             *  |nobelKey4		|（pageid）		|page_xxx	|
             *  |nobelKey5		|（component_instance_id）|page_xxx_?.?	|
             *  |nobelKey6		|（drawerid）	|page_xxx_drawerid|
             */
            JSONObject json = JSONObject.parseObject(extend.trackInfo);
            // Without a pageid the nobel keys 4 to 6 have no prefix, so nothing is added. An empty
            // component_instance_id falls back to scmC.
            String pageId = json.getString("pageid");
            if (TextUtils.isEmpty(pageId)) {
                return;
            }
            String componentInstanceId = json.getString("component_instance_id");
            String drawerId = json.getString("drawerid");

            if(TextUtils.isEmpty(componentInstanceId)){
                componentInstanceId = extend.scmC;
            }

            // Keys already in the map are kept. For example, pageid "p1" with
            // component_instance_id "c2" gives nobelKey4 "p1" and nobelKey5 "p1_c2".
            if (!reportMap.containsKey("nobelKey4")) {
                reportMap.put("nobelKey4", pageId);
            }

            if (!reportMap.containsKey("nobelKey5") && !TextUtils.isEmpty(componentInstanceId)) {
                reportMap.put("nobelKey5", concatKey(pageId, componentInstanceId));
            }

            if (!reportMap.containsKey("nobelKey6") && !TextUtils.isEmpty(drawerId)){
                reportMap.put("nobelKey6", concatKey(pageId, drawerId));
            }
        } catch (Exception e) {
            // Any exception, such as malformed trackInfo JSON, is swallowed. It is printed only in
            // debuggable builds.
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 单下划线拼接
     */
    public static String concatKey(String p1, String p2) {
        return p1 + "_" + p2;
    }

    /**
     * 解析出Spm中模块标示符
     */
    public static String extractSpmSegment(String spm) {
        // An empty spm gives the literal "empty", which then becomes arg1.
        if (TextUtils.isEmpty(spm)) {
            return "empty";
        }
        // spm 以小数点分段，取第四段
         String moduleId = "";
        try {
            // The pattern splits on literal dots and trailing empty segments are dropped. So
            // "a.b.c" and "a.b.c." both have three segments and give "". An
            // IndexOutOfBoundsException gives "error".
            String[] spmSegments = pattern.split(spm);
            moduleId = spmSegments.length > 3 ? spmSegments[3] : "";
        } catch (IndexOutOfBoundsException e) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logError("OneArch.StaticUtil", e.getLocalizedMessage());
            }
            moduleId = "error";
        }
        return moduleId;
    }

}
