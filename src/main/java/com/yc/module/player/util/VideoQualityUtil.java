package com.yc.module.player.util;

import com.yc.module.player.data.pay.QualityOption;
import com.youku.playerservice.data.QualityInfo;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's quality names and checks, and the quality lists that the child player shows.
 */
public class VideoQualityUtil extends com.youku.player2.util.VideoQualityUtil {

    /**
     * The shown (not hidden) qualities of the playing language, in the video info's order. Each
     * has the quality code as priority and its place in that order as weight.
     */
    public static List<PrioritizedName> getAvailableQualities(SdkVideoInfo videoInfo) {
        List<PrioritizedName> result = new ArrayList<>();
        if (videoInfo == null) {
            return result;
        }
        List<QualityInfo> qualities = videoInfo.getCurrentQualityList(true, false);
        for (int i = 0; i < qualities.size(); i++) {
            int quality = qualities.get(i).getQuality();
            result.add(new PrioritizedName(getQualityName(quality), quality, i));
        }
        return result;
    }

    /**
     * The shown (not hidden) qualities of the given language, in the video info's order.
     */
    public static List<QualityOption> getQualitiesForLanguage(SdkVideoInfo videoInfo, String langCode) {
        List<QualityOption> result = new ArrayList<>();
        if (videoInfo == null) {
            return result;
        }
        List<QualityInfo> qualities = videoInfo.getQualityList(langCode, true, false);
        for (int i = 0; i < qualities.size(); i++) {
            int quality = qualities.get(i).getQuality();
            String name = getQualityName(quality);
            result.add(new QualityOption(quality, name, null, name, name, null, null, i));
        }
        return result;
    }
}
