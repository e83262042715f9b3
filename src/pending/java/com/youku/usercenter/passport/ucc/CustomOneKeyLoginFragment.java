/*
 * Shows a one-tap phone-binding screen: it displays the number passed in the arguments, requires
 * the protocol to be accepted, and exchanges a number-auth token for a login. onCreate creates the
 * UI helper and calls initParams, which parses the login parameters and builds the
 * OneKeyLoginPresenter around the same LoginParam; initViews then wires the buttons and builds the
 * linked protocol text. A tap on the login button runs goTokenLogin, which asks NumberAuthService
 * for a token, stores it in mLoginParam and calls the presenter. If the token request fails, or a
 * toast carries code 14076, goDefaultBind opens the regular login activity with the SNS fields
 * copied over. Closing or pressing back reports the end of the login flow and finishes the host
 * activity.
 */
package com.youku.usercenter.passport.ucc;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.presenter.OneKeyLoginPresenter;
import com.ali.user.mobile.login.ui.BaseLoginFragment;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.NumAuthTokenCallback;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.component.IPassportLoginUI;
import com.youku.usercenter.passport.component.PassportLoginUIHelper;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.UrlSpan;
import com.dalroria.android.R;

import java.util.List;

public class CustomOneKeyLoginFragment extends BaseLoginFragment implements BaseLoginView, IPassportLoginUI{
    /**
     * Time in ms of the last accepted login tap; goTokenLogin compares against it to drop taps
     * that arrive within 3000 ms.
     */
    protected long mLastClickTime;

    protected ImageView mClose;
    private TextView mMaskNumber;
    /**
     * Phone number from the "number" argument, shown as-is in mMaskNumber; empty string when the
     * argument is absent.
     */
    private String mNumber;
    private Button mOneKeyLoginButton;
    protected TextView mTitle;
    protected View mTitleFL;
    private TextView mGoOtherAccount;
    private TextView mProtocolView;
    protected View mFrame;
    protected View mContentView;
    private EditText mFakeToken;

    /**
     * Set in initParams and never null afterwards; the same instance is handed to mLoginPresenter
     * and later receives the token in goTokenLogin.
     */
    private LoginParam mLoginParam;
    protected OneKeyLoginPresenter mLoginPresenter;
    /**
     * Protocol name from the arguments; initProtocol or initNumAuthProtocol replace it with the
     * bracket-wrapped form that is then used to locate its span.
     */
    private String mProtocolTitle;
    private String mProtocolUrl;
    private CheckBox mProtocolCheckbox;
    /**
     * Container shaken when the protocol checkbox is unchecked; if it or the checkbox is missing,
     * the protocol counts as accepted.
     */
    private View mLoginProtocolContentView;
    public static final String TAG = "loginsdk.oneKeyLogin";
    private PassportLoginUIHelper mPassportLoginUIHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews, which calls its refreshView once the views are assigned.
        mPassportLoginUIHelper = new PassportLoginUIHelper(this);
        // Must run here, before initViews, because initViews reads mNumber and mProtocolTitle and
        // the click handlers rely on mLoginPresenter.
        initParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view for statistics each time the fragment resumes.
        Statistics.PageSpm(getActivity(), "page_passportothers_phone", "a2h21.12872909",null);
    }

    @Override
    protected int getLayoutContent(){
        return  R.layout.passport_bind_onekey;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        MiscUtil.adapterLoginFragmentWidth(mContentView);
        mFrame = view.findViewById(R.id.aliuser_containers_sv);
        mContentView = view.findViewById(R.id.aliuser_root_ll);
        mTitleFL = view.findViewById(R.id.passport_title_fl);
        mLoginProtocolContentView = view.findViewById(R.id.passport_login_protocol_content);
        mProtocolCheckbox = (CheckBox) view.findViewById(R.id.aliuser_reg_checkbox);
        mMaskNumber = (TextView) view.findViewById(R.id.aliuser_login_mobile_tv);
        // mNumber was filled by initParams in onCreate, so it is already available here and is
        // shown without further masking.
        mMaskNumber.setText(mNumber);
        mOneKeyLoginButton = (Button) view.findViewById(R.id.aliuser_login_login_btn);
        mOneKeyLoginButton.setOnClickListener(this);
        ThemeUtil.setButtonFilled(mOneKeyLoginButton);
        mGoOtherAccount = (TextView) view.findViewById(R.id.aliuser_login_switch_more_login);
        mGoOtherAccount.setOnClickListener(this);
        ImageView logo = (ImageView) view.findViewById(R.id.passport_youku_logo);
        ThemeUtil.setLogo(logo);
        mProtocolView = (TextView) view.findViewById(R.id.aliuser_protocol_tv);

        // When ServiceFactory has a service for this class, the text links both the bind text and
        // the passed protocol; otherwise only the passed protocol is linked.
        if (ServiceFactory.getService(HuaweiService.class) != null) {
            initProtocol();
        } else {
            initNumAuthProtocol();
        }
        mFakeToken = (EditText) view.findViewById(R.id.fake_token);
        if (mAttachedActivity.getSupportActionBar() != null)
            mAttachedActivity.getSupportActionBar().setTitle(getResources().getString(R.string.passport_bind_mobile));


        mClose = (ImageView) view.findViewById(R.id.passport_close);
        MiscUtil.viewScale(PassportManager.getFontScale(),mClose);
        mClose.setOnClickListener(this);
        mTitle = (TextView) view.findViewById(R.id.passport_login_title);
        mTitle.setText(R.string.passport_login_bind_mobile_title);
        Logger.e("isLogining: " + PassportManager.getInstance().isLogining());
        // The disagree button is handled in onClick by finishing the host activity.
        view.findViewById(R.id.passport_disagree_bind).setOnClickListener(this);

        MiscUtil.fontScale(getBaseActivity());
        // Runs after mFrame, mContentView and mTitleFL are assigned; these are the views the
        // getters at the end of this class return.
        mPassportLoginUIHelper.refreshView();
    }


    protected void initParams() {
        Bundle args = getArguments();
        if (args != null) {
            try {
                // Each key falls back to an empty string, so missing arguments still leave mNumber
                // and the protocol fields non-null.
                mNumber = args.getString("number", "");
                mProtocolTitle = args.getString("protocolName", "");
                mProtocolUrl = args.getString("protocolURL", "");
                // A non-String value here throws ClassCastException, which the catch below
                // swallows, leaving mLoginParam null.
                String loginParamString = (String) args.get("PARAM_LOGIN_PARAM");
                // After clearing, any later read of these arguments finds an empty string and
                // falls through to the default LoginParam below.
                args.putString("PARAM_LOGIN_PARAM", ""); // clear
                if (!TextUtils.isEmpty(loginParamString)) {
                    // Malformed JSON throws, is caught below, and also leaves mLoginParam null.
                    mLoginParam = JSON.parseObject(loginParamString, LoginParam.class);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (mLoginParam == null) { //防空处理
            mLoginParam = new LoginParam();
        }

        // The presenter gets the very LoginParam object that goTokenLogin later fills with the
        // token.
        mLoginPresenter = new OneKeyLoginPresenter(this, mLoginParam);
    }


    private void initNumAuthProtocol() {
        Resources r = mAttachedActivity.getResources();
        int protocolColor = ThemeUtil.getProtocolColor(r);
        String protocolText = r.getString(R.string.passport_bind_protocol2);
        // Wraps the title in brackets; for example, a name "Terms" becomes 《Terms》, and this
        // wrapped string is both appended and searched for below.
        mProtocolTitle  = "《" + mProtocolTitle + "》";
        UrlSpan url1 = new UrlSpan(mAttachedActivity, mProtocolUrl , mProtocolTitle, protocolColor, null);
        protocolText = protocolText + mProtocolTitle;
        SpannableString spannable = new SpannableString(protocolText);
        try {
            // indexOf returns the first match; because the title was just appended it is always
            // found, at the end unless the base text already contains it.
            int index = protocolText.indexOf(mProtocolTitle);
            // Errors from setSpan are caught, so the text is still shown even without the link.
            spannable.setSpan(url1, index, index + mProtocolTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mProtocolView.setText(spannable);
        // Highlight color 0 keeps a tapped link from showing a highlighted background.
        mProtocolView.setHighlightColor(0);
        // Without LinkMovementMethod the UrlSpan links would not respond to taps.
        mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initProtocol() {
        Resources r = mAttachedActivity.getResources();
        int protocolColor = ThemeUtil.getProtocolColor(r);
        String bindText = r.getString(R.string.passport_bind);
        String protocolText = r.getString(R.string.passport_bind_protocol,
                bindText);
        PassportConfig config = PassportManager.getInstance().getConfig();
        UrlSpan url = new UrlSpan(mAttachedActivity, config.mBindUrl, bindText, protocolColor, null);
        mProtocolTitle  = "《" + mProtocolTitle + "》";
        UrlSpan url1 = new UrlSpan(mAttachedActivity, mProtocolUrl , mProtocolTitle, protocolColor, null);
        protocolText = protocolText + mProtocolTitle;
        SpannableString spannable = new SpannableString(protocolText);
        // bindText is the format argument of protocolText, so it is expected to appear in the
        // text.
        int index = protocolText.indexOf(bindText);
        spannable.setSpan(url, index, index
                + bindText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        try {
            int index1 = protocolText.indexOf(mProtocolTitle);
            spannable.setSpan(url1, index1, index1 + mProtocolTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mProtocolView.setText(spannable);
        mProtocolView.setHighlightColor(0);
        mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void dismissAlertDialog() {
        super.dismissAlertDialog();
    }

    @Override
    public int getLoginSite() {
        return DataProviderFactory.getDataProvider().getSite();
    }

    /**
     * Builds registration parameters that register on the current passport site; it is static, so
     * it needs no fragment instance.
     */
    public static RegistParam getRegistParam(){
        RegistParam registParam = new RegistParam();
        registParam.userSiteHere = true;
        registParam.registSite = PassportManager.getInstance().getCurrentSite();
        return registParam;
    }

    @Override
    public void setLoginAccountInfo(String account) {

    }

    @Override
    public void onGetRegion(List<RegionInfo> defaultRegionInfo) {

    }

    /**
     * This screen has no history-account mode; getHistoryAccount likewise returns null.
     */
    @Override
    public boolean isHistoryMode() {
        return false;
    }

    /**
     * Returning false for every response adds no screen-specific failure handling.
     */
    @Override
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        return false;
    }

    @Override
    public boolean isActive() {
        return isActivityAvaiable();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the presenter; super.onActivityResult is not called.
        mLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by id, while the close icon is matched by reference to mClose.
        int viewId = v.getId();
        if (viewId == R.id.aliuser_login_login_btn) {
            goTokenLogin();
        } else if (viewId == R.id.aliuser_login_switch_more_login) {
            Statistics.UIClick("page_passportothers_phone", "switch", "a2h21.12872909.switch.1");
            goDefaultBind();
        } else if (viewId== R.id.passport_disagree_bind) {
            Statistics.UIClick("page_passportothers_phone", "disagree", "a2h21.12872909.disagree.1");
            // This path finishes the host activity without calling onLoginFinish, unlike the close
            // path.
            if(mAttachedActivity != null && !mAttachedActivity.isFinishing())
                mAttachedActivity.finish();
        } else {
            if (mClose == v) {
                onBackPressed();
            }
        }
    }

    @Override
    public boolean onBackPressed(){
        // Reports the end of the login flow to the passport service before the activity finishes.
        PassportManager.getInstance().getService().onLoginFinish();
        if(getActivity()!=null){
            getActivity().finish();
        }
        return super.onBackPressed();
    }

    private void goDefaultBind() {
        // Only the SNS token, SNS type, bind protocol URL and oversea-mobile flag carry over; the
        // number-auth token and every other field start fresh.
        LoginParam loginParam = new LoginParam();
        if (mLoginParam != null) {
            loginParam.snsToken = mLoginParam.snsToken;
            loginParam.snsType = mLoginParam.snsType;
            loginParam.bindProtocolUrl = mLoginParam.bindProtocolUrl;
            loginParam.supportOverseaMobile = mLoginParam.supportOverseaMobile;
            try {
                if (mAttachedActivity != null) {
                    // The parameters travel as a JSON string; launch failures are caught and only
                    // logged, and this fragment stays open.
                    Intent intent = UserLoginActivity.getCallingIntent(mAttachedActivity, JSON.toJSONString(loginParam), true, true);
                    mAttachedActivity.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isProtocolChecked() {
        // Returns true whenever the checkbox or its container is missing, so a layout without a
        // checkbox never blocks login.
        if (mLoginProtocolContentView != null && mProtocolCheckbox != null
                && !mProtocolCheckbox.isChecked()) {
            SysUtil.showQuickToast(mAttachedActivity,
                    getString(R.string.aliuser_sms_check_protocol_hint));
            mLoginProtocolContentView.startAnimation(MiscUtil
                    .shakeAnimation(3));
            return false;
        } else {
            return true;
        }
    }

    void goTokenLogin() {
        // The protocol check comes before the debounce, so a rejected tap does not update
        // mLastClickTime.
        if (!isProtocolChecked()) return;
        long now = System.currentTimeMillis();
        // Taps less than 3000 ms after the last accepted one are dropped. For example, after a tap
        // accepted at 10000, a tap at 12500 (difference 2500) is ignored; mLastClickTime stays
        // 10000, so a tap at 13100 passes.
        if(now - mLastClickTime < 3000){
            Log.e(TAG, "click too fast ,return");
            return;
        }
        mLastClickTime = now;
        Statistics.UIClick("page_passportothers_phone", "confirm", "a2h21.12872909.confirm.1");
        UserTrackAdapter.sendUT("SNS_AUTH_GET_TOKEN");
        // Without a NumberAuthService, nothing happens after the statistics are sent.
        if(ServiceFactory.getService(NumberAuthService.class) != null) {
            ServiceFactory.getService(NumberAuthService.class).getLoginToken("openLoginView", new NumAuthTokenCallback() {
                @Override
                public void onGetAuthTokenSuccess(String token) {
                    UserTrackAdapter.sendUT("SNS_AUTH_GET_TOKEN_SUCCESS");
                    // Writes into the LoginParam instance shared with mLoginPresenter, then starts
                    // the login with it.
                    mLoginParam.tokenType = "NUMBER";
                    mLoginParam.token = token;
                    mLoginPresenter.login();
                }

                @Override
                public void onGetAuthTokenFail(int code, String msg) {
                    // Code 0 keeps toast from taking its 14076 branch, so goDefaultBind runs only
                    // once, from the next line.
                    toast(mAttachedActivity.getString(R.string.passport_onekye_login_fail), 0);
                    goDefaultBind();
                }
            });
        }
    }


    @Override
    public String getPageName() {
        return "Page_SNS_SMS_ONEKEY";
    }

    @Override
    public void toast(String s, int code) {
        SysUtil.showQuickToast(mAttachedActivity, s);
        // A message carrying code 14076 also sends the user to the default bind flow.
        if(code == 14076){
            goDefaultBind();
        }
    }

    @Override
    public HistoryAccount getHistoryAccount() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the content width after rotation or resize, using the same call made at the
        // start of initViews.
        MiscUtil.adapterLoginFragmentWidth(mContentView);
    }

    @Override
    public View getFragmentRootView() {
        // Null until initViews has run.
        return mFrame;
    }

    @Override
    public View getFragmentLoginContentView() {
        return mContentView;
    }

    @Override
    public View getTitleContentView() {
        return mTitleFL;
    }
}
