/*
 * Runs one third-party (SNS) login for an Activity. The constructor picks a per-type login handler
 * from SNSLoginHandlerFactory, and Login starts it with this object as its SNSLoginCallback. Those
 * callbacks pass outcomes to the caller's ICallback and queue UI work on a main-looper Handler:
 * error dialogs, the bind-mobile and device-verify screens, and the risk web page. handleMessage
 * then runs that work. Screens opened in MiscActivity use request code 1000, so the host must
 * forward onActivityResult here; other codes go on to the login handler. release drops queued work
 * and references, and later callbacks are ignored.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.util.Logger;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;

import java.util.ArrayList;

/**
 * sns登录的统一接口，所有sns登录入口统一封装在这里
 */
public class SNSLoginHandler extends SNSLoginCallback<SNSLoginResult> implements Handler.Callback {
    // 消息处理的message id
    private static final int MSG_HANDLE_ERROR = 0;
    private static final int MSG_SHOW_BIND_MOBILE = 1;
    private static final int MSG_SHOW_RISK_INTERCEPT = 2;
    private static final int MSG_SHOW_VERIFY_DEVICE = 3;
    private static final int MSG_SHOW_RECOMMEND_LIST = 4;

    private static final int FAIL_SNS_LOGIN = 0;
    /**
     * Request code for every MiscActivity launch made here; onActivityResult uses it to tell these
     * results from those of the underlying login handler.
     */
    private static final int REQEUST_CODE_SNSLOGIN = 1000;

    private PassportConfig mConfig;
    /**
     * Per-type implementation chosen in the constructor; it is null if the constructor bailed out
     * or after release, which turns both Login overloads into no-ops.
     */
    private ISNSLoginHandler mLoginHandler;
    // 需要返回结果的调用方
    private ICallback<SNSLoginResult> mCallback;
    // 调用sns登录的Activity
    private Activity mCallActivity;
    // 用于消息队列，处理触发的事件，避免activity已经destroy掉了
    private Handler mHandler;
    /**
     * Login type given to the constructor; it is saved as the user's login type on success, sent
     * to every MiscActivity screen, and compared with the QQ type on activity results.
     */
    private String mLoginType;
    // 是否需要推荐登录方式
    private boolean mNeedRecommend;

    /**
     * Defaults to offering recommended login methods, without silent auto-login.
     */
    public SNSLoginHandler(Activity activity, String loginType) {
        this(activity, loginType, true, false);
    }

    @SuppressWarnings("WeakerAccess")
    public SNSLoginHandler(Activity activity, String loginType, boolean needRecommend, boolean silentAutoLogin) {
        // With a null activity or an empty type every field stays null, so Login does nothing and
        // isReleased reports true.
        if (activity == null || TextUtils.isEmpty(loginType)) {
            return;
        }
        mNeedRecommend = needRecommend;
        mLoginType = loginType;
        mCallActivity = activity;
        mConfig = PassportManager.getInstance().getConfig();
        mLoginHandler = SNSLoginHandlerFactory.create(loginType, needRecommend, silentAutoLogin);

        // WeChat login also registers a listener with PassportManager when the config enables
        // mMMLoginSupport, passing the same two flags.
        if (TextUtils.equals(loginType, SNSLoginData.TLSITE_WECHAT) && mConfig.mMMLoginSupport) {
            PassportManager.getInstance().setMMLoginListener(needRecommend, silentAutoLogin);
        }

        // Bound to the main looper so that dialogs and activity launches queued by callbacks from
        // any thread run on the UI thread, and so that release can cancel them.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each message carries what its sender packed: arg1 is the code and obj the text for
        // errors, obj is the result for bind and verify, and obj is the URL string for the risk
        // intercept.
        switch (msg.what) {
            case MSG_HANDLE_ERROR:
                handleError(msg.arg1, (String) msg.obj);
                break;
            case MSG_SHOW_BIND_MOBILE:
                showBindMobile((SNSLoginResult) msg.obj);
                break;
            case MSG_SHOW_RISK_INTERCEPT:
                showWebFragment((String) msg.obj, null);
                break;
            case MSG_SHOW_VERIFY_DEVICE:
                showVerifyDevice((LoginResult) msg.obj);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * True before setup succeeded or after release; callbacks check it before they touch the
     * activity or the handler.
     */
    private boolean isReleased() {
        return mCallActivity == null || mHandler == null;
    }

    @SuppressWarnings("unused")
    public void release() {
        Logger.d("SNSLogin", " --- release --- ");
        if (mHandler != null) {
            // A null token removes every queued message, so a dialog or screen posted before
            // release never runs against a gone activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mCallActivity = null;
        mCallback = null;
        mLoginHandler = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of a MiscActivity screen opened here: RESULT_OK maps to code 0 and success, and
        // any other result maps to -105 with the cancel text.
        if (requestCode == REQEUST_CODE_SNSLOGIN) {
            if (mCallback != null) {
                SNSLoginResult result = new SNSLoginResult();
                if (resultCode == Activity.RESULT_OK) { // 登录成功
                    result.setResultCode(0);
                    result.setResultMsg("登录成功");
                    mCallback.onSuccess(result);
                } else {
                    result.setResultCode(-105);
                    result.setResultMsg(mConfig.mContext.getString(R.string.passport_sns_login_cancel));
                    mCallback.onFailure(result);
                }
            }
        } else if (mLoginHandler != null) {
            // Any other request code belongs to the per-type login handler and is passed on
            // unchanged.
            mLoginHandler.onActivityResult(requestCode, resultCode, data);

            // A QQ result other than OK also yields a failure: with a callback set, onFailure
            // queues error handling for the cancel text and notifies the caller.
            if (TextUtils.equals(mLoginType, SNSLoginData.TLSITE_QQ) && resultCode != Activity.RESULT_OK) {
                if (mCallback != null) {
                    SNSLoginResult result = new SNSLoginResult();
                    result.setResultMsg(mConfig.mContext.getResources().getString(R.string.passport_sns_login_cancel));
                    onFailure(result);
                }
            }
        }
    }

    /**
     * Stores the caller's callback, then starts the login with an empty source and this object as
     * the callback. It does nothing if setup failed or release was called.
     */
    public void Login(ICallback<SNSLoginResult> callback) {
        if (mLoginHandler != null) {
            mCallback = callback;
            mLoginHandler.Login(mCallActivity, "", this);
        }
    }

    @SuppressWarnings("unused")
    public void Login(String source, ICallback<SNSLoginResult> callback) {
        if (mLoginHandler != null) {
            mCallback = callback;
            mLoginHandler.Login(mCallActivity, source, this);
        }
    }

    @Override
    public void onSuccess(SNSLoginResult result) {
        // The optional toast and the saved login type are handled even after release, because they
        // come before the isReleased check.
        PassportConfig config = PassportManager.getInstance().getConfig();
        if (config.mSuccessToast) {
            SysUtil.showQuickToast(mConfig.mContext, result.getResultMsg(), Toast.LENGTH_LONG);
        }

        // 需要统一记录sns登录信息
        PassportPreference.getInstance(mConfig.mContext).setLoginType(mLoginType);

        if (isReleased()) {
            return;
        }

        // 后台风控拦截，需要浮层交互
        if ((result.mRiskErrorCode == 320 || result.mRiskErrorCode == 321) && !TextUtils.isEmpty(
                result.mRiskUserInterceptorUrl)) {
            showWebFragment(result.mRiskUserInterceptorUrl, null);
        }

        if (mCallback != null) {
            mCallback.onSuccess(result);
        }
    }

    @Override
    public void onNeedRecommendLogin(SNSLoginResult result) {
        if (isReleased()) {
            return;
        }

        mHandler.obtainMessage(MSG_SHOW_RECOMMEND_LIST, result).sendToTarget();
    }

    @Override
    public void onFailure(SNSLoginResult result) {
        if (isReleased()) {
            Logger.e("YKLogin.PassportManager", "in snsloginHandler,isReleased");
            return;
        }

        // 返回错误码
        mHandler.obtainMessage(MSG_HANDLE_ERROR, result.getResultCode(), 0, result.getResultMsg()).sendToTarget();

        if (mCallback != null) {
            mCallback.onFailure(result);
        }
    }

    @Override
    public void onBindRequired(SNSLoginResult result) {
        // 弹出绑定手机浮层
        if (isReleased()) {
            return;
        }

        mHandler.obtainMessage(MSG_SHOW_BIND_MOBILE, result).sendToTarget();
    }

    @Override
    public void onRiskIntercept(SNSLoginResult result) {
        // 弹出浮层，没有拦截地址时提示错误
        if (isReleased()) {
            return;
        }

        // Without an interceptor URL the risk result is shown through handleError like an ordinary
        // error.
        if (!TextUtils.isEmpty(result.mRiskUserInterceptorUrl)) {
            mHandler.obtainMessage(MSG_SHOW_RISK_INTERCEPT, result.mRiskUserInterceptorUrl).sendToTarget();
        } else {
            mHandler.obtainMessage(MSG_HANDLE_ERROR, result.getResultCode(), 0, result.getResultMsg()).sendToTarget();
        }
    }

    @Override
    public void onVerifyRequired(SNSLoginResult result) {
        // 弹出设备认证浮层
        if (isReleased()) {
            return;
        }

        mHandler.obtainMessage(MSG_SHOW_VERIFY_DEVICE, result).sendToTarget();
    }

    @Override
    public void onCaptchaRequired(SNSLoginResult result) {
    }

    @Override
    public void onSliderRequired(SNSLoginResult result) {
        // Starts directly instead of through the message queue, with a fresh SNSLoginData and this
        // object as the callback.
        startSliderForThirdPartyLogin(result);
    }

    private void startSliderForThirdPartyLogin(SNSLoginResult result) {
        MiscUtil.startSliderForThirdPartyLogin(mCallActivity, result, new SNSLoginData(), this);
    }

    /**
     * Opens MiscActivity in bind-mobile mode with the temporary user key, phone fields, tlsite and
     * recommend flag; its result returns under request code 1000.
     */
    private void showBindMobile(SNSLoginResult result) {
        String type = "bindmobile";
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("key", result.mTuserInfoKey);
        bundle.putString("mobile", result.mMobile);
        bundle.putString("maskMobile", result.mMaskMobile);
        bundle.putString("region", result.mRegion);
        bundle.putString("login_type", mLoginType);
        bundle.putString("tlsite", result.mTlsite);
        bundle.putBoolean("needRecommend", mNeedRecommend);
        startMiscActivity(mCallActivity, bundle);
    }

    /**
     * Opens MiscActivity in device-verify mode with the phone fields, ytid and login type; its
     * result also returns under request code 1000.
     */
    private void showVerifyDevice(LoginResult result) {
        String type = "verifydevice";
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("mobile", result.mMobile);
        bundle.putString("region", result.mRegion);
        bundle.putString("maskMobile", result.mMaskMobile);
        bundle.putString("ytid", result.mYtid);
        bundle.putString("login_type", mLoginType);
        startMiscActivity(mCallActivity, bundle);
    }

    /**
     * Opens MiscActivity as a web view, with the login type as the single entry of the
     * extraStrings list; onActivityResult reports the outcome as success or cancel.
     */
    private void showWebFragment(String url, String title) {
        Intent intent = new Intent();
        intent.setClass(mCallActivity, MiscActivity.class);
        intent.putExtra("type", "webview");
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        ArrayList<String> extraStrings = new ArrayList<>();
        extraStrings.add(mLoginType);
        intent.putStringArrayListExtra("extraStrings", extraStrings);
        mCallActivity.startActivityForResult(intent, REQEUST_CODE_SNSLOGIN);
        mCallActivity.overridePendingTransition(R.anim.passport_slide_in_right, R.anim.passport_stay_out);
    }

    private void startMiscActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, MiscActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, REQEUST_CODE_SNSLOGIN);
        activity.overridePendingTransition(R.anim.passport_slide_in_right, R.anim.passport_stay_out);
    }

    private void handleError(int errorCode, final String msg) {
        // 错误码的处理
        switch (errorCode) {
            // Codes 307, 313, 502, 644 and 744 show the message in a one-button dialog that only
            // dismisses itself.
            case 307:
            case 313:
            case 502:
            case 644:
            case 744:
                // A dialog needs a live window, so a finishing activity skips it and shows
                // nothing.
                if (mCallActivity.isFinishing()) {
                    return;
                }
                final PopupDialog dialog = new PopupDialog(mCallActivity);
                dialog.setOneButtonStyle(true);
                dialog.setOKButtonText(mCallActivity.getResources().getString(R.string.passport_dialog_known));
                dialog.setMessage(msg);
                dialog.setOKButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }

                });
                dialog.show();
                break;

            // Code 799 offers a reset-password button that opens the configured forget-password
            // URL in the web view; cancel only dismisses.
            case 799:
                if (mCallActivity.isFinishing()) {
                    return;
                }
                final PopupDialog dialog2 = new PopupDialog(mCallActivity);
                dialog2.setOKButtonText(mCallActivity.getResources().getString(R.string.passport_reset_password));
                dialog2.setCancelButtonText(mCallActivity.getResources().getString(R.string.passport_cancel));
                dialog2.setMessage(msg);
                dialog2.setOKButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                        showWebFragment(PassportManager.getInstance().getConfig().mForgetPasswordUrl,
                                mCallActivity.getResources().getString(R.string.passport_reset_password));
                    }

                });
                dialog2.setCancelButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }

                });
                dialog2.show();
                break;

            // Code 590 shows the user-forbidden alert from MiscUtil.
            case 590:
                MiscUtil.showUserForbiddenAlert(mCallActivity, true);
                break;

            default:
                // Any other code, including 0, only shows the message as a toast.
                SysUtil.showQuickToast(mCallActivity, msg, 2);
                break;
        }
    }
    
}
