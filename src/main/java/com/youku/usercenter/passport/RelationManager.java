/*
 * Drives a recommended-login flow started from a deep link, plus an SMS invitation flow for family
 * relations, through one process-wide singleton. handleSchema stores the link's redirect URLs,
 * source and skip-confirm flag in fields, then asks the passport service for a LoginArgument.
 * handleLoginStatus and handleLoginType use that argument to pick a dialog, an auth-code login or
 * the password login. A local broadcast receiver, registered at most once at a time, navigates to
 * the success or cancel URL when a login or cancel broadcast arrives. sendLoginInvitation must run
 * before sendInvitationSMS, which does nothing without the SMSData it stores.
 */
package com.youku.usercenter.passport;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.login4android.login.LoginController;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.family.Relation;
import com.youku.passport.libs.LoginArgument;
import com.youku.passport.libs.LoginRecord;
import com.youku.passport.result.CommonResult;
import com.youku.usercenter.passport.activity.LoginActivity;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.fragment.JumpSNSDialog;
import com.youku.usercenter.passport.fragment.LoginTipsDialog;
import com.youku.usercenter.passport.fragment.SMSInvitationDialog;
import com.youku.usercenter.passport.fragment.SMSLoginDialog;
import com.youku.usercenter.passport.fragment.WebViewFragment;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.ucc.HavanaSMSLoginDialog;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RelationManager {

    private static final String TAG = "YKLogin.RelationManager";

    /**
     * Volatile so that an instance published by one thread in getInstance is seen fully built by
     * others, which the double-checked locking below relies on.
     */
    private static volatile RelationManager sInstance;

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building an instance. If the constructor
     * throws, sInstance stays null and the next call tries again.
     */
    public static RelationManager getInstance() {
        if (sInstance == null) {
            synchronized (RelationManager.class) {
                if (sInstance == null) {
                    sInstance = new RelationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * These fields are shared by every flow, so a second deep link handled before the first
     * finishes overwrites its redirect URLs, source and skip-confirm flag.
     */
    private PassportService mService;
    /**
     * True while mReceiver is not registered; it starts true so the first registerLocalReceiver
     * call registers it.
     */
    private boolean mReceiverUnregistered = true;
    private String mRedirectUrl;
    private String mFailedRedirectUrl;
    private String mFrom;
    private boolean mSkipConfirm;
    private RelationLoginCallback mCallback;
    private ICallback<Result> mInvitationCallback;
    private SMSData mSMSData;
    /**
     * Dialog class most recently shown by showDialog, or null once dismissed; showDialog uses it
     * to close a different earlier dialog.
     */
    private Class<? extends DialogFragment> mLastFragment;
    /**
     * Set only in handleLoginStatus and never cleared in this class, so later web fragments and
     * login records may see the argument of an earlier flow.
     */
    private LoginArgument mArgument;

    /**
     * These names are read as query parameters by handleSchema; EXTRA_FROM, both redirect keys and
     * EXTRA_LOGIN_ARGS are also Bundle keys for the dialogs.
     */
    public static final String EXTRA_LOGIN_TYPE = "type";
    public static final String EXTRA_DATA_TOKEN = "dataToken";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_SKIP_CONFIRM = "skipConfirm";
    public static final String EXTRA_LOGIN_SUCCESS_REDIRECT = "redirectURL";
    public static final String EXTRA_LOGIN_CANCEL_REDIRECT = "failedRedirectURL";
    public static final String EXTRA_LOGIN_ARGS = "login_args";

    public static final String LOGIN_TYPE_RECOMMEND = "recommend";

    /**
     * Broadcast locally when a recommended login is cancelled or fails; mReceiver maps it to
     * mFailedRedirectUrl.
     */
    public final static String ACTION_USER_CANCEL = "action.login.userCancel";

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // The receiver unregisters itself on the first broadcast it gets, so each registration
            // leads to at most one redirect, and resets the flag so registerLocalReceiver can
            // register it again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
            mReceiverUnregistered = true;

            String action = intent.getAction();
            // This action string must match the one added to the filter in registerLocalReceiver.
            if ("passport_user_login".equals(action)) {
                MiscUtil.navUrlAndCatchException(context, mRedirectUrl);
            } else if (ACTION_USER_CANCEL.equals(action)) {
                MiscUtil.navUrlAndCatchException(context, mFailedRedirectUrl);
            }
        }
    };

    /**
     * Throws IllegalArgumentException when PassportManager has no service, which getInstance
     * passes on to its caller.
     */
    private RelationManager() {
        mService = PassportManager.getInstance().getService();
        if (mService == null) {
            throw new IllegalArgumentException("Passport Service cannot be null!");
        }
        mCallback = new RelationLoginCallback();
    }

    /**
     * Handed to loginByAuthCode in handleLoginType and exposed through getCallback; each handler
     * looks up the current activity from PassportManager when the result arrives, not when the
     * login started.
     */
    public class RelationLoginCallback extends SNSLoginCallback<SNSLoginResult> {

        private RelationLoginCallback() {
        }

        @Override
        public void onSuccess(SNSLoginResult snsLoginResult) {
            AdapterForTLog.loge(TAG, "SNSLogin Success!");
            Activity activity = PassportManager.getInstance().getCurrentActivity();
            // handleLoginResult runs before the tips dialog is dismissed; it unregisters the
            // receiver and redirects to the success URL when the receiver is still registered.
            handleLoginResult(activity, snsLoginResult);
            dismissFragment(LoginTipsDialog.class);
        }

        @Override
        public void onFailure(SNSLoginResult snsLoginResult) {
            AdapterForTLog.loge(TAG, "SNSLogin Fail! Code = " + snsLoginResult.getResultCode() +
                    " Message = " + snsLoginResult.getResultMsg());
            Activity activity = PassportManager.getInstance().getCurrentActivity();
            // The cancel broadcast goes out first so a registered mReceiver navigates to the
            // failed redirect URL, then the error is shown.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION_USER_CANCEL));
            RelationManager.getInstance().handleError(activity, snsLoginResult.getResultCode(),
                    snsLoginResult.getResultMsg());
            dismissFragment(LoginTipsDialog.class);
        }

        @Override
        public void onCaptchaRequired(SNSLoginResult snsLoginResult) {

        }

        @Override
        public void onSliderRequired(SNSLoginResult snsLoginResult) {

        }

        @Override
        public void onRiskIntercept(SNSLoginResult snsLoginResult) {
            AdapterForTLog.loge(TAG, "SNSLogin onRiskIntercept! url = " + snsLoginResult.mRiskUserInterceptorUrl);
            Activity activity = PassportManager.getInstance().getCurrentActivity();
            // With a risk URL the web fragment is shown and mSkipConfirm is passed as its
            // redirect-on-dismiss flag; without one, the cancel broadcast is sent only in
            // skip-confirm mode, before the error is shown.
            if (!TextUtils.isEmpty(snsLoginResult.mRiskUserInterceptorUrl)) {
                showWebFragment(activity, snsLoginResult.mRiskUserInterceptorUrl, null, mSkipConfirm);
            } else {
                if (mSkipConfirm) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION_USER_CANCEL));
                }
                RelationManager.getInstance().handleError(activity, snsLoginResult.getResultCode(), snsLoginResult.getResultMsg());
            }
        }

        @Override
        public void onNeedRecommendLogin(SNSLoginResult snsLoginResult) {

        }

        @Override
        public void onVerifyRequired(SNSLoginResult snsLoginResult) {
            AdapterForTLog.loge(TAG, "SNSLogin onVerifyRequired");
            PassportManager.getInstance().getCurrentActivity();
        }

        @Override
        public void onBindRequired(SNSLoginResult snsLoginResult) {
            AdapterForTLog.loge(TAG, "SNSLogin onBindRequired");
        }
    }


    /**
     * Returns true only for type "recommend" with a non-empty dataToken, and true means the
     * request was started, since the result arrives later in the callback. The fields are assigned
     * before the type check, so a link that returns false still replaces the stored URLs and
     * flags.
     */
    public boolean handleSchema(Uri uri) {
        boolean ret = false;
        if (uri != null) {
            String type = uri.getQueryParameter(EXTRA_LOGIN_TYPE);
            String dataToken = uri.getQueryParameter(EXTRA_DATA_TOKEN);
            mFrom = uri.getQueryParameter(EXTRA_FROM);
            // An absent skipConfirm parameter yields false.
            mSkipConfirm = uri.getBooleanQueryParameter(EXTRA_SKIP_CONFIRM, false);
            mRedirectUrl = uri.getQueryParameter(EXTRA_LOGIN_SUCCESS_REDIRECT);
            mFailedRedirectUrl = uri.getQueryParameter(EXTRA_LOGIN_CANCEL_REDIRECT);
            if (LOGIN_TYPE_RECOMMEND.equals(type) && !TextUtils.isEmpty(dataToken)) {
                final Context context = PassportManager.getInstance().getContext();
                ICallback<CommonResult<LoginArgument>> callback = new ICallback<CommonResult<LoginArgument>>() {
                    @Override
                    public void onSuccess(CommonResult<LoginArgument> commonResult) {
                        // The content may be null, in which case handleLoginStatus navigates to
                        // the failed redirect URL.
                        handleLoginStatus(commonResult.content);
                    }

                    @Override
                    public void onFailure(CommonResult<LoginArgument> commonResult) {
                        // A failed lookup shows the message and goes to the failed redirect URL
                        // directly, without a cancel broadcast.
                        SysUtil.showQuickToast(context, commonResult.getResultMsg(), 2);
                        MiscUtil.navUrlAndCatchException(context, mFailedRedirectUrl);
                    }
                };
                mService.getLoginType(callback, dataToken);
                ret = true;
            }

        }

        return ret;
    }


    /**
     * The flag guard keeps repeated calls from registering mReceiver twice; the application
     * context is used so the registration does not depend on any one activity.
     */
    private void registerLocalReceiver() {
        if (mReceiverUnregistered) {
            Context context = PassportManager.getInstance().getContext();
            IntentFilter it = new IntentFilter();
            it.addAction("passport_user_login");
            it.addAction(ACTION_USER_CANCEL);
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, it);
            mReceiverUnregistered = false;
        }
    }

    private void unRegisterLocalReceiver() {
        Context context = PassportManager.getInstance().getContext();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
        mReceiverUnregistered = true;
    }

    /**
     * A null callback or relation ends at once, reporting an empty Result as failure when a
     * callback exists. Otherwise an SMSData for the invitee is built, its mobile and region left
     * null when relationUserInfo is null, and stored with the callback for sendInvitationSMS.
     */
    void sendLoginInvitation(ICallback<Result> callback, Relation relation) {
        if (callback == null || relation == null) {
            if (callback != null)
                callback.onFailure(new Result());
            return;
        }
        SMSData data = new SMSData();
        if (relation.relationUserInfo != null) {
            data.mMobile = relation.relationUserInfo.mMobile;
            data.mRegion = relation.relationUserInfo.mRegion;
        }
        data.mBizExtData = new HashMap<>();
        data.mBizExtData.put("invitee", relation.relationUid);
        data.mBizType = "family_invite";
        // A second invitation replaces the data and callback of an earlier unfinished one.
        mSMSData = data;
        mInvitationCallback = callback;
        Bundle bundle = new Bundle();
        bundle.putString("role", relation.relationRoleName);
        bundle.putString("mobile", data.mMobile);
        bundle.putString("region", data.mRegion);
        showDialog(SMSInvitationDialog.class, bundle);

    }

    /**
     * Does nothing when no invitation is pending. A non-empty mobile or region overrides the
     * stored value and an empty one keeps it: with the relation's number stored and "" passed, the
     * relation's number is used.
     */
    public void sendInvitationSMS(final CaptchaCallback<SMSResult> captchaCallback, String mobile, String region) {
        if (mSMSData != null) {
            if (!TextUtils.isEmpty(mobile)) {
                mSMSData.mMobile = mobile;
            }
            if (!TextUtils.isEmpty(region)) {
                mSMSData.mRegion = region;
            }
            mService.sendSMS(new CaptchaCallback<SMSResult>() {
                @Override
                public void onSuccess(SMSResult smsResult) {
                    // The caller's callback hears each outcome first; the pending invitation
                    // callback then gets the final result once and is cleared.
                    if (captchaCallback != null)
                        captchaCallback.onSuccess(smsResult);
                    dismissFragment(SMSInvitationDialog.class);
                    ICallback<Result> callBack = mInvitationCallback;
                    // Only result code 0 counts as success; any other code reaching onSuccess is
                    // reported to the invitation callback as a failure.
                    if (smsResult.getResultCode() == 0) {
                        if (callBack != null)
                            callBack.onSuccess(smsResult);
                    } else {
                        if (callBack != null)
                            callBack.onFailure(smsResult);
                    }
                    mInvitationCallback = null;
                }

                @Override
                public void onFailure(SMSResult smsResult) {
                    if (captchaCallback != null)
                        captchaCallback.onFailure(smsResult);
                    // The failure is logged as a click statistic tagged with the deep link's
                    // source.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("from", mFrom);
                    Statistics.UIClick("page_RelationMeassageInvitveFailure",
                            "page_RelationMeassageInvitveFailureResult", "a2h21.11121515.1.1", map);
                    // 543 keeps the invitation dialog open
                    if (543 != smsResult.getResultCode()) {
                        // For all other codes the dialog is closed and the failure reported once,
                        // after which the invitation callback is cleared.
                        dismissFragment(SMSInvitationDialog.class);
                        ICallback<Result> callBack = mInvitationCallback;
                        if (callBack != null) {
                            callBack.onFailure(smsResult);
                            mInvitationCallback = null;
                        }
                    }

                }

                @Override
                public void onCaptchaRequired(SMSResult smsResult) {
                    if (captchaCallback != null)
                        captchaCallback.onCaptchaRequired(smsResult);
                    // A captcha request ends the invitation as a failure but leaves the invitation
                    // dialog open.
                    ICallback<Result> callBack = mInvitationCallback;
                    if (callBack != null) {
                        callBack.onFailure(smsResult);
                        mInvitationCallback = null;
                    }
                }

                @Override
                public void onSliderRequired(SMSResult result) {
                    if (captchaCallback != null)
                        captchaCallback.onSliderRequired(result);
                    // The invitation callback stays pending here, since the slider flow reuses
                    // this same callback and the stored SMSData.
                    Activity activity = PassportManager.getInstance().getCurrentActivity();
                    MiscUtil.startSliderForSMS(activity, this, mSMSData);
                }
            }, mSMSData);
        }
    }

    /**
     * Dispatches on loginArgument.loginType. A null bundle or missing argument does nothing,
     * leaving any registered receiver in place.
     */
    public void handleLoginType(Bundle bundle) {
        if (bundle != null) {
            Context context = PassportManager.getInstance().getContext();
            LoginArgument loginArgument = bundle.getParcelable(EXTRA_LOGIN_ARGS);
            if (loginArgument != null) {
                String loginType = loginArgument.loginType;
                // An SMS login needs a mobile number; without one the cancel broadcast lets the
                // receiver go to the failed redirect URL.
                if ("mobile_sms_code".equals(loginType)) {
                    if (TextUtils.isEmpty(loginArgument.loginMobile)) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_USER_CANCEL));
                        return;
                    }
                    // The "havana" entry equal to "1" in extInfo selects HavanaSMSLoginDialog; any
                    // other value or no extInfo selects SMSLoginDialog.
                    if (loginArgument.extInfo != null && "1".equals(loginArgument.extInfo.get("havana"))) {
                        showDialog(HavanaSMSLoginDialog.class, bundle);
                    } else {
                        showDialog(SMSLoginDialog.class, bundle);
                    }
                } else if ("authcode_login".equals(loginType)) {
                    // In skip-confirm mode the auth code is used at once, with results going to
                    // mCallback; otherwise LoginTipsDialog is shown for the user to confirm.
                    if (mSkipConfirm) {
                        if (!TextUtils.isEmpty(loginArgument.authCode)) {
                            PassportManager.getInstance().getService().loginByAuthCode(mCallback, loginArgument.authCode);
                        } else {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_USER_CANCEL));
                            AdapterForTLog.loge(TAG, "Rec authCode login fails, skipConfirm");
                        }
                    } else {
                        showDialog(LoginTipsDialog.class, bundle);
                    }

                } else if ("thirdpart_login".equals(loginType)) {
                    showDialog(JumpSNSDialog.class, bundle);

                } else {
                    // An unknown type unregisters the receiver, so no redirect follows, and falls
                    // back to the password login.
                    AdapterForTLog.loge(TAG, "The recommend login type is " + loginType);
                    unRegisterLocalReceiver();
                    startPwdLogin();
                }
            }
        }
    }

    private void startPwdLogin() {
        LoginController.getInstance().userLogin(true);
    }

    public RelationLoginCallback getCallback() {
        return mCallback;
    }


    /**
     * A null argument sends the user to the failed redirect URL. Otherwise the argument is stored
     * and packed with the link fields into a Bundle for whichever dialog is chosen.
     */
    public void handleLoginStatus(LoginArgument argument) {
        Context context = PassportManager.getInstance().getContext();
        if (argument != null) {
            mArgument = argument;
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_FROM, mFrom);
            bundle.putString(EXTRA_LOGIN_SUCCESS_REDIRECT, mRedirectUrl);
            bundle.putString(EXTRA_LOGIN_CANCEL_REDIRECT, mFailedRedirectUrl);
            bundle.putParcelable(EXTRA_LOGIN_ARGS, argument);
            boolean loginStatus = PassportManager.getInstance().isLogin();
            Activity activity = PassportManager.getInstance().getCurrentActivity();
            boolean isLoginActivity = (activity instanceof LoginActivity);
            // While LoginActivity is in front nothing more happens, though mArgument has already
            // been replaced.
            if (isLoginActivity)
                return;

            // The login-start broadcast goes out before the decision, in each branch below.
            Intent it = new Intent("passport_login_start");
            LocalBroadcastManager.getInstance(context).sendBroadcast(it);

            // When logged in, a different ytid registers the receiver and shows LoginTipsDialog,
            // while the same ytid just toasts success and goes to the success URL with no
            // receiver. When logged out, the receiver is registered and the login type decides the
            // next step.
            if (loginStatus) {
                String currentYtid = PassportManager.getInstance().getAccount().mYtid;
                String recYtid = argument.ytid;

                if (!TextUtils.equals(currentYtid, recYtid)) {
                    registerLocalReceiver();
                    showDialog(LoginTipsDialog.class, bundle);
                } else {
                    SysUtil.showQuickToast(context, context.getResources().getString(R.string.passport_login_success));
                    MiscUtil.navUrlAndCatchException(context, mRedirectUrl);

                }
            } else {
                registerLocalReceiver();
                handleLoginType(bundle);
            }
        } else {
            MiscUtil.navUrlAndCatchException(context, mFailedRedirectUrl);
        }
    }


    /**
     * Shown directly when MiscActivity is in front, otherwise through MiscActivity.showFragment.
     * Afterwards a previous dialog of another class is dismissed: after LoginTipsDialog, showing
     * SMSLoginDialog dismisses LoginTipsDialog and records SMSLoginDialog, while showing the same
     * class again dismisses nothing.
     */
    private void showDialog(Class<? extends DialogFragment> fragmentClass, Bundle args) {
        Activity activity = PassportManager.getInstance().getCurrentActivity();
        if (activity instanceof MiscActivity) {
            MiscUtil.showDialogFragment(activity, fragmentClass, args);
        } else {
            MiscActivity.showFragment(activity, fragmentClass, args);
        }

        if (mLastFragment != fragmentClass && mLastFragment != null) {
            dismissFragment(mLastFragment);
            mLastFragment = null;
        }
        mLastFragment = fragmentClass;
    }

    /**
     * mLastFragment is cleared only when it names this class, so dismissing some other fragment
     * keeps the tracking intact.
     */
    private void dismissFragment(Class<? extends Fragment> fragmentClass) {
        Activity activity = PassportManager.getInstance().getCurrentActivity();
        MiscUtil.dismissFragment(activity, fragmentClass);
        if (mLastFragment == fragmentClass)
            mLastFragment = null;
    }

    /**
     * An empty URL shows nothing. extraStrings holds the login mobile then the login type when
     * mArgument is set, otherwise it is an empty list.
     */
    private void showWebFragment(Activity activity, String url, String title, boolean needRedirect) {
        if (TextUtils.isEmpty(url))
            return;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("needRedirectWhenDismiss", needRedirect);
        ArrayList<String> strList = new ArrayList<>();
        if (mArgument != null) {
            strList.add(mArgument.loginMobile);
            strList.add(mArgument.loginType);
        }
        bundle.putStringArrayList("extraStrings", strList);
        // Shown without showDialog, so mLastFragment is left unchanged.
        MiscUtil.showFragment(activity, WebViewFragment.class, bundle);
    }

    /**
     * The source from the last handled link, or null when the link had none.
     */
    public String getFrom() {
        return mFrom;
    }

    private void release() {
        mService = null;
    }

    /**
     * Drops the singleton after clearing its service, so the next getInstance builds a fresh one
     * with newly read state.
     */
    public static void destroy() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }


    /**
     * A null activity does nothing. The rest runs on the UI thread because it shows alerts and
     * toasts. Codes 307, 313, 502, 644 and 744 show a common alert with the message, 590 the
     * user-forbidden alert, 799 the login-exceed alert, and any other code a toast.
     */
    public void handleError(final Activity activity, final int errorCode, final String errorMsg) {

        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (errorCode) {
                    case 307:
                    case 313:
                    case 502:
                    case 644:
                    case 744:
                        MiscUtil.showCommonAlert(activity, errorMsg);
                        break;
                    case 590:
                        MiscUtil.showUserForbiddenAlert(activity, false);
                        break;
                    case 799:
                        MiscUtil.showLoginExceedAlert(activity, errorMsg);
                        break;
                    default:
                        SysUtil.showQuickToast(activity, errorMsg);
                }
            }
        });
    }


    /**
     * Null result or activity ends at once. Otherwise the pending redirect runs first, then an
     * optional success toast, a login record when a recommended argument exists, and for risk
     * codes 320 or 321 with a URL a MiscActivity web view.
     */
    public void handleLoginResult(Activity activity, LoginResult result) {
        if (result == null || activity == null)
            return;
        handleLogin(activity);
        if (PassportManager.getInstance().getConfig().mSuccessToast) {
            SysUtil.showQuickToast(activity, result.getResultMsg(), 1);
        }

        if (mArgument != null) {
            LoginRecord record = new LoginRecord();
            // The record keeps the login time and the recommended type in preferences, taken from
            // mArgument rather than from the result.
            record.loginTime = System.currentTimeMillis();
            record.loginType = mArgument.loginType;
            PassportPreference.getInstance(activity).setLoginRecord(record);
        }

        if (result.mRiskErrorCode == 320 ||
                result.mRiskErrorCode == 321) {
            if (!TextUtils.isEmpty(result.mRiskUserInterceptorUrl)) {
                Intent intent = new Intent();
                intent.setClass(activity, MiscActivity.class);
                intent.putExtra("type", "webview");
                intent.putExtra("url", result.mRiskUserInterceptorUrl);
                activity.startActivity(intent);
            }
        } else if (result.mNeedBindMobile) {
            activity.isFinishing();
        }
    }

    /**
     * Acts only while the receiver is still registered, which means a recommended flow is pending;
     * unregistering first keeps a later login broadcast from causing a second redirect to the
     * success URL.
     */
    public void handleLogin(Activity activity) {
        if (!mReceiverUnregistered) {
            unRegisterLocalReceiver();
            MiscUtil.navUrlAndCatchException(activity, mRedirectUrl);
        }
    }


}
