/*
 * Shows the login dialog, with a button for SMS or password login, a register link, a close
 * button, buttons for third-party accounts and an optional operation image. The fragment registers
 * itself with the passport service for login and register results in onAttach and unregisters in
 * onDetach. Third-party clicks from both widgets pass through dispatchSNS, which drops fast
 * repeats of the same type before handing off to SNSLoginHelper. Login success runs the static
 * handleSuccess, which may open a fingerprint setup screen before successProcess finishes the
 * activity. The operation image URL is fetched from the server while a static flag allows it and
 * is kept in static LoginStatus fields for later instances.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.login.model.AppLaunchInfo;
import com.ali.user.mobile.login.model.AppLaunchInfoResponseData;
import com.ali.user.mobile.login.model.FingerprintLoginInfo;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ScreenUtil;
import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.LoginController;
import com.youku.passport.libs.TlSite;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportService;
import com.youku.usercenter.passport.activity.LoginActivity;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.activity.MiscCompatActivity;
import com.youku.usercenter.passport.component.SNSLoginHelper;
import com.youku.usercenter.passport.listener.PassportOauthOnClickListener;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.Logger;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.PassportSNSWidget;
import com.youku.usercenter.passport.view.PassportSmallSNSWidget;
import com.youku.usercenter.passport.view.SnsWidgetItem;
import com.youku.usercenter.passport.view.UrlSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as click listener for its own buttons, as the service's login and register listener, and as
 * the large widget's platform click listener; the two onClick overloads tell these sources apart
 * by their signatures.
 */
public class NewLoginFragment extends BaseFragment implements
	View.OnClickListener, PassportService.TaobaoLoginListener,
	PassportService.TaobaoRegisterListener, PassportOauthOnClickListener {
    
    /**
     * Milliseconds. In dispatchSNS, a click at 10000 followed by the same type at 12500 is ignored
     * (2500 < 3000), while one at 13000 goes through.
     */
    public final static int REPEAT_CLICK_GAP = 3000;
    /**
     * Local broadcast action sent from onBackPressed, only when a HuaweiService is registered.
     */
    public static final String CLOSE_FIRST_FRAGMENT = "CLOSE_HUAWEI";
    /**
     * Set from the SNS login result and read by showNicknamePop.
     */
    public boolean mShowNicknamePop = false;
    protected Activity mActivity;
    protected TextView mProtocolView;
    protected PassportSNSWidget mWidget;
    protected String mFragment;
    /**
     * True when the "fragment" argument is "HuaweiDialog"; it suppresses the
     * "passport_login_close" broadcast on close.
     */
    protected boolean mHandleByPreFragment = false;
    /**
     * Last type that SNSLoginHelper accepted; together with mLastClickTime it forms the key for
     * dropping repeat clicks.
     */
    @TlSite private String mLastLoginType;
    private ImageView mClose;
    private View mContent;
    private View mWidgetFl;
    private View mThemeImage;
    private TextView mRegister;
    private TextView mExpandOthers;
    private Button mSMSLogin;
    private View mFrame;
    private ImageView mOperationLocation;
    private String mDefaultPassport;
    private String mDefaultRegion;
    private String mFrom;
    private String mHighLightPlatform;
    /**
     * True only after the SMS button is tapped; onLoginCancel then skips the cancel toast. Every
     * other click on this fragment's own buttons resets it to false.
     */
    private boolean mIsPwdLogin;
    private boolean mTransparent;
    /**
     * Time of the last accepted dispatch attempt, recorded even if the helper then declines it.
     */
    private long mLastClickTime;
    private SNSLoginHelper mSNSLoginHelper;
    PassportSmallSNSWidget passportSmallSNSWidget;
    /**
     * Read from the arguments and passed on unchanged by goLogin.
     */
    private String mRequestLoginType;

    /**
     * 存储原来的昵称，弹出框需要展示
     */
    public String mOldNickName;

    /**
     * register Listeners and prepare other necessary initialization
     */
    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	mActivity = activity;

	// Arguments are optional; without them every field below keeps its default of null or false.
	Bundle bundle = getArguments();
	if (bundle != null) {
	    mDefaultPassport = bundle.getString("passport");
	    mDefaultRegion = bundle.getString("region");
	    mFrom = bundle.getString("from");
	    mFragment = bundle.getString("fragment");
	    if ("HuaweiDialog".equals(mFragment)) {
		mHandleByPreFragment = true;
	    }
	    mRequestLoginType = bundle.getString("request_login_type");
	    mTransparent = bundle.getBoolean("transparent", false);
	    mHighLightPlatform = bundle.getString("highlightPlatform");
	}
	// If either registration throws, the host activity is finished, so the dialog does not stay
	// open without its listeners.
	try {
	    PassportManager.getInstance().getService()
		    .registerTaobaoLoginListener(this);
	    PassportManager.getInstance().getService()
		    .registerTaobaoRegListener(this);
	} catch (Throwable e) {
	    ThrowableExtension.printStackTrace(e);
	    mActivity.finish();
	}
    }

    /**
     * get the root view of this Fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
	    @Nullable ViewGroup container, Bundle savedInstanceState) {
	// The layout inflated here holds every view id that initView looks up.
	return getRootView(inflater, container,
		R.layout.passport_login_dialog_layout);
    }

    @Override
    protected void initView() {
	// Views come from mRootView, so this must run after the root view is set.
	super.initView();

	// get all views
	mContent = mRootView.findViewById(R.id.passport_new_login_content);
	mWidgetFl = mRootView.findViewById(R.id.passport_widget_fl);
	mClose = (ImageView) mRootView.findViewById(R.id.passport_close);
	mClose.setOnClickListener(this);

	// add listener
	mRegister = (TextView) mRootView.findViewById(R.id.passport_register);
	mRegister.setOnClickListener(this);

	mThemeImage = mRootView.findViewById(R.id.passport_theme_image);
	ThemeUtil.setThemeImage(mThemeImage);
	ThemeUtil.setLoginTitle((TextView) mRootView
		.findViewById(R.id.passport_login_title));

	// initSnsWIdget assigns mProtocolView, so it must run before initProtocol; reversing the order
	// would pass a null view.
	initSnsWIdget();
	initProtocol();

    }

    /**
     * Uses the static overload with this fragment's view and string; a subclass can override this
     * to use another string.
     */
    protected void initProtocol() {
	initProtocol(mActivity, mProtocolView, R.string.passport_login_protocol);
    }

    /**
     * Wires the large widget, fills the small widget, binds the SMS and expand buttons, sets the
     * frame background, creates the SNS helper and decides on the operation image.
     */
    private void initSnsWIdget() {
	// sns msg list
	mWidget = (PassportSNSWidget) mRootView
		.findViewById(R.id.passport_widget_big);
	// The large widget may be absent from the layout, hence the null check.
	if (mWidget != null) {
	    mWidget.setOauthListener(this);
	}

	// small SNS widget
	passportSmallSNSWidget = (PassportSmallSNSWidget) mRootView
		.findViewById(R.id.passport_login_small_sns_widget);

	// Items are added in order: "wechat", "qzone", then "sina" unless the highlight platform is
	// "weibo".
	List<SnsWidgetItem> snsWidgetItems = new ArrayList<SnsWidgetItem>();

	SnsWidgetItem weChatItem = new SnsWidgetItem();
	weChatItem.icon = R.drawable.passport_login_dialog_wechat_small;
	weChatItem.onClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Logger.e("isLogining: "
			+ PassportManager.getInstance().isLogining());
		// Clearing the password flag lets a later cancel with code 701 show the toast.
		mIsPwdLogin = false;
		dispatchSNS("wechat");
		Statistics.setLoginType("wechat"); // 数据埋点
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("loginfrom", Statistics.getLoginType());
		Statistics.UIClick("page_passportlogin", "wechat",
			"a2h21.12491558.wechat.1",
			properties);
	    }
	};
	snsWidgetItems.add(weChatItem);

	SnsWidgetItem QQItem = new SnsWidgetItem();
	QQItem.icon = R.drawable.passport_login_dialog_qq_small;
	QQItem.onClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Logger.e("isLogining: "
			+ PassportManager.getInstance().isLogining());
		mIsPwdLogin = false;
		// The dispatch type is "qzone" while the analytics control name is "qq"; the two differ on
		// purpose in the strings.
		dispatchSNS("qzone");
		Statistics.setLoginType("qzone"); // 数据埋点
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("loginfrom", Statistics.getLoginType());
		Statistics.UIClick("page_passportlogin", "qq",
			"a2h21.12491558.qq.1", properties);
	    }
	};
	snsWidgetItems.add(QQItem);

	// With highlightPlatform equal to "weibo" the small widget gets only two items.
	if (!TextUtils.equals(mHighLightPlatform, "weibo")) {
	    SnsWidgetItem sinaItem = new SnsWidgetItem();
	    sinaItem.icon = R.drawable.passport_login_dialog_sina_small;
	    sinaItem.onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    Logger.e("isLogining: "
			    + PassportManager.getInstance().isLogining());
		    mIsPwdLogin = false;
		    dispatchSNS("sina");
		    Statistics.setLoginType("sina"); // 数据埋点
		    HashMap<String, String> properties = new HashMap<String, String>();
		    properties.put("loginfrom", Statistics.getLoginType());
		    Statistics.UIClick("page_passportlogin", "sina",
			    "a2h21.12491558.sina.1",
			    properties);
		}
	    };
	    snsWidgetItems.add(sinaItem);
	}

	passportSmallSNSWidget.addSnsWidgetItems(snsWidgetItems);

	mSMSLogin = (Button) mRootView.findViewById(R.id.passport_sms_login);
	ThemeUtil.changeMainButton(mSMSLogin);
	mExpandOthers = (TextView) mRootView
		.findViewById(R.id.passport_other_login_expand);
	mProtocolView = (TextView) mRootView
		.findViewById(R.id.passport_login_protocol);
	mFrame = mRootView.findViewById(R.id.passport_login_frame);

	// Transparent mode uses a fully transparent color; otherwise the background comes from the
	// color resource.
	if (!mTransparent) {
	    mFrame.setBackgroundColor(getResources().getColor(
		    R.color.passport_login_background));
	} else {
	    mFrame.setBackgroundColor(Color.parseColor("#00000000"));
	}

	mSMSLogin.setOnClickListener(this);
	mExpandOthers.setOnClickListener(this);

	// The helper keeps the activity and mFrom. Its failure callback does nothing, and on success
	// the nickname data is copied before the service is told that login finished.
	mSNSLoginHelper = new SNSLoginHelper(mActivity, mFrom,
		new SNSLoginHelper.SNSLoginHelperCallBack() {

		    @Override
		    public void onSNSLoginFailed(String message) {
		    }

		    @Override
		    public void onSNSLoginSuccessed(SNSLoginResult snsLoginResult) {
			mShowNicknamePop = snsLoginResult.mShowNicknamePop;
			mOldNickName = snsLoginResult.mOldNickName;

			onLoginFinish();
		    }
		});

	mOperationLocation = (ImageView) mRootView
		.findViewById(R.id.passport_operation_location);
	// When the "rollbackAds" switch is on, the image is hidden and no request is made. Otherwise
	// it is shown first and handleYunying may hide it again.
	if (RollBackSwitch.willRollBack("rollbackAds")) {
	    mOperationLocation.setVisibility(View.GONE);
	} else {
	    mOperationLocation.setVisibility(View.VISIBLE);
	    rpc();
	}

    }

    /**
     * While the static askServerForGuide flag is set, asks the server for launch info. Every
     * outcome, including a thrown exception, ends in handleYunying, so the image visibility is
     * always decided.
     */
    private void rpc() {
	if (LoginStatus.askServerForGuide) {
	    try {
		UserLoginServiceImpl.getInstance().getAppLaunchInfo(
			new LoginParam(), new RpcRequestCallback() {
			    @Override
			    public void onSuccess(RpcResponse response) {
				if (response instanceof AppLaunchInfoResponseData) {
				    AppLaunchInfoResponseData appLaunchInfoResponseData = (AppLaunchInfoResponseData) response;
				    // onError here also calls handleYunying, so on this path it runs once with the
				    // earlier URL and again after the new URL is stored.
				    if (appLaunchInfoResponseData.returnValue != null) {
					onError(response);
					// Clearing the static flag stops later instances from asking again; they reuse
					// the stored URL.
					LoginStatus.askServerForGuide = false;
					LoginStatus.locationUrl = ((AppLaunchInfo) appLaunchInfoResponseData.returnValue).leadPicUrl;
					handleYunying();
				    } else {
					onError(response);
				    }

				} else {
				    onError(response);
				}

			    }

			    @Override
			    public void onSystemError(RpcResponse response) {
				onError(response);
			    }

			    @Override
			    public void onError(RpcResponse response) {
				handleYunying();
			    }
			});
	    } catch (Throwable e) {
		// If the request cannot be made, the image visibility is still decided from any URL
		// already stored.
		handleYunying();
		ThrowableExtension.printStackTrace(e);
	    }
	} else {
	    handleYunying();
	}

    }

    /**
     * Shows the image only if a URL is stored and the two static fields are the same object
     * (reference ==, not content equality); otherwise hides it. A shown image is also recorded as
     * an exposure event.
     */
    private void handleYunying() {
	if (!TextUtils.isEmpty(LoginStatus.locationUrl)
		&& LoginActivity.three_huawei == PassportSNSWidget.array) {
	    Statistics.UIShown("page_passportlogin",
		    "operation",
		    "a2h21.12491558.operation.1");
	    mOperationLocation.setVisibility(View.VISIBLE);
	    // Loading the image into the view is delegated to HuaWeiFragment's helper.
	    HuaWeiFragment.setImageViewUrl(mOperationLocation,
		    LoginStatus.locationUrl);
	} else {
	    mOperationLocation.setVisibility(View.GONE);
	}
    }

    /**
     * init protocol position and color
     * 
     * @param protocolView
     * @param stringId
     */
    public static void initProtocol(Activity activity, TextView protocolView,
	    @StringRes int stringId) {
	// Formats stringId with the agreement and privacy words as arguments, passes it through
	// ThemeUtil, then finds each word by indexOf to attach a link span. The result must contain
	// both words, and only the first occurrence of each is linked. If the agreement word has
	// length 4 and sits at index 10, its span covers 10 to 14.
	Resources res = activity.getResources();
	int color = ThemeUtil.getProtocolColor(res);
	String agreement = res.getString(R.string.passport_agreement);
	String privacy = res.getString(R.string.passport_privacy);
	String protocol = ThemeUtil.getOriginProtocol(res.getString(stringId,
		agreement, privacy));

	PassportConfig config = PassportManager.getInstance().getConfig();
	UrlSpan agreementSpan = new UrlSpan(activity, config.mAgreementUrl,
		agreement, color, null);
	UrlSpan privacySpan = new UrlSpan(activity, config.mPrivacyUrl,
		privacy, color, null);
	SpannableString sp = new SpannableString(protocol);
	int pos = protocol.indexOf(agreement);
	sp.setSpan(agreementSpan, pos, pos + agreement.length(),
		Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	pos = protocol.indexOf(privacy);
	sp.setSpan(privacySpan, pos, pos + privacy.length(),
		Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	protocolView.setText(sp);
	// A transparent highlight avoids a colored flash when a link is tapped; LinkMovementMethod is
	// needed for the spans to receive clicks.
	protocolView.setHighlightColor(Color.TRANSPARENT);
	protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns an empty map when from is null or empty; otherwise a single "loginAdvertise" entry
     * holding it.
     */
    public static HashMap<String, String> getFromExt(String from) {
	HashMap<String, String> hashMap = new HashMap<String, String>();
	if (!TextUtils.isEmpty(from)) {
	    hashMap.put("loginAdvertise", from);
	}
	return hashMap;
    }

    @Override
    public void onResume() {
	super.onResume();
	// Page exposure is logged on every resume, tagged with the login source.
	Statistics.PageSpm(getActivity(), "page_passportlogin",
		"a2h21.12491558",getFromExt(mFrom));
    }

    @Override
    public void onPause() {
	super.onPause();
    }

    /**
     * 某些平台登陆成功之后，需要弹出修改昵称的界面
     */
    public void showNicknamePop() {
	// The dialog opens only when an SNS success set the flag, and it gets the stored old nickname.
	if (mShowNicknamePop) {
	    PassportManager.getInstance().getService()
		    .showNickNameDialog("login", mOldNickName);
	}
    }

    @Override
    public void onClick(View v) {
	Logger.e("isLogining: " + PassportManager.getInstance().isLogining());
	// Resets the flag before branching; only the SMS branch sets it back to true.
	mIsPwdLogin = false;
	if (mExpandOthers == v) {
	    Statistics.UIClick("page_passportlogin",
		    "other",
		    "a2h21.12491558.other.1");
	    // Hides the expand link, reveals the other-login layout and records exposures for the
	    // small items.
	    mExpandOthers.setVisibility(View.GONE);
	    mRootView.findViewById(R.id.passport_other_login_layout)
		    .setVisibility(View.VISIBLE);
	    Statistics.UIShown("page_passportlogin",
		    "qq",
		    "a2h21.12491558.qq.1");
	    Statistics.UIShown("page_passportlogin",
		    "wechat",
		    "a2h21.12491558.wechat.1");
	    Statistics.UIShown("page_passportlogin",
		    "sina",
		    "a2h21.12491558.sina.1");
	} else if (mClose == v) {
	    // Close shares the back-key path so both send the same broadcasts.
	    onBackPressed();
	} else if (mSMSLogin == v) {
	    mIsPwdLogin = true;
	    // The source is stored in the static LoginStatus field before the login controller starts
	    // the password flow.
	    LoginStatus.mFrom = mFrom;
	    LoginController.getInstance().userLogin(true);
	    Statistics.setLoginType("passport_pwd"); // 数据埋点
	    HashMap<String, String> properties = new HashMap<String, String>();
	    properties.put("loginfrom", Statistics.getLoginType());
	    Statistics.UIClick("page_passportlogin",
		    "account",
		    "a2h21.12491558.account.1", properties);
	} else if (mRegister == v) {
	    RegistParam registParam = new RegistParam();
	    // Registration uses the current login site.
	    registParam.registSite = Login.getLoginSite();
	    Login.goRegister(registParam);
	    Statistics.setLoginType("register"); // 数据埋点
	    HashMap<String, String> properties = new HashMap<String, String>();
	    properties.put("loginfrom", Statistics.getLoginType());
	    Statistics.UIClick("page_passportlogin", "registered",
		    "a2h21.12491558.registered.1", properties);
	}
    }

    @Override
    public void onBackPressed() {
	// Order: analytics, an optional close broadcast, the cancel broadcast, an optional
	// "passport_login_close", the service notice, then finishing the activity.
	Statistics.UIClick("page_passportlogin", "close",
		"a2h21.12491558.close.1");
	if (ServiceFactory.getService(HuaweiService.class)!= null) {
		Intent closeIntent = new Intent();
		closeIntent.setAction(CLOSE_FIRST_FRAGMENT);
		BroadCastHelper.sendLocalBroadCast(closeIntent);
	}
	// The cancel broadcast is always sent, whichever fragment opened this one.
	BroadCastHelper.sendLocalBroadCast( new Intent("com.ali.user.sdk.login.CANCEL"));
	if (!mHandleByPreFragment) {
	    LocalBroadcastManager.getInstance(
		    DataProviderFactory.getApplicationContext()).sendBroadcast(
		    new Intent("passport_login_close"));
	}
	onLoginFinish();
	// The fragment may already be detached, in which case getActivity returns null.
	if (getActivity() != null) {
	    getActivity().finish();
	}
    }

    /**
     * Called both after SNS success and on close, so the service hears about either ending.
     */
    private void onLoginFinish() {
	PassportManager.getInstance().getService().onLoginFinish();
    }

    @Override
    public void onLoginSuccess(boolean aNeedShowUpgradedDialog) {
	// Passes the attached activity to the static success path, so the fingerprint check applies.
	handleSuccess(mActivity, aNeedShowUpgradedDialog);
    }

    /**
     * When fingerprint info and an account both exist: if notLeads maps the account's ytid to
     * true, it sets open to false, saves the info and returns false. If fingerprint login is
     * already open for the same user, it returns false (userId 123 with ytid "123" matches).
     * Otherwise it needs a supported type, a setable fingerprint and the "rollbackSetFingerPrint"
     * switch off.
     */
    public static boolean needSetFingerPrint(String loginType) {
	boolean supportLoginType = supportLoginType(loginType);
	boolean fingerprintLoginSetable = FingerprintLoginServiceImpl
		.getInstance().isFingerprintLoginSetable();
	FingerprintLoginInfo fingerInfo = FingerprintLoginServiceImpl
		.getInstance().getFingerprintLoginInfo();
	if(fingerInfo!=null && PassportManager.getInstance().getAccount()!=null){
	    String ytid = PassportManager.getInstance().getAccount().mYtid;
	    // containsKey is checked first so that get does not unbox a missing entry.
	    if(fingerInfo.notLeads.containsKey(ytid) && fingerInfo.notLeads.get(ytid)){
		fingerInfo.open = false;
		FingerprintLoginServiceImpl.getInstance().updateFingerprintInfo(fingerInfo);
		return false;
	    }
	    if(fingerInfo.open && TextUtils.equals(String.valueOf(fingerInfo.userId), ytid)){
		return false;
	    }
	}
	return supportLoginType && fingerprintLoginSetable
		&& !RollBackSwitch.willRollBack("rollbackSetFingerPrint");

    }

    public static boolean supportLoginType(String loginType) {
	Logger.e("YKLogin.Account", "loginType=" + loginType);
	// Whitelist of eight types; null or an empty string gives false because equals is called on
	// the literals.
	return ("qq".equals(loginType)) || ("weixin".equals(loginType))
		|| ("weibo".equals(loginType)) || ("taobao".equals(loginType))
		|| ("alipay".equals(loginType))
		|| ("password".equals(loginType))
		 || ("smsLogin".equals(loginType))
		|| ("simLogin".equals(loginType));
    }

    /**
     * With checkFingerPrint false, the fingerprint prompt is skipped entirely.
     */
    public static void handleSuccess(final Activity activity, final boolean aNeedShowUpgradedDialog,boolean checkFingerPrint) {
	if(checkFingerPrint){
	    handleSuccess(activity, aNeedShowUpgradedDialog);
	}else{
	    successProcess(activity, aNeedShowUpgradedDialog);
	}
    }

    public static void handleSuccess(final Activity activity, final boolean aNeedShowUpgradedDialog) {
        // The stored type defaults to "" when absent, and supportLoginType rejects "".
        final String loginType = (String) SharedPreferencesUtil.getData(DataProviderFactory.getApplicationContext(), "login_type", "");
    	// The fingerprint screen opens only when needSetFingerPrint holds and the
    	// "rollback_finger_print_refactor" switch returns true.
    	if (needSetFingerPrint(loginType) && RollBackSwitch.willRollBack("rollback_finger_print_refactor")) {
            // The callback is kept in a static field of the fingerprint activity. Success and
            // failure both continue to successProcess, so login completes either way.
            MiscCompatActivity.mSetCallback = new CommonCallback() {
	    		@Override
				public void onSuccess() {
					successProcess(activity, aNeedShowUpgradedDialog);
				}
			
				@Override
				public void onFail(int code, String msg) {
					successProcess(activity, aNeedShowUpgradedDialog);
		            
				}
    			
    		};
    	    Intent fingerPrintIntent = new Intent(activity, MiscCompatActivity.class);
    	    Bundle bundle = new Bundle();
    	    bundle.putInt("finger_type", 0);
    	    fingerPrintIntent.putExtras(bundle);
    	    activity.startActivity(fingerPrintIntent);
    	    // Unless "rollback_finish_before_finger" is on, the login activity is finished right
    	    // after the fingerprint screen starts; successProcess later calls finish on it again.
    	    if(!RollBackSwitch.willRollBack("rollback_finish_before_finger")){
    	    	activity.finish();
    	    }
            
    	} else {
    	    successProcess(activity, aNeedShowUpgradedDialog);
    	}
    }

    public static void successProcess(Activity activity, boolean aNeedShowUpgradedDialog) {
	// The OK result is set before finish so the caller receives it.
	activity.setResult(Activity.RESULT_OK);
	activity.finish();

	// At most one follow-up runs: the tip dialog when a success tip has content, otherwise the
	// toast broadcast if the config enables it.
	if (Login.getSuccessTip() != null
		&& !TextUtils.isEmpty(Login.getSuccessTip().content)) {
	    MiscActivity.showFragment(activity, HuaweiUpgradeTipDialog.class, new Bundle());
	} else if (PassportManager.getInstance().getConfig().mSuccessToast) {
	    LocalBroadcastManager.getInstance(
		    DataProviderFactory.getApplicationContext()).sendBroadcast(
		    new Intent("passport_login_toast"));
	}
    }

    @Override
    public void onLoginFail() {
    }

    @Override
    public void onLoginCancel(int errorCode) {
	// The toast appears only for non-password flows and only for code 701.
	if (!mIsPwdLogin) {
	    if (errorCode == 701) {
		SysUtil.showQuickToast(mActivity, mActivity.getResources()
			.getString(R.string.passport_sns_cancel));
	    }
	}
    }


    @Override
    public void onRegisterCancel() {
    }

    /**
     * Forwards this dialog's arguments to the configured login activity.
     * FLAG_ACTIVITY_FORWARD_RESULT passes the result on to the original caller, then this activity
     * finishes and slides out.
     */
    private void goLogin() {
	Intent intent = new Intent();
	intent.setClass(mActivity, PassportManager.getInstance().getConfig().mLoginActivity);
	intent.putExtra("passport", mDefaultPassport);
	intent.putExtra("region", mDefaultRegion);
	intent.putExtra("from", mFrom);
	intent.putExtra("request_login_type", mRequestLoginType);
	intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
	intent.putExtra("intercepted_by_sns", false);
	startActivity(intent);
	mActivity.finish();
	mActivity.overridePendingTransition(R.anim.passport_slide_in_right,
		R.anim.passport_stay_out);
    }

    private void dispatchSNS(@TlSite String loginType) {
	// Trace: the same type within 3000 ms of the last accepted click is only logged. Otherwise the
	// time is recorded and the helper is asked to dispatch.
	long clickTimeStamp = System.currentTimeMillis();
	if ((clickTimeStamp - mLastClickTime < REPEAT_CLICK_GAP)
		&& TextUtils.equals(loginType, mLastLoginType)) {
	    Logger.e("YKLogin.Account", "click " + loginType + " too fast");
	} else {
	    mLastClickTime = clickTimeStamp;
	    boolean dispatched = mSNSLoginHelper.dispatchSNSLogin(loginType);
	    if (dispatched) {
		// The type is recorded only on a successful dispatch. If "wechat" is declined, an
		// immediate retry of "wechat" is not treated as a repeat unless it was already the last
		// type.
		mLastLoginType = loginType;
	    }
	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Forwards results so the helper can complete SNS flows started from this fragment.
	mSNSLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDetach() {
	super.onDetach();
	// The helper is created in initView, so it may be null if the view was never built.
	if (mSNSLoginHelper != null) {
	    mSNSLoginHelper.destroy();
	}
	try {
	    // Mirrors the registration in onAttach and finishes the activity if unregistering throws.
	    PassportManager.getInstance().getService()
		    .unregisterTaobaoLoginListener(this);
	    PassportManager.getInstance().getService()
		    .unregisterTaobaoRegListener(this);
	} catch (Throwable e) {
	    ThrowableExtension.printStackTrace(e);
	    mActivity.finish();
	}
    }

    @Override
    public void onClick(View v, SNSPlatform snsPlatform) {
	Logger.e("isLogining: " + PassportManager.getInstance().isLogining());
	if (SNSPlatform.PLATFORM_TAOBAO == snsPlatform) {
	    dispatchSNS("taobao");
	    Statistics.setLoginType("taobao"); // 数据埋点
	    HashMap<String, String> properties = new HashMap<String, String>();
	    properties.put("loginfrom", Statistics.getLoginType());
	    Statistics.UIClick("page_passportlogin", "taobao",
		    "a2h21.12491558.taobao.1", properties);
	} else if (SNSPlatform.PLATFORM_ALIPAY3 == snsPlatform) {
	    dispatchSNS("alipay");
	    Statistics.setLoginType("alipay"); // 数据埋点
	    HashMap<String, String> properties = new HashMap<String, String>();
	    properties.put("loginfrom", Statistics.getLoginType());
	    Statistics.UIClick("page_passportlogin", "alipay",
		    "a2h21.12491558.alipay.1", properties);
	} else if (SNSPlatform.PLATFORM_HUAWEI == snsPlatform) {
	    dispatchSNS("huawei");
	    Statistics.setLoginType("huawei"); // 数据埋点
	    HashMap<String, String> properties = new HashMap<String, String>();
	    properties.put("loginfrom", Statistics.getLoginType());
	    Statistics.UIClick("page_passportlogin", "huawei",
		    "a2h21.12491558.huawei.1", properties);
	}else if (SNSPlatform.PLATFORM_WEIBO == snsPlatform) {
	    // Dispatches "sina" like the small widget, but logs the analytics id ending ".2" instead
	    // of ".1".
	    dispatchSNS("sina");
	    Statistics.setLoginType("sina"); // 数据埋点
	    HashMap<String, String> properties = new HashMap<String, String>();
	    properties.put("loginfrom", Statistics.getLoginType());
	    Statistics.UIClick("page_passportlogin", "sina",
		    "a2h21.12491558.sina.2", properties);
	}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);

	// Layout params are rebuilt on each change; landscape uses 200 dp side margins for the
	// content, portrait uses 54 dp.
	FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	frame.gravity = Gravity.CENTER;
	FrameLayout.LayoutParams contentlp = new FrameLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	contentlp.gravity = Gravity.CENTER_VERTICAL;
	FrameLayout.LayoutParams of = new FrameLayout.LayoutParams(
		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	// The protocol text keeps 21 dp side margins in both orientations; only its bottom margin
	// changes (11 dp landscape, 18 dp portrait).
	int protoLr = ScreenUtil.dip2px(
		DataProviderFactory.getApplicationContext(), 21);

	LinearLayout.LayoutParams protoParams = new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	protoParams.leftMargin = protoLr;
	protoParams.rightMargin = protoLr;

	LinearLayout.LayoutParams wfl = new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    contentlp.leftMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 200);
	    contentlp.rightMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 200);

	    of.topMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 12);

	    protoParams.bottomMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 11);

	    wfl.topMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 26);
	    wfl.leftMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 21);
	    wfl.rightMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 21);
	    wfl.bottomMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 16);
	} else {
	    contentlp.leftMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 54);
	    contentlp.rightMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 54);
	    of.topMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 21);
	    of.bottomMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 16);
	    protoParams.bottomMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 18);

	    wfl.topMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 34);
	    wfl.leftMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 21);
	    wfl.rightMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 21);
	    wfl.bottomMargin = ScreenUtil.dip2px(
		    DataProviderFactory.getApplicationContext(), 22);
	}

	// Each view is checked for null, since a configuration change can arrive before initView has
	// run.
	if (mContent != null) {
	    mContent.setLayoutParams(contentlp);
	}

	if (mFrame != null) {
	    mFrame.setLayoutParams(frame);
	}

	if (mProtocolView != null) {
	    mProtocolView.setLayoutParams(protoParams);
	}

	if (mWidgetFl != null) {
	    // A failure here is logged, and the params already applied to the other views remain.
	    try {
		mWidgetFl.setLayoutParams(wfl);
	    } catch (Throwable e) {
		ThrowableExtension.printStackTrace(e);
	    }
	}

    }
}
