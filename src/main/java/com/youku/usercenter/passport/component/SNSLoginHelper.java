/*
 * Starts a social-network login through a handler built by SNSLoginHandlerFactory and hands the
 * activity result back to that handler. dispatchSNSLogin stores the caller's from value in
 * LoginStatus, creates the handler for the given type and, for "wechat", sets a listener on
 * PassportManager before calling Login. onActivityResult gives the result to the pending handler
 * once and then drops it, so results arriving without a dispatch in progress are ignored. destroy
 * clears the queue of the Handler created in the constructor.
 */
package com.youku.usercenter.passport.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.taobao.login4android.constants.LoginStatus;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.handler.ISNSLoginHandler;
import com.youku.usercenter.passport.handler.SNSLoginHandlerFactory;
import com.youku.usercenter.passport.result.SNSLoginResult;

/**
 * SNS登录组件
 *
 */
public class SNSLoginHelper implements Handler.Callback{

    private Activity mActivity;
    private ISNSLoginHandler mSNSLoginHandler;
    private String mLastLoginType;
    private String mFrom;
    private Handler mHandler;

    public interface SNSLoginHelperCallBack {
        /**
         * 子线程回调, SNSILogin完成登录，获取齐所需信息 onSuccess
         */
        @WorkerThread
        void onSNSLoginSuccessed(SNSLoginResult snsLoginResult);
        /**
         * 子线程回调, SNSILogin完成登录，获取信息时出错
         */
        @WorkerThread
        void onSNSLoginFailed(String errorCode);
    }


    /**
     * A null activity throws IllegalArgumentException; from may be null.
     */
    public SNSLoginHelper(Activity activity, String from) {
        if(activity == null){
            throw new IllegalArgumentException("SNSLoginHelper's Constructor params are invalid");
        }
        mActivity = activity;
        mFrom = from;
        mHandler = new Handler(this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (mActivity.isFinishing()) {
            return true;
        }


        return true;
    }



    /**
     * Same as the two-argument form with null arguments.
     */
    public boolean dispatchSNSLogin(String loginType) {
       return dispatchSNSLogin(loginType, null);
    }

    public boolean dispatchSNSLogin(String todoType, String todoArgs) {
        // Set on the static LoginStatus field before the handler is created, whether or not
        // creation succeeds.
        LoginStatus.mFrom = mFrom;
        // Overwrites any earlier handler; an unknown type yields null here, discarding a pending
        // handler, and the method returns false.
        mSNSLoginHandler = SNSLoginHandlerFactory.tbCreate(todoType, todoArgs);
        if (mSNSLoginHandler != null) {
            // Recorded only when a handler was created.
            mLastLoginType = todoType;
            if (TextUtils.equals(mLastLoginType, "wechat")) {
                PassportManager.getInstance().setMMLoginListener(true,true);
            }
            mSNSLoginHandler.Login(mActivity, mFrom);
            AdapterForTLog.loge("YKLogin.SNSLoginHelper", "SNSLogin start auth! Type = " + todoType);
            return true;
        } else {
            AdapterForTLog.loge("YKLogin.SNSLoginHelper", "SNSLoginHandler create fail! Type = " + todoType);
            return false;
        }
    }

    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        if (mSNSLoginHandler != null && activity!= null) {
            mSNSLoginHandler.onActivityResult(activity,requestCode, resultCode, data);
            // Cleared after one delivery, so a later result for the same login is not forwarded.
            mSNSLoginHandler = null;
        }
    }

    public void destroy(){
        // A null token removes every pending callback and message for this Handler.
        mHandler.removeCallbacksAndMessages(null);
    }

}
