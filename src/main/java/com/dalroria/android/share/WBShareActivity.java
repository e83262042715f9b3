/*
 * Sends a share request to the Weibo client and closes itself once the request or its response is
 * handled. onCreate registers the app through one static share API, then reads the intent extras.
 * If they carry the response key, the intent goes back to the API, which calls onResponse. On a
 * first creation it builds the message text and sends it, then schedules a finish. onResponse
 * shows a tip and finishes at once. All finishes go through mFinishHandler, and mExist guards it
 * so queued messages do nothing after onDestroy.
 */
package com.dalroria.android.Share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.draralor.utils.Logger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;
import com.dalroria.android.Utils.Utils;

public class WBShareActivity extends DalroRiaBaseActivity implements IWeiboHandler.Response {
    private final static int FINISH = 1;
    /**
     * True between onCreate and onDestroy; the handler only finishes while this is set, so a
     * delayed FINISH that fires after destruction is ignored.
     */
    private boolean mExist = false;
    /**
     * Created while the activity is constructed, so it runs on the main looper and finish() is
     * called on the UI thread.
     */
    private Handler mFinishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == FINISH && mExist) {
                finish();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A non-empty value under this extra marks the intent as a result returned from Weibo rather
     * than a new share request.
     */
    private static final String BACK_KEY = "_weibo_resp_errstr";  //返回标识
    /** 微博分享接口实例 */
    private static IWeiboShareAPI mWeiboShareAPI;
   private  Bundle mBundle;

    /**
     * An exact, case-sensitive match against Build.MODEL, so any model string differing by case or
     * spacing returns false.
     */
    private static final String BLACK_MOBILE = "MI+NOTE+LTE";
    public static boolean isBlackMobile(){
        return BLACK_MOBILE.equals(android.os.Build.MODEL);
    }
    /** 文本微博内容 */
    private String mTxtContent;
    /** 图片微博内容的图片URL */
    private String mImgUrl;

    /** 图片的本地路径 */
    private String mImgPath;

    public final static String ShareContent = "shareContent";

    /**
     * Created once per process and kept in a static field; the application context is passed so
     * the static instance does not hold this activity.
     */
    public static IWeiboShareAPI createWeiboShareAPI(Context aContext){
        if(mWeiboShareAPI == null){
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(aContext.getApplicationContext(), "YOUR_WEIBO_APP_KEY");
        }
        return mWeiboShareAPI;
    }


    /**
     * getInt returns 0 when the "mShareType" extra is absent, which falls through to the
     * plain-text branch that reads ShareContent.
     */
    private int mShareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExist = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        createWeiboShareAPI(this);
        // 注册第三方应用到微博客户端
        mWeiboShareAPI.registerApp();
        if(savedInstanceState != null){
            // After recreation the saved intent may hold a Weibo result, so it is handed to the
            // API before the extras are checked.
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        mBundle = getIntent().getExtras();
        mShareType = mBundle.getInt("mShareType");
        String backTag = mBundle.getString(BACK_KEY);
        if(! TextUtils.isEmpty(backTag)){
            if(savedInstanceState == null){
                mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
            }
        }else if(savedInstanceState != null){
            // The share request was already sent before the activity was recreated.
            sendMessage(FINISH, 500);
        }else{
            // Text is title, two spaces, url, two spaces, newline and summary; for example "A",
            // "u", "s" gives "A  u  \ns", and a missing extra appears as "null".
            if(mShareType == 3 || mShareType == 7 || mShareType == 8 ||mShareType == 9){
                String title = mBundle.getString("title");
                String url = mBundle.getString("targetUrl");
                String summary = mBundle.getString("summary");
                mTxtContent = ""+title + "  " + url + "  " + "\n"+summary;
                mImgUrl = mBundle.getString("imageUrl");
                // The image URL is passed along, but sendMultiMessage only attaches an image for
                // type 4, so this branch sends text only.
                sendMultiMessage(mTxtContent,mImgUrl,null,mShareType);
            }else if (mShareType == 4){
                String url = mBundle.getString("videoPath");
                mImgPath = mBundle.getString("imgPath");
                mTxtContent = getShareImgContent(url);
                sendMultiMessage(mTxtContent,null,mImgPath, mShareType);
            }else if (mShareType == 5){
                String title = mBundle.getString("title");
                String url = mBundle.getString("videoPath");
                mTxtContent = ShareUtil.getShortVideoContent(title, url) ;
                sendMultiMessage(mTxtContent,null,null,mShareType);
            }else {
                mTxtContent = mBundle.getString(ShareContent);
                sendMultiMessage(mTxtContent,null,null,mShareType);
            }
            // Finishes after 500 ms whether or not a response arrives; if Weibo returns later, the
            // intent reaches a new instance through the BACK_KEY branch.
            sendMessage(FINISH, 500);
        }
    }

    @Override
    protected void onDestroy() {
        mExist = false;
        // Nulling the handler makes later sendMessage calls no-ops; messages already queued still
        // run but see mExist false.
        mFinishHandler = null;
        super.onDestroy();
    }


    /**
     * A delay of 0 or less posts the message immediately, as onResponse does.
     */
    private void sendMessage(int msg, long delayTime){
        if(mFinishHandler != null){
            if(delayTime > 0){
                mFinishHandler.sendEmptyMessageDelayed(msg, delayTime);
            }else{
                mFinishHandler.sendEmptyMessage(msg);
            }
        }
    }

    private String getShareImgContent(String url){
        StringBuilder sBuilder = new StringBuilder();
        return sBuilder.toString();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("TAG_TUDOU", "WB=====onNewIntent");
        super.onNewIntent(intent);
        // Weibo results delivered to an existing instance arrive here rather than in onCreate, and
        // end in onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        Log.d("TAG_QINGJIAO", "WB=====onResponse=" + baseResp.errCode);
        // Codes 0, 1 and 2 each show their own tip; any other code shows nothing but still
        // finishes.
        switch (baseResp.errCode) {
            case 0:
                Utils.showTips(R.string.weibosdk_demo_toast_share_success);
                break;
            case 1:
                Utils.showTips(R.string.weibosdk_demo_toast_share_canceled);
                break;
            case 2:
                Utils.showTips(R.string.weibosdk_demo_toast_share_failed);
                break;
        }
        // Posted with no delay so the activity closes right after the tip.
        sendMessage(FINISH, 0);
    }

    private void sendMultiMessage(String text, String imgUrl, String imgPath, int shareType) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;
        //添加图片
        switch (shareType){
            // Only type 4 attaches the local image path; every other type sends the text object
            // alone.
            case 4://把本地图片路径添加进去
                ImageObject imageObject = new ImageObject();
                imageObject.imagePath = imgPath;
                weiboMessage.imageObject = imageObject;
                break;
            default:
                break;
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        Oauth2AccessToken accessToken = com.youku.share.AccessTokenKeeper.loadAccessToken(this);
        // Stays empty when no token is saved, and sendRequest then relies on the auth info to
        // authorize.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        if (mWeiboShareAPI.isWeiboAppInstalled()) {
        }
        mWeiboShareAPI.sendRequest(this, request, SinaShare.getInstance().getAuthInfo(), token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException e) {
                Logger.d("TAG_TUDOU", "分享授权异常==" + e.getMessage());
                // Authorization errors and cancellation close the activity at once instead of
                // waiting for the scheduled finish.
                finish();
            }

            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
                // Only a parsed token with a valid session is saved, so the next share can reuse
                // it; onComplete itself leaves closing to the scheduled finish.
                if (newToken != null && newToken.isSessionValid()) {
                    com.youku.share.AccessTokenKeeper.saveAccessToken(WBShareActivity.this, newToken);
                }

            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }
}
