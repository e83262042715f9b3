/*
 * Holds the tips plugin's log tag and, for left-bottom tips, string keys plus numeric levels
 * derived from five base values.
 */
package com.youku.player2.plugin.tipsview;

public class TipsConstants {
    public static String TAG = "TipsPlugin";

    public static class LeftBottomTips {
        /**
         * Base levels from low to high are default 10000, auto pip 20000, vip 30000, talkback
         * 40000 and highlight 50000; these fields are mutable, not final.
         */
        public static int levelAutoPip = 20000;
        public static int levelDefault = 10000;
        public static int levelHighLight = 50000;
        public static int levelTalkback = 40000;
        public static int levelVip = 30000;

        public interface KEY {
            public static final String KEY_ADVERTISE_GUIDE = "key_advertise_guide";
            public static final String KEY_BINGE_WATCHING = "key_binge_watching";
            public static final String KEY_DEFAULT = "key_default";
            public static final String KEY_LEFT_BOTTOM_RESERVATION = "key_left_bottom_reservation";
            public static final String KEY_PLAY_INFO_TIPS = "key_play_info_tips";
            public static final String KEY_RECOMMEND_QUALITY_HBR = "key_recommend_quality_hbr";
            public static final String KEY_RESERVATION = "key_reservation";
            public static final String KEY_TALKBACK = "key_talkback";
            public static final String KEY_TIPS_4G = "key_4g_tips";
            public static final String KEY_VIDEO_MODE_EFFECTS = "key_video_mode_effects";
            public static final String KEY_VIDEO_MODE_GUIDE_EFFECTS = "key_video_mode_guide_effects";
            public static final String KEY_VIP = "key_vip";
            public static final String KEY_ZEAL_TRIAL = "key_zx_trial";
        }

        /**
         * Each value is read from the base fields once, when LEVEL is first initialized, so later
         * changes to those fields do not reach these constants.
         */
        public interface LEVEL {
            /**
             * Five entries here share the 10000 default level, so their levels alone do not set
             * them apart.
             */
            public static final int ADVERTISE_GUIDE = LeftBottomTips.levelDefault;
            public static final int AUTO_PIP = LeftBottomTips.levelAutoPip;
            public static final int BINGE_WATCHING = LeftBottomTips.levelDefault;
            public static final int DEFAULT = LeftBottomTips.levelDefault;
            public static final int HIGH_LIGHT = LeftBottomTips.levelHighLight;
            /**
             * 10000 - 8000 = 2000, the lowest level in this set.
             */
            public static final int LEFT_BOTTOM_RESERVATION = (LeftBottomTips.levelDefault - 8000);
            /**
             * 30000 - 1000 = 29000, just under VIP; TIPS_4G is 30000 - 2000 = 28000, just under
             * that.
             */
            public static final int PLAY_INFO_TIPS = (LeftBottomTips.levelVip - 1000);
            public static final int RECOMMEND_QUALITY = LeftBottomTips.levelDefault;
            public static final int RESERVATION = LeftBottomTips.levelDefault;
            public static final int TALKBACK = LeftBottomTips.levelTalkback;
            public static final int TIPS_4G = (LeftBottomTips.levelVip - 2000);
            public static final int VIP = LeftBottomTips.levelVip;
        }
    }
}
