/*
 * Password login screen for the passport, built on the SDK's user login fragment and adapted to
 * passport layout, theming and statistics. initViews wires the views and creates the
 * SNSClickHelper, which later drives the protocol dialog, the title and the switch to SMS login.
 * initMode prefills the account from a passed-in account or a recent saved password record and
 * turns on history mode. The text watcher and the clear button turn history mode off again after
 * edits. Failed passwords are counted so that a repeat failure shows a bottom menu instead of the
 * default alert. The fragment listens for single-login results between onAttach and onDetach and
 * reports them to tracking.
 */
package com.youku.usercenter.passport.ucc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.base.ui.StatusBarHelper;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.ali.user.mobile.utils.StringUtil;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.PassportService;
import com.youku.usercenter.passport.component.IPassportLoginUI;
import com.youku.usercenter.passport.component.PassportLoginUIHelper;
import com.youku.usercenter.passport.component.SNSClickHelper;
import com.youku.usercenter.passport.data.PwdRecord;
import com.youku.usercenter.passport.fragment.PassportProtocolHelper;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.AccountLoginType;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 主登陆页面
 */
public class CustomUserLoginFragment extends AliUserLoginFragment implements View.OnFocusChangeListener, PassportService.TaobaoLoginListener, IPassportLoginUI {

    private static final String FROM_TAOBAO = "?fromTaobaoSdk=true";

    public static final String NAME = "CustomUserLoginFragment";

    /**
     * Scroll container that getFragmentRootView exposes to the login UI helper; it is null until
     * initViews runs.
     */
    protected View mFrame;

    protected View mContent;

    /**
     * 标题栏
     */
    protected View mTitleFL;
    protected ImageView mClose;

    /**
     * Taken from the "from" argument in onAttach; stays null when there are no arguments, and
     * statistics and tracking receive it as it is.
     */
    protected String mFrom;

    /**
     * Created in initViews; while it is null, onCheckLogin falls back to a plain toast instead of
     * the protocol dialog.
     */
    protected SNSClickHelper mSNSClickHelper;

    private PassportLoginUIHelper mPassportLoginUIHelper;

    /**
     * The first onTextChanged call keeps isHistoryMode; every later call clears it, so that first
     * change does not count as the user editing the history account.
     */
    private boolean firstChange = true;

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before initViews, because initViews calls refreshView and getPageSpm reads
        // its intercept mode.
        mPassportLoginUIHelper = new PassportLoginUIHelper(this);
    }

    @Override
    protected void onCheckLogin(int type) {
        // The protocol gate applies only when the checkbox switch is on and the box exists. An
        // unchecked box hides the keyboard and either shows a toast or opens a dialog that
        // continues the action only on confirmation.
        if(mCheckBoxSwitch && mProtocolCB != null){
            if(!mProtocolCB.isChecked()){
                if(mActivityHelper != null) {
                    mActivityHelper.hideInputMethod();
                }
                if (mSNSClickHelper == null) {
                    SysUtil.showQuickToast(mAttachedActivity, getString(R.string.aliuser_sms_check_protocol_hint));
                } else {
                    mSNSClickHelper.showCheckProtocolDialog(new SNSClickHelper.IProtocolChecked() {
                        @Override
                        public void click(boolean mChecked) {
                            if (!mChecked) {
                                return;
                            }
                            // Runs the same login type that was requested, once the user has
                            // agreed in the dialog.
                            doRealAction(type);
                        }
                    });
                }
                // Returning here stops the action from running at once; on the dialog path it runs
                // later from the callback.
                return;
            }
            doRealAction(type);
        }else{
            doRealAction(type);
        }
    }

    @Override
    protected void onLoginAction() {
        super.onLoginAction();
        // The password login type is recorded after the parent has handled the click.
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_PASSWORD.loginType);
    }

    @Override
    protected void generateProtocol(String consumer, String privacy) {
        // The consumer and privacy arguments are ignored; the text is built from the activity and
        // the protocol view, then restyled by the helper when it exists.
        SpannableString spannableString = PassportProtocolHelper.generateProtocol(mAttachedActivity, mProtocolTV);
        if (mSNSClickHelper != null) {
            mSNSClickHelper.updateProtocol(mProtocolTV, spannableString);
        }
    }

    /**
     * 根据情景模式进行登录，比如历史模式，非历史模式等
     */
    @Override
    protected void initMode() {
        //加一个全局开关，开关生效时跳过历史帐号的读取
        if (RollBackSwitch.willRollBack("rollback_read_record")) {
            return;
        }

        // A passed-in account wins over the saved record. The field shows a masked form, while
        // mCurrentSelectedAccount keeps the full value for login.
        if (!TextUtils.isEmpty(mCurrentAccount)) {
            //单点传入的account
            isHistoryMode = true;
            mCurrentSelectedAccount = mCurrentAccount;
            mAccountET.setText(MiscUtil.hideAccount(mCurrentSelectedAccount));
        } else {
            //读取上次登录成功缓存的记录
            PwdRecord pwdRecord = PassportPreference.getInstance(mAttachedActivity).getPwdRecord();
            if (pwdRecord != null) {
                long curTime = System.currentTimeMillis();
                long lastLoginTime = pwdRecord.loginTime;
                // The record is compared in milliseconds since its loginTime. If more than
                // 889032704 ms have passed, it is dropped and history mode stays off. A loginTime
                // in the future gives a negative difference and is accepted.
                if (curTime - lastLoginTime > 889032704L) {
                    Logger.e(TAG, "record expires");
                    return;
                }
                isHistoryMode = true;
                mCurrentSelectedAccount = pwdRecord.userInputName;
                // History mode is on even if masking yields an empty name; in that case the field
                // is simply left unfilled.
                String displayName = StringUtil.dataMasking(mCurrentSelectedAccount);
                if (!TextUtils.isEmpty(displayName)) {
                    mAccountET.setText(displayName);
                }
            }
        }
    }

    /**
     * 初始化登录帐号的编辑框监听
     */
    @Override
    protected void initAccountWatcher() {
        // 帐号输入框监听器
        mTextWatcherAccount = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAccountClearBtn != null) {

                    if (s != null && s.length() != 0) {
                        // The clear button appears only for non-empty text and only while it is
                        // enabled; it is hidden again as soon as the field empties.
                        if (mAccountClearBtn.getVisibility() != View.VISIBLE && mAccountClearBtn.isEnabled()) {
                            mAccountClearBtn.setVisibility(View.VISIBLE);
                        }
                    } else if (mAccountClearBtn.getVisibility() != View.GONE) {
                        mAccountClearBtn.setVisibility(View.GONE);
                    }
                }
                if (firstChange) {
                    firstChange = false;
                } else {
                    isHistoryMode = false;
                }
                // Every account change re-evaluates whether the login button may be pressed.
                checkSignInable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Check if the sign in btn is clickable
     */
    @Override
    protected void checkSignInable() {
        final String memberId = mAccountET.getText().toString();
        final String password = mPasswordET.getText().toString();
        // Both fields must be non-empty; whitespace counts as content, since only emptiness is
        // tested.
        final boolean isClickable = !TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(password);
        mLoginBtn.setEnabled(isClickable);
    }

    @Override
    protected void onClearAccountBtnClickAction() {
        // Clearing also re-enables the field and leaves history mode, so the next login uses
        // whatever the user types.
        mAccountET.getEditableText().clear();
        mAccountET.setEnabled(true);
        isHistoryMode = false;
    }

    /**
     *
     * @return    The View for the Fragment to insert into the viewcontainer defined in the template layout
     */
    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_user_login_u;
    }

    /**
     * Find the views
     */
    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        // Two show events are sent: one under the fixed passport page name and one under this
        // fragment's page name.
        Statistics.UIShown("page_loginpassport", this.mFrom, getPageSpm());
        Statistics.UIShown(getPageName(), this.mFrom, getPageSpm());
        MiscUtil.adapterLoginFragmentWidth(mLoginLL);
        mFrame = contentView.findViewById(R.id.aliuser_containers_sv);
        mContent = contentView.findViewById(R.id.aliuser_user_login_ll);
        mTitleFL = contentView.findViewById(R.id.passport_title_fl);
        // getPageName and getPageSpm are read here, so mPassportLoginUIHelper must already exist
        // from onCreate.
        mSNSClickHelper = new SNSClickHelper(this.mAttachedActivity, this, this.mFrom, mLoginLL, getPageName(), getPageSpm(), NAME, AccountLoginType.LOGIN_TYPE_PASSWORD);
        mSNSClickHelper.isPassGuideFragment = true;

        if (mAttachedActivity.getSupportActionBar() != null) {
            mAttachedActivity.getSupportActionBar().setTitle(getResources().getString(R.string.passport_login_password));
        }
        mAccountET.setOnFocusChangeListener(this);
        mPasswordET.setOnFocusChangeListener(this);
        //设置帮助按钮
        TextView helpView = (TextView) contentView.findViewById(R.id.passport_help);
        if (helpView != null) {
            helpView.setOnClickListener(this);
        }
        ThemeUtil.setLogo((ImageView) contentView.findViewById(R.id.passport_youku_logo));
        ThemeUtil.setButtonFilled(mLoginBtn);
        ThemeUtil.setTextColor(mForgetPasswordTV);
        mForgetPasswordTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // The parent's SMS switch is hidden; on this screen SMS login is reached through the
        // bottom menu guide.
        mSwitchSmsLoginBtn.setVisibility(View.GONE);
        // The close button is looked up inside mLoginLL; onClick routes its click to
        // onBackPressed.
        mClose = (ImageView) mLoginLL.findViewById(R.id.passport_close);
        mClose.setOnClickListener(this);
        TextView titleView = (TextView)mLoginLL.findViewById(R.id.passport_login_title);
        mSNSClickHelper.updateTitle(titleView,getString(R.string.passport_login_and_register_title));

        //scale
        MiscUtil.viewScale(PassportManager.getFontScale(), mClose);
        MiscUtil.fontScale(getBaseActivity());

        mPassportLoginUIHelper.refreshView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each clear button is visible only while its field has focus and holds text.
        if (mAccountET == v) {
            if (hasFocus && mAccountET.getText().length() > 0) {
                mAccountClearBtn.setVisibility(View.VISIBLE);
            } else {
                mAccountClearBtn.setVisibility(View.GONE);
            }
        } else if (mPasswordET == v) {
            if (hasFocus && mPasswordET.getText().length() > 0) {
                mPasswordClearBtn.setVisibility(View.VISIBLE);
            } else {
                mPasswordClearBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 页面回调事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Forgotten password opens the retrieval web page for the current account name and site.
        if (view.getId() == R.id.aliuser_login_forgot_password_tv) {
            mUserLoginPresenter.fetchUrlAndToWebView(mAttachedActivity, getAccountName(), "retrivePwd", PassportManager.getInstance().getCurrentSite(), "");

        } else if (R.id.passport_help == view.getId()) {
            openHelp();
        } else if (mClose == view) {
            onBackPressed();
        }else{
            super.onClick(view);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The service is told that login finished and the activity is closed before the parent's
        // back handling runs.
        PassportManager.getInstance().getService().onLoginFinish();
        if (getActivity() != null) {
            getActivity().finish();
        }
        return super.onBackPressed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        try {
            if (bundle != null) {
                this.mFrom = bundle.getString("from");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Registration is paired with the unregister call in onDetach; when the service is null,
        // both are skipped.
        PassportService service = PassportManager.getInstance().getService();
        if (service != null) {
            service.registerTaobaoLoginListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        PassportService service = PassportManager.getInstance().getService();
        if (service != null) {
            service.unregisterTaobaoLoginListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        StatusBarHelper.setStatusBarMode(mAttachedActivity,false);

        Logger.e("isLogining: " + PassportManager.getInstance().isLogining());

        return rootView;
    }

    @Override
    protected void openHelp() {
        if (!isActivityAvaiable()) {
            return;
        }
        UrlParam param = new UrlParam();
        param.url = PassportManager.getInstance().getConfig().mPassportHelpUrl;
        // helpUrl keeps the configured value before the spm suffix is added. The emptiness test is
        // on that value, so without a configured URL nothing opens, although the click statistic
        // is still sent.
        String helpUrl = param.url;
        param.url += "&a21et.12493088.feedback.1";
        Statistics.UIClick("page_loginpassport", "YKLoginPageClickHelp", "a21et.12493088.feedback.1");
        if (!TextUtils.isEmpty(helpUrl)) {
            ServiceFactory.getService(NavigatorService.class).openWebViewPage(
                    mAttachedActivity, param);
        }
    }

    @Override
    public String getPageSpm() {
        // Intercept mode reports a different spm, which also flows into the statistics and
        // SNSClickHelper set up in initViews.
        if(mPassportLoginUIHelper.isInterceptMode()) {
            return "a2h21.8280571.activewelcome.login";
        }
        return "a2h21.8280571.pwd.login";
    }

    /**
     * Number of wrong-password alerts since the last reset; it is reset when the bottom menu is
     * dismissed or fails to show.
     */
    int mPwdErrorCount = 0;
    @Override
    public void showFindPasswordAlert(LoginParam loginParam, final RpcResponse<LoginReturnData> rpcResponse) {
        this.clearPasswordInput();
        // The password input is cleared every time. For example, the first failure makes the count
        // 1 and shows the parent's alert; the second makes it 2, dismisses any open dialog and
        // shows the bottom menu.
        mPwdErrorCount++;
        if(mPwdErrorCount>=2){
            if(mAliUserDialog != null){
                mAliUserDialog.dismiss();
            }
            showBottomMenuGuide();
        }else{
            super.showFindPasswordAlert(loginParam,rpcResponse);
        }
    }

    public void showBottomMenuGuide(){
        try {
            PassportBottomMenuFragment menuFragment = new PassportBottomMenuFragment();
            menuFragment.setRootLayoutId(R.layout.passport_aliuser_fragment_bottom_menu);
            menuFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the menu restarts the count, so the next failure shows the
                    // default alert again.
                    mPwdErrorCount = 0;
                }
            });
            menuFragment.setMenuTitle(getString(R.string.passport_dialog_forget_password_title));
            menuFragment.setTitleTextColor(getResources().getColor(R.color.passport_login_dialog_title));
            // The title size and both item sizes scale with the passport font scale.
            menuFragment.setTitleTextSize(getResources().getDimension(R.dimen.textsize_22) * PassportManager.getFontScale());
            List<MenuItem> menuItems = new ArrayList<MenuItem>();

            //短信重置登录
            MenuItem smsLoginItem = new MenuItem();
            smsLoginItem.setText(getResources().getString(R.string.passport_dialog_forget_password_guide_sms));
            smsLoginItem.textColor = getResources().getColor(R.color.color_passport_login_primary);
            smsLoginItem.bgColor = getResources().getColor(R.color.passport_login_dialog_bg);
            smsLoginItem.textSize= getResources().getDimension(R.dimen.textsize_15) * PassportManager.getFontScale();
            smsLoginItem.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment, smsLoginItem) {
                @Override
                public void onClickMenuItem(View v, MenuItem menuItem) {
                    String name = getAccountName();
                    HistoryAccount account = null;
                    // Only a valid mobile number is carried over to SMS login; otherwise the
                    // switch gets a null account.
                    if(isMobileValid(name)){
                        account = new HistoryAccount();
                        account.loginAccount = name;
                    }
                    mSNSClickHelper.switchToSms(account);
                }
            });

            //找回密码
            MenuItem retrivePwdItem = new MenuItem();
            retrivePwdItem.setText(getResources().getString(R.string.passport_dialog_find_password));
            retrivePwdItem.textColor = getResources().getColor(R.color.aliuser_default_text_color);
            retrivePwdItem.bgColor = getResources().getColor(R.color.passport_login_dialog_bg);
            retrivePwdItem.textSize= getResources().getDimension(R.dimen.textsize_15) * PassportManager.getFontScale();
            retrivePwdItem.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment,retrivePwdItem) {
                @Override
                public void onClickMenuItem(View v, MenuItem menuItem) {
                    mUserLoginPresenter.fetchUrlAndToWebView(mAttachedActivity, getAccountName(), "retrivePwd", PassportManager.getInstance().getCurrentSite(),"");
                }
            });

            menuItems.add(smsLoginItem);
            menuItems.add(retrivePwdItem);
            menuFragment.setMenuItems(menuItems);
            menuFragment.show(getFragmentManager(),getPageName());
        } catch (Exception e) {
            Logger.e(TAG, "showBottomMenuGuide error:" + e.getMessage());
            // If the menu could not be shown, the count is reset so that later failures start
            // again from the default alert.
            mPwdErrorCount = 0;
        }
    }

    /**
     * 单点登录结果埋点
     * @param loginAccount
     */
    @Override
    public void onProcessTaobaoLoginResult(HistoryAccount loginAccount) {
        // Results are ignored when there is no account or the fragment is hidden.
        if(loginAccount == null || isHidden()){
            return;
        }
        String loginType = loginAccount.loginType;
        Properties properties = new Properties();
        properties.setProperty("spm", getPageSpm());
        // A Properties value cannot be null, so aFrom is added only when a source is known.
        if(mFrom != null){
            properties.setProperty("aFrom",mFrom);
        }
        //单点登录成功
        UserTrackAdapter.sendUT(getPageName(), "single_login_success", mFrom, loginType, properties);

    }

    @Override
    public void onLoginSuccess(boolean b) {

    }

    @Override
    public void onLoginCancel(int i) {

    }

    @Override
    public void onLoginFail() {

    }

    @Override
    protected void switchMode(boolean isHistoryMaode, HistoryAccount loginAccount){
        //不需要此动作
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width is adapted again after rotation or another configuration change, as it was in
        // initViews.
        MiscUtil.adapterLoginFragmentWidth(mLoginLL);
    }

    @Override
    public View getFragmentRootView() {
        // These three getters give the login UI helper the root, content and title views; each is
        // null until initViews runs.
        return  mFrame;
    }

    @Override
    public View getFragmentLoginContentView() {
        return mContent;
    }

    @Override
    public View getTitleContentView() {
        return mTitleFL;
    }

    @Override
    public String getPageName() {
        return "Page_Login1";
    }
}
