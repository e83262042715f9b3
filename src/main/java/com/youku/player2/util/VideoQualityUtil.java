/*
 * Maps numeric quality codes to display strings through parallel arrays, and checks whether a
 * video offers a given stream. Index i in qualityCodes matches index i in every name array and in
 * qualityTypes. This lets the static block pair them into QualityItem objects, stored in one map
 * keyed by code and one keyed by display name. getQualityName resolves a title from a map item, a
 * special case for code 1, or the arrays. The remaining methods check availability through
 * SdkVideoInfo.findBitStream.
 */
package com.youku.player2.util;

import android.text.TextUtils;

import com.youku.oneplayer.videoinfo.OPQuality;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 *  清晰度码与各类显示名称的对照表
 */
public class VideoQualityUtil{

    private static final int[] legacyQualityCodes = new int[]{8, 7, 1, 5, 4, 99};

    /**
     * Has 26 entries, and every array below must keep the same length and order. A shorter array
     * makes the static loop throw ArrayIndexOutOfBoundsException, and a reordered one silently
     * pairs the wrong names. For example, index 5 pairs code 4 with "1080P", "高清SDR 1080P" and
     * type 16.
     */
    private static final int[] qualityCodes = new int[]{-1, 3, 0, 1, 2, 4, 5, 6, 9, 10, 11, 12, 14, 16, 20, 24, 26,
            40, 44, 46, 50, 54, 56, 57, OPQuality.HD4K_HBR.getCode(), 99};

    /**
     * These labels are also the keys of qualityByName, so they must stay distinct or a later entry
     * replaces an earlier one.
     */
    public static final String[] qualityDisplayNames = {
            "",
            "智能",
            "准高清 720P",
            "标清 540P",
            "流畅 360P",
            "1080P",
            "省流",
            "极清 4K",
            "音频",

            "HDR 720P+",
            "HDR 540P+",
            "HDR 360P+",
            "HDR 1080P+",
            "HDR 4K+",

            "HDR 720P+ 50帧",
            "HDR 1080P+ 50帧",
            "HDR 4k+ 50帧",

            "PWHDR 720P+",
            "PWHDR 1080P+",
            "PWHDR 4K+",

            "PWHDR 720P+ 50帧",
            "PWHDR 1080P+ 50帧",
            "PWHDR 4k+ 50帧",

            "帧享影音",
            "帧享4K",
            "杜比影音"
    };

    /**
     * The titles returned by getQualityName. Every HDR and PWHDR variant becomes plain "HDR" here.
     */
    public static final String[] qualityTitles = {
            "",
            "智能",
            "准高清 720P",
            "标清 540P",
            "流畅 360P",
            "高清SDR 1080P",
            "省流",
            "极清 4K",
            "音频",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "帧享影音",
            "帧享4K",
            "杜比影音"
    };

    public static final String[] qualityShortNames = {
            "",
            "智能",
            "720P",
            "540P",
            "360P",
            "1080P",
            "省流",
            "4K",
            "音频",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "帧享影音",
            "帧享4K",
            "杜比影音"
    };

    /**
     * Only the two 帧享 entries have a non-empty hint.
     */
    public static final String[] qualityHints = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "感官全开，帧藏热爱",
            "感官全开，帧藏热爱",
            ""
    };

    public static final String[] qualityCompactNames = {
            "",
            "智能",
            "720P",
            "540P",
            "360P",
            "1080P",
            "省流",
            "极清",
            "音频",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "帧享",
            "帧享4K",
            "杜比"
    };

    @Deprecated
    public static final String[] qualityLegacyNames = {
            "",
            "智能",
            "720P",
            "540P",
            "360P",
            "1080P",
            "270P",
            "4K",
            "音频",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "HDR",
            "帧享",
            "帧享4K",
            "杜比"
    };

    public static final String[] qualityVipNames = {
            "",
            "智能",
            "超清720P",
            "高清540P",
            "标清360P",
            "1080P",
            "省流",
            "4K",
            "音频",
            "HDR 720P VIP尊享",
            "HDR 540P VIP尊享",
            "HDR 360P VIP尊享",
            "HDR 1080P VIP尊享",
            "HDR 4K VIP尊享",
            "HDR 720P VIP尊享 50帧",
            "HDR 1080P VIP尊享 50帧",
            "HDR 4k VIP尊享 50帧",
            "PWHDR 720P+ VIP尊享",
            "PWHDR 1080P+ VIP尊享",
            "PWHDR 4K+ VIP尊享",
            "PWHDR 720P+ VIP尊享 50帧",
            "PWHDR 1080P+ VIP尊享 50帧",
            "PWHDR 4k+ VIP尊享 50帧",
            "帧享影音",
            "帧享4K",
            "杜比影音"
    };


    /**
     * Per-index type values passed to each QualityItem, in the same order as qualityCodes.
     */
    private static final int[]  qualityTypes = new int[]{
            -1,
            0,
            8,
            4,
            2,
            16,
            1,
            300,
            -2,
            104,
            102,
            100,
            108,
            301,
            105,
            109,
            302,
            120,
            124,
            303,
            122,
            125,
            304,
            210,
            211,
            201
    };

    /**
     * Each index gets a separate QualityItem instance in each map, so the two maps never share an
     * object.
     */
    private static final Map<Integer, QualityItem> qualityByCode;
    private static final Map<String, QualityItem> qualityByName;

    static {
        qualityByCode = new HashMap<>(qualityCodes.length);
        qualityByName = new HashMap<>(qualityCodes.length);

        // A repeated code or display name keeps only the item from the last index that has it.
        for (int i = 0, length = qualityCodes.length; i < length; i++) {
            qualityByCode.put(qualityCodes[i], new QualityItem(qualityCodes[i], qualityShortNames[i], qualityHints[i], qualityDisplayNames[i], qualityTitles[i], qualityCompactNames[i], qualityLegacyNames[i], qualityTypes[i], null, 0, null));
            qualityByName.put(qualityDisplayNames[i], new QualityItem(qualityCodes[i], qualityShortNames[i], qualityHints[i], qualityDisplayNames[i], qualityTitles[i], qualityCompactNames[i], qualityLegacyNames[i], qualityTypes[i], null, 0, null));
        }
    }


    /**
     * Returns a title for a quality code, or "" for code -1 or an unknown code. With the config
     * switch on, a non-empty clarityTitle from the map wins over everything below.
     */
    public static String getQualityName(int quality) {
        if (PlayerOrangeConfig.isQualityByUpsEnabled()) {
            QualityItem qua = qualityByCode.get(quality);
            // A missing item and an empty clarityTitle both fall through to the same lookup used
            // when the switch is off.
            String clarityTitle = qua != null && !TextUtils.isEmpty(qua.clarityTitle) ? qua.clarityTitle : "";
            //优先使用对照表中的标题
            if (!TextUtils.isEmpty(clarityTitle)) {
                return clarityTitle;
            }
            // Code 1 ignores its qualityTitles entry (index 3, "标清 540P") and takes its label from
            // the 480P config flag.
            if (quality == 1) {
                return PlayerOrangeConfig.show480pAsHighQualityText() ? "标清 480P" : "标清 540P";
            }
            // Linear scan; quality 4 finds index 5 and returns "高清SDR 1080P". Code -1 returns
            // qualityTitles[0], which is "", the same as an unknown code.
            for (int i = 0; i < qualityCodes.length; i++) {
                if (qualityCodes[i] == quality) {
                    return qualityTitles[i];
                }
            }
            return "";
        } else {
            // Same resolution as above, without the map lookup.
            if (quality == 1) {
                return PlayerOrangeConfig.show480pAsHighQualityText() ? "标清 480P" : "标清 540P";
            }
            for (int i = 0; i < qualityCodes.length; i++) {
                if (qualityCodes[i] == quality) {
                    return qualityTitles[i];
                }
            }
            return "";
        }
    }

    /**
     * Returns false for a null videoInfo; otherwise the answer comes from hasQuality.
     */
    public static boolean isQualityAvailable(final SdkVideoInfo videoInfo, int quality) {
        if (videoInfo != null) {
            return hasQuality(videoInfo, quality);
        } else {
            return false;
        }
    }

    /**
     * Returns whatever findBitStream finds for the two arguments, or null when videoInfo is null.
     */
    public static PlaybackStream getStreamInfo(SdkVideoInfo videoInfo, int streamLanguage, String streamType) {
        if (videoInfo != null) {
            return videoInfo.findBitStream(streamLanguage, streamType);
        }
        return null;
    }

    public static boolean hasQuality(final SdkVideoInfo videoInfo, int quality) {
        // Passes a null stream type unchanged down to findBitStream.
        return hasQualityStream(videoInfo, quality, null);
    }

    public static boolean hasQualityStream(final SdkVideoInfo videoInfo, int quality, String streamType) {
        // Passes quality and streamType on through getStreamInfo. Returns true only when a
        // non-null PlaybackStream comes back.
        return getStreamInfo(videoInfo, quality, streamType) != null;
    }

}
