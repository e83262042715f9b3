/*
 * Groups string constants into three nested interfaces: CdnUrl holds complete remote image
 * addresses, DrawableName holds drawable resource names, and Raw holds raw resource names. The
 * posture images at 2x and 3x and the two pay images appear twice, once as a CDN address and once
 * as a drawable name.
 */
package com.yc.resource;

public interface ResourceConstants {
    /**
     * Every entry is a full HTTPS address, and the two posture entries differ only by the 2x and
     * 3x density in their names.
     */
    public interface CdnUrl {
        String POSTURE_CDN_IMG_2X = "https://cdn.example/child/picture/84d7cdd6-25ce-4a76-a5a5-cd88a7ba7393.png";
        String POSTURE_CDN_IMG_3X = "https://cdn.example/child/picture/df421f94-a9ba-465c-9ae6-a45a4ad202ed.png";

        String CHILD_IP_AUDIO_PLUGIN_CDN = "https://cdn.example/child/picture/74100a15-eae1-476d-b6c7-0dc9e17da5bd.png";
        String CHILD_IP_FRIB_CDN = "https://cdn.example/child/picture/b887eb63-fa1d-49cc-aeaa-b31986cd485c.png";
        String IMG_CDN_PAY_PLAY_VIP = "https://cdn.example/child/img/android_packet_size/child_ip_pay_vip.png";
        String IMG_CDN_PAY_PLAY_VOD = "https://cdn.example/child/img/android_packet_size/child_ip_pay_vod.png";
    }

    public interface DrawableName {
        String CHILD_IP_PLAYER_AUDIO = "child_ip_player_audio";
        String CHILD_IP_POSTURE_IMG_2X = "child_ip_posture_img_2x";
        String CHILD_IP_POSTURE_IMG_3X = "child_ip_posture_img_3x";
        String CHILD_IP_LOADING = "child_ip_loading";
        String CHILD_IP_FRIB = "child_ip_frib";
        String CHILD_IP_BLOW = "child_ip_blow";
        String CHILD_IP_SEARCH_NO_RESULT = "child_ip_search_no_result";

        String CHILD_IP_PAY_VIP = "child_ip_pay_vip";
        String CHILD_IP_PAY_VOD = "child_ip_pay_vod";

        String CHILD_IP_HOME_ACTIVITY = "child_ip_home_activity";

        String CHILD_HOME_BACKGROUND_IMG = "child_home_background_img";
        String CHILD_HOME_CUSTOM_BG = "child_home_custom_bg";
    }

    /**
     * These names are plain identifiers with no file extension, written the same way as the
     * drawable names above.
     */
    public interface Raw {
        String CHILD_IP_BOOT_VIDEO = "child_ip_boot_video";
        String CHILD_TIME_LIMIT_TIPS_NUM = "child_time_limit_tips_num";
        String CHILD_TIME_LIMIT_TIPS_DAY = "child_time_limit_tips_day";

        String CHILD_POSTURE_TIPS = "child_posture_tips";

        String CHILD_PAY_TIPS = "child_pay_tips";

    }
}
