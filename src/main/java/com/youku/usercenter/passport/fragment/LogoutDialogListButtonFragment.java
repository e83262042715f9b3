/*
 * Shows a sign-in prompt dialog whose buttons lead to the login activity with source
 * "accs_logout", to a link, or to closing. onAttach copies the arguments bundle into fields, so it
 * must run before onCreateDialog, which builds the views through initView, reports a display event
 * and positions the window. A login tap loads history accounts on a background thread, then
 * handleByHistoryAccount runs on the UI thread and decides the "launchPassGuideFragment" flag
 * before starting login. Every path that closes the dialog goes through doDismiss, which hides the
 * loading indicator, dismisses, and notifies the static listener.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.taobao.android.nav.Nav;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.account.init.AccountMgr;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.listener.OnFragmentDismissListener;
import com.youku.usercenter.passport.push.AccsLoginReceiver;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.ucc.MyDialogHelper;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ThreadHelper;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;

/**
 * Two checks pick the variant, in this order. Non-empty button text (isThirdButton) selects the
 * three-button layout and the page_logoutalert_2 statistics. Otherwise isMoreThan90Days selects
 * the page_logoutalert_3 statistics, and the page_logoutalert_1 names are used when neither
 * applies.
 */
public class LogoutDialogListButtonFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "YKLogin.Accs.LogoutDialog";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_SUB_MESSAGE = "subMessage";
    public static final String KEY_DIALOG_GRAVITY = "KEY_DIALOG_GRAVITY";
    public static final String KEY_BUTTON_URL = "button_url";
    public static final String KEY_BUTTON_TEXT = "button_text";
    public static final String KEY_DIALOG_TYPE_MORE_THAN_90_DAYS = "KEY_DIALOG_TYPE_MORE_THAN_90_DAYS";
    public static final String KEY_SCM = "scm";
    public static final int PASSPORT_LOGOUT_LOGIN_TIME_MORE_THAN_90_DAYS = 365;
    protected MyDialogHelper myDialogHelper;
    /**
     * Read from KEY_DIALOG_TYPE_MORE_THAN_90_DAYS and used only to choose statistics names, never
     * the layout.
     */
    private boolean isMoreThan90Days = false;

    public LogoutDialogListButtonFragment() {
        AdapterForTLog.logd(TAG, "new LogoutDialogListButtonFragment");
    }

    public static OnFragmentDismissListener getListener() {
        return mListener;
    }

    public static void setListener(OnFragmentDismissListener mListener) {
        LogoutDialogListButtonFragment.mListener = mListener;
    }

    /**
     * Static, so one listener is shared by every instance; setting it replaces it for all of them,
     * and doDismiss calls it after each close.
     */
    public static OnFragmentDismissListener mListener;

    private TextView mTitleView;
    private TextView mContentView;
    private TextView mSubContentView;
    private TextView mNewVip;
    private TextView mConfirmLogin;
    private TextView mConfirmReLogin;
    private TextView mCancel;

    private View mConfirmReLoginParent;
    private View mFirstLine;
    private View mSecondLine;

    private String mTitle;
    private String mMessage;
    private String mSubMessage;
    private String mVipButtonText;
    private String mVipButtonUrl;
    private String mSCM;

    private View mRootView;

    private int mGravity;

    /**
     * Hosts the progress dialog in showLoading and dismissLoading; while it is null those calls do
     * nothing.
     */
    private Activity mAttachedActivity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mAttachedActivity = activity;
        Bundle bundle = getArguments();
        // Without arguments the dialog closes at once, and myDialogHelper stays null, so the
        // loading calls inside doDismiss are skipped.
        if (bundle == null) {
            doDismiss();
            return;
        }
        mTitle = bundle.getString(KEY_TITLE);
        mMessage = bundle.getString(KEY_MESSAGE);
        mSubMessage = bundle.getString(KEY_SUB_MESSAGE);
        mVipButtonText = bundle.getString(KEY_BUTTON_TEXT);
        mVipButtonUrl = bundle.getString(KEY_BUTTON_URL);
        // Falls back to centered when the caller passes no gravity.
        mGravity = bundle.getInt(KEY_DIALOG_GRAVITY, Gravity.CENTER);
        isMoreThan90Days = bundle.getBoolean(KEY_DIALOG_TYPE_MORE_THAN_90_DAYS, false);
        // Defaults to "" so the later emptiness checks leave "scm" out of the statistics map.
        mSCM = bundle.getString(KEY_SCM,"");
        myDialogHelper = new MyDialogHelper();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.passport_logout_dialog_list_button_layout);
        dialog.setCanceledOnTouchOutside(true);
        initView(dialog);

        AdapterForTLog.logd(TAG, "logout dialog show");
        // Button text takes precedence, so a dialog with both button text and the 90-day flag
        // reports page_logoutalert_2.
        if (isThirdButton()) {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(mSCM)) {
                map.put("scm", mSCM);
            }
            Statistics.UIShown("page_logoutalert_2", null, "a2h21.14658451", map);
        } else if (isMoreThan90Days) {
            Statistics.UIShown("page_logoutalert_3", null, "a2h21.27033247");
        } else {
            Statistics.UIShown("page_logoutalert_1", null, "a2h21.14658448");
        }

        setGravity(dialog, mGravity);
        return dialog;
    }

    public void initView(Dialog dialog) {
        mRootView = dialog.findViewById(R.id.passport_dialog_root_view);
        // Called again in onConfigurationChanged so the width follows screen changes.
        MiscUtil.adapterLoginFragmentWidth(mRootView);

        mNewVip = (TextView) dialog.findViewById(R.id.passport_button_new);
        mNewVip.setOnClickListener(this);

        mConfirmLogin = (TextView) dialog.findViewById(R.id.passport_button_ok_login);
        mConfirmLogin.setOnClickListener(this);

        mConfirmReLoginParent = dialog.findViewById(R.id.passport_button_ok_relogin_parent);
        mConfirmReLogin = (TextView) dialog.findViewById(R.id.passport_button_ok_relogin);
        mConfirmReLogin.setOnClickListener(this);

        mFirstLine = dialog.findViewById(R.id.first_line);
        mSecondLine = dialog.findViewById(R.id.second_line);
        mCancel = (TextView) dialog.findViewById(R.id.passport_button_cancel);
        mCancel.setOnClickListener(this);

        mTitleView = (TextView) dialog.findViewById(R.id.passport_title);
        mContentView = (TextView) dialog.findViewById(R.id.passport_dialog_message);
        mSubContentView = (TextView) dialog.findViewById(R.id.passport_dialog_sub_message);

        // An empty title or message keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(mTitle) && mTitleView != null) {
            mTitleView.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mMessage) && mContentView != null) {
            mContentView.setText(mMessage);
        }
        if (mSubContentView != null) {
            // Trimming means a whitespace-only sub message, e.g. "  ", hides the view instead of
            // showing blank space.
            if (mSubMessage != null && !TextUtils.isEmpty(mSubMessage.trim())) {
                mSubContentView.setVisibility(View.VISIBLE);
                mSubContentView.setText(mSubMessage);
            } else {
                mSubContentView.setVisibility(View.GONE);
            }
        }

        // The visibility switch below runs only when the new-button view exists in the layout.
        if (mNewVip == null) {
            return;
        }

        // The three-button layout shows the link button, the plain login button and both dividers,
        // and hides the re-login group; the other layout shows only the re-login group.
        if (isThirdButton()) {
            mNewVip.setVisibility(View.VISIBLE);
            mNewVip.setText(mVipButtonText);
            mConfirmLogin.setVisibility(View.VISIBLE);
            mConfirmReLoginParent.setVisibility(View.GONE);
            mFirstLine.setVisibility(View.VISIBLE);
            mSecondLine.setVisibility(View.VISIBLE);
        } else {
            mNewVip.setVisibility(View.GONE);
            mConfirmReLoginParent.setVisibility(View.VISIBLE);
            mConfirmLogin.setVisibility(View.GONE);
            mFirstLine.setVisibility(View.GONE);
            mSecondLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both login buttons share this path; which one was tapped matters only later, when
        // handleByHistoryAccount sets "launchPassGuideFragment".
        if (v == mConfirmLogin || v == mConfirmReLogin) {
            AdapterForTLog.logd(TAG, "logout dialog login click");
            if (isThirdButton()) {
                Statistics.UIClick("page_logoutalert_2", "login", "a2h21.14658451.longin.1", null);
            } else if (isMoreThan90Days) {
                Statistics.UIClick("page_logoutalert_3", "login", "a2h21.27033247.login.1", null);
            } else {
                Statistics.UIClick("page_logoutalert_1", "login", "a2h21.14658448.login.1", null);
            }

            // When the app is not in the foreground or there is no context, the dialog just closes
            // and no login screen is opened.
            if (!AccsLoginReceiver.isForground() || PassportManager.getInstance().getContext() == null) {
                doDismiss();
                return;
            }
            // The loading indicator stays up until one of the doDismiss calls in
            // handleByHistoryAccount hides it.
            showLoading();
            ThreadHelper.getInstance().executeInBg(new Runnable() {
                        @Override
                        public void run() {
                            // Loading runs off the UI thread, and the result is handed back to the
                            // UI thread before the login activity is started.
                            final List<HistoryAccount> historyAccounts = AccountMgr.getInstance().loadHistoryAccounts();
                            ThreadHelper.getInstance().executeInUI(new Runnable() {

                                @Override
                                public void run() {
                                    handleByHistoryAccount(v, historyAccounts);
                                }
                            });
                        }
            });
        } else if (v == mCancel) {
            AdapterForTLog.logd(TAG, "logout dialog cancel click");
            if (isThirdButton()) {
                Statistics.UIClick("page_logoutalert_2", "cancel", "a2h21.14658451.cancel.1", null);
            } else if (isMoreThan90Days) {
                Statistics.UIClick("page_logoutalert_3", "cancel", "a2h21.27033247.cancel.1", null);
            } else {
                Statistics.UIClick("page_logoutalert_1", "cancel", "a2h21.14658448.cancel.1", null);
            }
            doDismiss();
        } else if (v == mNewVip) {
            // With an empty URL there is no navigation or click event, but the dialog still
            // closes.
            if (!TextUtils.isEmpty(mVipButtonUrl)) {
                AdapterForTLog.logd(TAG, "logout dialog url click");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("url", mVipButtonUrl);
                if (!TextUtils.isEmpty(mSCM)) {
                    map.put("scm", mSCM);
                }
                Statistics.UIClick("page_logoutalert_2", "url", "a2h21.14658451.url.1", map);
                Nav.from(getActivity()).toUri(mVipButtonUrl);
            }
            doDismiss();
        }
    }

    /**
     * 只有一个历史账号时先校验是否是可信账号，再打开登录页；否则直接打开登录页
     */
    private void handleByHistoryAccount(View v, List<HistoryAccount> historyAccountList) {
        Bundle bundle = new Bundle();
        // Any count other than one opens login immediately, e.g. 0 or 2 accounts. The flag is true
        // only when mConfirmLogin, shown in the three-button layout, was tapped.
        if(historyAccountList == null || historyAccountList.size() != 1){
            bundle.putBoolean("launchPassGuideFragment", v == mConfirmLogin);
            PassportManager.getInstance().startLoginActivity(PassportManager.getInstance().getContext(), "accs_logout", bundle);
            doDismiss();
            return;
        }
        // With exactly one account, the asynchronous trust check picks the flag before login is
        // opened.
        HistoryAccount account = historyAccountList.get(0);
        LoginParam loginParam = new LoginParam();
        MiscUtil.checkIsAutoLoginTrustedAsync(loginParam, account, new ICallback() {
            @Override
            public void onSuccess(AbsResult result) {//校验是可信账号

                // A trusted account always sets the flag to false, whichever button was tapped.
                bundle.putBoolean("launchPassGuideFragment",false);
                PassportManager.getInstance().startLoginActivity(PassportManager.getInstance().getContext(), "accs_logout", bundle);
                doDismiss();
            }

            @Override
            public void onFailure(AbsResult result) {
                //校验不是可信账号
                bundle.putBoolean("launchPassGuideFragment", v == mConfirmLogin);
                PassportManager.getInstance().startLoginActivity(PassportManager.getInstance().getContext(), "accs_logout", bundle);
                doDismiss();
            }
        });
    }

    /**
     * Loading is hidden before dismissing, and the listener is told only after the dialog is gone.
     */
    protected void doDismiss() {
        dismissLoading();
        dismiss();
        if (null != mListener) {
            mListener.onDismiss();
        }
    }

    /**
     * Stretches the window to full width with content height; the gravity comes from the
     * arguments, e.g. Gravity.BOTTOM pins the dialog to the bottom edge.
     */
    public void setGravity(Dialog dialog, int gravity) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * A non-empty button text is the only thing that switches on the three-button layout and the
     * page_logoutalert_2 statistics.
     */
    private boolean isThirdButton() {
        return !TextUtils.isEmpty(mVipButtonText);
    }

    /**
     * Does nothing before onAttach or when the arguments were missing, because the helper and
     * activity are then unset.
     */
    public void showLoading() {
        if (myDialogHelper != null && mAttachedActivity != null) {
            myDialogHelper.showProgressDialog(mAttachedActivity, "", true);
        }
    }

    public void dismissLoading() {
        if (myDialogHelper != null && mAttachedActivity != null) {
            myDialogHelper.dismissProgressDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the width adaptation from initView so the dialog fits the new screen
        // configuration.
        MiscUtil.adapterLoginFragmentWidth(mRootView);
    }
}
