/*
 * Shows a one-key phone-number login screen and runs that login through an OneKeyLoginPresenter,
 * acting as its BaseLoginView. onAttach reads the arguments (token, masked number, protocol,
 * serialized LoginParam) and builds the presenter. initViews then wires the views, and it logs in
 * at once if a token was passed. Otherwise the login button fetches a token from NumberAuthService
 * after the protocol check passes. The presenter reports back through the overridden view
 * callbacks, and most user actions also send tracking events. The operation image URL lives in
 * static LoginStatus fields and is shared by every instance.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.model.AppLaunchInfo;
import com.ali.user.mobile.login.model.AppLaunchInfoResponseData;
import com.ali.user.mobile.login.presenter.BaseLoginPresenter;
import com.ali.user.mobile.login.presenter.OneKeyLoginPresenter;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.login.ui.OneKeyLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.model.NumAuthTokenCallback;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.ali.user.mobile.utils.MD5Util;
import com.ali.user.mobile.utils.ScreenUtil;
import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginStatus;
import com.youku.usercenter.account.init.AccountMgr;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportService;
import com.youku.usercenter.passport.component.IPassportLoginUI;
import com.youku.usercenter.passport.component.PassportLoginUIHelper;
import com.youku.usercenter.passport.component.SNSClickHelper;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.ucc.MyDialogHelper;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.AccountLoginType;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class OneKeyFragment extends OneKeyLoginFragment implements View.OnClickListener, BaseLoginView, PassportService.TaobaoLoginListener, IPassportLoginUI {

    /**
     * Expand link for other login methods; clicking it hands off to mSNSClickHelper.switchToSim.
     */
    private TextView mExpandOthers;

    /**
     * Value of the "from" argument, passed into statistics and to SNSClickHelper; may be null when
     * the argument is absent.
     */
    protected String mFrom;
    private PassportLoginUIHelper mPassportLoginUIHelper;


    public static final String FROM_ONEKEY = "OneKeyFragment";

    public static final String TAG = "YKLogin.oneKeyFragment";

    protected static final boolean DEBUG = Debuggable.isDebug();

    protected BaseLoginPresenter mLoginPresenter;
    protected Activity mAttachedActivity;
    protected String mFragment;

    protected Button mOneKeyLoginButton;
    protected TextView mRegister;
    protected ImageView mClose;
    protected View mContent;
    protected TextView mMaskNumber;
    protected View mFrame;
    protected View mTitleFL;

    protected View mExpandLL;

    protected boolean mTransparent;

    protected String mToken;
    protected String mNumber;
    protected String mProtocolUrl;
    protected String mProtocolTitle;
    protected String mHighLightPlatform;

    /**
     * True only when the "fragment" argument equals "RecommendFragment". The back, cancel and
     * success paths then defer to the calling screen instead of broadcasting or running the normal
     * success handling.
     */
    protected boolean mHandleByPreFragment = false;
    protected BroadcastReceiver mReceiver;
    protected String mRecommendType;

    protected LoginParam mLoginParam;

    protected SNSClickHelper mSNSClickHelper;

    protected MyDialogHelper myDialogHelper;

    protected ImageView mOperationLocation;

    protected ImageView mLogo, mThemeImage;

    /**
     * Read from the "is_more_act" preference in onCreate, and used only to choose the source tag
     * in getStatisticsArgs.
     */
    protected boolean isMoreAccount = false;
    private View mWidgetFL;
    /**
     * Scale factor from PassportManager, applied to the close icon in initViews; stays 1 until
     * onCreate runs.
     */
    protected float mFontScale = 1f;

    /**
     * The values below are the keys and values written into the statistics map built by
     * getStatisticsArgs.
     */
    public static final String GO_ONEKEYFRAGMENT = "GO_ONEKEYFRAGMENT";
    public static final String SOURCE_MORE_ACCOUNT = "manyaccount";
    public static final String SOURCE_ONE_ACCOUNT = "oneaccount";
    public static final String SOURCE_DEFAULT = "default";

    public static final String KEY_SOURCE = "source";
    public static final String KEY_HISTORY_ACCOUNT_COUNT = "history_account_count";
    public static final String KEY_ORIENTATION = "orientation";
    public static final String ORIENTATION_VERTICAL = "vertical";
    public static final String ORIENTATION_CORSS = "corss";

    /**
     * Copied from the "launchPassGuideFragment" argument into mSNSClickHelper when the views are
     * built.
     */
    protected boolean isPassGuideFragment = false;

    public OneKeyFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created here because getPageSpm asks it for intercept mode, and initViews
        // later calls its refreshView.
        mPassportLoginUIHelper = new PassportLoginUIHelper(this);
        // Finishes the host activity when a local broadcast with the close action arrives.
        // Registration uses the application context, so the matching unregister in onDetach must
        // use the same LocalBroadcastManager instance.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                if ("CLOSE_HUAWEI".equals(intent.getAction())) {
                    if (mAttachedActivity != null) {
                        mAttachedActivity.finish();
                    }
                }

            }
        };
        IntentFilter filter = new IntentFilter("CLOSE_HUAWEI");
        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).registerReceiver(mReceiver, filter);

        try {
            // The preference value is cast to Boolean. If reading or casting throws, isMoreAccount
            // keeps its default of false.
            isMoreAccount = (Boolean) SharedPreferencesUtil.getData(DataProviderFactory.getApplicationContext(), "is_more_act", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFontScale = PassportManager.getFontScale();
        if (DEBUG) {
            Log.d(TAG, "onCreate: fontScale=" + mFontScale);
        }

    }

    @Override
    public void onDetach() {
        // Undoes the receiver registration made in onCreate. Without it the receiver would keep
        // the detached fragment reachable and could still finish its activity.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).unregisterReceiver(mReceiver);
        }

        super.onDetach();

        // Removes the login-result listener added in onAttach. As there, a failure finishes the
        // activity rather than leave the screen in a half-wired state.
        try {
            PassportManager.getInstance().getService().unregisterTaobaoLoginListener(this);
        } catch (Throwable e) {
            e.printStackTrace();
            mAttachedActivity.finish();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAttachedActivity = activity;

        try {
            // Registers this fragment for onProcessTaobaoLoginResult. If the passport service
            // cannot be reached, the activity is finished, since the screen cannot report results.
            PassportManager.getInstance().getService().registerTaobaoLoginListener(this);
        } catch (Throwable e) {
            e.printStackTrace();
            mAttachedActivity.finish();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                mFrom = bundle.getString("from");
                mFragment = bundle.getString("fragment");
                if ("RecommendFragment".equals(mFragment)) {
                    mHandleByPreFragment = true;
                }
                mTransparent = bundle.getBoolean("transparent", false);
                mToken = bundle.getString("token", "");
                mNumber = bundle.getString("number", "");
                mProtocolTitle = bundle.getString("protocolName", "");
                mProtocolUrl = bundle.getString("protocolURL", "");
                mHighLightPlatform = bundle.getString("highlightPlatform");
                isPassGuideFragment = bundle.getBoolean("launchPassGuideFragment", false);


                // The login parameters arrive as a JSON string and are parsed with fastjson. The
                // argument is then blanked, so a later attach with the same bundle finds an empty
                // string. In that case it keeps whatever mLoginParam already holds, or falls back
                // to a default.
                String json = (String) bundle.get("PARAM_LOGIN_PARAM");
                bundle.putString("PARAM_LOGIN_PARAM", "");
                if (!TextUtils.isEmpty(json)) {
                    mLoginParam = JSON.parseObject(json, LoginParam.class);
                }
            } catch (Throwable e) {
                // Any malformed argument or JSON lands here. The fields read before the failure
                // keep their values, and the rest stay unset.
                e.printStackTrace();
            }

        }
        // Guarantees a non-null LoginParam before the presenter is built. simLogin writes its
        // token fields into this object before calling login.
        if (mLoginParam == null) {
            mLoginParam = new LoginParam();
        }

        mLoginPresenter = new OneKeyLoginPresenter(this, mLoginParam);
        myDialogHelper = new MyDialogHelper();

        mRecommendType = (String) SharedPreferencesUtil.getData(DataProviderFactory.getApplicationContext(), "login_type", "");

    }

    @Override
    public void onResume() {
        super.onResume();
        Statistics.PageSpm(this.getActivity(), getPageName(), getPageSpm(), MiscUtil.getFromExt(mFrom));
    }

    @Override
    public void onPause() {
        super.onPause();
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.passport_login_one_key_dialog_layout;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // The click helper must exist before the title, protocol and expand link are set up below,
        // because they all call through it.
        mSNSClickHelper = new SNSClickHelper(mAttachedActivity, this, mFrom, mFragmentView, getPageName(), getPageSpm(), getFragmentName(), getAccountLoginType());
        mSNSClickHelper.setMoreActUTInfo(getStatisticsArgs());
        mSNSClickHelper.isPassGuideFragment = isPassGuideFragment;
        // A one-key screen also reports its display to the shared account page, so one display can
        // produce two UIShown events.
        if (isOneKeyFragment()) {
            Statistics.UIShown(getPassportAccountPageName(), mFrom, getPageSpm(), getStatisticsArgs());
        }
        Statistics.UIShown(getPageName(), mFrom, getPageSpm(), getStatisticsArgs());
        mContent = mFragmentView.findViewById(R.id.passport_new_login_content);

        mExpandLL = mFragmentView.findViewById(R.id.passport_expand_ll);
        mExpandOthers = (TextView) mFragmentView.findViewById(R.id.passport_other_login_expand);
        if (mExpandOthers != null) {
            mExpandOthers.setOnClickListener(this);
            mExpandOthers.setContentDescription(getString(R.string.passport_more_login_accessibility_expand));
        }

        mTitleFL = (View) mFragmentView.findViewById(R.id.passport_title_fl);
        mWidgetFL = mFragmentView.findViewById(R.id.passport_other_login_layout);
        if (mWidgetFL != null) {
            mWidgetFL.setOnClickListener(this);
        }
        mFrame = mFragmentView.findViewById(R.id.passport_login_frame);
        mRegister = (TextView) mFragmentView.findViewById(R.id.passport_register);
        mRegister.setOnClickListener(this);

        mThemeImage = (ImageView) mFragmentView.findViewById(R.id.passport_theme_image);
        ThemeUtil.setThemeImage(mThemeImage);

        TextView mTitle = (TextView) mFragmentView.findViewById(R.id.passport_login_title);
        mSNSClickHelper.updateTitle(mTitle, getString(R.string.passport_login_and_register_title));
        ThemeUtil.setLoginTitle(mTitle);

        doLogo();

        mOperationLocation = (ImageView) mFragmentView.findViewById(R.id.passport_operation_location);
        if (mOperationLocation != null) {
            // Shows the image at once from any URL already stored in LoginStatus. rpc may then
            // fetch a URL and call handleYunying again.
            handleYunying();
            // The "rollbackAds" switch turns the operation image off completely and skips the
            // server request.
            if (RollBackSwitch.willRollBack("rollbackAds")) {
                mOperationLocation.setVisibility(View.GONE);
            } else {
                rpc();
                // When ServiceFactory returns this service, the image is forced visible right
                // after rpc is started. This overrides the GONE that handleYunying sets when no
                // URL is known, unless the rpc callback runs afterwards.
                if (ServiceFactory.getService(HuaweiService.class) != null) {
                    mOperationLocation.setVisibility(View.VISIBLE);
                }
            }
        }

        mClose = (ImageView) mFragmentView.findViewById(R.id.passport_close);
        MiscUtil.viewScale(mFontScale, mClose);
        mClose.setOnClickListener(this);


        mOneKeyLoginButton = (Button) mFragmentView.findViewById(R.id.passport_one_key_login);
        if (mOneKeyLoginButton != null) {
            mOneKeyLoginButton.setOnClickListener(this);
            ThemeUtil.setButtonFilled(mOneKeyLoginButton);
        }

        mMaskNumber = (TextView) mFragmentView.findViewById(R.id.passport_phone_mask);
        setMask();

        try {
            initProtocol();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A non-empty token passed in the arguments starts the SIM login straight away, with no
        // button press and no protocol check.
        if (!TextUtils.isEmpty(mToken)) {
            simLogin(mToken);
        }

        // Applies orientation-specific layout once at start, since onConfigurationChanged only
        // fires on later changes. A failure here is logged and the default layout is kept.
        try {
            Configuration configuration = getResources().getConfiguration();
            handleConfiguration(configuration);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mPassportLoginUIHelper.refreshView();
    }

    /**
     * Tells SNSClickHelper which login method this screen represents; it is always the SIM type
     * here.
     */
    public AccountLoginType getAccountLoginType() {
        return AccountLoginType.LOGIN_TYPE_SIM;
    }

    /**
     * The logo is visible only when ServiceFactory provides a HuaweiService implementation.
     */
    protected void doLogo() {
        mLogo = (ImageView) mFragmentView.findViewById(R.id.passport_youku_logo);
        if (mLogo != null) {
            if (ServiceFactory.getService(HuaweiService.class) != null) {
                mLogo.setVisibility(View.VISIBLE);
            } else {
                mLogo.setVisibility(View.GONE);
            }
        }
    }

    protected void setMask() {
        // Shows the masked number from the "number" argument, which is an empty string when that
        // argument is absent.
        mMaskNumber.setText(mNumber);
    }

    /**
     * Asks the server for launch info only while LoginStatus.askServerForGuide is set. A response
     * with a return value clears the flag and stores the picture URL in LoginStatus, so later
     * instances skip the request and reuse the URL. Every path, including errors and exceptions,
     * ends in handleYunying, so the image visibility is always refreshed.
     */
    protected void rpc() {
        if (LoginStatus.askServerForGuide) {
            try {
                UserLoginServiceImpl.getInstance().getAppLaunchInfo(new LoginParam(), new RpcRequestCallback() {
                    @Override
                    public void onSuccess(RpcResponse response) {
                        // A response of another type, or one without a return value, goes through
                        // onError. That only refreshes from whatever URL is already stored.
                        if (response instanceof AppLaunchInfoResponseData) {
                            AppLaunchInfoResponseData appLaunchInfo = (AppLaunchInfoResponseData) response;
                            if (appLaunchInfo.returnValue != null) {
                                LoginStatus.askServerForGuide = false;
                                LoginStatus.locationUrl = ((AppLaunchInfo) appLaunchInfo.returnValue).leadPicUrl;
                                handleYunying();
                            } else {
                                onError(response);
                            }
                        } else {
                            onError(response);
                        }
                    }

                    @Override
                    public void onError(RpcResponse rpcResponse) {
                        handleYunying();
                    }
                });
            } catch (Throwable e) {
                handleYunying();
                e.printStackTrace();
            }
        } else {
            handleYunying();
        }

    }

    /**
     * Ties the operation image to LoginStatus.locationUrl. A non-empty URL records a display
     * event, makes the view visible and loads the image; an empty or null URL hides it. The early
     * return covers layouts without the image view.
     */
    protected void handleYunying() {
        if (mOperationLocation == null) {
            return;

        }
        if (!TextUtils.isEmpty(LoginStatus.locationUrl)) {
            Statistics.UIShown(getPageName(), "operation", getPageSpm() + ".operation.1");
            mOperationLocation.setVisibility(View.VISIBLE);
            setImageViewUrl(mOperationLocation, LoginStatus.locationUrl);
        } else {
            mOperationLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the in-memory bitmap cache by the MD5 of the URL, so the same URL always maps to
     * the same key. On a miss it hands the URL to a LoadImageTask bound to the given view.
     */
    public static void setImageViewUrl(ImageView imageView, String locationUrl) {
        Bitmap bm = ImageUtil.getBitmapFromMemoryCache(MD5Util.getMD5(locationUrl));
        if (bm != null) {
            imageView.setImageBitmap(bm);
        } else {
            LoadImageTask loadImageTask = new LoadImageTask(DataProviderFactory.getApplicationContext(), imageView, "HeadImages", 1200);
            loadImageTask.execute(locationUrl);
        }

    }

    /**
     * Wraps the title in book-title brackets and maps it to the URL; a title "Terms" becomes the
     * key "《Terms》". PassportProtocolHelper builds the clickable text from that map, and the click
     * helper places it in mProtocolView when it exists.
     */
    protected void initProtocol() {
        mProtocolTitle = "《" + mProtocolTitle + "》";
        HashMap<String, String> protocolV = new HashMap<String, String>();
        protocolV.put(mProtocolTitle, mProtocolUrl);
        SpannableString spanable = PassportProtocolHelper.generateProtocol(mAttachedActivity, mProtocolView, protocolV);
        if (mSNSClickHelper != null) {
            mSNSClickHelper.updateProtocol(mProtocolView, spanable);
        }
    }

    protected void onLoginFinish() {

        PassportManager.getInstance().getService().onLoginFinish();

    }

    @Override
    public boolean onBackPressed() {

        // When a previous fragment handles the flow, it is not told to close. In every case the
        // login is marked finished and the host activity is finished.
        if (!mHandleByPreFragment) {
            Intent intent = new Intent("passport_login_close");
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
        }

        onLoginFinish();
        if (getActivity() != null) {
            getActivity().finish();
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing view identity. Views with no matching branch here do
        // nothing.
        Logger.e("isLogining: " + PassportManager.getInstance().isLogining());
        if (mClose == v) {
            Statistics.UIClick(getPageName(), "close", getPageSpm() + ".close.1");
            onBackPressed();
        } else if (mOneKeyLoginButton == v) {
            recommendLogin();
        } else if (mRegister == v) {
            // Registration uses the current login site and tags the login type as "register"
            // before sending the click event. That way the event's "loginfrom" value reads
            // "register".
            RegistParam registParam = new RegistParam();
            registParam.registSite = Login.getLoginSite();
            Login.goRegister(registParam);
            Statistics.setLoginType("register");
            HashMap<String, String> dotData = new HashMap<String, String>();
            dotData.put("loginfrom", Statistics.getLoginType());
            Statistics.UIClick(getPageName(), "registered", getPageSpm() + ".registered.1", dotData);

        } else if (mExpandOthers == v) {
            mSNSClickHelper.switchToSim();
        }

    }

    protected void recommendLogin() {

        // Debounces repeated taps: a second quick-login attempt within 3000 ms is dropped. For
        // example, if the last click was at 10000 ms and now is 12500 ms, the difference of 2500
        // is under 3000 and the type is "quick_login", so the method returns. Any other last login
        // type lets the click through.
        long nowTime = System.currentTimeMillis();
        if (nowTime - mSNSClickHelper.mLastClickTime < 3000 && TextUtils.equals("quick_login", mSNSClickHelper.mLastLoginType)) {
            Logger.e(TAG, "click too fast ,return");
            return;
        }

        // When the protocol is not yet accepted, this returns false and the callback later
        // re-enters recommendLogin once the user agrees. The debounce time is therefore recorded
        // only after the check passes.
        boolean isCheck = mSNSClickHelper.isProtocolChecked(new SNSClickHelper.IProtocolChecked() {
            @Override
            public void click(boolean isChecked) {
                if (!isChecked) {
                    return;
                }

                recommendLogin();
            }

        });

        if (!isCheck) {
            return;
        }

        // The click time and type are stored on the shared helper, so the debounce also sees
        // clicks made by other screens using the same helper.
        mSNSClickHelper.mLastClickTime = nowTime;


        Statistics.setLoginType("quick_login");
        mSNSClickHelper.mLastLoginType = "quick_login";

        HashMap<String, String> dotData = new HashMap<String, String>();
        dotData.put("loginfrom", Statistics.getLoginType());
        dotData.put("spm", getPageSpm());
        UserTrackAdapter.sendControlUT(getPageName(), "loginAction", "", AccountLoginType.LOGIN_TYPE_SIM.dot, dotData);
        UserTrackAdapter.sendControlUT(getPassportAccountPageName(), "loginAction", "", AccountLoginType.LOGIN_TYPE_SIM.dot, getStatisticsArgs());
        Statistics.UIClick(getPassportAccountPageName(), AccountLoginType.LOGIN_TYPE_SIM.dot, getPageSpm(), getStatisticsArgs());

        // Without a NumberAuthService nothing more happens, apart from the tracking events already
        // sent.
        if (ServiceFactory.getService(NumberAuthService.class) != null) {
            UserTrackAdapter.sendUT("MOBILE_AUTH_GET_TOKEN");
            Properties properties = new Properties();
            properties.setProperty("monitor", "T");
            UserTrackAdapter.sendUT("Page_Account_Extend", "get_onekey_login_token_commit", "", "oneKeyLogin", properties);
            // On success the returned token drives simLogin. On failure only a failure toast is
            // shown, and the error code is recorded in the tracking event.
            ServiceFactory.getService(NumberAuthService.class).getLoginToken("openLoginView", new NumAuthTokenCallback() {
                @Override
                public void onGetAuthTokenSuccess(String authToken) {
                    UserTrackAdapter.sendUT("MOBILE_AUTH_GET_TOKEN_SUCCESS");
                    UserTrackAdapter.sendUT("Page_Account_Extend", "get_onekey_login_token_success", "", "oneKeyLogin", properties);
                    simLogin(authToken);
                }

                @Override
                public void onGetAuthTokenFail(int errorCode, String msg) {
                    UserTrackAdapter.sendUT("Page_Account_Extend", "get_onekey_login_token_failure", "" + errorCode, "oneKeyLogin", properties);
                    finishSelfGoNewLogin();
                }
            });
        }
    }

    /**
     * Fills mLoginParam with a fresh trace id, the source fields and the token. The token is
     * marked as a NUMBER token for the SIM login type, then the presenter is asked to log in. The
     * parameter shadows the mToken field, so the token used is always the argument.
     */
    protected void simLogin(String mToken) {
        mLoginParam.traceId = ApiReferer.generateTraceId("oneKeyLogin", getPageName());
        mLoginParam.loginSourceType = "oneKeyLogin";
        mLoginParam.loginSourcePage = getPageName();

        Properties properties = new Properties();
        properties.setProperty("site", DataProviderFactory.getDataProvider().getSite() + "");
        properties.setProperty("monitor", "T");
        UserTrackAdapter.sendUT(getPageName(), "single_login_commit", "", "simLogin", properties);
        mLoginParam.tokenType = "NUMBER";
        mLoginParam.token = mToken;
        mLoginParam.nativeLoginType = LoginType.ServerLoginType.SimLogin.getType();
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_SIM.loginType);
        mLoginPresenter.login();
    }

    protected void finishSelfGoNewLogin() {
        SysUtil.showQuickToast(mAttachedActivity, mAttachedActivity.getString(R.string.passport_onekye_login_fail));


    }

    @Override
    public void setLoginAccountInfo(String mNumber) {
        //ignore
    }

    @Override
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        return false;
    }


    /**
     * Under a previous fragment, the activity returns RESULT_OK and closes so the caller can
     * finish the flow. Otherwise MiscUtil handles the success.
     */
    @Override
    public void onLoginSuccess(boolean isAfterAliAuth) {

        if (!mHandleByPreFragment) {
            MiscUtil.handleSuccess(this.mAttachedActivity, isAfterAliAuth);
        } else {
            mAttachedActivity.setResult(Activity.RESULT_OK);
            mAttachedActivity.finish();
        }
    }

    @Override
    public void onLoginFail() {
        //ignore
    }

    /**
     * Result events are skipped for a null account or while the fragment is hidden. "aFrom" is
     * added only when mFrom is set, because Properties rejects null values.
     */
    @Override
    public void onProcessTaobaoLoginResult(HistoryAccount account) {
        if (account == null) {
            return;
        }
        if (isHidden()) {
            return;
        }
        String loginType = account.loginType;
        Properties properties = new Properties();
        properties.setProperty("spm", getPageSpm());
        if (mFrom != null) {
            properties.setProperty("aFrom", mFrom);
        }
        if (isOneKeyFragment()) {

            UserTrackAdapter.sendUT(getPassportAccountPageName(), "single_login_success", mFrom, loginType, properties);
        }
        UserTrackAdapter.sendUT(getPageName(), "single_login_success", mFrom, loginType, properties);
    }

    /**
     * Subclasses can return false to stop sending the extra events to the shared account page.
     */
    protected boolean isOneKeyFragment() {
        return true;
    }

    @Override
    public void onLoginCancel(int isAppBackground) {
        if (mHandleByPreFragment) {
            return;
        }
        // Only the code 701 shows the cancel toast; other codes are silent.
        if (isAppBackground == 701) {
            SysUtil.showQuickToast(mAttachedActivity, mAttachedActivity.getResources().getString(R.string.passport_sns_cancel));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed first to the social-login helper and then to the presenter.
        // mSNSClickHelper must already exist, which holds once initViews has run.
        mSNSClickHelper.mSNSLoginHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        mLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getBaseActivity() {
        return this.mAttachedActivity;
    }

    /**
     * Dialog requests are reduced to a toast of the message, followed by a switch to the SMS login
     * flow. The title, button texts and listeners are not used.
     */
    @Override
    public void alert(String title, String message, String positiveText, DialogInterface.OnClickListener
            positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        SysUtil.showQuickToast(mAttachedActivity, message);
        mSNSClickHelper.switchToSms(null);

    }


    @Override
    public void alertList(String[] data, DialogInterface.OnClickListener mOnClickListener, boolean isFinish) {
        //ignore
    }

    @Override
    public void dismissAlertDialog() {
        //ignore
    }

    @Override
    public boolean isHistoryMode() {
        return false;
    }

    @Override
    public HistoryAccount getHistoryAccount() {
        return null;
    }

    @Override
    public void onGetRegion(List<RegionInfo> regionInfoList) {
        //ignore
    }

    @Override
    public int getLoginSite() {
        return DataProviderFactory.getDataProvider().getSite();
    }

    @Override
    public String getPageSpm() {
        String spm = "a2h21.8280571.shortcut.phonenumber";// 默认
        if (mPassportLoginUIHelper.isInterceptMode()) {
            spm = "a2h21.8280571.activewelcome.login";
        }
        return spm;
    }

    /**
     * Builds the common tracking map. For example, on a portrait RecommendLoginFragment with
     * isMoreAccount true, it yields orientation=vertical and source=manyaccount. It also adds the
     * history count, aFrom, loginfrom and spm. Other classes get source=default only when mSource
     * is non-null, and have no source key otherwise.
     */
    protected HashMap<String, String> getStatisticsArgs() {
        boolean isVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        HashMap<String, String> args = new HashMap<String, String>();
        if (isVertical) {
            args.put(KEY_ORIENTATION, ORIENTATION_VERTICAL);
        } else {
            args.put(KEY_ORIENTATION, ORIENTATION_CORSS);
        }
        String source = null;
        // Compares class simple names, so only an instance whose own class is named
        // RecommendLoginFragment takes the per-account branch.
        if (TextUtils.equals(this.getClass().getSimpleName(), RecommendLoginFragment.class.getSimpleName())) {
            if (isMoreAccount) {
                source = SOURCE_MORE_ACCOUNT;
            } else {
                source = SOURCE_ONE_ACCOUNT;
            }
        } else {
            if (mSource != null) {
                source = SOURCE_DEFAULT;
            }
        }
        if (source != null) {
            args.put(KEY_SOURCE, source);
        }
        args.put(KEY_HISTORY_ACCOUNT_COUNT, String.valueOf(AccountMgr.getInstance().getHistoryAccountCount()));
        args.put("aFrom", mFrom);
        args.put("loginfrom", Statistics.getLoginType());
        args.put("spm", getPageSpm());
        return args;
    }

    @Override
    public boolean isActive() {
        return isActivityAvaiable();
    }

    @Override
    public void showLoading() {
        myDialogHelper.showProgressDialog(mAttachedActivity, "", true);
    }

    @Override
    public void dismissLoading() {
        myDialogHelper.dismissProgressDialog();
    }

    @Override
    public void toast(String mToast, int i) {
        SysUtil.showQuickToast(this.mAttachedActivity, mToast);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Landscape switches the activity to fullscreen and portrait leaves it. Both
            // orientations then share the margin logic in handleConfiguration.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                MiscUtil.fullscreen(getActivity(), true);
            } else {
                MiscUtil.fullscreen(getActivity(), false);
            }
            handleConfiguration(newConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds fresh layout params on each call and applies them to the frame, title and masked
     * number where those views exist. It then lets MiscUtil adjust the content width, so repeated
     * calls do not pile up margins.
     */
    protected void handleConfiguration(Configuration newConfig) {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        int dp44 = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 21);
        int dp15 = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 21);
        int dp6 = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 24);
        int dp3 = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 15);
        int dp4 = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 5);

        // Landscape hides the theme image and tightens spacing. The title bottom margin is 5 dp
        // instead of 15 dp, and the number's bottom margin is 15 dp instead of the 21 dp used in
        // portrait. Portrait shows the theme image again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            layoutParams.topMargin = dp6;
            layoutParams.bottomMargin = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 15);
            titleLayoutParams.topMargin = dp3;
            titleLayoutParams.bottomMargin = dp4;
            if (mThemeImage != null) {
                mThemeImage.setVisibility(View.GONE);
            }

        } else {
            layoutParams.topMargin = dp6;
            layoutParams.bottomMargin = dp44;
            titleLayoutParams.topMargin = dp3;
            titleLayoutParams.bottomMargin = dp3;
            if (mThemeImage != null) {
                mThemeImage.setVisibility(View.VISIBLE);
            }
        }

        if (mFrame != null) {
            mFrame.setLayoutParams(frameLayoutParams);
        }

        if (mTitleFL != null) {
            mTitleFL.setLayoutParams(titleLayoutParams);
        }

        if (mMaskNumber != null) {
            mMaskNumber.setLayoutParams(layoutParams);
        }


        MiscUtil.adapterLoginFragmentWidth(mContent);

    }

    /**
     * These three views, found in initViews, are exposed to PassportLoginUIHelper; each is null
     * before initViews runs.
     */
    @Override
    public View getFragmentRootView() {
        return mFrame;
    }

    @Override
    public View getFragmentLoginContentView() {
        return mContent;
    }

    @Override
    public View getTitleContentView() {
        return mTitleFL;
    }

    /**
     * Name given to SNSClickHelper for this screen; subclasses may return their own.
     */
    public String getFragmentName() {
        return "OneKeyFragment";
    }

    /**
     * Page name of the shared account page that receives the duplicate display, click and success
     * events.
     */
    public String getPassportAccountPageName() {
        return "page_loginpassport";
    }
}
