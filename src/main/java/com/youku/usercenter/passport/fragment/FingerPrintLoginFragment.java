/*
 * Presents a non-cancelable dialog that either invites the user to turn on fingerprint login or
 * asks for a fingerprint, and reacts to the sensor outcome. The status field selects one of three
 * screens in changeStatus: the lead screen with OK and cancel buttons, the login screen, or the
 * set screen. The OK button moves the lead screen to the set screen. The login and set screens
 * start listening through FingerprintService; on a match, afterAuthenticatedSucceed either turns
 * on fingerprint login and calls mCommonCallback, or calls mPresenter.login(). Listening is
 * cancelled in onStop and restarted in onResume, and screens and clicks are reported through
 * UserTrackAdapter with names built from mPageName and mControlName.
 */
package com.youku.usercenter.passport.fragment;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ali.user.mobile.callback.FingerCallback;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.service.FingerprintService;
import com.ali.user.mobile.service.ServiceFactory;
import com.youku.usercenter.passport.PassportBridgeYouku;
import com.youku.usercenter.passport.ucc.FingerPrintLoginPresenter;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FingerPrintLoginFragment extends DialogFragment {
    protected static final String TAG = "login.FingerPrintLoginFragment";
    public static final String PAGE_NAME_DEFAULT = "Page_Fingerprint";
    public static final String PAGE_NAME_SET = "Page_FingerprintLogin_Set";
    public static final String CONTROL_NAME_LEAD = "Lead";
    public static final String CONTROL_NAME_VERIFY = "Verify";
    public static final int STATUS_SET_LEAD = 0; // 设置指纹弹出层（引导用户设置指纹）
    public static final int STATUS_LOGIN = 1; // 指纹登录弹出层（引导用户指纹登录）
    public static final int STATUS_SET = 2; // 直接验证指纹设置指纹

    protected TextView mMessage;
    protected TextView mAccount;
    protected TextView mCancelButton;
    protected TextView mOKButton;
    /**
     * The factories replace this value. getPageName falls back to PAGE_NAME_DEFAULT when it is
     * empty.
     */
    protected String mPageName = "Page_FingerprintLogin";
    protected String mSpm = "a2h21.12566855.1.4";
    /**
     * Set by changeStatus for the lead and login screens (and for the set screen), and sent with
     * each cancel click.
     */
    protected String mCancelSpm;
    protected String mControlName = CONTROL_NAME_VERIFY;
    /**
     * Only newSetLeadInstance sets it here. Every use checks it for null.
     */
    protected CommonCallback mCommonCallback;
    /**
     * afterAuthenticatedSucceed calls login on it whenever status is not STATUS_SET, so it must be
     * set before a match can arrive in that state.
     */
    protected FingerPrintLoginPresenter mPresenter;
    /**
     * Captured from the service at construction; the no-arg constructor leaves it null.
     */
    public String mShowLoginId;
    protected int status = STATUS_SET_LEAD;
    protected TextView mTitle;
    protected ImageView mIcon;
    protected View mSplitLine;
    protected View.OnClickListener mCancelButtonListener;
    /**
     * Set in onStop so that onResume restarts listening only after a stop. The first resume does
     * not start a second listen, because changeStatus has already started one.
     */
    private boolean mListenStopped;

    public String getShowLoginId() {
        return mShowLoginId;
    }

    /**
     * Set instance with no callback and the default page name, so success turns the setting on
     * without notifying anyone.
     */
    public static FingerPrintLoginFragment newSetInstance() {
        return new FingerPrintLoginFragment(STATUS_SET);
    }

    public static FingerPrintLoginFragment newSetLeadInstance(CommonCallback commonCallback) {
        FingerPrintLoginFragment fingerPrintLoginFragment = new FingerPrintLoginFragment(STATUS_SET_LEAD);
        fingerPrintLoginFragment.mCommonCallback = commonCallback;
        fingerPrintLoginFragment.mPageName = PAGE_NAME_SET;
        fingerPrintLoginFragment.mControlName = CONTROL_NAME_LEAD;
        fingerPrintLoginFragment.mSpm = "a2h21.12566855.1.1";
        return fingerPrintLoginFragment;
    }

    public static FingerPrintLoginFragment newLoginInstance(FingerPrintLoginPresenter presenter) {
        FingerPrintLoginFragment fingerPrintLoginFragment = new FingerPrintLoginFragment(STATUS_LOGIN);
        fingerPrintLoginFragment.mPresenter = presenter;
        // Gives the page name "Page_FingerprintLogin".
        fingerPrintLoginFragment.mPageName = PAGE_NAME_DEFAULT + "Login";
        fingerPrintLoginFragment.mSpm = "a2h21.12566855.1.4";
        fingerPrintLoginFragment.mControlName = CONTROL_NAME_VERIFY;
        return fingerPrintLoginFragment;
    }

    public FingerPrintLoginFragment() {
    }

    public FingerPrintLoginFragment(int status) {
        this.status = status;
        mShowLoginId = FingerprintLoginServiceImpl.getInstance().getShowLoginId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AliUserDialogTheme);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Only the login and set screens listen; the lead screen has nothing to restart.
        if (mListenStopped && (status == STATUS_LOGIN || status == STATUS_SET)) {
            mListenStopped = false;
            startListen();
        }
    }

    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_fingerprint_dialog_u;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar before any content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = null;
        try {
            // If inflation fails, fingerprint login is disabled, the callback is told success, and
            // null is returned so the dialog has no content.
            view = inflater.inflate(getLayoutContent(), container);
        } catch (Throwable e) {
            // 布局加载失败时关闭指纹登录并按成功回调
            TLogAdapter.e(TAG, getPageName() + " inflate layout error", e);
            UserTrackAdapter.sendUT(getPageName(), "Inflate_Layout_Error", "ERROR", "", null);
            FingerprintLoginServiceImpl.getInstance().disableFingerprintLogin();
            if (mCommonCallback != null) {
                mCommonCallback.onSuccess();
            }
            return null;
        }

        mSplitLine = view.findViewById(R.id.passport_button_split_line);
        mOKButton = (TextView) view.findViewById(R.id.passport_button_ok);
        mCancelButton = (TextView) view.findViewById(R.id.passport_button_cancel);
        mTitle = (TextView) view.findViewById(R.id.passport_dialog_title);
        mIcon = (ImageView) view.findViewById(R.id.passport_dialog_icon);
        mIcon.setImageResource(R.drawable.aliuser_passport_fingerprint_icon);
        mMessage = (TextView) view.findViewById(R.id.passport_dialog_message);
        mAccount = (TextView) view.findViewById(R.id.passport_dialog_account);
        mTitle = (TextView) view.findViewById(R.id.passport_dialog_title);

        // Reports the click with the current mCancelSpm, then delegates to mCancelButtonListener.
        // This class never dismisses on cancel itself, so without a listener the click is only
        // reported.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> uiProperties = new HashMap<String, String>();
                uiProperties.put("spm", mCancelSpm);
                UserTrackAdapter.sendControlUT(getPageName(), getButtonName("Button-Cancel"), "", uiProperties);
                if (mCancelButtonListener != null) {
                    mCancelButtonListener.onClick(v);
                }
            }
        });

        mOKButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> uiProperties = new HashMap<String, String>();
                uiProperties.put("spm", "a2h21.12566855.1.2");
                UserTrackAdapter.sendControlUT(getPageName(), getButtonName("Button-Enable"), "", uiProperties);
                // 2 is STATUS_SET, so OK switches the lead screen to the set screen and starts the
                // sensor.
                changeStatus(2);
            }
        });
        // Back presses and outside touches do not close the dialog; only the buttons or a result
        // do.
        setCancelable(false);

        changeStatus(status);
        UserTrackAdapter.UIShown(getPageName(), getControlName(), mSpm);
        return view;
    }

    /**
     * Stores the new status, then reconfigures the views, so it must run after onCreateView has
     * found them.
     */
    protected void changeStatus(int status2) {
        this.status = status2;
        switch (status) {
            case STATUS_SET_LEAD:
                // The pre-install check selects which enable message the lead screen shows.
                if (PassportBridgeYouku.isYoukuPreInstallPackage()) {
                    mMessage.setText(R.string.aliuser_fingerprint_enable_tips_youku_pre_install);
                } else {
                    mMessage.setText(R.string.aliuser_fingerprint_enable_tips);
                }
                mCancelButton.setText(R.string.aliuser_fingerprint_not_now);
                mTitle.setVisibility(View.VISIBLE);
                mIcon.setVisibility(View.GONE);
                mCancelSpm = "a2h21.12566855.1.3";
                break;
            case STATUS_LOGIN:
                startListen();
                mCancelButton.setText(R.string.aliuser_confirm_cancel);
                // Reads the login id fresh from the service rather than mShowLoginId and wraps it
                // in quotes, so abc shows as "abc".
                mAccount.setText("\""+FingerprintLoginServiceImpl.getInstance().getShowLoginId() + "\"");
                mMessage.setText(getActivity().getString(R.string.aliuser_fingerprint_login_tips));
                mAccount.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.GONE);
                mSplitLine.setVisibility(View.GONE);
                mOKButton.setVisibility(View.GONE);
                mIcon.setVisibility(View.VISIBLE);
                mCancelSpm = "a2h21.12566855.1.5";
                break;
            case STATUS_SET:
                startListen();
                mCancelButton.setText(R.string.aliuser_confirm_cancel);
                mMessage.setText(R.string.aliuser_fingerprint_check);
                mTitle.setVisibility(View.GONE);
                mSplitLine.setVisibility(View.GONE);
                mOKButton.setVisibility(View.GONE);
                mIcon.setVisibility(View.VISIBLE);
                // The spm and control name change before the show event, so a set screen entered
                // from the lead is reported under the Verify control.
                mSpm="a2h21.12566855.1.7";
                mCancelSpm="a2h21.12566855.1.8";
                mControlName = CONTROL_NAME_VERIFY;
                UserTrackAdapter.UIShown(getPageName(), getControlName(), mSpm);
                break;
        }
    }

    /**
     * Asks FingerprintService to authenticate inside a CoordinatorWrapper run. Each callback
     * writes its feedback into mMessage, and a match hands off to afterAuthenticatedSucceed.
     */
    @TargetApi(23)
    public void startListen() {
        final CoordinatorWrapper wrapper = new CoordinatorWrapper();
        /**
         *  包装runnable ，执行一段匿名内部类操作
         */
        wrapper.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    ServiceFactory.getService(FingerprintService.class).authenticate(new FingerCallback() {
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            // Codes below 7 other than 5 show the platform text, 7 shows the
                            // try-later text, and 5 or codes above 7 leave the message unchanged.
                            // For example, 3 shows errString, while 9 changes nothing.
                            if (errMsgId != 5 && errMsgId < 7) {
                                if (errString != null) {
                                    mMessage.setText(errString.toString());
                                }
                            } else if (errMsgId == 7) {
                                mMessage.setText(R.string.aliuser_fingerprint_try_later);
                            }
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                            // Help codes of 1000 or more, and empty help text, are ignored.
                            if ((helpMsgId < 1000) && !TextUtils.isEmpty(helpString)) {
                                mMessage.setText(helpString.toString());
                            }
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            afterAuthenticatedSucceed();
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            mMessage.setText(R.string.aliuser_fingerprint_not_match);
                        }
                    });
                    
                }catch (Throwable e){
                    // If the service cannot be reached or throws, the user is told to try another
                    // method.
                    e.printStackTrace();
                    mMessage.setText(R.string.aliuser_fingerprint_try_other);
                }

            }
        });
    }

    /**
     * Dismisses first. The set path then reports, turns on the setting and notifies the callback;
     * any other status starts the presenter's login.
     */
    protected void afterAuthenticatedSucceed() {
        dismiss();
        if (status == STATUS_SET) {
            sendFingerprintAuthUT();
            FingerprintLoginServiceImpl.getInstance().openFingerprintLoginSet();
            if (mCommonCallback != null) {
                mCommonCallback.onSuccess();
            }
        } else {
            try {
                dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mPresenter.login();
        }
    }

    public void stopListen() {
        // Cancels any pending authentication through the same service that startListen uses.
        ServiceFactory.getService(FingerprintService.class).cancelIdentify();
    }

    /**
     * Returns this so the setter can be chained on construction.
     */
    public FingerPrintLoginFragment setCancelButtonListener(View.OnClickListener listener) {
        mCancelButtonListener = listener;
        return this;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listening stops whenever the dialog stops; it restarts in onResume.
        stopListen();
        mListenStopped = true;
    }

    protected String getPageName() {
        return TextUtils.isEmpty(mPageName) ? PAGE_NAME_DEFAULT : mPageName;
    }

    /**
     * 写UT的统一的规则是page和control
     */
    protected String getControlName() {
        // For example, a set-lead instance gives "Page_FingerprintLogin_Set_Lead".
        return getPageName() + "_" + mControlName;
    }

    protected String getButtonName(String suffix) {
        // For example, "Lead_Button-Enable" for the OK click on the lead screen.
        return mControlName + "_" + suffix;
    }

    /**
     * Sent only on the set path, once the fingerprint has matched.
     */
    protected void sendFingerprintAuthUT() {
        Properties properties = new Properties();
        properties.setProperty("spm", "a2h21.12566855.1.9");
        properties.setProperty("is_success", "true");
        UserTrackAdapter.sendUT(getPageName(), "Fingerprint_SET_RESULT", "SUCCESS", "", properties);
    }
}
