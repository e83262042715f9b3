/*
 * Collects the integer codes the detail page shares: card type identifiers, removal and show-all
 * message codes, refresh and download-tip codes, and one action name, plus five lifecycle methods
 * each implementer must supply. Interface fields are implicitly public static final, so
 * implementers read them unqualified. Card types and message codes share no numeric value, so one
 * switch can test both without collision. Declaration order is not numeric, so check a new value
 * against every constant, not just its neighbours.
 */
package com.youku.phone.detail.card;

import android.os.Handler;
import android.view.View;

public interface ICard  {
	
	/**
	 * Half-screen card types run from 1 to 70, with 28, 37 and 38 not assigned.
	 */
	public static final int CARD_TYPE_BANNER = 1;
	public static final int CARD_TYPE_VIDEO_DETAIL = 2;
	public static final int CARD_TYPE_SERIES = 3;
	public static final int CARD_TYPE_COMMENT = 4;
	public static final int CARD_TYPE_SUBSCRIBE = 5;
	public static final int CARD_TYPE_GAME = 6;
	public static final int CARD_TYPE_RELATED_VIDEO = 7;
	public static final int CARD_TYPE_RELATED_PART = 8;
	public static final int CARD_TYPE_INTERACTION = 9;
	public static final int CARD_TYPE_VIP_RECOMMEND = 10;
	public static final int CARD_TYPE_GUIDE = 11;
	public static final int CARD_TYPE_AD = 12;
	public static final int CARD_TYPE_FUNCTION = 13;
	public static final int CARD_TYPE_CONTENT = 14;
	public static final int CARD_TYPE_COLLECTION = 15;
	public static final int CARD_TYPE_SIDESLIPCONTENT = 16;
	public static final int CARD_TYPE_NEW_RELATED_PART = 17;
	public static final int CARD_TYPE_SEARCH_RELATED_VIDEO=18;
	public static final int CARD_TYPE_STAR=19;
	public static final int CARD_TYPE_BIGWORDS=20;
	public static final int CARD_TYPE_FAN_QUAN_FULL = 21;
	public static final int CARD_TYPE_CONTINUE_PLAY = 22;
	public static final int CARD_TYPE_SCG = 23;
	public static final int CARD_TYPE_HALF_SCREEN_CARD=24;
	public static final int CARD_TYPE_HALF_SCREEN_SECOND_CARD = 25;
	public static final int CARD_TYPE_HIGHLIGHTS = 26;
	public static final int CARD_TYPE_SCG_SINGLE_VIDEO_SMALL = 27; // 单图集综艺小视频卡片
	public static final int CARD_TYPE_SHOW_CIRCLE = 30;
	public static final int CARD_TYPE_KIDSTAR_ITEM = 31; // 儿童明星item卡片
	public static final int CARD_TYPE_KIDBRAND_ITEM = 32; // 儿童品牌item卡片
	public static final int CARD_TYPE_TMALL_BANNER = 33; //广告banner卡片
	public static final int CARD_TYPE_COMMENT_BOTTOM = 34; //底部评论卡片
	public static final int CARD_TYPE_COMMENT_LOADING = 35;
	public static final int CARD_TYPE_COMMENT_EDIT_ITEM = 36; //进入输入态卡片
	public static final int CARD_TYPE_PAST = 39;
	public static final int CARD_TYPE_FOCUS = 40;
	public static final int CARD_TYPE_RELATED = 41;
	public static final int CARD_TYPE_SHOW_NO_STOP = 42;
	public static final int CARD_TYPE_STAR_FACE = 43; // 明星面孔卡片
	public static final int CARD_TYPE_DETAIL_RELATEDBROAD = 44;
	public static final int CARD_TYPE_DETAIL_MOVIESTAR = 45;
	public static final int CARD_TYPE_DETAIL_VARIETYSTAR = 46;

	public static final int CARD_TYPE_DETAIL_DOUBLE_BANNER = 47;
	public static final int CARD_TYPE_DETAIL_MOVIE_SERIES = 48;

	public static final int CARD_TYPE_PLANET_COMMENT = 49; // 星球评论Card
	public static final int CARD_TYPE_PLANET_COMMENT_EDIT_ITEM = 50; // 星球输入态卡片
	public static final int CARD_TYPE_DETAIL_TOPIC_CUBE = 51; // 话题矩阵卡片
	public static final int CARD_TYPE_FOUR_BANNER_ITEM = 52; //四宫格banner卡片
	public static final int CARD_TYPE_PLANET_COMMENT_FEED = 53; //Planet评论卡片
	public static final int CARD_TYPE_PLANET_BOTTOM_COMMENT_BAR = 54;
	public static final int CARD_TYPE_XSTRONG = 55;
	/**
	 * 68 is declared here ahead of 65 to 67 and 69 to 70, which follow below out of numeric order.
	 */
	public static final int CARD_TYPE_DETAIL_HORIZON = 68;

	public static final int CARD_TYPE_NEWINFO = 65;
	public static final int CARD_TYPE_NEWFOCUS = 66; // 最新焦点图卡片
	public static final int CARD_TYPE_NEWPLAYBACK = 67;
	public static final int CARD_TYPE_NEW_FEED = 58;
	public static final int CARD_TYPE_MULTITAB_LIST = 61; //多页面tab列表卡片
	public static final int CARD_TYPE_SMALL_VIDEO_CUT = 57; //小视频片段卡片
	public static final int CARD_TYPE_SCHEDULE = 60; // 节目单卡片
	public static final int CARD_TYPE_NORMAL_SCORE = 62;
	public static final int CARD_TYPE_SUPER_STAR = 63;
	public static final int CARD_TYPE_HOBBY_CARD = 64;
	public static final int CARD_TYPE_SCORE = 59; // 评分卡片
	public static final int CARD_TYPE_NEW_MOVIE_SERIES = 70;
	public static final int CARD_TYPE_NEW_HL = 69;
	/**
	 * Most full-screen variants reuse their base type times 100: SERIES 3 gives 300 and
	 * VIDEO_DETAIL 2 gives 200, and likewise SCG 23 gives 2300 and FOCUS 40 gives 4000; 303 is not
	 * of that form.
	 */
	public static final int CARD_TYPE_SERIES_FULL_V5 = 300;
	public static final int CARD_TYPE_VIDEO_DETAIL_FULL_V5 =200;
	public static final int CARD_TYPE_SERIES_CACHE_V5 =303;
	/**
	 * 3000 does not follow the times-100 rule for COMMENT (4); 30 times 100 would point at
	 * SHOW_CIRCLE instead.
	 */
	public static final int CARD_TYPE_COMMENT_ITEM =3000;//评论
	public static final int CARD_TYPE_RELATED_VIDEO_FULL = 700;
	/**
	 * 707 is not a multiple of 100, so it pairs with no base type by that rule.
	 */
	public static final int CARD_TYPE_NEW_RELATED_VIDEO_FULL = 707;
	public static final int CARD_TYPE_CONTINUE_PLAY_FULL = 2200;// 全屏继续播放卡
	public static final int CARD_TYPE_SCG_FULL = 2300;
	public static final int CARD_TYPE_SCG_SINGLE_VIDEO_FULL = 2700;
	public static final int CARD_TYPE_NEW_RELATED_PART_FULL = 1700;//全屏新版相关卡
	public static final int CARD_TYPE_SIDESLIPCONTENT_PART_FULL = 1600;
	public static final int CARD_TYPE_H5_FULL = 1100;//全屏H5卡
	public static final int CARD_TYPE_FOCUS_FULL = 4000;
	public static final int CARD_TYPE_RELATED_FULL = 4100;
	public static final int CARD_TYPE_PAST_FULL = 3900;
	public static final int CARD_TYPE_SHOW_NO_STOP_FULL = 4200;
	public static final int CARD_TYPE_NEW_MOVIE_STAR_FULL = 4500;
	public static final int CARD_TYPE_MOVIE_SERIES_FULL = 4800;
	public static final int CARD_TYPE_SUPER_STAR_FULL = 6300;

	/**
	 * 4900 is PLANET_COMMENT 49 times 100, and the SIDESLIP and CARRY pairs below follow the same
	 * rule, 29 to 2900 and 56 to 5600.
	 */
	public static final int CARD_TYPE_PLANET_COMMENT_ITEM = 4900;
	public static final int CARD_TYPE_SIDESLIP_SMALL = 29;
	public static final int CARD_TYPE_SIDESLIP_FULL = 2900;
	public static final int CARD_TYPE_CARRY = 56;
	public static final int CARD_TYPE_CARRY_FULL = 5600;
	/**
	 * Removal codes fill 8001 to 8025 with 8010 unassigned; REMOVE and SHOW_ALL_FULL_CARD codes
	 * interleave within this block.
	 */
	public static final int MSG_REMOVE_RELATED_VIDEO = 8001;
	public static final int MSG_REMOVE_RELATED_PART = 8002;
	public static final int MSG_REMOVE_CONTENT = 8003;
	public static final int MSG_REMOVE_FUNCTION = 8004;
	public static final int MSG_REMOVE_SIDESLIPCONTENT = 8005;
	public static final int MSG_REMOVE_NEW_RELATED_PART = 8006;
	public static final int MSG_REMOVE_SEARCH_RELATED_VIDEO = 8007;
	public static final int MSG_REMOVE_BIGWORDS = 8008;
	public static final int MSG_REMOVE_HIGHLIGHTS = 8009;
	public static final int MSG_REMOVE_STAR=8011;
	public static final int MSG_SHOW_ALL_PAST_FULL_CARD = 8012;
	public static final int MSG_SHOW_ALL_FOCUS_FULL_CARD = 8013;
	public static final int MSG_SHOW_ALL_RELATED_FULL_CARD  = 8014;
	public static final int MSG_REMOVE_ALL_RELATED_CARD  = 8015;
	public static final int MSG_REMOVE_ALL_FOCUS_CARD = 8016;
	public static final int MSG_REMOVE_ALL_PAST_CARD = 8017;
	public static final int MSG_SHOW_ALL_MOVIE_SERIES_FULL_CARD = 8018;
	public static final int MSG_REMOVE_ALL_MOVIE_SERIES_FULL_CARD = 8019;
	public static final int MSG_SHOW_ALL_CARRY_FULL_CARD = 8020;
	public static final int MSG_REMOVE_ALL_CARRY_CARD = 8021;
	public static final int MSG_SHOW_ALL_SUPER_FULL_CARD = 8022;
	public static final int MSG_REMOVE_ALL_SUPER_FULL_CARD = 8023;
	public static final int MSG_SHOW_ALL_NO_STOP_FULL_CARD = 8024;
	public static final int MSG_REMOVE_ALL_NO_STOP_CARD = 8025;

	/**
	 * Show codes run 6001 to 6014, then jump to 6055 through 6063 for the H5, collection, SCG and
	 * DOU_BAN entries.
	 */
	public static final int MSG_SHOW_ALL_DETAIL =6001;
	public static final int MSG_SHOW_LITTLE_DETAIL =6002;
	public static final int MSG_SHOW_ALL_SERIES = 6003;
	public static final int MSG_SHOW_LITTLE_SERIES = 6004;
	public static final int MSG_SHOW_ALL_SERIES_CACHE = 6005;
	public static final int MSG_SHOW_ALL_RELATED_PART = 6006;
	public static final int MSG_SHOW_LITTLE_RELATED_PART = 6007;
	public static final int MSG_SHOW_ALL_COMMENT = 6008;
	public static final int MSG_SHOW_LITTLE_COMMENT= 6009;
	public static final int MSG_SHOW_MAIN_DETAIL = 6010;
	public static final int MSG_SHOW_ALL_RELATED_VIDEO = 6011;
	public static final int MSG_SHOW_ALL_SIDESLIP_PART=6012;
	public static final int MSG_SHOW_ALL_NEW_RELATED_VIDEO=6013;
	public static final int MSG_SHOW_ALL_NEW_MOVIE_STAR=6014;
	public static final int MSG_SHOW_ALL_H5 = 6055;
	public static final int MSG_SHOW_ALL_H5_BY_PLAYER = 6056;
	public static final int MSG_SHOW_ALL_COLLECTIONS=6057;
	public static final int MSG_CLOSE_ALL_COLLECTIONS=6058;

	public static final int MSG_SHOW_ALL_NEW_RELATED_PART = 6059;
	public static final int MSG_SHOW_ALL_CONTINUE_PLAY = 6060;


	public static final int MSG_SHOW_ALL_SCG = 6061;

	public static final int MSG_SHOW_ALL_SINGLE_VIDEO_SCG = 6062;

    /**
     * 豆瓣二级页面
     */
    public static final int MSG_SHOW_DOU_BAN = 6063;


    /**
     * 9001 and 5000 stand alone, outside the 6000, 7000 and 8000 message blocks.
     */
    public static final int MSG_ADD_CARD = 9001;
	public static final int MSG_GO_BACK = 5000;

	/**
	 * Refresh codes take 7004 to 7009; 7001 to 7003 are not assigned here.
	 */
	public static final int MSG_REFRESH_RELATED_PART = 7004; /**相关视频刷新事件*/
	public static final int MSG_REFRESH_LITTLE_DETAIL =7005; /**详情页刷新事件*/
	public static final int MSG_REFRESH_LITTLE_COMMENT =7006; /**评论事件*/
	public static final int MSG_REFRESH_GUIDE_PRAISE =7007; /**引导卡点赞动画*/
	public static final int MSG_REFRESH_INTERACTION =7008; /**互动卡点赞事件刷新*/
	public static final int MSG_REFRESH_NEW_RELATED_PART=7009;
	/**
	 * The download-tip pair uses 1111 and 2222, which no card type or other message code uses.
	 */
	public static final int MSG_DOWNLOAD_TIPS_SHOW =1111; /**下载提示卡 显示*/
	public static final int MSG_DOWNLOAD_TIPS_DISMISS =2222; /**下载提示卡 隐藏*/
	/**
	 * These ratio values take 100 and 101, which no card type uses.
	 */
	public static final int HALF_CARD_RATIO = 100;
	public static final int HALF_CARD_RATIO_TWO = 101;

	/**
	 * 8066 to 8068 lie outside the 8001 to 8025 removal block, so a range check over that block
	 * does not catch them.
	 */
	public static final int MSG_REMOVE_SIDESLIP = 8066;
	public static final int MSG_BLOCK_POPLAYER = 8067;
	public static final int MSG_REMOVE_BLOCK_POPLAYER = 8068;

	/**
	 * This is the interface's only String constant, so it cannot share a switch with the int
	 * codes.
	 */
	public static final String ACTION_CACHE_CHANGED = "cache_changed";


	/**
	 * Implementers receive their Handler here; the interface itself fixes no call order among
	 * these five methods.
	 */
	public  void setHandler(Handler handler);
	public  void refresh();
	public  void onDestroy();
	public  View getView();
	/**
	 * Although it has no public modifier, this method is public like every interface method.
	 */
	void onResume();
}
