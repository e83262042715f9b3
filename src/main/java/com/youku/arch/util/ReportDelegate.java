/*
 * Builds tracking parameter maps for a list item. The item's ReportExtend is looked up, or
 * replaced by an all-empty one, and is then normalized so that spm, scm and arg1 are filled from
 * their parts. It is then merged with the caller's parameters. The item value's extend map doubles
 * as a cache: the first merge that generates utparam stores it under "CacheUtParams", and later
 * merges copy it back instead of generating it again.
 */
package com.youku.arch.util;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.basic.util.BasicItemUtils;
import com.youku.arch.report.ReportParamsHelper;

import java.util.HashMap;
import java.util.Map;

public class ReportDelegate {

    public static ReportExtend extractReportExtend(IItem item) {
        BasicItemValue basicItemValue = BasicItemUtils.getBasicItemValue(item);
        return buildReportExtend(basicItemValue);
    }

    public static ReportExtend buildReportExtend(BasicItemValue value) {
        // A missing value, action or report extend yields a fresh instance with empty strings, so
        // this method never returns null.
        if (value == null || value.action == null || value.action.getReportExtend() == null) {
            ReportExtend extend = new ReportExtend();
            extend.arg1 = "";
            extend.utParam = "";
            extend.trackInfo = "";
            extend.pageName = "";
            extend.scm = "";
            extend.spm = "";
            return extend;
        }
        return value.action.getReportExtend();
    }

    public static Map<String, String> getReportParams(IItem item) {
        return buildReportParams(item, null);
    }

    public static Map<String, String> buildReportParams(IItem item, Map<String, String> extraParams) {
        ReportExtend extend = extractReportExtend(item);
        BasicItemValue value = BasicItemUtils.getBasicItemValue(item);
        return buildParamsFrom(extend, value, extraParams);
    }

    public static Map<String, String> buildParamsFrom(final ReportExtend sourceExtend, BasicItemValue basicItemValue, final Map<String, String> externalParams) {
        // A null extend returns an empty map and also drops externalParams.
        if (sourceExtend == null) {
            return new ArrayMap<>(16);
        }
        // Normalization edits the passed object in place and returns it.
        ReportExtend extend = normalizeReportExtend(sourceExtend);
        Map<String, String> cache = basicItemValue != null ? basicItemValue.extend : null;
        return mergeReportParams(extend, cache, externalParams);
    }

    private static Map<String, String> mergeReportParams(ReportExtend extend, Map<String, String> cache, Map<String, String> extParams) {
        if (extend == null) {
            return new ArrayMap<>(16);
        }
        Map<String, String> params = new ArrayMap<>(16);
        // Caller parameters are copied first, and in the cached branch the five keys below
        // overwrite any entries of the same name.
        if (extParams != null && extParams.size() > 0) {
            params.putAll(extParams);
        }
        final String cacheUtParams = getCachedUtParams(cache);
        if (!TextUtils.isEmpty(cacheUtParams)) {
            params.put("arg1", extend.arg1);
            params.put("spm", extend.spm);
            params.put("scm", extend.scm == null ? "" : extend.scm);
            params.put("track_info", extend.trackInfo != null ? extend.trackInfo : "");
            params.put("utparam", cacheUtParams);
        } else if (!TextUtils.isEmpty(extend.spm)) {
            HashMap<String, String> utMapTemp = new HashMap<>(16);
            if (extParams != null && extParams.size() > 0) {
                utMapTemp.putAll(extParams);
            }
            params = ReportParamsHelper.generateUtParams(extend, utMapTemp);
            setCachedUtParams(cache, params.get("utparam"));
        }
        // arg1 仍为空时用 spmD 兜底
        if (TextUtils.isEmpty(params.get("arg1"))) {
            params.put("arg1", String.valueOf(extend.spmD));
        }
        // isCache is added on every path that reaches this point.
        params.put("isCache", String.valueOf(extend.isCache));
        return params;
    }

    public static String getCachedUtParams(Map<String, String> cache) {
        // Returns null when there is no cache map, and the caller treats that the same as an empty
        // entry.
        return cache != null ? cache.get("CacheUtParams") : null;
    }
    public static void setCachedUtParams(Map<String, String> cache, String utParams) {
        if (cache != null) {
            cache.put("CacheUtParams", utParams);
        }
    }

    public static ReportExtend normalizeReportExtend(ReportExtend extend) {
        if (extend == null) {
            return new ReportExtend();
        }
        // Example: with spm empty, spmAB "a.b", spmC "c" and spmD "d", spm becomes "a.b.c.d". scm
        // is built the same way from its own parts.
        if (TextUtils.isEmpty(extend.spm) && !TextUtils.isEmpty(extend.spmAB)) {
            extend.spm = extend.spmAB + "." + extend.spmC + "." + extend.spmD;
        }
        if (TextUtils.isEmpty(extend.scm) && !TextUtils.isEmpty(extend.scmAB)) {
            extend.scm = extend.scmAB + "." + extend.scmC + "." + extend.scmD;
        }
        // arg1 falls back to spmD, which may itself be empty.
        if (TextUtils.isEmpty(extend.arg1)) {
            extend.arg1 = extend.spmD;
        }
        return extend;
    }

}
