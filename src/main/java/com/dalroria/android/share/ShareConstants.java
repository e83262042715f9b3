/*
 * Codes shared by the share flow. The integer kinds travel in the mShareType extra and the string
 * targets in shareType. ShareUtil.clickThirdPartyIcon acts only on TYPE_QQ, TYPE_QQ_ZONE,
 * TYPE_SINA and TYPE_OTHER.
 */
package com.dalroria.android.Share;

public class ShareConstants {
	public static final String WX_APP_ID="YOUR_WX_APP_ID";
	public static final String Tencent_APP_ID="YOUR_TENCENT_APP_ID";

	
	/**
	 * Kinds branched on in ShareUtil: ShareOther uses the summary as the share text, ShareVide
	 * gets Weibo text, ShareSince changes the QQ title and summary, and ShareUrl, SharePost,
	 * ShareDouBao and ShareNetWorkImage set QQ-zone req_type 0.
	 */
	public static final int ShareNetWorkImage = 9;
	public static final int SharePost = 7;
	public static final int ShareDouBao = 8;
	public static final int ShareVide = 6;
	public static final int ShareShortVideo = 5;
	public static final int ShareImg = 4;
	public static final int ShareUrl = 3;
	public static final int ShareOther = 2;
	public static final int ShareSince = 1;
	
	
	public final static String TYPE_OTHER="TYPE_OTHER";
	public final static String TYPE_SINA="TYPE_SINA";
	public final static String TYPE_WXF_IMG="WXF_IMG";
	public final static String TYPE_WX_IMG="WX_IMG";
	public final static String TYPE_WXF_SHORT="WXF_SHORT";
	public final static String TYPE_WX_SHORT="WX_SHORT";
	public final static String TYPE_QQ="TYPE_QQ";
	public final static String TYPE_QQ_ZONE="TYPE_QQ_ZONE";
	
	
	public static final String TYPE_WX="WX";
	public final static String TYPE_WXF="WXF";
	

	public static final String CID_FILM = "22";
	public static final String CID_VARIETY = "31";
	public static final String CID_CARTOON = "9";
	public static final String CID_TV_PLAY = "30";
	public static final String CID_DANMU = "1";
	

	public static final String SHARE_DEFAULT_CONTENT="朕已阅，爱卿莫辜负";
}
