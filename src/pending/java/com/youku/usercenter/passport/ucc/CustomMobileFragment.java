/*
 * SMS-code login screen built on the mobile login fragment. It presets the phone field from the
 * current account or a recent SMS login record, and enables the send-code and login buttons from
 * the field contents. It requires protocol acceptance before acting and reports page views, clicks
 * and results to statistics. onAttach and onDetach register and unregister the fragment as a
 * Taobao login listener on the passport service, so results from that path are tracked on this
 * page. onCreate creates the PassportLoginUIHelper before initViews calls refreshView on it. The
 * helper also picks the page spm and reads the root, content and title views through the three
 * getters.
 */
package com.youku.usercenter.passport.ucc;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.base.ui.StatusBarHelper;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.PassportService;
import com.youku.usercenter.passport.component.IPassportLoginUI;
import com.youku.usercenter.passport.component.PassportLoginUIHelper;
import com.youku.usercenter.passport.component.SNSClickHelper;
import com.youku.usercenter.passport.data.SMSRecord;
import com.youku.usercenter.passport.fragment.PassportProtocolHelper;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.AccountLoginType;
import com.dalroria.android.R;

import java.util.Properties;

public class CustomMobileFragment extends AliUserMobileLoginFragment implements View.OnFocusChangeListener, PassportService.TaobaoLoginListener, IPassportLoginUI {
    public static final String NAME = "CustomMobileFragment";

    protected static final boolean DEBUG = Debuggable.isDebug();

    /**
     * Close button. A click on it is handled like a back press.
     */
    protected ImageView mClose;

    /**
     * Source tag read from the "from" argument. It is passed to statistics and the SNS helper, and
     * stays null when the argument is absent.
     */
    protected String mFrom;

    /**
     * Null until initViews. While it is null, onCheckLogin falls back to a toast and
     * generateProtocol skips the protocol update.
     */
    protected SNSClickHelper mSNSClickHelper;

    /**
     * This, mTitleFL and mFrame are found in initViews and exposed only through the
     * IPassportLoginUI getters.
     */
    protected View mContent;

    protected View mTitleFL;

    // the first text change comes from filling in a remembered account, so it keeps history mode
    private boolean firstChange = true;

    private View mFrame;

    private PassportLoginUIHelper mPassportLoginUIHelper;

    /**
     * Chooses how the phone field starts. If the rollback switch is on, nothing is preset.
     * Otherwise a current account is shown masked and history mode is set; failing that, a recent
     * SMS record supplies the mobile and region. Padding and max length are adjusted only when a
     * current account is used or a region is restored.
     */
    @Override
    protected void initMode() {
        if (RollBackSwitch.willRollBack("rollback_read_record")) {
            return;
        } else if (!TextUtils.isEmpty(this.mCurrentAccount)) {
            this.isHistoryMode = true;
            this.mCurrentSelectedAccount = this.mCurrentAccount;
            // The field shows the masked form, while mCurrentSelectedAccount keeps the full
            // account that the login will use.
            this.mMobileET.setText(MiscUtil.hideAccount(this.mCurrentSelectedAccount));
            this.mSendSMSCodeBtn.setEnabled(true);
            resizeMobileETPadding();
            adjustMobileETMaxLength();
        } else {
            SMSRecord smsRecord = PassportPreference.getInstance(this.mAttachedActivity).getSmsRecord();
            if (smsRecord != null) {
                // Records whose loginTime is older than this many milliseconds are dropped. A
                // record saved moments ago passes, while an older one returns here and leaves the
                // default empty mode.
                if (System.currentTimeMillis() - smsRecord.loginTime > 889032704L) {
                    Logger.e(this.TAG, "record expires");
                    return;
                }
                this.mCurrentSelectedAccount = smsRecord.mobile;
                // History mode is set from the record even when its mobile turns out to be empty
                // below.
                this.isHistoryMode = true;
                String str = this.mCurrentSelectedAccount;
                if (!TextUtils.isEmpty(str)) {
                    // Unlike the current-account branch, the stored mobile is shown unmasked.
                    this.mMobileET.setText(str);
                    this.mSendSMSCodeBtn.setEnabled(true);
                    if (smsRecord.regionInfo != null) {
                        this.mRegionTV.setVisibility(0);
                        this.mRegionInfo = smsRecord.regionInfo;
                        this.mRegionTV.setText(this.mRegionInfo.code);
                        resizeMobileETPadding();
                        adjustMobileETMaxLength();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPassportLoginUIHelper = new PassportLoginUIHelper(this);
    }

    @Override
    protected void onLoginAction() {
        super.onLoginAction();
        PassportManager.setClickLoginType(AccountLoginType.LOGIN_TYPE_SMS.loginType);
    }

    @Override
    protected void onCheckLogin(int type) {
        if (!this.mCheckBoxSwitch || this.mProtocolCB == null) {
            doRealAction(type);
        } else if (!this.mProtocolCB.isChecked()) {
            if (this.mActivityHelper != null) {
                this.mActivityHelper.hideInputMethod();
            }
            if (this.mSNSClickHelper == null) {
                SysUtil.showQuickToast(this.mAttachedActivity, getString(R.string.aliuser_sms_check_protocol_hint));
            } else {
                this.mSNSClickHelper.showCheckProtocolDialog(new SNSClickHelper.IProtocolChecked() {
                    @Override
                    public void click(boolean accepted) {
                        if (accepted) {
                            CustomMobileFragment.this.doRealAction(type);
                        }
                    }
                });
            }
        } else {
            doRealAction(type);
        }
    }

    @Override
    protected void resizeMobileETPadding() {
        this.mRegionTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (CustomMobileFragment.this.originalAccountETPadding == 0) {
                    CustomMobileFragment.this.originalAccountETPadding = CustomMobileFragment.this.mMobileET.getPaddingLeft();
                }
                CustomMobileFragment.this.mRegionTV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                CustomMobileFragment.this.mMobileET.setPadding(CustomMobileFragment.this.originalAccountETPadding, CustomMobileFragment.this.mMobileET.getPaddingTop(), CustomMobileFragment.this.mMobileClearBtn.getWidth() + 30, CustomMobileFragment.this.mMobileET.getPaddingBottom());
            }
        });
    }

    @Override
    protected TextWatcher getMobileTextWatcherAPI21() {
        // The API 21 path shares the same text watcher as other versions.
        return getMobileTextWatcher();
    }

    /**
     * Taobao login callbacks are ignored here. Only onProcessTaobaoLoginResult reacts.
     */
    @Override
    public void onLoginSuccess(boolean smsSignIn) {
    }

    @Override
    public void onLoginFail() {
    }

    @Override
    public void onLoginCancel(int reason) {
    }

    @Override
    protected void generateProtocol(String href, String title) {
        SpannableString op = PassportProtocolHelper.generateProtocol(this.mAttachedActivity, this.mProtocolTV);
        if (this.mSNSClickHelper != null) {
            this.mSNSClickHelper.updateProtocol(this.mProtocolTV, op);
        }
    }

    @Override
    protected void setTipGone() {
    }

    @Override
    protected void showSendSMSTip(boolean isVoice) {
        if (isVoice) {
            toast(getString(R.string.aliuser_youku_code_sent), 0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bd = getArguments();
        if (bd != null) {
            try {
                this.mFrom = bd.getString("from");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
        View root = super.onCreateView(inflater, container, savedInstanceState);
        this.mFragmentView = root;
        // The action bar title depends on isBindPhone. The help link is wired only if this layout
        // contains it.
        if (this.mAttachedActivity.getSupportActionBar() != null) {
            this.mAttachedActivity.getSupportActionBar().setTitle(getString(this.isBindPhone ? R.string.passport_bind_mobile : R.string.passport_login_sms));
        }
        StatusBarHelper.setStatusBarMode(this.mAttachedActivity, false);
        TextView help = (TextView) root.findViewById(R.id.passport_help);
        if (help != null) {
            help.setOnClickListener(this);
        }
        ThemeUtil.setLogo((ImageView) this.mRootView.findViewById(R.id.passport_youku_logo));
        ThemeUtil.setButtonFilled(this.mLoginBtn);
        ThemeUtil.setTextColor(this.mSendSMSCodeBtn);
        Logger.e("isLogining: " + PassportManager.getInstance().isLogining());
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        Statistics.UIShown("page_loginpassport", this.mFrom, getPageSpm());
        Statistics.UIShown(getPageName(), this.mFrom, getPageSpm());
        MiscUtil.adapterLoginFragmentWidth(this.mRootView);
        this.mFrame = root.findViewById(R.id.aliuser_containers_sv);
        this.mContent = root.findViewById(R.id.aliuser_root_ll);
        this.mTitleFL = root.findViewById(R.id.passport_title_fl);
        this.mSNSClickHelper = new SNSClickHelper(this.mAttachedActivity, this, this.mFrom, this.mRootView, getPageName(), getPageSpm(), "CustomMobileFragment", AccountLoginType.LOGIN_TYPE_SMS);
        this.mSNSClickHelper.isPassGuideFragment = true;
        if (this.mSwitchPwdLoginBtn != null) {
            this.mSwitchPwdLoginBtn.setVisibility(8);
        }
        float scale = PassportManager.getFontScale();
        if (this.mMobileET != null) {
            this.mMobileET.setOnFocusChangeListener(this);
            this.mMobileET.setTextSize(2, 14.0f);
        }
        if (this.mRegionTV != null) {
            this.mRegionTV.setTextSize(2, 14.0f);
            Drawable regionDrawable = getActivity().getResources().getDrawable(R.drawable.passport_region_select_u);
            regionDrawable.setBounds(0, 0, (int) (regionDrawable.getMinimumWidth() * scale), (int) (regionDrawable.getMinimumHeight() * scale));
            this.mRegionTV.setCompoundDrawables(null, null, regionDrawable, null);
        }
        this.mClose = (ImageView) this.mRootView.findViewById(R.id.passport_close);
        this.mClose.setOnClickListener(this);
        TextView titleTV = (TextView) this.mRootView.findViewById(R.id.passport_login_title);
        this.mSNSClickHelper.updateTitle(titleTV, getString(R.string.passport_login_and_register_title));
        MiscUtil.viewScale(PassportManager.getFontScale(), this.mClose);
        MiscUtil.fontScale(getBaseActivity());
        this.mPassportLoginUIHelper.refreshView();
    }

    @Override
    public String getPageName() {
        return "Page_SMSLogin1";
    }

    @Override
    protected void onAccountTextChanged(EditText editText, CharSequence cs) {
        if (editText.getId() == R.id.aliuser_login_mobile_et && this.mMobileClearBtn != null) {
            if (cs == null || cs.length() == 0) {
                if (this.mMobileClearBtn.getVisibility() != 8) {
                    this.mMobileClearBtn.setVisibility(8);
                }
            } else {
                if (this.mobileUT) {
                    this.mobileUT = false;
                    UserTrackAdapter.sendUT(getPageName(), "InputPhone");
                }
                if (this.mMobileClearBtn.getVisibility() != 0 && this.mMobileClearBtn.isEnabled()) {
                    this.mMobileClearBtn.setVisibility(0);
                }
            }
            if (this.firstChange) {
                this.firstChange = false;
            } else {
                this.isHistoryMode = false;
            }
        } else if (editText.getId() == R.id.aliuser_register_sms_code_et && cs != null && cs.length() > 0 && this.checkcodeUT) {
            this.checkcodeUT = false;
            UserTrackAdapter.sendUT(getPageName(), "InputCode");
        }
        checkSignInable(editText);
    }

    @Override
    protected void checkSignInable(EditText current) {
        if (this.mMobileET == null || this.mSMSCodeET == null) {
            this.mLoginBtn.setEnabled(false);
            return;
        }
        String oneText = this.mMobileET.getText().toString();
        if (current != null) {
            if (current.getId() == R.id.aliuser_login_mobile_et) {
                if (TextUtils.isEmpty(oneText) || this.mSendSMSCodeBtn.isCountDowning()) {
                    this.mSendSMSCodeBtn.setEnabled(false);
                } else {
                    this.mSendSMSCodeBtn.setEnabled(true);
                }
            }
            String code = this.mSMSCodeET.getText().toString();
            this.mLoginBtn.setEnabled((TextUtils.isEmpty(oneText) || TextUtils.isEmpty(code) || code.length() < 4) ? false : true);
        }
    }

    @Override
    protected void onClearAccountBtnClickAction() {
        this.mMobileET.getEditableText().clear();
        this.mMobileET.setEnabled(true);
        this.isHistoryMode = false;
        this.isVoice = false;
        setTipGone();
        if (this.mVoiceRR != null) {
            this.mVoiceRR.setVisibility(8);
        }
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_mobile_login_u;
    }

    @Override
    protected void switchMode(boolean defaultMode, HistoryAccount historyAccount) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (this.mMobileET == v) {
            if (hasFocus && this.mMobileET.getText().length() > 0) {
                this.mMobileClearBtn.setVisibility(0);
            } else {
                this.mMobileClearBtn.setVisibility(8);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.passport_help == v.getId()) {
            openHelp();
        } else if (this.mClose == v) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onBackPressed() {
        PassportManager.getInstance().getService().onLoginFinish();
        if (getActivity() != null) {
            getActivity().finish();
        }
        return super.onBackPressed();
    }

    @Override
    protected void openHelp() {
        if (isActivityAvaiable()) {
            UrlParam param = new UrlParam();
            String helpUrl = PassportManager.getInstance().getConfig().mPassportHelpUrl;
            param.url = helpUrl + "&a21et.12493091.feedback.1";
            Statistics.UIClick("page_loginpassport", "YKLoginPageClickHelp", "a21et.12493091.feedback.1");
            if (!TextUtils.isEmpty(helpUrl)) {
                ((NavigatorService) ServiceFactory.getService(NavigatorService.class)).openWebViewPage(this.mAttachedActivity, param);
            }
        }
    }

    @Override
    public String getPageSpm() {
        if (this.mPassportLoginUIHelper.isInterceptMode()) {
            return "a2h21.8280571.activewelcome.login";
        }
        return "a2h21.8280571.sms.login";
    }

    @Override
    public void onProcessTaobaoLoginResult(HistoryAccount account) {
        if (account != null && !isHidden()) {
            String loginType = account.loginType;
            Properties p = new Properties();
            p.setProperty("spm", getPageSpm());
            if (this.mFrom != null) {
                p.setProperty("aFrom", this.mFrom);
            }
            UserTrackAdapter.sendUT(getPageName(), "single_login_success", this.mFrom, loginType, p);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fragment width is recomputed for the new configuration.
        MiscUtil.adapterLoginFragmentWidth(this.mRootView);
    }

    @Override
    public View getFragmentRootView() {
        return this.mFrame;
    }

    @Override
    public View getFragmentLoginContentView() {
        return this.mContent;
    }

    @Override
    public View getTitleContentView() {
        return this.mTitleFL;
    }
}
