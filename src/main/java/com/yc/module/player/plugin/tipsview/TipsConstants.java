/*
 * Holds a shared tag string, priority levels and type keys for tips in the player's bottom-left
 * area. Each LEVEL constant is derived from the base values, and KEY names the type of the tip
 * being shown.
 */
package com.yc.module.player.plugin.tipsview;

public class TipsConstants {

    public static String TAG = "TipsPlugin";


    public static class LeftBottomTips {
        /**
         * The base levels are mutable statics, so LEVEL's interface constants take whatever values
         * these hold when LEVEL is first initialized.
         */
        public static int LEVEL_BASE = 10000;
        public static int LEVEL_2 = 20000;
        public static int LEVEL_3 = 30000;
        public static int LEVEL_4 = 40000;
        public static int LEVEL_5 = 50000;

        public interface LEVEL {//KEY的层级，控制KEY的展示优先级
            /**
             * Works out to 10000 - 8000 = 2000, below every other level here.
             */
            int LEFT_BOTTOM_RESERVATION = LEVEL_BASE - 8000; //底部
            /**
             * Default, reservation, ad guide, binge watching and recommended quality all share
             * 10000, so the level alone cannot order them.
             */
            int DEFAULT = LEVEL_BASE;//普通的tips
            int RESERVATION = LEVEL_BASE;//预约提醒
            int ADVERTISE_GUIDE = LEVEL_BASE;//广告引导层
            int BINGE_WATCHING = LEVEL_BASE;//连续观看
            int VIP = LEVEL_3;//vip会员弹层
            int AUTO_PIP = LEVEL_2;//小窗引导
            int RECOMMEND_QUALITY = LEVEL_BASE;//推荐清晰度展示
            /**
             * Works out to 28000, with play info at 29000; both sit between AUTO_PIP at 20000 and
             * VIP at 30000.
             */
            int TIPS_4G = LEVEL_3 - 2000;//流量播放提示
            int PLAY_INFO_TIPS = LEVEL_3 - 1000;//播放信息提示
            int TALKBACK = LEVEL_4;//无障碍弹层
            int HIGH_LIGHT = LEVEL_5;//高光弹层

        }

        public interface KEY {//展示的tips所属的类型

            String KEY_LEFT_BOTTOM_RESERVATION = "key_left_bottom_reservation"; //底部
            String KEY_VIDEO_MODE_EFFECTS = "key_video_mode_effects";
            String KEY_VIDEO_MODE_GUIDE_EFFECTS = "key_video_mode_guide_effects";
            String KEY_DEFAULT = "key_default";     //普通的tips
            String KEY_RESERVATION = "key_reservation";     //预约通知
            String KEY_ADVERTISE_GUIDE = "key_advertise_guide";//广告引导蒙层
            String KEY_BINGE_WATCHING = "key_binge_watching";     //连续观看的引导提示
            String KEY_VIP = "key_vip";     //弹窗vip会员
            String KEY_RECOMMEND_QUALITY_HBR = "key_recommend_quality_hbr";     //弹窗推荐最佳清晰度
            String KEY_TIPS_4G = "key_4g_tips"; //4g网络展示的提示
            String KEY_PLAY_INFO_TIPS = "key_play_info_tips"; //播放信息提示
            String KEY_TALKBACK = "key_talkback"; // talkback弹窗提示
            String KEY_ZEAL_TRIAL = "key_zx_trial"; //心斋功能体验弹窗

        }


    }


}
