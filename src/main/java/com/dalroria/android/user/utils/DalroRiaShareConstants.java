/*
 * Holds the app keys used by the share and login code, and the int codes that report bind, share
 * and authorization outcomes.
 */
package com.dalroria.android.User.Utils;

public class DalroRiaShareConstants {

	public static final String Tencent_APP_ID = "YOUR_TENCENT_APP_ID";

	public static final String SINA_WEIBO_CONSUMER_KEY = "YOUR_SINA_WEIBO_APP_KEY";

	/**
	 * WxFriendShare passes this to WXAPIFactory.createWXAPI, so it must be the id of the app
	 * registered with WeChat.
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * 需要与appKey保持对应
	 */
	public static final String SINA_WEIBO_REDIRECT_URL = "http://mobile.example";

	// 新浪微博文字内容长度要求
	public static final int TEXT_MAX_LENGTH = 140;

	/**
	 * Result codes run from 101 to 117, plus 158. They are plain ints compared by value, so each
	 * new code needs a distinct number.
	 */
	public static final int BIND_SUCCEED = 101;

	public static final int BIND_FAILED = 102;

	public static final int BIND_ERROR = 103;

	public static final int SHARED_SUCCEED = 104;

	public static final int SHARED_FAILED = 105;

	public static final int SHARED_ERROR = 106;
	
	public static final int SHARED_FAILED_Frequent= 108;

	public static final int UNAUTHORIZED = 107;
	
	public static final int	QQZONE_BIND_SUCCEED = 109;

	public static final int	QQZONE_BIND_FAILED = 110;

	public static final int	QQZONE_BIND_ERROR = 111;
	
	public static final int	TENCENTWEIBO_BIND_SUCCEED = 112;

	public static final int	TENCENTWEIBO_BIND_FAILED = 113;

	public static final int	TENCENTWEIBO_BIND_ERROR = 114;
	
	public static final int TENCENTWEIBO_SHARED_FAILED_2 = 115;

	public static final int TENCENTWEIBO_SHARED_FAILED_6 = 116;
	
	public static final int TENCENTWEIBO_SHARED_FAILED_7 = 117;
	
	/**
	 * Shares the value 108 with SHARED_FAILED_Frequent, so a check against either constant matches
	 * both.
	 */
	public static final int	AUTHORIZED = 108;
	
	public static final int QQ_BIND_SUCCEED=158;
	
	

}
