/*
 * Holds shared ad constants: long bit flags for splash ad attributes, interaction style codes, and
 * numeric template identifiers that other code compares against ad data. Image and video variants
 * of a template mostly get separate codes.
 */
package com.alimm.xadsdk.base.constant;

/**
 * Every field is public static final with a constant initializer, so Java inlines these values
 * into calling classes, and changing one needs those callers recompiled.
 */
public class AdConstants {

    // 用于开屏的广告属性标识（按位组合）
    public static final long AD_ATTR_EXCLUDE_BANNER = 1 << 0;
    /**
     * Each attribute flag is a distinct bit, so both together give 1 | 2 = 3, and (attr &
     * AD_ATTR_CLEAR_SPLASH_CACHE) != 0 tests the second one alone.
     */
    public static final long AD_ATTR_CLEAR_SPLASH_CACHE = 1 << 1;

    /**
     * 详情页翻转样式
     */
    // 详情页翻转界面样式
    public static final int INTERACT_TYPE_FLIP = 1000;

    // 详情页翻转界面点屏幕样式
    public static final int INTERACT_TYPE_FLIP_CLICK = 1001;

    /**
     * 蓝洞模版相关
     */
    // 非标准模板，跟模版有差异
    public static final String TEMPLATE_VB_EFFECTIVE = "522";

    /**
     * 竖版流无限Loop超级首焦模板
     */
    public static final int TEMPLATE_VB_VERTICAL_LOOP_SUPER_FOCUS = 516;

    /**
     * 竖版流无限Loop视频摇一摇超级首焦模板
     */
    public static final int TEMPLATE_VB_VERTICAL_LOOP_SHAKE_SUPER_FOCUS = 515;

    /**
     * 竖版流循环播放超级首焦模板
     */
    public static final int TEMPLATE_VB_LOOP_SUPER_FOCUS = 22111;

    /**
     * 竖版流滑动超级首焦模板
     */
    public static final int TEMPLATE_VB_VERTICAL_SLIDE_SUPER_FOCUS = 517;

    /**
     * 启动屏相关
     * 闪屏滑动样式
     */
    public static final int TEMPLATE_STARTUP_SLIDE = 518;

    /**
     * 闪屏翻页样式
     */
    public static final int TEMPLATE_STARTUP_FLIP = 519;

    /**
     * 闪屏滑动翻页点击样式
     */
    public static final int TEMPLATE_STARTUP_SLIDE_FLIP_CLICK = 520;

    /**
     * 潮宝模版相关
     */
    public static final int TEMPLATE_TB_INTERACT = 523;


    public static final int EFFECT_IMAGE_IMMERSIVE = 22040; //沉浸式-图片效果模板
    /**
     * Derived by subtracting 21877 from the effect code just above: 22040 - 21877 = 163, which
     * sits between the video immersive code 161 and 164.
     */
    public static final int TEMPLATE_IMAGE_IMMERSIVE = 22040 - 21877; //沉浸式-图片效果模板
    /**
     * Set directly rather than derived, unlike the image code 163 above it.
     */
    public static final int TEMPLATE_VIDEO_IMMERSIVE = 161; //沉浸式-视频效果模板

    public static final int EFFECT_IMAGE_SHAKE_INTERACTION = 22042; //图片摇一摇广告
    public static final int TEMPLATE_IMAGE_GESTURE_INTERACTION = 168; //图片摇一摇广告
    public static final int TEMPLATE_VIDEO_GESTURE_INTERACTION = 169;   //视频摇一摇广告

    //Effective 模板
    public static final int TEMPLATE_IMAGE_SUPER_FOCUS_SHAKE = 1000312; //图片超级首焦摇一摇模板-图片Feeds内
    public static final int TEMPLATE_VIDEO_SUPER_FOCUS_SHAKE = 1000314; //视频超级首焦摇一摇模板
    public static final int TEMPLATE_IMAGE_SUPER_FOCUS_SLIDE = 1000321; //图片超级首焦滑一滑模板-图片Feeds内
    public static final int TEMPLATE_VIDEO_SUPER_FOCUS_SLIDE = 1000323; //视频超级首焦滑一滑模板
    public static final int TEMPLATE_VIDEO_SUPER_FOCUS_SHAKE_NO_ANIM = 22104; //视频超级首焦摇一摇模板-无动画
    /**
     * Derived in the same way as the immersive image template: 22043 - 21877 = 166.
     */
    public static final int TEMPLATE_IMAGE_TRADE_INTERACTION = 22043 - 21877; //图片交易互动模板
    public static final int TEMPLATE_VIDEO_SUPER_FOCUS_V1 = 164;
    public static final int TEMPLATE_VIDEO_TRADE_INTERACTION = 167;

    // 交互类创意模板
    public static final int TEMPLATE_IMAGE_SUPER_FOCUS_V1 = 165; //图片超级首焦样式
    public static final int TEMPLATE_VIDEO_TOP_VIEW = 362;
    public static final int TEMPLATE_IMAGE_TOP_VIEW = 363;
    public static final int TEMPLATE_VIDEO_VOTE_INTERACTION = 364;
    public static final int TEMPLATE_IMAGE_VOTE_INTERACTION = 365;
    public static final int TEMPLATE_VIDEO_SLIDE_INTERACTION = 361;
    public static final int TEMPLATE_IMAGE_SLIDE_INTERACTION = 360 ;

    // 长视频
    public static final int TEMPLATE_LONG_VIDEO_INTERACTION = 370 ;

    public static final int TEMPLATE_IMAGE_GESTURE_INTERACTION_COUNTDOWN = 22105; //图片摇一摇广告（带倒计时文字展示版本）
    public static final int TEMPLATE_IMAGE_IMMERSIVE_COUNTDOWN = 22106; //沉浸式-图片效果模板（带倒计时文字展示版本）
    /**
     * One code covers both media types, unlike the separate image and video pairs 360 and 361.
     */
    public static final int TEMPLATE_SLIDE_INTERACTION = 22107; // 翻牌样式，不区分视频或图片

}
