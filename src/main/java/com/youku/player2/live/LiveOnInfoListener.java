/*
 * Defines the message codes, from 1000 to 1034, that the player reports through its single info
 * callback, together with that callback's signature. A receiver compares the first onInfo argument
 * against these constants to tell loading, ad, quality, screen, error, completion and multi-view
 * events apart. The codes are not contiguous, and nothing here uses 1015 or 1016.
 */
package com.youku.player2.live;

/**
 * 播放器信息监听接口
 * 播放器SDK把播放器内部信息、事件回调给接入者
 */
public interface LiveOnInfoListener {

    int MSG_REAL_VIDEO_START = 1000; //播放器开始播放正片视频

    int MSG_LOADING_START = 1001; //开始loading
    int MSG_LOADING_END = 1002; //结束loading

    int MSG_CURRENT_POSITION_UPDATE = 1003; //播放时间更新

    int MSG_PRE_AD_START = 1004; //片头广告开始
    int MSG_PRE_AD_END = 1005; //片头广告结束

    /**
     * Mid-roll ad start and end, paired like the pre-roll codes above.
     */
    int MSG_MID_AD_START = 1006;
    int MSG_MID_AD_END = 1007;

    int MSG_LOADING_MID_AD_START = 1008;
    int MSG_LOADING_MID_AD_END = 1009;

    int MSG_SPEED_UPDATE = 1010;
    int MSG_BUFFERING_UPDATE = 1011; //正片缓冲更新

    /**
     * Three stages of fetching video info: in progress, done, failed.
     */
    int MSG_VIDEO_INFO_GETTING = 1012;
    int MSG_VIDEO_INFO_GETTED = 1013;
    int MSG_VIDEO_INFO_GET_FAIL = 1014;

    int MSG_CHANGE_QUALITY_START = 1017;
    int MSG_CHANGE_QUALITY_SUCCESS = 1018;
    int MSG_CHANGE_QUALITY_FAIL = 1019;

    int MSG_SCREEN_MODE_CHANGE = 1020;
    int MSG_PRE_AD_COUNT_UPDATE = 1021;
    int MSG_AD_ENABLE_VOICE = 1022;
    int MSG_POST_AD_START = 1023;
    int MSG_POST_AD_END = 1024;
    int MSG_POST_AD_COUNT_UPDATE = 1025;
    int MSG_POST_AD_ERROR = 1026;
    int MSG_SEI_INFO = 1027;//SEI 信息

    int MSG_PLAY_ERROR = 1028;

    int MSG_AD_SKIP = 1029;
    int MSG_PLAY_COMPLETION = 1030;
    int MSG_PLAY_RELEASE = 1031;

    int MSG_MULTIVIEW_SUCCESS = 1032;//多机位成功
    int MSG_MULTIVIEW_FAILED = 1033;//多机位失败

    int MSG_ABR_SWITCH = 1034;

    /**
     * 重要信息的回调
     *
     * @param what  code
     * @param extra 详细信息
     */
    void onInfo(int what, int extra, int timeCnt, Object extra2);
}
