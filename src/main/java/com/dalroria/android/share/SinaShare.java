/*
 * Runs the Weibo sign-in flow through a process-wide singleton. authorize starts SSO with a
 * handler built from a lazily created AuthInfo. The hosting activity must then forward its
 * onActivityResult to handleActivityResult, which delivers the result to the handler and drops it.
 * AuthListener turns the SDK outcome into IAuthCallBack calls, saving a valid token through
 * AccessTokenKeeper and keeping it in accessToken on the singleton.
 */
package com.dalroria.android.Share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.youku.share.AccessTokenKeeper;
import com.dalroria.android.R;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;

public class SinaShare {

    private static SinaShare instance;
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    private Oauth2AccessToken accessToken;

    private SinaShare(){}

    /**
     * Synchronized so two threads racing on first use still get one instance.
     */
    public static synchronized SinaShare getInstance(){
        if(instance == null){
            instance = new SinaShare();
        }
        return instance;
    }
    
    public AuthInfo getAuthInfo(){
        if(authInfo == null){
            // Created once with DalroRiaApplication.mApp and reused for every handler.
            authInfo = new AuthInfo(DalroRiaApplication.mApp, "YOUR_WEIBO_APP_KEY", "http://mobile.app.example", 
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        }
        return authInfo;
    }

    public SsoHandler getSsoHandler(Activity activity){
        // The handler is cached, so while one exists the activity argument is ignored; a second
        // authorize before handleActivityResult reuses the handler bound to the first activity.
        if(ssoHandler == null){
            ssoHandler = new SsoHandler(activity,getAuthInfo());
        }
        return ssoHandler;
    }
    
    public void authorize(Activity activity,IAuthCallBack callback){
        getSsoHandler(activity).authorize(new AuthListener(callback));
    }
    
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            // Clearing it makes the next authorize build a fresh handler for its own activity; a
            // call with no pending handler does nothing.
            ssoHandler = null;
        }
    }

    public interface IAuthCallBack{
        public void onSuccess(Bundle values);
        public void onFailure();
        public void onCancel();
    }

    public class AuthListener implements WeiboAuthListener {

        private IAuthCallBack callback;
        public AuthListener( IAuthCallBack callback){
            this.callback = callback;
        }
        
        @Override  
        public void onComplete(Bundle values) {  
            // 从 Bundle 中解析 Token  
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            accessToken.d();
            if (accessToken.isSessionValid()) {  
                // 保存 Token  
                AccessTokenKeeper.saveAccessToken(DalroRiaApplication.mApp, accessToken);
                callback.onSuccess(values);
                Log.d("TAG_SHARE", "values.getString(uid)----------"+values.getString("uid"));
                Log.d("TAG_SHARE", "授权成功=="+accessToken.a_3());
            } else {  
                // The code is appended to the message only for the log line below; the callback
                // receives no details.
                String code = values.getString("code");  
                String message = DalroRiaApplication.mApp.getString(R.string.weibosdk_demo_toast_auth_failed);  
                if (!TextUtils.isEmpty(code)) {  
                    message = message + "\nObtained the code: " + code;  
                }  
                callback.onFailure();
                Log.d("TAG_SHARE", "授权失败=="+message);
            }  
        }  

        @Override  
        public void onCancel() {  
            // The toast shows before the caller's onCancel runs.
            Utils.showToastRes(R.string.weibosdk_demo_toast_auth_canceled);
            callback.onCancel();
            Log.d("TAG_SHARE", "取消授权");
        }  

        @Override  
        public void onWeiboException(WeiboException e) {  
            callback.onFailure();
            Log.d("TAG_SHARE", "授权异常=="+e.getMessage());
        }  
    }
}
