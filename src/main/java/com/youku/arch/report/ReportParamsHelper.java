/*
 * Merges the caller's extra params with the tracking fields of a ReportExtend into a new map,
 * leaving the caller's map unchanged.
 */
package com.youku.arch.report;

import androidx.collection.ArrayMap;

import com.youku.arch.pom.base.ReportExtend;

import java.util.Map;

/**
 * Builds the tracking parameters (spm, scm, track_info, arg1, utparam) of an item's report extend.
 */
public class ReportParamsHelper {

    public static Map<String, String> generateUtParams(ReportExtend extend, Map<String, String> extraParams) {
        Map<String, String> params = new ArrayMap<>(16);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        // Without an extend, only the extras come back.
        if (extend == null) {
            return params;
        }
        // Extend fields are put after the extras, so they overwrite extras with the same key; spm
        // and arg1 may be null, while the others default to empty strings.
        params.put("spm", extend.spm);
        params.put("scm", extend.scm == null ? "" : extend.scm);
        params.put("track_info", extend.trackInfo == null ? "" : extend.trackInfo);
        params.put("arg1", extend.arg1);
        params.put("utparam", extend.utParam == null ? "" : extend.utParam);
        return params;
    }
}
