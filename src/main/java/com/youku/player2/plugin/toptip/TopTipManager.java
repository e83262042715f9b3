/*
 * Holds static configuration for top tips: a priority table keyed by tip-name strings, a set of
 * sequence ids kept as strings, an info cache keyed by string, and two constant interfaces.
 * TipName supplies the map keys and TipSeq numbers individual tip messages. All three collections
 * are built in static initializers when the class first loads, so they are populated before any
 * access. The shown code declares no methods that read or change them.
 */
package com.youku.player2.plugin.toptip;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 管理TopTip的类
 */

public class TopTipManager {

    private static transient IpChange $ipChange;

    /**
     * 各组件的优先级
     * 数值越大，权重越高
     */
    private static final Map<String, Integer> tipPriorities = new HashMap<>();

    static {
        // Larger numbers weigh more, but several tips share a value: three at 1000, three at 897
        // and three at 895, so this table alone does not order them. A name with no entry here,
        // such as LOCK_PLUGIN, SPEED_PLUGIN or KUKAN_PLUGIN, makes Map.get return null, and
        // unboxing that result to int throws NullPointerException.
        tipPriorities.put(TipName.TOP_PIN_TUAN_TIP,1000);
        tipPriorities.put(TipName.SVIP_TIP_PLUGIN,1000);
        tipPriorities.put(TipName.BENEFIT_EXPIRE_TIP,1000);
        tipPriorities.put(TipName.VIP_TIP_PLUGIN,999);
        tipPriorities.put(TipName.CONTENT_EXPERIENCE_TIP_PLUGIN,998);
        tipPriorities.put(TipName.AD_EXPERIENCE_TIP_PLUGIN,997);
        tipPriorities.put(TipName.FORCE_PLAY_QUALITY_INFO,900);
        tipPriorities.put(TipName.TINY_VIP_SKIP_AD,899);
        tipPriorities.put(TipName.MON_VOD,898);
        tipPriorities.put(TipName.CHANGE_QUALITY_TIP_PLUGIN,897);
        tipPriorities.put(TipName.CHANGE_SOUND_EFFECT_PLUGIN,897);
        tipPriorities.put(TipName.CATON_COMPLAINT_ENTRY_TIP_PLUGIN,897);
        tipPriorities.put(TipName.NIGHT_MODE_PLUGIN,896);
        tipPriorities.put(TipName.TIME_CLOSURE_PLUGIN,895);
        tipPriorities.put(TipName.PLAY_NEXT_PLUGIN,895);
        tipPriorities.put(TipName.WATCH_SOME_ONE_PLUGIN,895);
        tipPriorities.put(TipName.MORE_PLUGIN,800);
        tipPriorities.put(TipName.DEFAULT_PLUGIN,100);
        // At 0, ALIBABA_ANTS is the lowest value in the table, below DEFAULT_PLUGIN's 100.
        tipPriorities.put(TipName.ALIBABA_ANTS,0);
    }

    /**
     * 组件名的定义
     */
    public interface TipName {
        /**
         * These strings are the keys of tipPriorities, so they must stay distinct: two names with
         * the same text would share one map entry, and the later put would overwrite the earlier
         * priority.
         */
        String VIBRATOR_TOGGLE_PLUGIN = "vibrator_toggle";
        String LOCK_PLUGIN = "lock_plugin";
        String HV_LOCK_PLUGIN = "hv_lock_screen";

        String DEFAULT_PLUGIN = "default_plugin";

        String NIGHT_MODE_PLUGIN = "night_mode";
        String TIME_CLOSURE_PLUGIN = "time_closure_plugin";
        String SPEED_PLUGIN = "speed_plugin";
        String PLAY_NEXT_PLUGIN = "play_next_plugin";
        String WATCH_SOME_ONE_PLUGIN = "watch_some_one_plugin";
        String MORE_PLUGIN = "more_plugin";


        String VIP_TIP_PLUGIN = "vip_tip_plugin";
        String SVIP_TIP_PLUGIN = "svip_tip_plugin";
        String AD_EXPERIENCE_TIP_PLUGIN = "ad_experience_tip_plugin";
        String TINY_VIP_SKIP_AD = "tiny_vip_skip_ad";
        String CONTENT_EXPERIENCE_TIP_PLUGIN = "content_experience_tip_plugin";

        String TOP_PIN_TUAN_TIP = "top_pin_tuan_tip";          //拼团提示
        String FORCE_PLAY_QUALITY_INFO = "force_play_quality";

        String MON_VOD = "mon_vod";

        String CHANGE_QUALITY_TIP_PLUGIN = "video_quality_change";
        String CHANGE_SOUND_EFFECT_PLUGIN = "sound_effect_change";
        String CHANGE_LANGUAGE_PLUGIN = "change_language_plugin";

        String BENEFIT_EXPIRE_TIP = "benefit_expire_tip";

        String CATON_COMPLAINT_ENTRY_TIP_PLUGIN = "caton_complaint_entry_show";

        String ALIBABA_ANTS = "alibaba_ants";

        String KUKAN_PLUGIN = "kukan_plugin";
    }

    /**
     * TopTipInfo 缓存
     * key为字符串
     */
    private static final HashMap<String, TopTipInfo> tipInfoCache;

    /**
     * seqId 集合
     */
    private static final Set<String> ignoredSeqIds;

    static {
        // The ids are stored as strings while TipSeq holds ints, so an int must be turned into
        // text before lookup. For example, SEQ_QUALITY_PLUGIN_1080_USE is 16, and
        // String.valueOf(16) gives "16", which is present. SEQ_QUALITY_PLUGIN_HBR_OPENED is 52,
        // and "52" is absent. Negative entries such as "-1" match SEQ_QUALITY_PLUGIN_720_USE.
        ignoredSeqIds = new HashSet<>();
        ignoredSeqIds.add("-1");
        ignoredSeqIds.add("-2");
        ignoredSeqIds.add("76");
        ignoredSeqIds.add("77");
        ignoredSeqIds.add("-3");
        ignoredSeqIds.add("-4");
        ignoredSeqIds.add("-5");
        ignoredSeqIds.add("78");
        ignoredSeqIds.add("-7");
        ignoredSeqIds.add("-8");
        ignoredSeqIds.add("50");
        ignoredSeqIds.add("51");
        ignoredSeqIds.add("16");
        ignoredSeqIds.add("17");
        ignoredSeqIds.add("18");
        ignoredSeqIds.add("19");
        ignoredSeqIds.add("20");
        ignoredSeqIds.add("21");
        ignoredSeqIds.add("32");
        ignoredSeqIds.add("33");
        ignoredSeqIds.add("55");
        ignoredSeqIds.add("70");
        ignoredSeqIds.add("99");
        ignoredSeqIds.add("100");
        ignoredSeqIds.add("101");
        ignoredSeqIds.add("103");
        ignoredSeqIds.add("105");
        ignoredSeqIds.add("107");
        ignoredSeqIds.add("108");
        ignoredSeqIds.add("109");
        ignoredSeqIds.add("111");
        // The cache starts empty and is created in the same static block as the set, so both exist
        // once the class has loaded.
        tipInfoCache = new HashMap<>();
    }

    /**
     * Numbers are grouped by feature rather than by value, and no two constants here share a
     * value. A new constant should take an unused number. Several existing ones, such as 19, 51
     * and 70, also appear as strings in ignoredSeqIds.
     */
    public interface TipSeq {
        int SEQ_3G_TIP_PLUGIN_4G_PLAYER = 39;
        int SEQ_QUALITY_PLUGIN_4G_DOLBY_USE = 13;
        int SEQ_QUALITY_PLUGIN_720_USE = -1;

        int SEQ_QUALITY_PLUGIN_1080_USE = 16;

        /**
         * Of the HBR group, only the opening value 51 is listed in ignoredSeqIds; 52 and 53 are
         * not.
         */
        int SEQ_QUALITY_PLUGIN_HBR_OPENING = 51;
        int SEQ_QUALITY_PLUGIN_HBR_OPENED = 52;
        int SEQ_QUALITY_PLUGIN_HBR_CLOSING = 53;

        int SEQ_QUALITY_PLUGIN_DOLBY_USE = 14;
        int SEQ_QUALITY_PLUGIN_HDR_USE = 15;
        int SEQ_QUALITY_PLUGIN_DOBY_OPENED = 34;

        int SEQ_QUALITY_PLUGIN_DOLBY_CLOSING = 35;

        int SEQ_QUALITY_PLUGIN_WIFI_DOLBY_REC = 8;
        int SEQ_QUALITY_PLUGIN_WIFI_HDR_REC = 9;
        //skip head and tail
        int SEQ_VIP_PLUGIN_SKIP_HEAD_AND_TAIL = 10;
        //skip ad
        int SEQ_VIP_PLUGIN_SKIP_AD = 11;

        int SEQ_PLAY_CACHE_VIDEO_WHEN_ERROR_NO_WIFI = 62;

        int SEQ_QUALITY_PLUGIN_HDR_OPENING = 30;

        int SEQ_QUALITY_PLUGIN_HDR_OPENED = 31;

        /**
         * The HDR closing and closed values, 32 and 33, are in ignoredSeqIds, while the opening
         * and opened values, 30 and 31, are not.
         */
        int SEQ_QUALITY_PLUGIN_HDR_CLOSING = 32;

        int SEQ_QUALITY_PLUGIN_HDR_CLOSED = 33;

        //undefined
        int SEQ_UNKNOWN = -100;
        int SEQ_PLAY_CACHE_VIDEO_WHEN_4G = 65;
        //lock
        int SEQ_LOCK_PLUGIN = 66;

        int SEQ_MORE_PLUGIN_FAVORITE = 67;
        //time closure
        int SEQ_MORE_PLUGIN_TIME_CLOSE = 68;
        int SEQ_TIME_CLOSURE_PLUGIN = 19;
        //speed
        int SEQ_SPEED_PLUGIN_INFO = 69;
        //top pin
        int SEQ_TOP_PIN_TUAN_TIPS = 70;

        int SEQ_QUALITY_PLUGIN_HBR_FILM_PASS_OPENED = 59;
        int SEQ_QUALITY_PLUGIN_HBR_FILM_PASS_CLOSED = 60;

        int SEQ_PLUGIN_SERIES_MON_VOD = 58;

        int SEQ_QUALITY_PLUGIN_HBR_LIMITED_TIME_FREE_OPENED = 57;

        int SEQ_SPEED_THREE_TO_TWO = 56;

        //subtitle
        int SEQ_SWITCH_SUBTITLE_SUCCESS = 54;
        /**
         * The failure value 55 is in ignoredSeqIds, but the success value 54 is not.
         */
        int SEQ_SWITCH_SUBTITLE_FAILED = 55;

        //night mode
        int SEQ_MORE_PLUGIN_NIGHT_MODE_OPEN = 37;
        int SEQ_MORE_PLUGIN_NIGHT_MODE_CLOSE = 38;
        //more plugin
        int SEQ_MORE_PLUGIN_FOLLOW_JOIN = 26;
        int SEQ_MORE_PLUGIN_FOLLOW_JOIN_NO_PROG = 27;
        int SEQ_MORE_PLUGIN_FOLLOW_CANCEL = 28;
        int SEQ_MORE_PLUGIN_CACHE_FAILED = 29;
        //play next
        int SEQ_VIDEO_PLAY_NEXT = 40;
        //watch someone
        int SEQ_WATCH_SOMEONE_PLUGIN = 41;
        //video quality switch
        int SEQ_VIDEO_QUALITY_SWITCHING = 42;
        int SEQ_VIDEO_QUALITY_SWITCHED = 43;
        int SEQ_VIDEO_QUALITY_SWITCHING_1080P = 44;
        int SEQ_VIDEO_QUALITY_SWITCHING_HDR_1080P_50 = 45;
        int SEQ_VIDEO_QUALITY_SWITCHED_1080P = 46;
        int SEQ_VIDEO_QUALITY_SWITCHED_HDR_1080P_50 = 47;

        int SEQ_CATON_COMPLAINT_ENTRY_TIP_PLUGIN = 48;
    }

}
