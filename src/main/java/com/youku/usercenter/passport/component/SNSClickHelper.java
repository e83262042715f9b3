/*
 * Wires up the alternative-login controls of a login page and routes each of their clicks to a
 * login path. It binds a protocol-agreement checkbox and its tip icon, two "switch to other login"
 * links and the third-party login widget, all found in a caller-supplied root view. Most entry
 * points first go through isProtocolChecked, which either lets the call proceed or shows a bottom
 * dialog whose agree button calls the same method again. Page switches build a Bundle with
 * createBundle and pass it to LoginController.userLogin, while third-party logins go through
 * dispatchSNS to SNSLoginHelper. Phone-number lookups through NumberAuthService run asynchronously
 * and update the shared isSupport4G and maskNumber fields and the visibility of the left switch
 * link.
 */
package com.youku.usercenter.passport.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.callback.LoginTasksCallback;
import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginApi;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.TrackingModel;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.config.LoginSwitch;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.LoginController;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.service.passport.PassportConfig2;
import com.youku.usercenter.account.init.AccountMgr;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportBridgeYouku;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.activity.MiscCompatActivity;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.fragment.BottomDialogFragment;
import com.youku.usercenter.passport.fragment.PassportProtocolHelper;
import com.youku.usercenter.passport.listener.PassportOauthOnClickListener;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.ucc.MyDialogHelper;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.util.ThreadHelper;
import com.youku.usercenter.passport.view.AccountLoginType;
import com.youku.usercenter.passport.view.LoginWidget;
import com.youku.usercenter.passport.view.SNSLoginItem;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the widget's oauth listener, registered in setThirdLoginWidget, so third-party
 * icon taps arrive at onClick(View, SNSPlatform).
 */
public class SNSClickHelper implements PassportOauthOnClickListener {
    /**
     * Read once when the class loads, and used only to gate the Log.d calls in switchToSms and
     * switchToSim.
     */
    protected static final boolean DEBUG = Debuggable.isDebug();
    public static final String TAG = "YKLogin.SNSClickHelper";
    /**
     * Set only when SNSLoginHelper.dispatchSNSLogin returns true, so a refused dispatch does not
     * arm the same-type debounce in dispatchSNS.
     */
    public String mLastLoginType;
    /**
     * Epoch milliseconds of the last dispatchSNS call that got past the debounce; it starts at 0,
     * so the first click always passes.
     */
    public long mLastClickTime;

    /**
     * Created in the constructor with the same activity and from values; dispatchSNS hands every
     * third-party login to it.
     */
    public SNSLoginHelper mSNSLoginHelper;
    /**
     * Consulted only when history accounts exist, because isPassGuideFragment() returns true
     * outright when the count is zero or less.
     */
    public boolean isPassGuideFragment = false;
    /**
     * Snapshot taken once in the constructor; accounts added or removed later do not change it.
     */
    public int mHistoryAccountCount;
    public String mFragmentName;
    public AccountLoginType mPageLoginType;

    //拿号是否成功
    public boolean isSupport4G = true;
    /**
     * First filled from the auth service's cached map, then overwritten by each getLoginMaskPhone
     * callback; any failed lookup resets it to null.
     */
    public String maskNumber;

    private Activity mActivity;
    private String mFrom;

    //用户协议相关
    protected CheckBox mProtocolCheckbox;
    /**
     * Clickable wrapper around the checkbox that widens its tap area; it may be absent from the
     * layout, which is why it is null-checked.
     */
    protected View mProtocolCheckboxWrap;
    /**
     * Hidden as soon as the box becomes checked, and shown and shaken only by the dialog's cancel
     * button.
     */
    protected ImageView mProtocolCheckTipsView;
    /**
     * Container whose visibility setProtocolHide toggles; it must exist in the layout before
     * setProtocolHide is called.
     */
    protected View mLoginProtocolContentView;
    public TextView mProtocolTextView;
    /**
     * Built once in the constructor and replaceable through updateProtocol;
     * showCheckProtocolDialog uses it as the dialog message.
     */
    public SpannableString mProtocolText;
    /**
     * When true, isProtocolChecked returns true without reading the checkbox, so every gated login
     * runs at once.
     */
    public boolean isHideProtocol = false;

    /**
     * Left and right switch links; they stay null in the test environment because
     * initSwitchOtherLogin returns before looking them up.
     */
    public TextView mGoOtherLeft, mGoOtherRight;
    public View mOtherDevideLine;

    protected String mPageName;
    protected String mSpm;
    public Fragment mFragment;
    /**
     * Created in the constructor before any call to showProgress or hideProgress, both of which
     * dereference it.
     */
    MyDialogHelper mMyDialogHelper;

    /**
     * Throws only on a null activity; rootView must contain the checkbox and tip view, because
     * both are used directly without null checks.
     */
    public SNSClickHelper(Activity activity, Fragment fragment, String from,
                          View rootView, String pageName, String spm, String fragmentName, AccountLoginType pageLoginType) {
        if (activity == null) {
            throw new IllegalArgumentException("SNSLoginHelper's Constructor params are invalid");
        }
        // Created first, so dispatchSNS can use it even if a later lookup in this constructor
        // fails.
        mSNSLoginHelper = new SNSLoginHelper(activity, from);
        mActivity = activity;
        mFrom = from;
        mPageName = pageName;
        mSpm = spm;
        mFragment = fragment;
        mFragmentName = fragmentName;
        mPageLoginType = pageLoginType;

        mHistoryAccountCount = AccountMgr.getInstance().getHistoryAccountCount();

        //协议
        mProtocolCheckbox = (CheckBox) rootView.findViewById(R.id.aliuser_reg_checkbox);
        // Removing the default button drawable lets the theme-specific background resource set
        // next act as the check mark.
        mProtocolCheckbox.setButtonDrawable(null);
        if (PassportTheme.THEME_TUDOU.equals(ThemeUtil.getTheme())) {
            mProtocolCheckbox.setBackgroundResource(R.drawable.aliuser_checkbox_bg_tudou);
        } else {
            mProtocolCheckbox.setBackgroundResource(R.drawable.aliuser_checkbox_bg);
        }
        // Checking the box hides the tip icon; unchecking it does not bring the tip back.
        mProtocolCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mProtocolCheckTipsView != null && isChecked) {
                    mProtocolCheckTipsView.setVisibility(View.GONE);
                }
            }
        });
        mProtocolCheckbox.setButtonDrawable(null);
        // Scales the checkbox by the passport font scale so it keeps pace with the enlarged text.
        MiscUtil.viewScale(PassportManager.getFontScale(), mProtocolCheckbox);


        mProtocolCheckboxWrap = rootView
                .findViewById(R.id.passport_login_protocol_checkbox_wrap);
        mProtocolCheckTipsView = (ImageView) rootView
                .findViewById(R.id.passport_login_protocol_checkbox_tips);
        if (PassportTheme.THEME_TUDOU.equals(ThemeUtil.getTheme())) {
            mProtocolCheckTipsView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.passport_protocol_check_tips_tudou));
        } else {
            mProtocolCheckTipsView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.passport_protocol_check_tips));
        }

        if (mProtocolCheckboxWrap != null) {
            // Forwards taps to performClick, so toggling, the checked-change listener and
            // accessibility events behave as if the box itself was tapped.
            mProtocolCheckboxWrap.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mProtocolCheckbox != null) {
                        mProtocolCheckbox.performClick();
                    }
                }
            });
        }

        mLoginProtocolContentView = rootView.findViewById(R.id.passport_login_protocol_content);
        mProtocolTextView = (TextView) rootView.findViewById(R.id.aliuser_protocol_tv);

        // Must run before the one-key block below, which reads mGoOtherLeft and mOtherDevideLine;
        // in the test environment they stay null and the null checks skip them.
        initSwitchOtherLogin(rootView);

        mMyDialogHelper = new MyDialogHelper();
        // The generated text is kept so the agreement dialog can show the same protocol links.
        mProtocolText = PassportProtocolHelper.generateProtocol(mActivity,
                mProtocolTextView);

        setThirdLoginWidget(rootView);

        NumberAuthService mNumberAuthService = ServiceFactory.getService(NumberAuthService.class);
        // When one-key login is turned off in the config or no number-auth service is registered,
        // the left link and divider are hidden on every page type, including the SIM page where
        // the left link leads to SMS login.
        if (!PassportManager.getInstance().getConfig().needOneKeyLogin || mNumberAuthService == null) {
            if (null != mGoOtherLeft) {
                mGoOtherLeft.setVisibility(View.GONE);
            }
            if (null != mOtherDevideLine) {
                mOtherDevideLine.setVisibility(View.GONE);
            }
        } else {
            if (mNumberAuthService != null) {
                // Default of 2000 ms, kept if the switch lookup throws; getSwitch is also given
                // 2000 as its fallback.
                int timeout = 2000;
                try {
                    timeout = LoginSwitch.getSwitch("OneKeyTimeout", 2000);
                    TLogAdapter.e(TAG, "timeout=" + timeout);
                } catch (Throwable throwable) {
                    TLogAdapter.e(TAG, "throw:" + throwable.getMessage());
                    throwable.printStackTrace();
                }

                UserTrackAdapter.sendUT("MOBILE_AUTH_GET_PHONE");
                // Only on the SMS and password pages does the left link lead to one-key login, so
                // only there do the callbacks below show or hide it; on the SIM page the left link
                // keeps the state set above.
                final boolean isShowOneKeyEntry = (mPageLoginType == AccountLoginType.LOGIN_TYPE_SMS) || (mPageLoginType == AccountLoginType.LOGIN_TYPE_PASSWORD);
                // The cached map gives maskNumber a value right away, before the asynchronous
                // lookup below answers.
                Map<String, String> authInfoMap = mNumberAuthService.getAuthInfoMap();
                if (authInfoMap != null) {
                    maskNumber = authInfoMap.get("number");
                    AccountMgr.getInstance().setMaskMobile(maskNumber);
                }
                // Asynchronous lookup with the timeout above; its result can arrive after the page
                // is drawn, so the link may appear or disappear later.
                mNumberAuthService.getLoginMaskPhone(timeout, new CommonDataCallback() {//登录页也要拿号码
                    @Override
                    public void onSuccess(Map<String, String> hashMap) {
                        isSupport4G = true;
                        if (hashMap != null) {
                            maskNumber = hashMap.get("number");
                            AccountMgr.getInstance().setMaskMobile(maskNumber);
                        }

                        AdapterForTLog.loge(TAG, "getLoginMaskPhone success");
                        // On other page types, or when the link was never bound, the lookup only
                        // records the number and leaves the views alone.
                        if (!isShowOneKeyEntry || mGoOtherLeft == null) {
                            return;
                        }
                        mGoOtherLeft.setVisibility(View.VISIBLE);
                        if (mOtherDevideLine != null) {
                            mOtherDevideLine.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(int resultCode, String msg) {
                        AdapterForTLog.loge(TAG, "getLoginMaskPhone Failed, " + msg);
                        // A failed lookup marks the device as unable to get a number, so the
                        // one-key entry is removed on the SMS and password pages.
                        isSupport4G = false;
                        maskNumber = null;
                        if (!isShowOneKeyEntry || mGoOtherLeft == null) {
                            return;
                        }
                        mGoOtherLeft.setVisibility(View.GONE);
                        if (mOtherDevideLine != null) {
                            mOtherDevideLine.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Any exception is logged and swallowed, so the fields set before the failure stay assigned
     * and the rest stay null.
     */
    private void initSwitchOtherLogin(View rootView) {
        try {
            if (PassportConfig2.getInstance().isTestEnv()) {
                return;
            }

            mGoOtherLeft = (TextView) rootView.findViewById(R.id.passport_other_login_sms);
            mGoOtherLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Left link mapping: the SIM page goes to SMS login, and the SMS and password
                    // pages go to one-key login; other page types do nothing.
                    if (mPageLoginType == AccountLoginType.LOGIN_TYPE_SIM) {
                        switchToSms(null);

                    } else if (mPageLoginType == AccountLoginType.LOGIN_TYPE_SMS) {
                        switchToSim();

                    } else if (mPageLoginType == AccountLoginType.LOGIN_TYPE_PASSWORD) {
                        switchToSim();
                    }
                }
            });
            mOtherDevideLine = rootView.findViewById(R.id.passport_other_login_devider_line);

            mGoOtherRight = (TextView) rootView.findViewById(R.id.passport_other_login_account_tv);
            mGoOtherRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Right link mapping: the SIM and SMS pages go to password login, and the
                    // password page goes to SMS login.
                    if (mPageLoginType == AccountLoginType.LOGIN_TYPE_SIM) {
                        switchToPwd(null);

                    } else if (mPageLoginType == AccountLoginType.LOGIN_TYPE_SMS) {
                        switchToPwd(null);

                    } else if (mPageLoginType == AccountLoginType.LOGIN_TYPE_PASSWORD) {
                        switchToSms(null);
                    }
                }
            });

            // Labels mirror the click mapping: SIM page shows SMS on the left and account on the
            // right, SMS page shows SIM and account, and password page shows SIM and SMS. The same
            // strings become content descriptions for screen readers.
            String sms_login = mActivity.getString(R.string.passport_other_login_sms);
            String account_login = mActivity.getString(R.string.passport_other_login_account);
            String sim_login = mActivity.getString(R.string.passport_other_login_sim);
            if (mPageLoginType == AccountLoginType.LOGIN_TYPE_SIM) {
                mGoOtherLeft.setText(sms_login);
                mGoOtherRight.setText(account_login);

                mGoOtherLeft.setContentDescription(sms_login);
                mGoOtherRight.setContentDescription(account_login);

            } else if (mPageLoginType == AccountLoginType.LOGIN_TYPE_SMS) {
                mGoOtherLeft.setText(sim_login);
                mGoOtherRight.setText(account_login);

                mGoOtherLeft.setContentDescription(sim_login);
                mGoOtherRight.setContentDescription(account_login);

            } else if (mPageLoginType == AccountLoginType.LOGIN_TYPE_PASSWORD) {
                mGoOtherLeft.setText(sim_login);
                mGoOtherRight.setText(sms_login);

                mGoOtherLeft.setContentDescription(sim_login);
                mGoOtherRight.setContentDescription(sms_login);
            }
        } catch (Exception e) {
            TLogAdapter.e(TAG, "initSwitchOtherLogin error dump", e);
        }
    }

    /**
     * Once setMoreActUTInfo has been called, this stays true, and every later login click also
     * sends a second tracking event under "page_loginpassport" with the stored arguments.
     */
    protected boolean isMoreAct = false;
    protected HashMap<String, String> mMoreActStatisticsArgs;

    /**
     * The map is stored as given, so later changes the caller makes to it show up in subsequent
     * tracking events.
     */
    public void setMoreActUTInfo(HashMap<String, String> statisticsArgs) {
        isMoreAct = true;
        mMoreActStatisticsArgs = statisticsArgs;
    }

    /**
     * 隐藏进度对话框
     */
    protected void hideProgress() {
        try {
            // Failures are swallowed because dismissal can run after the activity's window is
            // gone.
            mMyDialogHelper.dismissProgressDialog();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示进度对话框
     */
    protected void showProgress() {
        // Skipped once the activity is finishing, so no dialog is attached to a window that is
        // going away.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        try {
            mMyDialogHelper.showProgressDialog(mActivity, "", true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有历史账号时直接跳过引导页
     */
    public boolean isPassGuideFragment() {
        // With no history accounts, the guide page is always skipped, whatever the flag says.
        if (mHistoryAccountCount <= 0) {
            return true;
        }
        return isPassGuideFragment;
    }

    /**
     * The non-empty string from PassportConfig2.getSToken() replaces the given title; otherwise
     * the title stays.
     */
    public void updateTitle(TextView textView, String title) {
        textView.setText(title);
        String s_token_suc = PassportConfig2.getInstance().getSToken();
        if (!TextUtils.isEmpty(s_token_suc)) {
            textView.setText(s_token_suc);
        }
    }

    public void updateProtocol(TextView protocolTextView, SpannableString protocolText) {
        // Both fields are replaced so a later agreement dialog shows the new text.
        mProtocolText = protocolText;
        mProtocolTextView = protocolTextView;
        mProtocolTextView.setText(
                mProtocolText);
        // A highlight colour of 0 removes the tap flash on links, and LinkMovementMethod makes the
        // clickable spans respond to taps.
        mProtocolTextView.setHighlightColor(0);
        mProtocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 是否选择同意协议
     */
    public boolean isProtocolChecked(IProtocolChecked protocolChecked) {
        // True means the caller may go ahead now; false means the dialog is showing and the
        // callback will decide whether the action is retried.
        if (isHideProtocol) {
            return true;
        }
        if (mProtocolCheckbox != null && !mProtocolCheckbox.isChecked()) {
            showCheckProtocolDialog(protocolChecked);
            return false;
        }
        return true;
    }

    public void setProtocolCheckboxBackgroundResource(@DrawableRes int checkbox_selector) {
        // No-op when the checkbox was never bound.
        if (mProtocolCheckbox == null) {
            return;
        }
        mProtocolCheckbox.setBackgroundResource(checkbox_selector);
    }

    /**
     * Requires mFragment to be set and attached, since its fragment manager hosts the dialog; the
     * protocol text is announced first for screen-reader users.
     */
    public void showCheckProtocolDialog(IProtocolChecked protocolChecked) {
        mProtocolCheckbox.announceForAccessibility(mProtocolTextView.getText());
        final BottomDialogFragment protocolDialogFragment = new BottomDialogFragment();
        protocolDialogFragment.setPositiveButton(mActivity.getString(R.string.passport_login_agree_protocol),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters: the box is checked before the callback runs, so when an
                        // entry method such as goTaobao calls itself again, isProtocolChecked now
                        // returns true and the login goes ahead.
                        protocolDialogFragment.dismissAllowingStateLoss();
                        mProtocolCheckbox.setChecked(true);
                        if (protocolChecked != null) {
                            protocolChecked.click(true);
                        }
                    }
                });
        protocolDialogFragment.setNegativeButton(mActivity.getString(R.string.passport_login_cancel_protocol),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A decline tells the callback false, which the entry methods treat as an
                        // abort, then reveals and shakes the tip icon next to the box.
                        protocolDialogFragment.dismissAllowingStateLoss();
                        if (protocolChecked != null) {
                            protocolChecked.click(false);
                        }
                        if (mProtocolCheckTipsView != null) {
                            mProtocolCheckTipsView.setVisibility(View.VISIBLE);
                            Animation shakeAnimation = MiscUtil.shakeAnimation(3);
                            // The listener methods are empty; the shake needs no follow-up once it
                            // ends.
                            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }
                            });
                            mProtocolCheckTipsView.startAnimation(shakeAnimation);
                        }
                    }
                });
        protocolDialogFragment.setMessage(mProtocolText);
        // mPageName is used as the fragment tag.
        protocolDialogFragment.show(this.mFragment.getFragmentManager(), mPageName);
    }

    public void setProtocolHide(boolean hide) {
        // The flag and the view change together, so a hidden protocol is never enforced.
        isHideProtocol = hide;
        mLoginProtocolContentView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * UT埋点统计
     */
    private HashMap<String, String> getLoginFromParams() {
        // A new map on each call, so callers such as doAutoLogin can overwrite entries without
        // affecting other events. It reads the current Statistics login type, so callers set that
        // type first.
        HashMap<String, String> map = new HashMap<>();
        map.put("loginfrom", Statistics.getLoginType());
        map.put("spm", mSpm);
        return map;
    }

    /**
     * 跳转到账号登录页
     */
    public void switchToPwd(HistoryAccount historyAccount) {
        // Set before UIClick so that getLoginFromParams reports "passport_pwd" as loginfrom, not
        // the previous type.
        Statistics.setLoginType("passport_pwd");
        Statistics.UIClick(mPageName, "toPwdLogin", mSpm, getLoginFromParams());
        if (isMoreAct) {
            Statistics.UIClick("page_loginpassport", "toPwdLogin", mSpm, mMoreActStatisticsArgs);
        }
        // LoginStatus.mFrom is static and is written before userLogin starts the login flow.
        LoginStatus.mFrom = mFrom;
        Bundle bundle = createBundle(historyAccount);
        // This flag selects the password login page among the bundle launch flags.
        bundle.putBoolean("launchLoginFragment", true);
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_PASSWORD.loginType);
        LoginController.getInstance().userLogin(true, true, bundle);
    }

    /**
     * 跳到短信登录页面
     */
    public void switchToSms(HistoryAccount historyAccount) {
        // Opens the SMS login page; it is also the fallback when the one-key lookup in switchToSim
        // fails.
        if (DEBUG) {
            Log.d(TAG, "goSms");
        }
        Statistics.setLoginType("mobile_sms_code");
        Statistics.UIClick(mPageName, "toSmsLogin", mSpm, getLoginFromParams());
        if (isMoreAct) {
            Statistics.UIClick("page_loginpassport", "toSmsLogin", mSpm, mMoreActStatisticsArgs);
        }
        LoginStatus.mFrom = mFrom;
        Bundle bundle = createBundle(historyAccount);
        // This flag selects the SMS login page.
        bundle.putBoolean("launchMobileLoginFragment", true);
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_SMS.loginType);
        LoginController.getInstance().userLogin(true, true, bundle);
    }

    /**
     * 一键登录
     */
    public void switchToSim() {
        if (DEBUG) {
            Log.d(TAG, "goSim");
        }
        try {
            // Without a number-auth service the method returns silently, before any tracking or
            // page change.
            NumberAuthService aliAuthService = ServiceFactory.getService(NumberAuthService.class);
            if (aliAuthService == null) {
                return;
            }
            Statistics.setLoginType("quick_login");
            Statistics.UIClick(mPageName, "toSimLogin", mSpm, getLoginFromParams());
            if (isMoreAct) {
                Statistics.UIClick("page_loginpassport", "toSimLogin", mSpm, mMoreActStatisticsArgs);
            }
            LoginStatus.mFrom = mFrom;
            // Built before the lookup and declared final so the callback can add the returned
            // entries to it.
            final Bundle bundle = createBundle(null);
            int timeout = 2000;
            try {
                timeout = LoginSwitch.getSwitch("OneKeyTimeout", 2000);
                TLogAdapter.e(TAG, "timeout=" + timeout);
            } catch (Throwable throwable) {
                TLogAdapter.e(TAG, "throw:" + throwable.getMessage());
                throwable.printStackTrace();
            }

            UserTrackAdapter.sendUT("MOBILE_AUTH_GET_PHONE");
            // The progress dialog covers the wait and is hidden in both callbacks, before anything
            // else they do.
            showProgress();
            aliAuthService.getLoginMaskPhone(timeout, new
                    CommonDataCallback() {
                        @Override
                        public void onSuccess(Map<String, String> hashMap) {
                            hideProgress();
                            isSupport4G = true;
                            if (hashMap != null) {
                                maskNumber = hashMap.get("number");
                            }

                            AdapterForTLog.loge(TAG, "getLoginMaskPhone success");
                            UserTrackAdapter.sendUT(mPageName, "get_login_number_success");
                            // Every entry of the result is copied into the bundle under its own
                            // key, for example the "number" entry that also filled maskNumber.
                            if (hashMap != null) {
                                try {
                                    for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                                        bundle.putString(entry.getKey(), entry.getValue());
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }

                            // One-key login starts only after a successful lookup, with the
                            // returned entries and this flag in the bundle.
                            bundle.putBoolean("forceNormalMode", true);
                            PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_SIM.loginType);
                            LoginController.getInstance().userLogin(true, true, bundle);
                        }

                        @Override
                        public void onFail(int resultCode, String msg) {
                            AdapterForTLog.loge(TAG, "getLoginMaskPhone Failed, " + msg);
                            hideProgress();
                            isSupport4G = false;
                            maskNumber = null;
                            // A failed lookup falls back to the SMS login page, so tapping one-key
                            // login always leads to some page.
                            switchToSms(null);
                        }
                    });
        } catch (Exception e) {
            AdapterForTLog.loge(TAG, "go sim error, " + e.getMessage());
        }
    }

    /**
     * 去social分发
     *
     * @param loginType
     */
    public void dispatchSNS(String loginType) {
        // Example: a "wechat" click at 10,000 ms and another at 12,000 ms differ by 2,000 ms with
        // the same type, so the second is dropped; a "qzone" click at 12,000 ms would pass.
        long curTime = System.currentTimeMillis();
        if ((curTime - mLastClickTime) < 3 * 1000 && TextUtils.equals(loginType, mLastLoginType)) {
            Log.e(TAG, "click too fast ,return");
            return;
        }
        // The time is recorded before dispatching, whatever the result, so even a refused dispatch
        // restarts the three-second window.
        mLastClickTime = curTime;

        if (mSNSLoginHelper.dispatchSNSLogin(loginType, mPageName)) {
            mLastLoginType = loginType;
        }
    }

    /**
     * 淘宝登录
     */
    public void goTaobao() {
        // The callback calls goTaobao again only after the user agrees in the dialog; declining
        // ends the attempt.
        if (!isProtocolChecked(new IProtocolChecked() {
            @Override
            public void click(boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                goTaobao();
            }
        })) {
            return;
        }
        // The login type is set before the tracking call so getLoginFromParams carries it.
        Statistics.setLoginType("taobao");
        UserTrackAdapter.sendControlUT(mPageName, "loginAction", "",
                AccountLoginType.LOGIN_TYPE_TAOBAO.dot,
                getLoginFromParams());
        if (isMoreAct) {
            UserTrackAdapter.sendControlUT("page_loginpassport", "loginAction", "",
                    AccountLoginType.LOGIN_TYPE_TAOBAO.dot,
                    mMoreActStatisticsArgs);
        }
        // The clicked type is recorded before dispatching, so it is in place even if dispatchSNS
        // drops the click as a repeat.
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_TAOBAO.loginType);
        dispatchSNS("taobao");
    }

    /**
     * 支付宝登录
     */
    public void goAlipay() {
        // Same protocol-gated pattern as goTaobao, dispatching as "alipay".
        if (!isProtocolChecked(new IProtocolChecked() {
            @Override
            public void click(boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                goAlipay();
            }
        })) {
            return;
        }
        Statistics.setLoginType("alipay");
        UserTrackAdapter.sendControlUT(mPageName, "loginAction", "",
                AccountLoginType.LOGIN_TYPE_ALIPAY.dot,
                getLoginFromParams());
        if (isMoreAct) {
            UserTrackAdapter.sendControlUT("page_loginpassport", "loginAction", "",
                    AccountLoginType.LOGIN_TYPE_ALIPAY.dot,
                    mMoreActStatisticsArgs);
        }
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_ALIPAY.loginType);
        dispatchSNS("alipay");
    }

    /**
     * 微信登录
     */
    public void goWeChat() {
        // Same protocol-gated pattern, tracked and dispatched as "wechat".
        if (!isProtocolChecked(new IProtocolChecked() {
            @Override
            public void click(boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                goWeChat();
            }
        })) {
            return;
        }
        Statistics.setLoginType("wechat");
        UserTrackAdapter.sendControlUT(mPageName, "loginAction", "",
                AccountLoginType.LOGIN_TYPE_WEIXIN.dot, getLoginFromParams());
        if (isMoreAct) {
            UserTrackAdapter.sendControlUT("page_loginpassport", "loginAction", "",
                    AccountLoginType.LOGIN_TYPE_WEIXIN.dot, mMoreActStatisticsArgs);
        }
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_WEIXIN.loginType);
        dispatchSNS("wechat");
    }

    /**
     * qq登录
     */
    public void goQQ() {
        // The statistics type and the dispatch key are both "qzone", not the LOGIN_TYPE_QQ name.
        if (!isProtocolChecked(new IProtocolChecked() {
            @Override
            public void click(boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                goQQ();
            }
        })) {
            return;
        }
        Statistics.setLoginType("qzone");
        UserTrackAdapter.sendControlUT(mPageName, "loginAction", "",
                AccountLoginType.LOGIN_TYPE_QQ.dot,
                getLoginFromParams());
        if (isMoreAct) {
            UserTrackAdapter.sendControlUT("page_loginpassport", "loginAction", "",
                    AccountLoginType.LOGIN_TYPE_QQ.dot,
                    mMoreActStatisticsArgs);
        }
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_QQ.loginType);
        dispatchSNS("qzone");
    }

    /**
     * 微博登录
     */
    public void goWeiBo() {
        // The statistics type and the dispatch key are both "sina".
        if (!isProtocolChecked(new IProtocolChecked() {
            @Override
            public void click(boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                goWeiBo();
            }
        })) {
            return;
        }
        Statistics.setLoginType("sina");
        UserTrackAdapter.sendControlUT(mPageName, "loginAction", "",
                AccountLoginType.LOGIN_TYPE_WEIBO.dot,
                getLoginFromParams());
        if (isMoreAct) {
            UserTrackAdapter.sendControlUT("page_loginpassport", "loginAction", "",
                    AccountLoginType.LOGIN_TYPE_WEIBO.dot,
                    mMoreActStatisticsArgs);
        }
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_WEIBO.loginType);
        dispatchSNS("sina");
    }

    /**
     * 华为登录
     */
    public void goHuawei() {
        // The tracking call passes the literal "huawei" as its control name, not an
        // AccountLoginType dot value.
        if (!isProtocolChecked(new IProtocolChecked() {
            @Override
            public void click(boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                goHuawei();
            }
        })) {
            return;
        }
        Statistics.setLoginType("huawei");
        UserTrackAdapter.sendControlUT(mPageName, "loginAction", "", "huawei", getLoginFromParams());
        if (isMoreAct) {
            UserTrackAdapter.sendControlUT("page_loginpassport", "loginAction", "", "huawei",
                    mMoreActStatisticsArgs);
        }
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_HW.loginType);
        dispatchSNS("huawei");
    }

    /**
     * 荣耀登录
     */
    public void goHonor() {
        // SNSLoginData.PLATFORM_HONOR serves as both the statistics type and the dispatch key.
        if (!isProtocolChecked(new IProtocolChecked() {
            @Override
            public void click(boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                goHonor();
            }
        })) {
            return;
        }
        Statistics.setLoginType(SNSLoginData.PLATFORM_HONOR);
        UserTrackAdapter.sendControlUT(mPageName, "loginAction", "",
                AccountLoginType.LOGIN_TYPE_HONOR.dot, getLoginFromParams());
        if (isMoreAct) {
            UserTrackAdapter.sendControlUT("page_loginpassport", "loginAction", "",
                    AccountLoginType.LOGIN_TYPE_HONOR.dot,
                    mMoreActStatisticsArgs);
        }
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_HONOR.loginType);
        dispatchSNS(SNSLoginData.PLATFORM_HONOR);
    }

    //自动登陆
    public void doAutoLogin(final Context context,
                            final BaseLoginView baseView,
                            final HistoryAccount account, final LoginParam loginParam, final TrackingModel trackingModel) {
        // After agreement, the callback repeats the call with the same context, view, account and
        // parameters.
        if (!isProtocolChecked(new IProtocolChecked() {
            @Override
            public void click(boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                doAutoLogin(context, baseView, account, loginParam, trackingModel);
            }
        })) {
            return;
        }

        // Loading starts before the request and is dismissed on success or in handleError.
        baseView.showLoading();
        String loginType = MiscUtil.getAccountLoginType(account);
        Statistics.setLoginType(loginType);
        HashMap<String, String> map = getLoginFromParams();
        // The view's own spm replaces the mSpm value that getLoginFromParams put in the map.
        map.put("spm", baseView.getPageSpm());
        UserTrackAdapter.sendControlUT(baseView.getPageName(), "loginAction", "", loginType, map);
        PassportManager.setClickLoginType(loginType);

        LoginApi.autoLogin(loginParam, trackingModel, baseView, new LoginTasksCallback<LoginReturnData>() {
            @Override
            public void onSuccess(RpcResponse<LoginReturnData> loginReturnDataRpcResponse) {
                baseView.dismissLoading();
            }

            @Override
            public void onFail(LoginException<LoginReturnData> loginException) {
                handleError(context, baseView);
            }

            @Override
            public void onCancel() {

            }

            // On failure, shows a toast, ends loading, falls back to switchToSim, and on a
            // background thread blanks the account's autologinToken and saves it with
            // saveHistoryOnly.
            private void handleError(Context context, BaseLoginView baseView) {
                SysUtil.showQuickToast(context, context.getString(R.string.passport_onekye_login_fail));
                baseView.dismissLoading();
                switchToSim();
                ThreadHelper.getInstance().executeInBg(new Runnable() {
                    @Override
                    public void run() {
                        account.autologinToken = "";
                        SecurityGuardManagerWraper.saveHistoryOnly(account);
                    }
                });
            }
        });

    }

    /**
     * 指纹登录
     */
    public void goFinger() {
        // Same protocol gate as the other entry points, re-invoking goFinger after agreement.
        if (!isProtocolChecked(new IProtocolChecked() {
            @Override
            public void click(boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                goFinger();
            }
        })) {
            return;
        }
        UserTrackAdapter.sendControlUT(mPageName, "loginAction", "",
                AccountLoginType.LOGIN_TYPE_FINGER.dot, getLoginFromParams());
        if (isMoreAct) {
            UserTrackAdapter.sendControlUT("page_loginpassport", "loginAction", "",
                    AccountLoginType.LOGIN_TYPE_FINGER.dot,
                    mMoreActStatisticsArgs);
        }
        // When fingerprint login is usable, MiscCompatActivity is started with finger_type 1 and
        // the page's from and fragment values; otherwise a toast asks the user to pick another
        // method.
        if (FingerprintLoginServiceImpl.getInstance().canUseFingerprintLogin()) {
            Intent intent = new Intent(mActivity, MiscCompatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", mFrom);
            bundle.putInt("finger_type", 1);
            bundle.putString("fragment", mFragmentName);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        } else {
            SysUtil.showQuickToast(mActivity, "请使用其他登录方式");
        }
    }

    /**
     * Sets no launch flag, so LoginController chooses the page from the base bundle alone.
     */
    public void goDefaultFragment() {
        Bundle bundle = createBundle(null);
        LoginController.getInstance().userLogin(true, true, bundle);
    }

    /**
     * 创建入参bundle
     */
    private Bundle createBundle(HistoryAccount account) {
        // Every launch bundle carries the fragment name and the guide-skip flag; "account" is
        // added only for a known account, and "check" is added only when the box is ticked, so its
        // absence means unchecked.
        Bundle bundle = new Bundle();
        bundle.putString("fragment", mFragmentName);
        bundle.putBoolean("launchPassGuideFragment", isPassGuideFragment());
        if (null != account) {
            bundle.putString("account", account.getAccount());
        }

        if (mProtocolCheckbox != null && mProtocolCheckbox.isChecked()) {
            bundle.putBoolean("check", true);
        }
        return bundle;
    }

    /**
     * 三方登录点击分发
     */
    @Override
    public void onClick(View v, SNSPlatform platform) {
        // Maps each platform to its entry method; any other platform is ignored.
        Logger.e("isLogining: " + PassportManager.getInstance().isLogining());
        if (SNSPlatform.PLATFORM_TAOBAO == platform) {
            goTaobao();
        } else if (SNSPlatform.PLATFORM_ALIPAY == platform) {
            goAlipay();
        } else if (SNSPlatform.PLATFORM_HUAWEI == platform) {
            goHuawei();
        } else if (SNSPlatform.PLATFORM_QQ == platform) {
            goQQ();
        } else if (SNSPlatform.PLATFORM_WEIXIN == platform) {
            goWeChat();
        } else if (SNSPlatform.PLATFORM_WEIBO == platform) {
            goWeiBo();
        } else if (SNSPlatform.PLATFORM_HONOR == platform) {
            goHonor();
        }
    }

    /**
     * account must be non-null because its fields are read straight after the protocol gate.
     */
    public void doLogin(final HistoryAccount account) {
        if (!isProtocolChecked(new IProtocolChecked() {
            @Override
            public void click(boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                doLogin(account);
            }
        })) {
            return;
        }
        // Fingerprint accounts replay their srcLoginType. For example, a fingerprint account whose
        // source is SMS reaches switchToSms(account). Only the password and SMS branches pass the
        // account on, and unknown types fall through to goDefaultFragment.
        String loginType ;
        if(TextUtils.equals(account.loginType, AccountLoginType.LOGIN_TYPE_FINGER.loginType)) {
            loginType = account.srcLoginType;
        } else {
            loginType = account.loginType;
        }
        if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_TAOBAO.loginType, loginType)) {
            goTaobao();
        } else if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_ALIPAY.loginType, loginType)) {
            goAlipay();
        } else if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_PASSWORD.loginType, loginType)) {
            switchToPwd(account);
        } else if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_SMS.loginType, loginType)) {
            switchToSms(account);
        } else if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_SIM.loginType, loginType)) {
            switchToSim();
        } else if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_WEIXIN.loginType, loginType)) {
            goWeChat();
        } else if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_WEIBO.loginType, loginType)) {
            goWeiBo();
        } else if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_QQ.loginType, loginType)) {
            goQQ();
        } else if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_HW.loginType, loginType)) {
            goHuawei();
        } else if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_FINGER.loginType, loginType)) {
            goFinger();
        } else if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_HONOR.loginType, loginType)) {
            goHonor();
        } else {
            goDefaultFragment();
        }
    }

    //三方登录入口
    public void setThirdLoginWidget(View rootView) {
        // Builds the ordered list of third-party entries. The branch depends on whether a
        // HuaweiService is registered, and each branch applies its own config and theme checks.
        PassportTheme theme = ThemeUtil.getTheme();
        LoginWidget loginWidget = (LoginWidget) rootView.findViewById(R.id.passport_login_widget);
        List<SNSLoginItem> data = new ArrayList<SNSLoginItem>();
        PassportConfig config = PassportManager.getInstance().getConfig();
        // With HuaweiService, the order is fixed; the HW item is left out on Honor-manufacturer
        // devices, QQ depends on config, and Weibo is always added.
        if (ServiceFactory.getService(HuaweiService.class) != null) {
            data.add(SNSLoginItem.createAlipayLoginItem());
            data.add(SNSLoginItem.createTaobaoLoginItem());
            if(!MiscUtil.isHonorManufacturer()){
                data.add(SNSLoginItem.createHuaWeiLoginItem());
            }
            data.add(SNSLoginItem.createWeChatLoginItem());
            if (config.mQQLoginSupport) {
                data.add(SNSLoginItem.createQQLoginItem());
            }
            data.add(SNSLoginItem.createWeiboLoginItem());

        } else {
            // Reads the "login_type" preference, with an empty default, to decide whether QQ goes
            // before WeChat.
            String lastTpName = (String) SharedPreferencesUtil.getData(
                    DataProviderFactory.getApplicationContext(), "login_type", "");

            data.add(SNSLoginItem.createAlipayLoginItem());
            data.add(SNSLoginItem.createTaobaoLoginItem());
            // Items are created up front so the ordering branch below can add them in either
            // sequence.
            SNSLoginItem qqLoginItem = SNSLoginItem.createQQLoginItem();
            SNSLoginItem weChatLoginItem = SNSLoginItem.createWeChatLoginItem();
            SNSLoginItem weiboLoginItem = SNSLoginItem.createWeiboLoginItem();
            SNSLoginItem honorLoginItem = SNSLoginItem.createHonorLoginItem();

            // The fingerprint item is offered only on this branch, and only when fingerprint login
            // can be used.
            if(FingerprintLoginServiceImpl.getInstance().canUseFingerprintLogin()){
                data.add(SNSLoginItem.createFingerLoginItem());
            }

            // If the last login type was "qq", QQ (when supported) goes ahead of WeChat; otherwise
            // WeChat comes first.
            if ("qq".equals(lastTpName)) {
                if (config.mQQLoginSupport) {
                    data.add(qqLoginItem);
                }
                data.add(weChatLoginItem);
            } else {
                data.add(weChatLoginItem);
                if (config.mQQLoginSupport) {
                    data.add(qqLoginItem);
                }
            }
            // Weibo needs the config flag and a theme other than PassportTheme.THEME_TUDOU; Honor
            // needs its config flag and PassportBridgeYouku.isYouku().
            if (config.mWeiboLoginSupport && !PassportTheme.THEME_TUDOU.equals(theme)) {
                data.add(weiboLoginItem);
            }
            if (config.mHonorLoginSupport && PassportBridgeYouku.isYouku()) {
                data.add(honorLoginItem);
            }
        }
        // The widget may be missing from the layout; the list is built anyway but is neither shown
        // nor wired.
        if (loginWidget != null) {
            loginWidget.buildData(SNSLoginItem.getSNSLoginItemList(data), mPageName, mSpm);
            loginWidget.setGoAccountListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToPwd(null);
                }
            });
            loginWidget.setGoFingerPrintListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goFinger();
                }
            });
            loginWidget.setGoSMSListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToSms(null);
                }
            });

            // Icon taps return through this class's onClick(View, SNSPlatform), which applies the
            // protocol gate.
            loginWidget.setOauthListener(this);
        }
    }

    /**
     * Receives the user's choice in the agreement dialog: true after agreeing, with the box
     * already checked, and false after declining.
     */
    public interface IProtocolChecked {
        public void click(boolean isChecked);
    }
}
