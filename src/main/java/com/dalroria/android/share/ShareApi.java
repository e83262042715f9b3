/*
 * Entry points for sharing. shareUrl packs a video's title, URL, image, summary and both share
 * codes into a Bundle and passes it to ShareUtil, which picks the target from shareType.
 * unbindSinaWeiBo wipes the stored Weibo OAuth token.
 */
package com.dalroria.android.Share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.Utils.Utils;

public class ShareApi {

	/**
	 * shareUrl
	 * @param context
	 * @param videoUrl
	 * @param videoTitle
	 */
	public static void shareUrl(Activity context,String videoUrl,String videoTitle,String videoImgUrl,String summary,int type,String shareType) {
		// A null or empty URL cancels the share and only shows a tip.
		if (!TextUtils.isEmpty(videoUrl)) {
			Bundle mBundle = new Bundle();
			mBundle.putString("videoTitle", videoTitle);
			mBundle.putString("videoUrl", videoUrl);
			mBundle.putInt("mShareType", type);
			mBundle.putString("picUrl", videoImgUrl);
			mBundle.putString("summary", summary);
			mBundle.putString("shareType", shareType);
			
		   ShareUtil  mShareUtil = new ShareUtil(context,mBundle);
		   mShareUtil.clickThirdPartyIcon();
		}else{
			Utils.showTips("分享地址为空，请稍后再试。");
		}
	}
	
	public static void unbindSinaWeiBo(){
		// Loads the saved token, blanks each field and sets a zero expiry time, then saves it
		// back, so later loads see an empty token.
		Oauth2AccessToken readAccessToken = com.youku.share.AccessTokenKeeper.loadAccessToken(DalroRiaApplication.mApp);
		readAccessToken.setExpiresIn("");
		readAccessToken.setExpiresTime(0l);
		readAccessToken.setRefreshToken("");
		readAccessToken.setToken("");
		readAccessToken.setUid("");
		com.youku.share.AccessTokenKeeper.saveAccessToken(DalroRiaApplication.mApp, readAccessToken);
		
	}
	

}
