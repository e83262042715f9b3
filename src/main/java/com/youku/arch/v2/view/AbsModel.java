/*
 * Base model that turns a ReportExtend into the string map used for tracking.
 */
package com.youku.arch.v2.view;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.IItem;

import java.util.Map;

public abstract class AbsModel<D extends IItem> implements IContract.Model<D> {

    @Override
    public Map<String, String> translateTrackMap(ReportExtend trackExtend){
        Map<String,String> trackMap = new ArrayMap<>(8);
        trackMap.put("spm", trackExtend.spm);
        trackMap.put("scm", trackExtend.scm);
        trackMap.put("track_info", trackExtend.trackInfo);
        // An empty or null arg1 is stored as the literal text "null", while the other string
        // fields go in as they are, possibly null.
        trackMap.put("arg1", TextUtils.isEmpty(trackExtend.arg1) ? "null" : trackExtend.arg1);
        trackMap.put("utparam", trackExtend.utParam);
        trackMap.put("isCache", String.valueOf(trackExtend.isCache));
        return trackMap;
    }

}
