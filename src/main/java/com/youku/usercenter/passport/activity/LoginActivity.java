/*
 * Routes a login request to the right login screen. onCreate reads launch options from the intent
 * extras, falls back to query parameters of the data URI where they are missing, and copies from
 * and benefit id into LoginStatus. It then picks a route: the test fragment, the one-key fragment
 * for a complete SIM-token request, or openFragmentBy. openFragmentBy branches to huaweiProcess
 * when a HuaweiService is registered and to youkuProcess otherwise. Most routes end in goFragment,
 * which packs the saved fields into a Bundle; showFragment then starts MiscLoginActivity naming
 * that fragment, sometimes after fetching a masked phone number. The overridden finish() opens a
 * redirect URL unless mNeedRedirect was cleared, and records login success.
 */
package com.youku.usercenter.passport.activity;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.model.NumAuthCallback;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.config.LoginSwitch;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.LoginController;
import com.youku.usercenter.account.Account;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.fragment.DefaultLoginFragment;
import com.youku.usercenter.passport.fragment.HuaWeiFragment;
import com.youku.usercenter.passport.fragment.OneKeyFragment;
import com.youku.usercenter.passport.fragment.RecommendLoginFragment;
import com.youku.usercenter.passport.fragment.TestFragment;
import com.youku.usercenter.passport.listener.IAuthorizeListener;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.ucc.MyDialogHelper;
import com.youku.usercenter.passport.util.Logger;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.view.AccountLoginType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    /**
     * Extra keys read in onCreate; goFragment writes the same keys back into the fragment
     * arguments, so a fragment reads them under the names used here.
     */
    public static final String BENIFIT_ID = "benefit_id";

    public static final String EXTRA_PASSPORT = "passport";

    public static final String EXTRA_REGION = "region";

    public static final String EXTRA_LOGIN_DEFAULT = "login_default";

    public static final String EXTRA_TRANSPARENT = "transparent";

    public static final String EXTRA_REQUEST_LOGIN_TYPE = "request_login_type";

    public static final String EXTRA_TYPE = "finger_type";

    public static final String EXTRA_FROM = "from";

    public static final String EXTRA_FRAGMENT = "fragment";

    public static final String EXTRA_INTERCEPTED_BY_SNS = "intercepted_by_sns";

    public static final String CHECK = "check";

    public static final String TOKEN_TYPE = "tokenType";

    public static final String TOKEN = "token";

    public static final String FROM_HOME = "HuaweiPopUp";

    public static final String  FROM_LAUNCHER = "launcher";

    public static final String HIGHLIGHT_PLATFORM = "highlightPlatform";

    public static final String NUM_PROTOCOL_NAME = "protocolName";

    public static final String NUM_PROTOCOL_URL = "protocolURL";

    public static final String NUMBER = "number";

    public static final String TAOBAO_NICKNAME = "taobaoNick";

    public static final String TAOBAO_AVATAR = "taobaoAvatar";

    /**
     * Minimum gap in milliseconds between login launches; the check in onCreate compares against
     * the literal 3000, which has the same value.
     */
    public static final int REPEAT_CLICK_GAP = 3000;


    /**
     * Read from the "check" extra and forwarded both to fragment arguments and to the bundle
     * goNormal hands to LoginController.
     */
    protected boolean mCheck;

    private String mDefaultPassport;

    private String mDefaultRegion;

    private String mFrom;

    private String mFragment;

    private String mBenifitId;

    private boolean mLoginDefault;

    private boolean mTransparent;

    private String mRequestLoginType;

    /**
     * When true, onAllFragmentsRemoved clears it and calls finishLogin, which closes the activity
     * only if the user is logged in.
     */
    private boolean mNeedFinishLogin;
    /**
     * finish() opens mRedirectUrl after a successful login and mFailedRedirectUrl otherwise, but
     * only while mNeedRedirect is still true.
     */
    private String mRedirectUrl;
    private String mFailedRedirectUrl;

    /**
     * A non-empty value makes youkuProcess go straight to the normal guide fragment and turns off
     * the masked-phone step in showFragment.
     */
    private String mHighLightPlatform;

    /**
     * Passed to the nickname dialog that finish() shows when mShowNicknamePop is true and the
     * login succeeded.
     */
    public String mOldNickName;

    public boolean mShowNicknamePop = false;

    private Activity mActivity;

    public static final Boolean DEBUG = Debuggable.isDebug();

    /**
     * Drives the progress dialog shown while showFragment waits for the masked phone number.
     */
    MyDialogHelper helper;

    private long mLastClickTime;
    /**
     * Filled from extras or, for a SIM token taken from the URI, from its query parameters;
     * isSimLogin needs both protocol fields non-empty.
     */
    protected String mProtocolUrl;
    protected String mProtocolTitle;
    private String mNumber;
    private String mTokenType;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so showProgress can check isFinishing before it opens a dialog.
        mActivity = this;
        helper = new MyDialogHelper();
        long currentTimeMillis = System.currentTimeMillis();
        // A launch within 3000 ms of the stored mLastClickTime returns at once, before any
        // fragment is chosen.
        if (currentTimeMillis - this.mLastClickTime < 3000) {
            TLogAdapter.e("YKLogin.PassportManager", "click login many times,just return");
            return;
        }
        this.mLastClickTime = currentTimeMillis;
        // Turns the login-finish callback on; goFragment turns it off again when the
        // rollback_lifecycle switch is set.
        PassportManager.getInstance().setLoginFinishCallbackSwitch(true);
        // With PassportManager not initialised, no login screen can be built, so fragments are
        // popped and the activity closes; clearing mNeedRedirect keeps finish() from opening a
        // redirect URL.
        if(!PassportManager.getInstance().isInit()){
            SysUtil.popAllFragments(this);
            mNeedRedirect = false;
            finish();
            return;
        }
        final Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // A data URI that PassportManager handles as a schema is fully served there, so the
            // activity closes without a redirect.
            if (PassportManager.getInstance().handleSchema(uri)) {
                mNeedRedirect = false;
                finish();
                return;
            }
        }
        if (null != intent) {
            Bundle bundle = getIntent().getExtras();

            // Bundle reads are wrapped in one catch, so a failure part-way leaves the later fields
            // at their null or default values.
            try {
                if (null != bundle) {
                    this.mCheck = bundle.getBoolean(CHECK);
                    this.mDefaultPassport = bundle.getString(EXTRA_PASSPORT);
                    this.mDefaultRegion = bundle.getString(EXTRA_REGION);
                    this.mFrom = bundle.getString(EXTRA_FROM);
                    this.mBenifitId = bundle.getString(BENIFIT_ID);
                    mToken = bundle.getString(TOKEN);
                    mTokenType = bundle.getString(TOKEN_TYPE);
                    this.mProtocolTitle = bundle.getString(NUM_PROTOCOL_NAME, "");
                    this.mProtocolUrl = bundle.getString(NUM_PROTOCOL_URL, "");
                    this.mNumber = bundle.getString(NUMBER, "");

                    this.mFragment = bundle.getString(EXTRA_FRAGMENT);
                    this.mLoginDefault = bundle.getBoolean(EXTRA_LOGIN_DEFAULT);
                    mTransparent = bundle.getBoolean(EXTRA_TRANSPARENT);
                    mRequestLoginType = bundle.getString(EXTRA_REQUEST_LOGIN_TYPE);

                    mRedirectUrl = bundle.getString("redirectURL");
                    mFailedRedirectUrl = bundle.getString("failedRedirectURL");
                    mHighLightPlatform = bundle.getString(HIGHLIGHT_PLATFORM);

                    Statistics.setLoginFrom(mFrom);
                    // The URI "type" parameter replaces request_login_type from the extras, and
                    // sets it to null when the URI lacks that parameter.
                    if (intent.getData() != null) {
                        mRequestLoginType = intent.getData().getQueryParameter("type");
                    }
                    try {
                        // Read with default false; a stored value of another type fails the cast
                        // and is caught here.
                        isMoreAccount = (boolean) SharedPreferencesUtil.getData(DataProviderFactory.getApplicationContext(), "is_more_act", false);
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            } catch (Throwable e) {
                Logger.printStackTrace(e);
            }

            //get from from schema
            if (TextUtils.isEmpty(mFrom) && getIntent().getData() != null) {
                mFrom = getIntent().getData().getQueryParameter("from");
                TLogAdapter.e("YKLogin.PassportManager", "scheme from= " + mFrom);
            }

            //get benifit_id from schema
            if (TextUtils.isEmpty(mBenifitId) && getIntent().getData() != null) {
                mBenifitId = getIntent().getData().getQueryParameter("benefit_id");
                TLogAdapter.e("YKLogin.PassportManager", "scheme benifit_id= " + mBenifitId);
            }

            // The token is taken from the URI only when tokenType was absent from the extras but
            // present in the URI and no token came in the extras. The protocol fields then come
            // from the URI as well, replacing the extras.
            if (TextUtils.isEmpty(mTokenType) && getIntent().getData() != null) {
                Uri data = getIntent().getData();
                mTokenType = data.getQueryParameter(TOKEN_TYPE);
                if (!TextUtils.isEmpty(mTokenType) && TextUtils.isEmpty(mToken) && getIntent().getData() != null) {
                    mToken = data.getQueryParameter(TOKEN);
                    this.mProtocolUrl = data.getQueryParameter(NUM_PROTOCOL_URL);
                    this.mProtocolTitle = data.getQueryParameter(NUM_PROTOCOL_NAME);
                    if (bundle != null) {
                        this.mNumber = bundle.getString(NUMBER, "");
                    }
                }
            }
        }

        // Published to the static LoginStatus so code outside this activity sees the current entry
        // point and benefit id.
        LoginStatus.benifit_id = mBenifitId;
        LoginStatus.mFrom = mFrom;


        // Checked before the SIM route, so from "testFragment" always opens TestFragment.
        if ("testFragment".equals(mFrom)) {
            goFragment(TestFragment.class);
            return;
        }

        if (isSimLogin()) {
            goFragment(OneKeyFragment.class);
            return;
        }

        openFragmentBy();
    }

    /**
     * True only when tokenType is exactly "simLogin" and token, protocol title and protocol URL
     * are all non-empty. For example, tokenType "simLogin" with a token but an empty protocol URL
     * gives false and the normal route. showFragment also uses it to skip the masked-phone fetch.
     */
    private boolean isSimLogin() {
        return TextUtils.equals(mTokenType, "simLogin") &&
                !TextUtils.isEmpty(mToken) &&
                !TextUtils.isEmpty(mProtocolTitle) && !TextUtils.isEmpty(mProtocolUrl);
    }

    /**
     * Static, so it outlives a single activity and starts as true. The NumberAuthService init
     * callback overwrites it; youkuProcess and RecommendAsyncTask read whatever value is set when
     * they run.
     */
    static boolean isSupport4G = true;

    private void openFragmentBy() {
        // Number-auth init runs only when the config asks for one-key login and the service is
        // registered.
        if (PassportManager.getInstance().getConfig().needOneKeyLogin) {
            if (ServiceFactory.getService(NumberAuthService.class) != null) {
                ServiceFactory.getService(NumberAuthService.class).init(this, new NumAuthCallback() {
                    @Override
                    public void onInit(boolean result) {
                        isSupport4G = result;
                    }
                });
            }
        }

        // A missing stored old-login utdid marks this as a first login.
        LoginStatus.youkuFirstLogin = TextUtils.isEmpty(PassportPreference.getInstance(this).getOldLoginUtdid());

        // Reset on each run; only the success callback in huaweiProcess sets it to true.
        LoginStatus.huaweiLogin = false;
        // A registered HuaweiService selects that flow and sets askServerForGuide; any Throwable
        // on the way falls back to youkuProcess with askServerForGuide false.
        try {
            HuaweiService huaweiService = ServiceFactory.getService(HuaweiService.class);
            if (huaweiService != null) {
                huaweiProcess();
                LoginStatus.askServerForGuide = true;
            } else {
                LoginStatus.askServerForGuide = false;
                // 优酷登录流程
                youkuProcess();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LoginStatus.askServerForGuide = false;
            // 优酷登录流程
            youkuProcess();
        }
    }

    /**
     * 优酷登录流程，支持推荐登录页/默认登录页/指纹登录/直接掉登录
     */
    private void youkuProcess() {
        //高亮平台的逻辑
        if (!TextUtils.isEmpty(mHighLightPlatform)) {
            goFragment(getNormalLoginGuideFragment());
            return;
        }

        // 指纹登录
        boolean isFingerprintOpen = FingerprintLoginServiceImpl.getInstance().canUseFingerprintLogin();
        // Fingerprint login is skipped when the caller named "customFinger" or "RecommendFragment"
        // or asked for the default login. Otherwise it starts MiscCompatActivity with finger_type
        // 1 and fragment "LoginActivity" and closes this one. NEW_TASK is needed because the
        // intent is built from the application context.
        if (isFingerprintOpen && !"customFinger".equals(mFragment) && !"RecommendFragment".equals(mFragment) && !mLoginDefault) {
            //启动指纹登录Activity
            Intent intent = new Intent(DataProviderFactory.getApplicationContext(), MiscCompatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("from", mFrom);
            bundle.putString("fragment", "LoginActivity");
            bundle.putInt("finger_type", 1);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }

        String loginType = (String) SharedPreferencesUtil.getData(getApplicationContext(), "login_type", "");
        String nick = Account.getLastLoginAccount(PassportManager.getInstance().getContext());
        String lastLoginUtdid = PassportPreference.getInstance(this).getOldLoginUtdid();
        boolean hasHistoryAccounts = SecurityGuardManagerWraper.hasHistoryAccounts();
        if (DEBUG) {
            final String s = "loginType:" + loginType + " lastLoginUtdid:" + lastLoginUtdid + " nick:" + nick + " hasHistoryAccounts:" + hasHistoryAccounts + " history accounts:" + SecurityGuardManagerWraper.getHistoryAccounts();
        }
        // The recommend screen needs all of these: no explicit RecommendFragment request, no
        // login_default, a stored last-login nick, rollbackRecommend off, and needRecommendLogin
        // in the config. Without 4G support the choice is deferred to RecommendAsyncTask, which
        // looks at the history accounts first. Failing these, the normal guide opens when
        // configured or requested; otherwise LoginController shows mobile login and this activity
        // closes.
        if (!"RecommendFragment".equals(mFragment) && !mLoginDefault && !TextUtils.isEmpty(nick) && !RollBackSwitch.willRollBack("rollbackRecommend") && (PassportManager.getInstance().getConfig().needRecommendLogin)) {
            if (!isSupport4G) {
                new CoordinatorWrapper().execute(new RecommendAsyncTask(this));
            } else {
                goFragment(getRecommendLoginFragment());
            }
        } else if (PassportManager.getInstance().getConfig().needNormalGuideLogin || mLoginDefault) {
            goFragment(getNormalLoginGuideFragment());
        } else {
            goMobileLogin();
            finish();
        }
    }

    /**
     * A fully custom class from the config takes precedence; any Throwable while reading the
     * config falls back to RecommendLoginFragment.
     */
    @NonNull private Class getRecommendLoginFragment() {
        try{
            if (PassportManager.getInstance().getConfig().fullyCustomizeRecommendLoginFragment != null) {
                return PassportManager.getInstance().getConfig().fullyCustomizeRecommendLoginFragment;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return RecommendLoginFragment.class;
    }

    /**
     * Same lookup as getRecommendLoginFragment, with DefaultLoginFragment as the fallback.
     */
    @NonNull final Class getNormalLoginGuideFragment() {
        try{
            if (PassportManager.getInstance().getConfig().fullyCustomizeNormalGuideLoginFragment != null) {
                return PassportManager.getInstance().getConfig().fullyCustomizeNormalGuideLoginFragment;
            }
        }catch(Throwable t) {
            t.printStackTrace();
        }
        return DefaultLoginFragment.class;
    }


    /**
     * Hands off to LoginController with launchMobileLoginFragment set, so no MiscLoginActivity
     * intent is built on this path.
     */
    private void goMobileLogin(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("launchMobileLoginFragment",true);
        LoginStatus.mFrom = mFrom;
        LoginController.getInstance().userLogin(true, true, bundle);
    }

    final String[] two = new String[]{"taobao", "alipay"};

    public static final String[] three_huawei = new String[] {"taobao", "alipay", "huawei"};

    public static final String[] highlight_weibo = new String[]{"taobao", "alipay", "weibo"};


    /**
     * 华为登录引导界面逻辑
     */
    private void huaweiProcess() {
        // Requests for "HuaweiDialog" or "OneKeyFragment" skip the auth-code call and go straight
        // to the normal guide fragment. Every other request waits for getAuthCode, and the
        // callback picks the screen.
        if (!"HuaweiDialog".equals(mFragment) && !"OneKeyFragment".equals(mFragment)) {
            // Captured as finals so the asynchronous callback sees the values from the time of the
            // call.
            final boolean isHomePage = FROM_HOME.equals(mFrom);
            final String lastLoginUtdid = PassportPreference.getInstance(this).getOldLoginUtdid();
            HuaweiService service = ServiceFactory.getService(HuaweiService.class);
            service.getAuthCode(new CommonDataCallback() {
                @Override
                public void onSuccess(Map<String, String> data) {
                    TLogAdapter.e("YKLogin.PassportManager", "huawei service is login");
                    String accessToken = (String) data.get("accessToken");
                    SNSSignInAccount signInAccount = new SNSSignInAccount();
                    signInAccount.token = accessToken;
                    signInAccount.snsType = SNSPlatform.PLATFORM_HUAWEI.getPlatform();
                    LoginStatus.huaweiLogin = true;
                    // 不是从首页弹窗进入且之前登录过，走默认登录引导页
                    if (!isHomePage && !TextUtils.isEmpty(lastLoginUtdid)) {
                        TLogAdapter.e("YKLogin.PassportManager", "isHomePage=" + isHomePage + ", lastLoginUtdid=" + lastLoginUtdid);
                        goFragment(getNormalLoginGuideFragment());
                    } else {
                        TLogAdapter.e("YKLogin.PassportManager", "first login or homepage");
                        goHuawei();
                    }

                }

                @Override
                public void onFail(int code, String msg) {
                    // From the home popup with rollbackHomePopup on, a failed auth code closes the
                    // activity with no screen; every other failure shows the normal guide.
                    if (isHomePage && RollBackSwitch.willRollBack("rollbackHomePopup")) {
                        TLogAdapter.e("YKLogin.PassportManager", "aFrom=HuaweiPopUp, but huawei service is not login and no ads. finish.");
                        finish();
                    } else {
                        goFragment(getNormalLoginGuideFragment());
                    }
                }
            });
        } else {
            // HuaweiDialog、OneKeyFragment 走默认登录引导页
            goFragment(getNormalLoginGuideFragment());
        }
    }

    /**
     * 处理华为登录后续流程
     */
    final void goHuawei() {
        // The switch only decides whether a rollback line is logged; the normal guide fragment
        // opens either way.
        if (RollBackSwitch.willRollBack("rollbackHuaweiFragment")) {
            TLogAdapter.e("YKLogin.PassportManager", "rollback huawei fragment");
            goFragment(getNormalLoginGuideFragment());
        } else {
            goFragment(getNormalLoginGuideFragment());
        }
    }

    /**
     * Copies every launch field into the fragment arguments under the same keys onCreate read.
     * FLAG_ACTIVITY_FORWARD_RESULT passes any result on to this activity's caller. Clearing
     * mNeedRedirect afterwards keeps any later finish() from opening the redirect URLs.
     */
    final void goFragment(Class fragmentClass) {
        Bundle args = new Bundle();
        args.putBoolean("check", mCheck);
        args.putString("from", mFrom);
        args.putString("fragment", mFragment);
        args.putString("passport", mDefaultPassport);
        args.putString("region", mDefaultRegion);
        args.putString("request_login_type", mRequestLoginType);
        args.putBoolean("transparent",mTransparent);
        args.putString(HIGHLIGHT_PLATFORM, mHighLightPlatform);
        args.putString(TOKEN, mToken);
        args.putString(TOKEN_TYPE, mTokenType);
        args.putString(NUM_PROTOCOL_NAME, mProtocolTitle);
        args.putString(NUM_PROTOCOL_URL, mProtocolUrl);
        args.putString(NUMBER, mNumber);

        showFragment(this, fragmentClass, args, Intent.FLAG_ACTIVITY_FORWARD_RESULT, true);
        mNeedRedirect = false;
        if (RollBackSwitch.willRollBack("rollback_lifecycle")) {
            PassportManager.getInstance().setLoginFinishCallbackSwitch(false);
        }
    }

    public <T extends Fragment> void showFragment(final Context context, final Class<T> clazz,
                                                  Bundle args, int flags, boolean hasAnim) {

        // A null intent, meaning a null context or class, just closes the activity.
        final Intent intent = buildIntent(context, clazz, args, flags, hasAnim);
        if (intent == null) {
            finish();
            return;
        }

        // The rollback switch or a complete SIM-token request skips the masked-phone step.
        if (RollBackSwitch.willRollBack("rollbackOneKeyFragment") || isSimLogin()) {
            TLogAdapter.e("YKLogin.PassportManager", "rollback onekey fragment or force onekey from user center");
            goNormal(context, intent);
            return;
        }

        //一键登录：先获取掩码手机号
        if(PassportManager.getInstance().getConfig().needOneKeyLogin
                && ServiceFactory.getService(NumberAuthService.class) != null
                && !TextUtils.equals(mFrom, "OneKeyFragment")
                && !TextUtils.equals(mFrom, "testFragment")
                && clazz != HuaWeiFragment.class
                && clazz != RecommendLoginFragment.class
                && TextUtils.isEmpty(mHighLightPlatform)
                && "RecommendFragment".equals(mFragment)) {
            try {
                TLogAdapter.e("YKLogin.PassportManager", "start=" + System.currentTimeMillis());
                UserTrackAdapter.sendUT("MOBILE_AUTH_MASK");
                // The wait in milliseconds defaults to 2000; the OneKeyTimeout switch can change
                // it, and if reading the switch throws, 2000 stays.
                int timeout = 2000;
                try{
                    timeout = LoginSwitch.getSwitch("OneKeyTimeout", 2000);
                    TLogAdapter.e("YKLogin.PassportManager", "timeout=" + timeout);
                }catch(Throwable e){
                    TLogAdapter.e("YKLogin.PassportManager","throw:" + e.getMessage());
                    e.printStackTrace();
                }
                UserTrackAdapter.sendUT("MOBILE_AUTH_GET_PHONE");
                // The dialog stays up until one of the two callbacks hides it.
                showProgress();
                ServiceFactory.getService(NumberAuthService.class).getLoginMaskPhone(timeout, new CommonDataCallback() {
                    @Override public void onSuccess(Map<String, String> data) {
                        UserTrackAdapter.sendUT("Page_Extend", "get_login_number_success");
                        if(data != null){
                            try {
                                // Each returned entry becomes a string extra on the intent, under
                                // whatever keys the service used; a failure part-way keeps the
                                // entries already copied.
                                for (Object entry : data.entrySet()) {
                                    intent.putExtra(((Map.Entry<String, String>) entry).getKey(),
                                                    ((Map.Entry<String, String>) entry).getValue());
                                }
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }
                        hideProgress();
                        context.startActivity(intent);
                        finish();
                    }

                    @Override public void onFail(int code, String msg) {
                        hideProgress();
                        TLogAdapter.e("YKLogin.PassportManager","getPhoneFailed, " + msg );
                        goNormal(context, intent);
                        UserTrackAdapter.sendUT("MOBILE_AUTH_GET_PHONE_FAILED");
                    }
                });
            }catch(Throwable e){
                goNormal(context, intent);
            }
        }else {
            goNormal(context, intent);
        }
    }


    /**
     * Dismiss errors are swallowed, so a callback arriving after the dialog is gone does not
     * crash.
     */
    protected void hideProgress() {
        try{
            helper.dismissProgressDialog();
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    protected void showProgress() {
        // No dialog is shown for an activity that is already closing.
        if (mActivity == null || mActivity.isFinishing()) return;
        try{
            helper.showProgressDialog(mActivity, "", true);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Every target fragment is hosted by MiscLoginActivity, which receives type "common", the
     * fragment's canonical name as "target", and the animation flag. The caller's args Bundle is
     * written to directly. Returns null for a null context or class.
     */
    @Nullable
    public static <T extends Fragment> Intent buildIntent(final Context context, final Class<T> clazz,
                                                          Bundle args, int flags, boolean hasAnim) {
        if(context == null || clazz == null) return null;
        final Intent intent = new Intent(context, MiscLoginActivity.class);
        final String name = clazz.getCanonicalName();
        if (args == null) {
            args = new Bundle();
        }
        args.putString("type", "common");
        args.putString("target", name);
        args.putBoolean("add_fragment_with_animation", hasAnim);
        intent.putExtras(args);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only positive flags are added; goFragment passes FLAG_ACTIVITY_FORWARD_RESULT, which is
        // positive.
        if (flags > 0) {
            intent.addFlags(flags);
        }
        return intent;
    }

    /**
     * For a "RecommendFragment" request the intent is not used, and LoginController opens mobile
     * login with the check flag. Otherwise the prepared intent is started. Both paths close this
     * activity.
     */
    final void goNormal(Context context, Intent intent) {
        if ("RecommendFragment".equals(mFragment)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("launchMobileLoginFragment",true);
            bundle.putBoolean(CHECK, mCheck);
            LoginStatus.mFrom = mFrom;
            LoginController.getInstance().userLogin(true,true,bundle);
        } else {
            context.startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> properties = new HashMap<>();
        properties.put("from", mFrom);
        Statistics.PageSpm(this, "page_loginpassport", "a2h21.8280571", properties);
    }

    @Override
    protected void doTransparent() {
    }

    /**
     * Logs the page again, then runs a deferred finishLogin if one was requested.
     */
    @Override
    public void onAllFragmentsRemoved() {
        super.onAllFragmentsRemoved();
        HashMap<String, String> properties = new HashMap<>();
        properties.put("from", mFrom);
        Statistics.PageSpm(this, "page_loginpassport", "a2h21.8280571", properties);

        if (mNeedFinishLogin) {
            mNeedFinishLogin = false;
            finishLogin();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out of the last fragment on a launch from the launcher tells the configured
        // listener that the app is exiting.
        if (!hasFragment() && FROM_LAUNCHER.equals(mFrom)) {
            IAuthorizeListener listener = PassportManager.getInstance().getConfig().mListener;
            if (listener != null) {
                listener.onExitApp();
            }
        }
    }

    private void finishLogin() {
        if (PassportManager.getInstance().isLogin()) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if(!PassportManager.getInstance().isInit()) return;
        if (mNeedRedirect) {
            if (PassportManager.getInstance().isLogin()) {
                MiscUtil.navUrlAndCatchException(this, mRedirectUrl);
            } else {
                MiscUtil.navUrlAndCatchException(this, mFailedRedirectUrl);
            }
        }

        if (PassportManager.getInstance().isLogin()) {
            final HashMap<String, String> p = new HashMap<>();
            p.put("from", mFrom);
            Statistics.UIClick("page_loginpassport", "YKLoinPageLoginSuccess", "a2h21.8280571.31.2", p);
            if (mShowNicknamePop) {
                PassportManager.getInstance().getService().showNickNameDialog("login", mOldNickName);
            }
        }
    }

    private boolean isMoreAccount;
    public static final String FRAGMENT_LOGIN_ACTIVITY = "LoginActivity";
    /**
     * Starts true; cleared on schema handling, on a missing init, and in goFragment, which turns
     * off the redirect in finish().
     */
    private boolean mNeedRedirect = true;

    /**
     * Holds the activity weakly so a finished activity is not kept alive until the task completes.
     * The task reads the history accounts and passes them through filterThreeMonthHistoryAccounts
     * in the background, then picks the fragment on the result.
     */
    private static class RecommendAsyncTask extends AsyncTask<Object, Void, List<HistoryAccount>> {
        WeakReference<LoginActivity> mWeakReference;

        public RecommendAsyncTask(LoginActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected List<HistoryAccount> doInBackground(Object[] objects) {
            List<HistoryAccount> accounts = SecurityGuardManagerWraper.getHistoryAccounts();
            List<HistoryAccount> historyAccounts = SecurityGuardManagerWraper.filterThreeMonthHistoryAccounts(accounts);
            return historyAccounts;
        }

        @Override
        protected void onPostExecute(List<HistoryAccount> accountList) {
            super.onPostExecute(accountList);
            LoginActivity activity = mWeakReference.get();
            // The activity was collected before the task finished, so no screen is opened.
            if (activity == null) {
                return;
            }
            // With no 4G support and exactly one history account of SIM login type, recommending
            // it makes no sense, so the normal guide opens. For example, one SIM account gives the
            // normal guide, while two accounts give the recommend screen.
            if (!isSupport4G && accountList.size() == 1 && TextUtils.equals(AccountLoginType.LOGIN_TYPE_SIM.loginType, accountList.get(0).loginType)) {
                activity.goFragment(activity.getNormalLoginGuideFragment());
            } else {
                activity.goFragment(activity.getRecommendLoginFragment());
            }
        }
    }
}
