package com.youku.oneadsdk.base.constant;

/**
 * Fields here are implicitly public static final ints. They are inlined into callers at compile
 * time, so changing a value means rebuilding code that uses it. Values are not all unique.
 */
public interface AdTemplateEnum {
    int PASTER_NORMAL = 120;
    int PASTER_TRUE_VIEW = 121;
    int PASTER_FOCUS = 126;
    int PASTER_SHAKE = 1000681;//摇一摇
    int PAUSE_IMAGE = 180;
    int PAUSE_VIDEO = 184;
    int PAUSE_OTT_UMAX = 1000078;
    int PAUSE_OTT_PLUS = 1000079;
    int SEARCH_TEXT_LINK = 200;
    int SEARCH_BROKEN = 509;
    int SEARCH_EXPAND = 511;
    /**
     * Same value as CASTING_LOOP. A switch cannot list both as separate cases, and an id of 506
     * alone does not say whether it is a search or casting template.
     */
    int SEARCH_LOOP = 506;
    int SEARCH_NORMAL = 507;
    int SPLASH_IMMERSIVE_VIDEO = 161;//视频插播
    int SPLASH_GESTURE_IMAGE = 168;//图片插播
    int SPLASH_GESTURE_VIDEO = 169; //视频卷屏
    int SPLASH_IMMERSIVE_IMAGE = 163;//海报
    int SPLASH_SUPER_FOCUS_VIDEO = 164;//视频插播
    int SPLASH_STARTUP_FLIP = 519; //启动翻转
    int SPLASH_STARTUP_SLIDE = 518; //启动滑动
    int SPLASH_STARTUP_SLIDE_FLIP_CLICK = 520; //启动滑动翻转启动点击
    int CASTING_IMG = 501;
    int CASTING_BROKEN = 505;
    int CASTING_RISING = 510;
    /**
     * Shares 506 with SEARCH_LOOP.
     */
    int CASTING_LOOP = 506;
    int SPLASH_EFFECT_IMMERSIVE_IMAGE = 22040; //特效沉浸式
    int SPLASH_EFFECT_SHAKE_IMAGE = 22042; //特效摇一摇
    int PAUSE_SHAKE_IMAGE = 1000683;//暂停摇一摇
    int PAUSE_SHAKE_VIDEO = 1000684;//暂停摇一摇

    int SPLASH_SUPER_FOCUS_SHAKE_NO_ANIM = 22104;//摇一摇新素材(静帧无动画）
    int SPLASH_SUPER_FOCUS_SHAKE_IMAGE = 1000312;//摇一摇
    int SPLASH_SUPER_FOCUS_SHAKE_VIDEO = 1000314;//摇一摇
    int SPLASH_SUPER_FOCUS_SLIDE_IMAGE = 1000321;//静帧卷屏
    int SPLASH_SUPER_FOCUS_SLIDE_VIDEO = 1000323;//视频卷屏
    int SPLASH_SUPER_FOCUS_VB_LOOP = 22111;//VB2.0 循环
    int SPLASH_SUPER_FOCUS_VB_VERTICAL_LOOP = 516; //VB2.0 上下滑动
    int SPLASH_SUPER_FOCUS_VB_VERTICAL_LOOP_SHAKE = 515; //VB2.0 垂直模式中的摇一摇
    int SPLASH_SUPER_FOCUS_VB_VERTICAL_LOOP_SLIDE = 517; //VB2.0 垂直模式中的向上滑动
    int SPLASH_SUPER_FOCUS_TRADE_VIDEO = 167; //直卖视频卷屏
    int SPLASH_SLIDE = 22107;//新版卷屏
    int SPLASH_SLIDE_IMAGE = 360;// 卷屏
    int SPLASH_SLIDE_VIDEO = 361;

    int SPLASH_TOP_VIEW_VIDEO = 362; //直推 视频插屏
    int SPLASH_TOP_VIEW_IMAGE = 363;//直推 图片插屏
    int SPLASH_VOTE_VIDEO = 364;//助力视频
    int SPLASH_VOTE_IMAGE = 365;//助力图片
    int SPLASH_LONG_VIDEO = 370;//长视频


    int SPLASH_IMMERSIVE_COUNT_DOWN = 22106; //倒计时沉浸式

    int CASTING_EFFECT_VIDEO = 521;//特效替换
    int CASTING_SLIDE = 526;//无限滑动
    int CASTING_EFFECT_VIDEO_V2 = 527;//全屏特效替换 (包括短视频和长视频)
    int CASTING_VIDEO = 502;//信息流视频
    int CASTING_FULL_VIEW = 503;//信息流气泡
    int PAUSE_FULL_VIDEO = 1000000001;//多个特效暂停融合，包括新的视频特效和原来的3个图片特效暂停
    int PAUSE_FULL_IMAGE = 1000201;//多个特效暂停融合，包括新的视频特效和原来的3个图片特效暂停

    int SPLASH_TB_INTERACT = 523;// 弹幕互动
    int CASTING_RISING_IMAGE = 525;//信息流气泡(含动画)
    int SPLASH_VB_EFFECTIVE = 522;// 焦点图闪屏有效期
}
