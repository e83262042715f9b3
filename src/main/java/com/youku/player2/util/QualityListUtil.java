/*
 * Builds QualityItem lists from the quality tracks the player returns for a kubus request, and
 * looks up a title by quality code. getQualityList requests the tracks over the event bus, drops
 * null tracks and quality code 9, and fills each item through fillQualityInfo. That method reads
 * the track's fields and string extras and parses them with helpers that return 0 or null instead
 * of throwing. getQualityTitle rebuilds the whole list on each call and scans it.
 */
package com.youku.player2.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.videoinfo.QualityTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class QualityListUtil {
    private static transient IpChange $ipChange;

    public static List<QualityItem> getQualityList(PlayerContext playerContext) {
        // As in every method here, the guard hands the call to the dispatcher when the runtime
        // supports this key.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31703")) {
            return (List) ipChange.ipc$dispatch("31703", new Object[]{playerContext});
        }
        ArrayList arrayList = new ArrayList();
        // Without a context or an internet connection the result is an empty list, never null.
        if (playerContext != null && PlayerUtil.hasInternet()) {
            List<QualityTrack> list = (List) EventBusHelper.request(playerContext, new Event("kubus://player/request/get_quality_list"));
            if (list == null) {
                return arrayList;
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                QualityTrack qualityTrack = list.get(i);
                if (!(qualityTrack == null || qualityTrack.getQuality().getCode() == 9)) {
                    // The second argument is size - i, so 4 tracks get 4, 3, 2, 1 in list order; a
                    // skipped track still uses up its value.
                    QualityItem qualityItem = new QualityItem(qualityTrack.getQuality().getCode(), size - i);
                    fillQualityInfo(qualityItem, qualityTrack);
                    arrayList.add(qualityItem);
                }
            }
        }
        return arrayList;
    }

    /**
     * Copies track data into qualityItem; nothing happens when either argument is null.
     */
    private static void fillQualityInfo(QualityItem qualityItem, QualityTrack qualityTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31723")) {
            ipChange.ipc$dispatch("31723", new Object[]{qualityItem, qualityTrack});
        } else if (qualityItem != null && qualityTrack != null) {
            qualityItem.streamSize = qualityTrack.getFileSize();
            qualityItem.resolution = qualityTrack.getHeight();
            qualityItem.fps = qualityTrack.getWidth();
            qualityItem.markSuffix = qualityTrack.getFormat();
            qualityItem.clarityAbnormal = qualityTrack.getFps();
            qualityItem.clarityAbnormalReason = qualityTrack.getProtocol();
            qualityItem.featureShow = qualityTrack.getString("featureShow", null);
            qualityItem.clarityTitle = qualityTrack.getString("clarityTitle", null);
            qualityItem.clarityLabel = qualityTrack.getString("claritySubTitle", null);
            qualityItem.clarityFullTitle = qualityTrack.getString("shortTitle", null);
            qualityItem.clarityShortTitle = qualityTrack.getString("clarityShortTitle", null);
            qualityItem.virtualStream = qualityTrack.getString("virtualStream", null);
            // trial is true only when the "trial" string parses to exactly 1; a missing or
            // unparsable value counts as 0.
            qualityItem.trial = parseLongSafe(qualityTrack.getString("trial", "0")) == 1;
            qualityItem.trialTimeMs = parseLongSafe(qualityTrack.getString("trialTimeMs", "0"));
            qualityItem.tagList = parseFeatureList(qualityTrack.getString("featureList", null));
            qualityItem.canPlay = qualityTrack.isSelected();
            qualityItem.resolutionMap = castFpsOptions(qualityTrack.get("fpsOptionsMap", null));
            String limitFree = qualityTrack.getString("limitFree", null);
            // clarityCode is set only for a non-empty limitFree, so otherwise it keeps the value
            // it already had.
            if (!TextUtils.isEmpty(limitFree)) {
                qualityItem.clarityCode = parseIntSafe(limitFree);
            }
            qualityItem.clarityExtra = qualityTrack.getString("featureMap", null);
        }
    }

    /**
     * Parses a JSON array into strings; returns null for empty input or malformed JSON, and an
     * empty list for "[]".
     */
    private static ArrayList<String> parseFeatureList(String featureJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31714")) {
            return (ArrayList) ipChange.ipc$dispatch("31714", new Object[]{featureJson});
        }
        try {
            if (TextUtils.isEmpty(featureJson)) {
                return null;
            }
            ArrayList<String> arrayList = new ArrayList<>();
            JSONArray jSONArray = new JSONArray(featureJson);
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.getString(i));
            }
            return arrayList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 for null or non-numeric input, e.g. "12" gives 12 and "abc" gives 0.
     */
    private static long parseLongSafe(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31721")) {
            return ((Long) ipChange.ipc$dispatch("31721", new Object[]{value})).longValue();
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Same as parseLongSafe but for int; a value out of int range also gives 0.
     */
    private static int parseIntSafe(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31716")) {
            return ((Integer) ipChange.ipc$dispatch("31716", new Object[]{value})).intValue();
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns options as a map, or null when options is null.
     */
    private static Map<Integer, Integer> castFpsOptions(Object options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31719")) {
            return (Map) ipChange.ipc$dispatch("31719", new Object[]{options});
        } else if (options != null) {
            try {
                return (Map) options;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the clarityTitle of the first item whose quality equals i, or null; because it calls
     * getQualityList, it also returns null with no context or no network.
     */
    public static String getQualityTitle(PlayerContext playerContext, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31699")) {
            return (String) ipChange.ipc$dispatch("31699", new Object[]{playerContext, Integer.valueOf(i)});
        }
        List<QualityItem> qualityList = getQualityList(playerContext);
        int size = qualityList.size();
        for (int i2 = 0; i2 < size; i2++) {
            QualityItem qualityItem = qualityList.get(i2);
            if (qualityItem != null && qualityItem.quality == i) {
                return qualityItem.clarityTitle;
            }
        }
        return null;
    }
}
