/*
 * Keeps process-wide title and description text for each OPQuality in two concurrent maps that the
 * setters fill. Null or empty text is ignored, so an earlier entry for that quality stays in
 * place.
 */
package com.youku.player.plugins.playercore.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.videoinfo.OPQuality;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QualityTextCache {
    /**
     * ConcurrentHashMap rejects null keys, so passing a null quality with non-empty text throws
     * NullPointerException.
     */
    private static final Map<OPQuality, String> qualityTitles = new ConcurrentHashMap<>();
    private static final Map<OPQuality, String> qualityDescriptions = new ConcurrentHashMap<>();
    private static transient IpChange $ipChange;

    public static void setQualityTitle(OPQuality quality, String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7160")) {
            change.ipc$dispatch("7160", new Object[]{quality, title});
            return;
        }
        // The emptiness check also keeps null out, since ConcurrentHashMap rejects null values; an
        // existing title cannot be cleared by passing "".
        if (!TextUtils.isEmpty(title)) {
            qualityTitles.put(quality, title);
        }
    }

    public static void setQualityDescription(OPQuality quality, String description) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7156")) {
            change.ipc$dispatch("7156", new Object[]{quality, description});
            return;
        }
        // The same rule as for titles: empty text leaves any stored description unchanged.
        if (!TextUtils.isEmpty(description)) {
            qualityDescriptions.put(quality, description);
        }
    }
}
