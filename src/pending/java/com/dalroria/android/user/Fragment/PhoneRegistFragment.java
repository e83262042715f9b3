/*
 * Runs a phone-number registration screen: the user enters a mobile number, requests an SMS code,
 * types the code and a password, ticks the agreement box and submits. Text watchers copy each
 * field into the mobile, code and password strings and restyle the get-code and register buttons
 * on every change, so those strings are the state that validation and both network requests read.
 * A successful code request starts a TimeCount countdown that relabels the get-code button, and
 * that label also decides whether another request may go out. Submitting validates locally, sends
 * a MobileRegisterBean, may pass through a captcha screen and resend, and on success stores the
 * login, posts login events and finishes the activity.
 */
package com.dalroria.android.User.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.draralor.netBeanLoader.BeanLoaderImpl;
import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.Logger;
import com.draralor.utils.TextWatcherImpl;
import com.draralor.utils.UTUtils;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.GuidePage.GuidePageViewFragment;
import com.dalroria.android.R;
import com.dalroria.android.User.Activity.AgreementActivity;
import com.dalroria.android.User.Utils.LoginInListenerManager;
import com.dalroria.android.User.Utils.LoginState;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.User.netBeans.LoginResult;
import com.dalroria.android.User.netBeans.MobileCheckBean;
import com.dalroria.android.User.netBeans.MobileCheckResult;
import com.dalroria.android.User.netBeans.MobileRegisterBean;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.netBeanLoader.SecurityBodyBeanLoader;
import com.dalroria.android.theme.ThemeUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every clickable view registers this fragment as its listener, so all taps arrive in onClick and
 * are told apart by view id.
 */
public class PhoneRegistFragment extends DalroRiaBaseFragment implements View.OnClickListener {

    private static final String TAG = PhoneRegistFragment.class.getSimpleName();
    /**
     * Created only after a successful code request, and kept in a field so onDestroy can cancel
     * it.
     */
    private TimeCount countDownTimer;
    /**
     * Holds the remaining countdown in milliseconds: each tick updates it and onFinish sets it
     * back to 60000.
     */
    private long countDownMillis = 60000;
    /**
     * Request body for the SMS code request; requestMobileCode fills it in just before sending.
     */
    MobileCheckBean mobileCheckBean;
    /**
     * These three strings hold the trimmed text of their fields and only the text watchers set
     * them, so each is null until its field first changes.
     */
    private String mobile;
    private String code;
    private String password;
    private View rootView3;
    private ImageView backButton;
    private EditText userIdInput;
    private ImageView clearUserIdButton;
    private TextView getCodeButton;
    private EditText codeInput;
    private EditText passwordInput;
    private ImageView clearPasswordButton;
    private CheckBox showPasswordCheck;
    private CheckBox protocolCheck;
    private TextView protocolText;
    private TextView registButton;


    /**
     * Source page name and spm taken from the arguments; trackLogin reads them and sends nothing
     * if either is empty.
     */
    private String prePageName;
    private String prePageSpm;

    @Override
    public void onViewInflated() {
        // With no arguments both values stay null, which turns off the analytics hit after a
        // successful registration.
        Bundle bundle = getArguments();
        if (bundle != null) {
            prePageName = bundle.getString("prePageName");
            prePageSpm = bundle.getString("prePageSpm");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_phone_regist;
    }

    @Override
    public void loadData() {
        // Views are looked up here, so every listener and helper below that touches them depends
        // on loadData having run first.
        rootView3 = rootView.findViewById(R.id.root_view);
        backButton = (ImageView) rootView.findViewById(R.id.back_but);
        userIdInput = (EditText) rootView.findViewById(R.id.user_id);
        clearUserIdButton = (ImageView) rootView.findViewById(R.id.clear_user_id);
        codeInput = (EditText) rootView.findViewById(R.id.et_code);
        getCodeButton = (TextView) rootView.findViewById(R.id.get_code);
        passwordInput = (EditText) rootView.findViewById(R.id.user_password);
        clearPasswordButton = (ImageView) rootView.findViewById(R.id.clear_password);
        showPasswordCheck = (CheckBox) rootView.findViewById(R.id.open_password);
        protocolCheck = (CheckBox) rootView.findViewById(R.id.cb_protocol);
        protocolText = (TextView) rootView.findViewById(R.id.regist_protocol);
        registButton = (TextView) rootView.findViewById(R.id.regist);

        // Taps on the root view land in onClick, which hides the keyboard when the user touches
        // outside the inputs.
        rootView3.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearUserIdButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        showPasswordCheck.setOnClickListener(this);
        protocolCheck.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        registButton.setOnClickListener(this);

        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
        // switched back on in the next call.
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolText.getPaint().setAntiAlias(true);


        // On each change the clear button follows whether the field is empty and mobile is
        // refreshed; an emptied field sets mobile to an empty string, not null.
        userIdInput.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(userIdInput.getText())) {
                    if (clearUserIdButton.getVisibility() != View.GONE) {
                        clearUserIdButton.setVisibility(View.GONE);
                    }
                    mobile = "";
                } else {
                    if (clearUserIdButton.getVisibility() != View.VISIBLE) {
                        clearUserIdButton.setVisibility(View.VISIBLE);
                    }
                    mobile = userIdInput.getText().toString().trim();
                }
                // Both refresh calls read mobile, so it must be updated before them.
                refreshGetCodeButton();
                updateRegisterButton();
            }
        });

        userIdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reads the cached mobile rather than the view, so the clear button shows only on
                // a focused field that holds text.
                clearUserIdButton.setVisibility(hasFocus && !TextUtils.isEmpty(mobile) ? View.VISIBLE : View.GONE);

            }
        });

        // Only the trimmed text is stored here; the six-character rule is checked on submit in
        // validateInput.
        codeInput.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // code always follows the current text of the code field.
                code = codeInput.getText().toString().trim();
                updateRegisterButton();
            }
        });

        // While typing, only the clear button can appear and the show-password box is hidden; an
        // empty field hides both and sets password to an empty string.
        passwordInput.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(passwordInput.getText())) {
                    setPasswordToolsVisible(false, false);
                    password = "";
                } else {
                    if (passwordInput.hasFocus()) {
                        setPasswordToolsVisible(true, false);
                    }
                    password = passwordInput.getText().toString().trim();
                }
                updateRegisterButton();
            }
        });


        // Focused with text shows the clear button, unfocused with text shows the show-password
        // box, and an empty field shows neither.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(passwordInput.getText())) {
                    setPasswordToolsVisible(false, false);
                } else if (hasFocus) {
                    setPasswordToolsVisible(true, false);
                } else {
                    setPasswordToolsVisible(false, true);
                }
            }
        });


        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (null != passwordInput) {
                    // Both cases combine TYPE_CLASS_TEXT with the matching password variation.
                    int what = isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    // setInputType moves the caret, so the next line puts it back at the end using
                    // the cached password length.
                    passwordInput.setInputType(what);
                    passwordInput.setSelection(password.length());
                    // Password input variations can change the typeface, so the app typeface is
                    // set again after each switch.
                    passwordInput.setTypeface(DalroRiaApplication.getTypeface());
                }
            }

        });
        // The agreement box is one of the four register-button conditions, so each toggle restyles
        // the button.
        protocolCheck.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRegisterButton();
            }
        });

    }


    /**
     * Sets the clear-password button and the show-password box together, and writes a visibility
     * only when it differs from the current one.
     */
    private void setPasswordToolsVisible(boolean deleteVisibile, boolean ShowVisibile) {
        int deleteVisibility = deleteVisibile ? View.VISIBLE : View.GONE;
        int shoeVisibility = ShowVisibile ? View.VISIBLE : View.GONE;
        if (clearPasswordButton.getVisibility() != deleteVisibility) {
            clearPasswordButton.setVisibility(deleteVisibility);
        }
        if(showPasswordCheck.getVisibility() != shoeVisibility) {
            showPasswordCheck.setVisibility(shoeVisibility);
        }
    }

    /**
     * Most branches play the press sound first. For the two checkboxes the click only plays the
     * sound; their state changes are handled by the change listeners set in loadData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_but:
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                getActivity().finish();
                break;

            case R.id.root_view:
                hideKeyboard();
                break;

            case R.id.clear_user_id:
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                // Emptying the field fires its text watcher, which clears mobile and greys the
                // get-code and register buttons.
                clearInput(userIdInput, clearUserIdButton);
                break;

            case R.id.get_code:
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                getVerifyCode();
                break;

            case R.id.clear_password:
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                clearInput(passwordInput,clearPasswordButton);

                break;

            case R.id.open_password:
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                break;
            case R.id.cb_protocol:
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                break;
            case R.id.regist_protocol:
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                openAgreement();
                break;
            case R.id.regist:
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                submitRegister();
                break;

        }

    }




    /**
     * The click is throttled by the key passed to isClickAllowed. The button label works as state:
     * only the two idle labels pass the check, so at 42 seconds left the label reads 重新获取(42),
     * matches neither, and the click does nothing.
     */
    private void getVerifyCode() {
        if (!Util.isClickAllowed("MesPass_phone")) {
            return;
        }
        if (getCodeButton.getText().equals("获取验证码") || getCodeButton.getText().equals("重新获取")) {
            if (!Util.isNetworkAvailable()) {
                Utils.showToastRes(R.string.none_network);
                return;
            }
            // canRequestCode checks the number format and the getCodeEnabled flag before any
            // request is sent.
            if (canRequestCode()) {
                requestMobileCode();
            }
        }
    }

    /**
     * Emptying the text fires that field's watcher, which resets the cached string; the paired
     * button is hidden here. A null field does nothing.
     */
    private void clearInput(EditText field, ImageView but){
        if (field != null) {
            if (!TextUtils.isEmpty(field.getText())) {
                field.setText("");
            }
            if (but != null && but.getVisibility() != View.GONE) {
                but.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initViews() {
        // Bring up the soft keyboard for the phone number field after a short delay
        if (handler != null) {
            Message message = new Message();
            // The handler below matches this what value and takes the field to focus from obj.
            message.what = 10010;
            message.obj = userIdInput;
            handler.sendMessageDelayed(message, 500);
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onRetry2() {
    }

    /**
     * If the fragment has been detached when the delayed message runs, getActivity returns null,
     * and the exception this causes is caught and logged.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10010:
                    try {
                        EditText input = (EditText) msg.obj;
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(input, 0);
                        Logger.debug(TAG, "show soft input");
                    } catch (Exception e) {
                        Logger.error(TAG, "auto up input window error : " + e.getLocalizedMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Set by setGetCodeEnabled and read by canRequestCode; it is true whenever mobile is non-empty
     * and no request has just been dispatched.
     */
    private boolean getCodeEnabled = false;

    /**
     * Only emptiness is checked here; the number format is checked later, when the button is
     * pressed.
     */
    private void refreshGetCodeButton() {
        if (!TextUtils.isEmpty(mobile)) {
            setGetCodeEnabled(true);
        } else {
            setGetCodeEnabled(false);
        }

    }

    /**
     * The active background needs both the flag and an idle label, so during a countdown the
     * button stays grey even if the flag is true. The flag itself is stored whatever the label
     * says.
     */
    private void setGetCodeEnabled(boolean p_enabled) {
        if (p_enabled && (getCodeButton.getText().equals("获取验证码") || getCodeButton.getText().equals("重新获取"))) {
            getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_code_bg));
        } else {
            getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.regist_code_bg_normal));
        }
        getCodeEnabled = p_enabled;
    }

    /**
     * Only the look of the button changes; it still accepts clicks, and submitRegister relies on
     * validateInput to reject incomplete input.
     */
    private void updateRegisterButton() {
        if(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password) && protocolCheck.isChecked()) {
            StateListDrawable stateListDrawable = ThemeUtil.createPressedStateDrawable(getActivity(),R.drawable.register_but_def,R.drawable.register_but_pre);
            registButton.setBackgroundDrawable(stateListDrawable);
        } else {
            Drawable registButtonDrawable = ThemeUtil.loadThemeDrawable(getActivity(),R.drawable.regist_but_no_click);
            registButton.setBackgroundDrawable(registButtonDrawable);
        }
    }

    /**
     * Checks run in order and only the first failure is shown. The code must have exactly six
     * characters and the password six to sixteen: five characters fails, sixteen passes, seventeen
     * fails. The agreement box is checked last.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(mobile)) {
            Utils.showToastText("手机号码不能为空");
            return false;
        }

        if (!Util.isMobileNumber(mobile)) {
            Utils.showToastText("手机号码错误，请重新输入");
            return false;
        }

        if (TextUtils.isEmpty(code)) {
            Utils.showToastText("短信验证码不能为空");
            return false;
        }

        // Only the length is logged, not the code.
        Logger.debug(TAG, "code length:" + code.length());
        if (code.length() != 6) {
            Utils.showToastText("验证码错误，请重新输入");
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            Utils.showToastText("密码不能为空");
            return false;
        }

        if (password.length() < 6) {
            Utils.showToastText("密码不能少于6位");
            return false;
        }

        if (password.length() > 16) {
            Utils.showToastText("密码不能超过16位 ");
            return false;
        }
        if(!protocolCheck.isChecked()) {
            Utils.showToastText("只有同意注册协议才能注册");
            return false;
        }


        return true;
    }

    /**
     * Sends the current mobile with tcode 01, then greys the button and clears getCodeEnabled
     * right after dispatch, so a second tap fails canRequestCode until the callback runs.
     */
    private void requestMobileCode() {
        mobileCheckBean = MobileCheckBean.getInstance();
        mobileCheckBean.setMobile(mobile);
        mobileCheckBean.setTcode("01");
        IBeanLoader beanLoader = new BeanLoaderImpl(getActivity().getApplication());
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<MobileCheckResult>() {
            @Override
            public void onCacheResult(int i, MobileCheckResult mobileCheckResult) {
            }

            @Override
            public void onNetworkResult(int i, MobileCheckResult mobileCheckResult) {
                // Any result type other than 1, a null result or a code other than "0" counts as
                // failure; the server's desc is shown when present, otherwise a generic message.
                if (i != 1 || mobileCheckResult == null || !mobileCheckResult.code.equals("0")) {
                    if (mobileCheckResult != null && !TextUtils.isEmpty(mobileCheckResult.desc)) {
                        Utils.showToastText(mobileCheckResult.desc);
                    } else {
                        Utils.showToastRes(R.string.regiser_getMsg_failed);
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // Restoring the button only while the activity is alive avoids touching
                        // views of a closing screen.
                        refreshGetCodeButton();
                    }

                } else {
                    // A fresh 60-second countdown ticking every second; its label change keeps the
                    // button busy until onFinish.
                    countDownTimer = new TimeCount(60000, 1000);
                    countDownTimer.start();
                }
            }
        });
        beanLoader.loadFromNetwork(mobileCheckBean);

        setGetCodeEnabled(false);
    }

    /**
     * A bad number format shows a toast; otherwise the stored flag is returned with no message.
     */
    private boolean canRequestCode() {
        if (!Util.isMobileNumber(mobile)) {
            Utils.showToastText("请输入正确的手机号码");
            return false;
        }
        return getCodeEnabled;
    }

    /**
     * Sends a MobileRegisterBean built from the current mobile, code and password through
     * SecurityBodyBeanLoader. The callback covers three outcomes: result type 3 opens a captcha
     * check, type 1 with results is success, and anything else shows an error.
     */
    private void performRegister(boolean isSinglePass, String sessionId) {
        IBeanLoader beanLoader = new SecurityBodyBeanLoader(getActivity());
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<LoginResult>() {
            @Override
            public void onCacheResult(int type, LoginResult loginResult) {
            }

            @SuppressWarnings("rawtypes")
            @Override
            public void onNetworkResult(int type, LoginResult result) {
                if (type == 3) {
                    // The server asks for a captcha check before registering
                    VerifyActivity.startSimpleVerifyUI(getActivity(), VerifyType.NOCAPTCHA, "", "", new IActivityCallback() {

                        @Override
                        public void onNotifyBackPressed() {
                            Utils.showToastText("注册失败，请重新注册");
                        }

                        @Override
                        public void onResult(int resultCode, Map resultMsg) {
                            // Result code 1 with a non-empty sessionID calls performRegister
                            // again, which resends the request from the current fields; an empty
                            // sid does nothing.
                            if (resultCode == 1) {
                                String sid = (String) resultMsg.get("sessionID");
                                if (!TextUtils.isEmpty(sid)) {
                                    Logger.debug("morgan", "onResult(): sessionId = " + sid);
                                    performRegister(true, sid);
                                }
                            } else {
                                final String errDesp = DalroRiaApplication.mApp.getResources().getString(R.string.login_failed);
                                // Clearing the field fires the password watcher, which resets
                                // password and greys the register button.
                                passwordInput.setText("");
                                Utils.showToastText(errDesp);
                            }

                        }

                    });
                    return;
                }

                // Success needs a live activity, result type 1, a non-null result and non-null
                // results.
                if (getActivity() != null && !getActivity().isFinishing()
                        && type == 1 && result != null && result.results != null) {
                    Utils.showToastText("注册成功");
                    // The registered number is saved as the last login id.
                    DalroRiaApplication.savePreference("Login_userId", mobile);
                    UserUtil.getInstance().updateLoginResult(result);
                    // After the login result is stored, any baby info UserUtil holds is uploaded
                    // when it is non-empty.
                    UserBabyInfoResult babyList = UserUtil.getInstance().getBabyInfo();
                    if(babyList != null && !babyList.isEmpty()) {
                        Logger.debug(TAG, "upload bady info");
                        UserUtil.getInstance().uploadBabyInfo(babyList,getActivity());
                    }
                    HashMap<String,String> properties = new HashMap<>();
                    properties.put("extravalue","notVIP");
                    trackLogin(properties);
                    // finish only schedules the activity's teardown, so getActivity still returns
                    // it for the notifications and the guide page that follow.
                    notifyLoginAndFinish();
                    LoginInListenerManager.getInstance().notifyLoginStateChanged((UserBabyInfoResult) null);
                    LoginState state = new LoginState();
                    state.loggedIn = true;
                    EventBus.getDefault().post(state);

                    GuidePageViewFragment.showGuidePage(getActivity());

                } else {
                    if (result != null && !TextUtils.isEmpty(result.desc)) {
                        Utils.showToastText(result.desc);
                    } else {
                        Utils.showToastText("注册失败，请重新注册");
                    }
                }
            }
        });

        beanLoader.loadFromNetwork(new MobileRegisterBean(mobile, code, password));
    }

    /**
     * Builds the spm by adding a suffix to the source spm: with prePageSpm a.b, the VIP category
     * page sends control login with a.b.login, and any other page sends viplogin with
     * a.b.vip.login.
     */
    private void trackLogin(HashMap<String,String> properties) {
        if(!TextUtils.isEmpty(prePageName) && !TextUtils.isEmpty(prePageSpm)) {
            if("page_xxykvipcategory".equals(prePageName)) {
                String spm = prePageSpm + ".login";
                UTUtils.sendControlHitWithProperties(prePageName,"login",spm,properties);
            } else {
                String spm = prePageSpm + ".vip.login";
                UTUtils.sendControlHitWithProperties(prePageName,"viplogin",spm,properties);
            }

        }
    }

    public void submitRegister() {
        // The 500 ms fast-click guard is checked first, so a rapid second tap is dropped before
        // validation shows any toast.
        if (Util.isNotFastClick("UserRegist", 500L) && validateInput()) {
            if (!Util.isNetworkAvailable()) {
                Utils.showToastRes(R.string.none_network);
                return;
            }
            this.performRegister(false, null);
        }
    }

    public void openAgreement() {
        Intent intent = new Intent(getActivity(), AgreementActivity.class);
        DalroRiaApplication.launchActivity(getActivity(), intent);
    }

    /**
     * Drives the get-code countdown; while the label carries the remaining seconds, getVerifyCode
     * and setGetCodeEnabled treat the button as busy.
     */
    final class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks that arrive after the activity is gone or finishing are ignored, so no view is
            // touched.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            countDownMillis = millisUntilFinished;
            // The code hint is cleared on the first tick and put back in onFinish.
            if (codeInput.getHint().length() > 0) {
                codeInput.setHint("");
            }
            // Integer division truncates: 59400 ms left gives 59, shown as 重新获取(59).
            getCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            getCodeButton.setClickable(true);
            countDownMillis = 60 * 1000;
            getCodeButton.setText("重新获取");
            codeInput.setHint("请输入验证码");
            // Reapplies the active style only if mobile is still non-empty at the end of the
            // countdown.
            refreshGetCodeButton();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the onFinish call from reaching views after the
        // fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void notifyLoginAndFinish() {
        // Sends a broadcast with the login fragment's action name and close_activity set to true
        // for receivers registered on that action, then finishes this activity.
        Intent broadcast = new Intent();
        broadcast.setAction("com.dalroria.android.User.Fragment.LoginFragment");
        broadcast.putExtra("close_activity", true);
        getActivity().sendBroadcast(broadcast);
        getActivity().finish();
    }

    /**
     * The phone field's window token identifies the window whose soft keyboard is hidden.
     */
    private void hideKeyboard() {
        ((InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.userIdInput.getWindowToken(), 0);
    }
}
