/*
 * Exposes two account actions to H5 pages whose host is listed in remote configuration. execute
 * first checks a configuration switch, then matches the current webview URL's host against a JSON
 * array of hosts, and only then dispatches. onGetUserId returns the encrypted ytid of the
 * logged-in user. onShowLoginUI opens the login screen and keeps one local broadcast receiver that
 * answers the latest pending callback once, on a login or cancel broadcast. onDestroy unregisters
 * that receiver. Errors are reported as "HY_ERROR_EXECUTE".
 */
package com.youku.usercenter.passport.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.orange.OrangeManager;
import com.youku.usercenter.passport.util.MiscUtil;

import org.json.JSONArray;

public class PassportThirdJSBridge extends WVApiPlugin {
    public static final String NAME = "aluPassportThirdJSBridge";

    public static final String TAG = "YKLogin.PassportThirdJSBridge";

    public static final String ACTION_ON_GET_ENCRYPT_USERID = "onGetUserId";
    public static final String ACTION_ON_SHOW_LOGIN_UI = "onShowLoginUI";

    private LoginStatusReceiver mLoginStatusReceiver;


    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // 是否允许第三方H5页面调用账号的接口 线上开关 false：关闭 true：开启
        boolean allowThirdCall = OrangeManager.getPassportConfigBoolean("allow_third_call_passport_third_js","true");
        AdapterForTLog.loge(TAG,  "allow_third_call_passport_js allow:"+allowThirdCall+" action:"+action);
        // The default "true" keeps calls enabled when the key is absent. Returning false marks the
        // call as not handled by this plugin.
        if(!allowThirdCall){
            AdapterForTLog.loge(TAG, "not allow");
            return false;
        }
        // The URL is read at call time, so the host check follows whatever page the webview
        // currently shows.
        String url = mWebView.getUrl();
        if(!isTrustHost(url)){
            AdapterForTLog.loge(TAG,"is not trust hosts url:"+url);
            return false;
        }
        // Only these two action names are served; any other action returns false even from a
        // listed host.
        if (ACTION_ON_GET_ENCRYPT_USERID.equals(action)) {
            onGetEncryptUserId(params,callback);
            return true;
        } else if (ACTION_ON_SHOW_LOGIN_UI.equals(action)) {
            onShowLoginUI(params,callback);
            return true;
        }
        return false;
    }

    private void onGetEncryptUserId(String params, WVCallBackContext callback){
        try {
            // A logged-out user gets the error result rather than an empty id.
            if(!PassportManager.getInstance().isLogin()){
                setErrorCallback(callback);
                return;
            }
            String encryptUserId = MiscUtil.encryptNumber(PassportManager.getInstance().getAccount().mYtid);
            WVResult resultSuc = new WVResult();
            resultSuc.addData("userId", encryptUserId);
            callback.success(resultSuc);
        } catch (Throwable e) {
            setErrorCallback(callback);
        }
    }

    // 直接调用登录界面
    private void onShowLoginUI(String params, WVCallBackContext callback){
        try {
            // The receiver is created at most once per plugin instance, and only when mContext is
            // non-null.
            PassportManager.getInstance().startLoginActivity(mContext);
            if(mLoginStatusReceiver==null&&mContext!=null){
                mLoginStatusReceiver = new LoginStatusReceiver(callback);
                IntentFilter filter = new IntentFilter();
                filter.addAction("passport_user_login");
                filter.addAction("passport_login_cancel");
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mLoginStatusReceiver,filter);
            }
            // Later calls replace the stored callback, so only the most recent call gets the login
            // result. Replacing it also lets a call made after an earlier reply was cleared still
            // be answered.
            if(mLoginStatusReceiver!=null){
                mLoginStatusReceiver.callback = callback;
            }
        } catch (Throwable e) {
            setErrorCallback(callback);
        }
    }

    @Override
    public void onDestroy() {
        // The callback is cleared as well, so a broadcast that is already in flight cannot reply
        // after destroy.
        if (mLoginStatusReceiver != null && mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLoginStatusReceiver);
            mLoginStatusReceiver.callback = null;
            mLoginStatusReceiver = null;
        }
        super.onDestroy();
    }

    private void setErrorCallback(WVCallBackContext callback) {
        WVResult failResult = new WVResult();
        failResult.setResult("HY_ERROR_EXECUTE");
        callback.error(failResult);
    }

    /**
     * 判断是否是受信任的域名
     */
    private boolean isTrustHost(String url){
        try {
            AdapterForTLog.loge(TAG,"is trust hosts url:"+url);
            String curHost = MiscUtil.getHost(url);
            String trustDomains = OrangeManager.getPassportConfigString("trust_third_hosts","");
            AdapterForTLog.loge(TAG,"curren host:"+curHost+" trustDomains :"+trustDomains);
            if(TextUtils.isEmpty(trustDomains)){
                AdapterForTLog.loge(TAG, "trust hosts is null");
                return false;
            }
            JSONArray trustHosts = new JSONArray(trustDomains);
            for(int i=0;i<trustHosts.length();i++){
                if(TextUtils.equals(trustHosts.getString(i),curHost)){
                    return true;
                }
            }
        } catch (Exception e) {
            AdapterForTLog.loge(TAG,"is trust hosts error:"+e.getMessage());
        }
        return false;
    }

    /**
     * A static nested class, so it holds only the callback and not the plugin itself.
     */
    private static class LoginStatusReceiver extends BroadcastReceiver {

        WVCallBackContext callback ;

        public LoginStatusReceiver(WVCallBackContext callback){
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The callback is null once a reply has been sent or after onDestroy, so later
                // broadcasts are ignored.
                if(callback==null){
                    return;
                }
                WVResult resultSuc = new WVResult();
                String action = intent.getAction();
                if(TextUtils.equals(action,"passport_user_login")){
                    resultSuc.addData("isLogin",true);
                    callback.success(resultSuc);
                }else if(TextUtils.equals(action,"passport_login_cancel")){
                    resultSuc.addData("isLogin",false);
                    callback.success(resultSuc);
                }
                // Clearing the callback after handling a broadcast ensures each callback is
                // answered at most once.
                callback = null;
            } catch (Exception e) {
               e.printStackTrace();
            }

        }
    }

}
