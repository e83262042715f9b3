/*
 * Drives a username-and-password login screen. It binds the input fields, offers email-domain
 * completions while the account name is typed, validates the entry and sends it through a
 * security-body loader. A result with request type 3 opens a no-captcha slide check, and that
 * check's session token triggers a second, verified login; other results re-enable the inputs
 * through the handler. On success it stores the account, asks for VIP state and starts a
 * daily-sign request that is chained to a theme-lock request, while the baby-info result arrives
 * through the BabyInfoGetListener callbacks this fragment implements. The signDone and
 * babyInfoDone flags join those two branches so that finishLogin runs when the second one reports.
 */
package com.dalroria.android.User.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.Logger;
import com.draralor.utils.TextWatcherImpl;
import com.draralor.utils.UTUtils;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.GuidePage.GuidePageViewFragment;
import com.dalroria.android.HomePage.GuidePageEvent;
import com.dalroria.android.R;
import com.dalroria.android.Search.OnRecyclerViewItemClickListener;
import com.dalroria.android.User.Adapter.AutoCompleteAdapter;
import com.dalroria.android.User.Adapter.LoginUserIdItem;
import com.dalroria.android.User.Utils.LoginInListenerManager;
import com.dalroria.android.User.Utils.LoginState;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.User.netBeans.LoginBean;
import com.dalroria.android.User.netBeans.LoginResult;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.netBeanLoader.SecurityBodyBeanLoader;
import com.dalroria.android.theme.ThemeAdapter;
import com.dalroria.android.theme.ThemeLockStatusBean;
import com.dalroria.android.theme.ThemeSignInBean;
import com.dalroria.android.theme.ThemeSignResult;
import com.dalroria.android.theme.ThemeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YTLoginFragment extends DalroRiaBaseFragment implements View.OnClickListener, UserUtil.BabyInfoGetListener {
    public static final String TAG = YTLoginFragment.class.getSimpleName();
    /**
     * Handler message codes: a delayed request to raise the soft keyboard, the end of a login
     * request, and a cancelled slide verification.
     */
    private static final int AUTO_UP_WINDOW_INPUT = 10010;
    private static final int LOGIN_RESULT_REQUEST_FINISH = 10020;
    private static final int QI_YI_YU_SLIDING_VERIFY_CANCEL = 10030;
    private View rootView4; //根布局
    private ImageView backButton; //返回按钮
    private TextView titleText; //标题
    private EditText userIdEdit; //用户填写的用户名
    private ImageView clearUserIdButton; //清除用户名按钮
    private EditText passwordEdit; //密码输入框
    private ImageView clearPasswordButton; //清除密码
    private TextView forgetPasswordText; //忘记密码
    private TextView loginButton; //登录按钮
    private String userId; //用户名
    private String password; //密码
    /**
     * Shared LoginBean instance, fetched lazily in checkLoginInput and filled with the accepted
     * credentials; login sends this same object on every attempt, including the verified retry.
     */
    private LoginBean loginBean;
    // 自动补全相关代码
    private RecyclerView emailRecyclerView;
    private AutoCompleteAdapter emailAdapter;
    private ArrayList<BaseItemInfo> emailItems = new ArrayList<>();
    /**
     * Sixteen domains appended to the text before an '@' to build the completion list; their order
     * here is the order the suggestions appear in.
     */
    private String[] emailSuffixes = {"@163.com", "@qq.com", "@sina.com", "@sina.cn",
            "@126.com", "@gmail.com", "@hotmail.com", "@sohu.com",
            "@yahoo.com", "@tom.com", "@vip.sina.com", "@vip.qq.com",
            "@21cn.com", "@189.cn", "@139.cn", "@wo.com.cn",};
    OnRecyclerViewItemClickListener itemClickListener = new OnRecyclerViewItemClickListener<String>() {
        @Override
        public void onItemClick(View view, String item) {
            userIdEdit.setText(item);
            emailRecyclerView.setVisibility(View.GONE);
            // 自动切换至密码输入框
            passwordEdit.setFocusable(true);
            passwordEdit.setFocusableInTouchMode(true);
            passwordEdit.requestFocus();
        }
    };
    //页面跳转
    private boolean signDone = false;
    private boolean babyInfoDone = false;
    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * creates the fragment; the views it touches are the ones bound in loadData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_UP_WINDOW_INPUT: {
                    try {
                        // getActivity() is null once the fragment is detached, so a message
                        // arriving after that throws and is only logged. The cast holds because
                        // initViews is the only sender of this code and always puts an EditText in
                        // obj.
                        EditText editText = (EditText) msg.obj;
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                        Logger.d(TAG, "show soft input");
                    } catch (Exception e) {
                        Logger.e(TAG, "auto up input window error : " + e.getLocalizedMessage());
                    }
                    break;
                }
                // Sent for every login result except the slide-verification request, and for a
                // failed slide verification. Inputs are usable again whether the login succeeded or
                // failed.
                case LOGIN_RESULT_REQUEST_FINISH:
                    enableInputs();
                    break;
                case QI_YI_YU_SLIDING_VERIFY_CANCEL: {
                    // Reached when the user backs out of the slide check: the password is wiped,
                    // the button is made clickable again and the failure is shown. loadData then
                    // looks the views up again, reattaches the listeners and ends with
                    // enableInputs.
                    String loginFailedHint = DalroRiaApplication.mApp.getResources().getString(R.string.login_failed);
                    passwordEdit.setText("");
                    updateLoginButton(true);
                    Utils.showToast(loginFailedHint);
                    //解除不可输入状态
                    loadData();
                    break;
                }
            }
        }
    };
    /**
     * Caller's page name and spm, read from the fragment arguments in onViewInflated;
     * trackLoginEvent sends nothing unless both are present.
     */
    private String prePageName; //前一个页面名称
    private String prePageSpm; //前一个页面spm号
    /**
     * 跟踪登陆信息
     *
     * @param map
     */

    private void trackLoginEvent(HashMap<String, String> map) {
        // The VIP category page gets event "login" with ".login" appended to its spm. Any other
        // caller gets "viplogin" with ".vip.login", so spm "a.b" becomes "a.b.vip.login".
        if (!TextUtils.isEmpty(prePageName) && !TextUtils.isEmpty(prePageSpm)) {
            if ("page_xxykvipcategory".equals(prePageName)) {
                String mSpm = prePageSpm + ".login";
                UTUtils.trackEvent(prePageName, "login", mSpm, map);
            } else {
                String mSpm = prePageSpm + ".vip.login";
                UTUtils.trackEvent(prePageName, "viplogin", mSpm, map);
            }

        }
    }

    @Override
    public void onViewInflated() {
        // Arguments are optional; without them both page fields stay null and login events go
        // untracked.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            prePageName = bundle.getString("prePageName");
            prePageSpm = bundle.getString("prePageSpm");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yt_login_fragment;
    }

    /**
     * Binds every view and listener and finishes with the inputs enabled. initViews reads
     * userIdEdit, passwordEdit and emailRecyclerView, so it depends on this binding having run
     * first. The QI_YI_YU_SLIDING_VERIFY_CANCEL message calls this method again to restore the
     * screen.
     */
    @Override
    public void loadData() {
        rootView4 = rootView.findViewById(R.id.root_view);
        backButton = (ImageView) rootView.findViewById(R.id.back_but);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        userIdEdit = (EditText) rootView.findViewById(R.id.user_id);
        clearUserIdButton = (ImageView) rootView.findViewById(R.id.clear_user_id);
        emailRecyclerView = (RecyclerView) rootView.findViewById(R.id.email_recyclerview);

        passwordEdit = (EditText) rootView.findViewById(R.id.user_password);
        clearPasswordButton = (ImageView) rootView.findViewById(R.id.clear_password);
        forgetPasswordText = (TextView) rootView.findViewById(R.id.forget_password);
        loginButton = (TextView) rootView.findViewById(R.id.login);
        rootView4.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearUserIdButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        //添加下划线
        forgetPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPasswordText.getPaint().setAntiAlias(true);

        // Keeps userId trimmed and in step with the field, and shows the clear button only for
        // non-empty text. It then refreshes the button look and the completions. An emptied field
        // stores "" rather than null.
        userIdEdit.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (TextUtils.isEmpty(userIdEdit.getText())) {
                    if (clearUserIdButton.getVisibility() != View.GONE)
                        clearUserIdButton.setVisibility(View.GONE);
                    userId = "";
                } else {
                    if (clearUserIdButton.getVisibility() != View.VISIBLE) {
                        clearUserIdButton.setVisibility(View.VISIBLE);
                    }
                    userId = userIdEdit.getText().toString().trim();
                }
                updateLoginButtonBackground();
                updateEmailSuggestions();
            }
        });
        // On focus loss the clear button hides even when text is present; it reappears only when
        // the field regains focus and userId is non-empty.
        userIdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearUserIdButton.setVisibility(hasFocus
                        && !TextUtils.isEmpty(userId) ? View.VISIBLE : View.GONE);
            }
        });
        // Same as the account watcher but without completions. The password is stored trimmed, so
        // checkLoginInput measures its length after spaces at either end are removed.
        passwordEdit.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (TextUtils.isEmpty(passwordEdit.getText())) {
                    if (clearPasswordButton.getVisibility() != View.GONE)
                        clearPasswordButton.setVisibility(View.GONE);
                    password = "";
                } else {
                    if (clearPasswordButton.getVisibility() != View.VISIBLE) {
                        clearPasswordButton.setVisibility(View.VISIBLE);
                    }
                    password = passwordEdit.getText().toString().trim();
                }
                updateLoginButtonBackground();
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearPasswordButton.setVisibility(hasFocus
                        && !TextUtils.isEmpty(password) ? View.VISIBLE : View.GONE);
            }
        });
        // Matters on the call from the cancel message, where disableInputs had already run before
        // the login request went out.
        enableInputs();
    }


    /**
     * Prefills the account last saved after a successful login and focuses the password field, or
     * focuses the account field when no account is saved. On the first run setText fires the
     * watcher while emailAdapter is still null, so no completions are built until the adapter is
     * created at the end.
     */
    @Override
    public void initViews() {
        userId = DalroRiaApplication.getPreference("Login_userId");
        EditText focusEditText;
        if (!TextUtils.isEmpty(userId)) {
            userIdEdit.setText(userId);
            clearUserIdButton.setVisibility(View.GONE);
            passwordEdit.setFocusable(true);
            passwordEdit.setFocusableInTouchMode(true);
            passwordEdit.requestFocus();
            focusEditText = passwordEdit;
        } else {
            userIdEdit.setFocusable(true);
            userIdEdit.setFocusableInTouchMode(true);
            userIdEdit.requestFocus();
            focusEditText = userIdEdit;
        }
        //自动弹出软键盘
        if (handler != null) {
            Message message = new Message();
            message.what = AUTO_UP_WINDOW_INPUT;
            message.obj = focusEditText;
            handler.sendMessageDelayed(message, 500);
        }
        emailAdapter = new AutoCompleteAdapter(getActivity(), itemClickListener);
        emailRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emailRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emailRecyclerView.setAdapter(emailAdapter);
    }

    //添加下拉自动补全邮箱显示
    private void updateEmailSuggestions() {
        // Does nothing before initViews creates the adapter. The watcher sets userId just before
        // calling this method, so it is non-null here.
        if (emailAdapter != null) {
            String accountName = "";
            String userName = this.userId;
            if (userName.indexOf("@") <= 0) {
                emailRecyclerView.setVisibility(View.GONE);
                return;
            } else {
                accountName = userName.substring(0, userName.length() - 1);
                int atIndex = accountName.indexOf("@");
                if (atIndex == -1) {
                    emailItems.clear();
                    for (int i = 0; i < emailSuffixes.length; i++) {
                        LoginUserIdItem item = new LoginUserIdItem();
                        item.setData(accountName + emailSuffixes[i]);
                        emailItems.add(item);
                    }
                } // end if
            } // end else
            if (this.userId == null || this.userId.length() == 0) {
                emailItems.clear();
            } else {
                String filterString = this.userId.toString().toLowerCase();
                final int count = emailItems.size();
                final ArrayList<BaseItemInfo> newValues = new ArrayList(count);
                String valueStr = "";
                for (int i = 0; i < count; i++) {
                    valueStr = String.valueOf(emailItems.get(i).getData());
                    if (valueStr.toLowerCase().startsWith(filterString)
                            && filterString.contains("@")
                            && !this.userId.equals(valueStr)) {
                        LoginUserIdItem item = new LoginUserIdItem();
                        item.setData(valueStr);
                        newValues.add(item);
                    }
                }
                // The filtered list is shown. emailItems keeps the full list, so the next
                // keystroke filters all 16 again.
                emailAdapter.setItems(newValues);
                if (newValues.size() > 0) {
                    emailAdapter.notifyDataSetChanged();
                    emailRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    emailRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onRetry2() {
    }

    @Override
    public void initListeners() {
    }


    /**
     * Each button plays the same press sound; tapping the root background only hides the keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_but: {
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                getActivity().finish();
                break;
            }
            case R.id.root_view: {
                hideKeyboard();
                break;
            }
            case R.id.clear_user_id: {
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                clearField(userIdEdit, clearUserIdButton);
                break;
            }
            case R.id.clear_password: {
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                clearField(passwordEdit, clearPasswordButton);
                break;
            }
            case R.id.forget_password: {
                // Without a network only the toast and the sound happen; with one, the
                // password-reset page is opened.
                if (!Util.isNetworkAvailable()) {
                    Utils.showToastById(R.string.none_network);
                    DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                } else {
                    DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                    Utils.openWebPage(getActivity(), "https://id.account.example/resetPwdView.htm", "忘记密码");
                }
                break;
            }
            case R.id.login: {
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                // 检查输入
                if (checkLoginInput()) {

                    if (!Util.isNetworkAvailable()) {
                        Utils.showToastById(R.string.none_network);
                    } else {
                        disableInputs();
                        login(false, null);
                    }
                }
                break;
            }
        }
    }

    /**
     * 根据输入判断是否更新按钮背景色
     */
    private void updateLoginButtonBackground() {
        // An incomplete form gets the login_but_on_click drawable and a complete one gets
        // login_but_bg, both resolved through the theme. This changes only the look;
        // checkLoginInput still guards the tap.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
            Drawable btnDrawable = ThemeUtil.getThemeDrawable(getActivity(), R.drawable.login_but_on_click);
            loginButton.setBackgroundDrawable(btnDrawable);
        } else {
            Drawable btnDrawable = ThemeUtil.getThemeDrawable(getActivity(), R.drawable.login_but_bg);
            loginButton.setBackgroundDrawable(btnDrawable);
        }
    }

    /**
     * 检查用户的输入
     *
     * @return true if ok
     */
    private boolean checkLoginInput() {
        // An empty account or password fails without a toast. A password must be 6 to 16
        // characters after trimming: 5 characters shows the minimum toast, 17 shows the maximum
        // toast, and 6 or 16 pass. Only a passing entry is copied into loginBean, so the bean
        // holds the last accepted credentials.
        boolean userIdAndPasswordOK = false;
        if ((!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(userId))
                && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
            userIdAndPasswordOK = true;
        } else {
            userIdAndPasswordOK = false;
        }
        if (userIdAndPasswordOK) {
            // 我的账号 相关校验
            if (password.length() < 6) {
                userIdAndPasswordOK = false;
                Utils.showToast("密码不能少于6位");
            } else if (password.length() > 16) {
                userIdAndPasswordOK = false;
                Utils.showToast("密码不能超过16位 ");
            }
            if (userIdAndPasswordOK) {
                if (loginBean == null) {
                    loginBean = LoginBean.getInstance();
                }
                loginBean.setLonginInfo(userId, password);
            }
        }

        return userIdAndPasswordOK;
    }


    /**
     * Sends loginBean through a SecurityBodyBeanLoader. verified and communicationToken are false
     * and null on the first attempt, and true plus the slide-check session ID on the retry.
     * unlockLevel is zeroed first and set again only when requestDailySign gets a successful
     * reply.
     */
    private void login(boolean verified, String communicationToken) {
        ThemeAdapter.unlockLevel = 0;
        IBeanLoader loginLoader = new SecurityBodyBeanLoader(getActivity(), verified, communicationToken);
        loginLoader.setCallback(new IBeanLoader.ILoadCallback<LoginResult>() {
            @Override
            public void onCacheResult(int requestType, LoginResult result) {

            }

            @Override
            public void onNetworkResult(int requestType, final LoginResult result) {
                // 需要滑动验证
                if (requestType == 3) {
                    VerifyActivity.startSimpleVerifyUI(getActivity(),
                            VerifyType.NOCAPTCHA,
                            "",
                            "",
                            new IActivityCallback() {
                                @Override
                                public void onNotifyBackPressed() {
                                    handler.sendEmptyMessage(QI_YI_YU_SLIDING_VERIFY_CANCEL);
                                }

                                @Override
                                public void onResult(int i, Map map) {
                                    Logger.d("login_debug", "onResult(): i = " + i);
                                    // Result code 1 with a non-empty sessionID starts the verified
                                    // retry, whose reply goes through this same callback again.
                                    if (i == 1) {
                                        String token = (String) map.get("sessionID");
                                        if (!TextUtils.isEmpty(token)) {
                                            login(true, token);
                                        }
                                    } else {
                                        String loginFailedHint = DalroRiaApplication.mApp.getResources().getString(R.string.login_failed);
                                        passwordEdit.setText("");
                                        updateLoginButton(true);
                                        Utils.showToast(loginFailedHint);
                                        handler.sendEmptyMessage(LOGIN_RESULT_REQUEST_FINISH);
                                        HashMap<String, String> map1 = new HashMap<>();
                                        map1.put("extravalue", "loginFail");
                                        trackLoginEvent(map1);
                                    }
                                }
                            });
                } else {
                    handler.sendEmptyMessage(LOGIN_RESULT_REQUEST_FINISH);
                    // Success needs request type 1, a live activity and non-null results. Anything
                    // else, including a null result, takes the failure branch, which uses the
                    // server's desc in place of the generic message when one is present.
                    if (getActivity() != null
                            && !getActivity().isFinishing() && result != null
                            && requestType == 1 && result.results != null) { //有可能为空
                        Logger.d(TAG, "yt login success");
                        // 登录成功
                        Logger.d(TAG, "login : " + result.toString());
                        // Saves the typed account name from the field, which initViews prefills
                        // next time; the local userId declared below shadows it and holds the id
                        // returned by UserUtil.
                        DalroRiaApplication.savePreference("Login_userId", userId);
                        // This fragment is passed along; as a BabyInfoGetListener, its
                        // onBabyInfoResult and onFailure each set babyInfoDone.
                        UserUtil.getInstance().handleLogin(result, YTLoginFragment.this, getSafeContext());
                        String userId = UserUtil.getInstance().getUserId();
                        Logger.d("login_debug", "userId = " + userId);
                        // The comparison runs before current_user_id is overwritten below; a
                        // different id drops the login-unlocked themes stored so far.
                        if (!userId.equals(DalroRiaApplication.getPreference("current_user_id"))) { //更换账号
                            ThemeUtil.clearLoginUnlockedThemes();
                        }
                        DalroRiaApplication.savePreference("current_user_id", userId);
                        // Starts the sign/theme chain that ends in signDone. It runs alongside the
                        // VIP check, whose callback touches neither join flag.
                        requestDailySign();
                        UserUtil.getInstance().requestVipState(getSafeContext(), new UserUtil.ICheckVIPStateCallback() {
                            @Override
                            public void onVipStateChecked(boolean isVip) {
                                Utils.showToast("登录成功!");
                                HashMap<String, String> map = new HashMap<>();
                                map.put("extravalue", isVip ? "isVIP" : "notVIP");
                                trackLoginEvent(map);

                                LoginInListenerManager.getInstance().notifyLoginStateChanged((UserBabyInfoResult) null);
                                //更新几个页面的VIP标志
                                DalroRiaApplication.vipStateChanged = true;
                                //判断引导页是否显示过
                                if (!DalroRiaApplication.getBooleanPreference("is_guidepage_popup")){
                                    DalroRiaApplication.savePreference("is_guidepage_popup", true);
                                    GuidePageEvent guidePageEvent = new GuidePageEvent();
                                    guidePageEvent.show = true;
                                    EventBus.getDefault().post(guidePageEvent);
                                }
                                LoginState loginState = new LoginState();
                                loginState.loggedIn = true;
                                EventBus.getDefault().post(loginState);
                                GuidePageViewFragment.uploadSavedFavors(getActivity());
                            }
                        });
                    } else {
                        // Failure path: the password is cleared and the button restored, and the
                        // inputs were already re-enabled by the message sent above.
                        String loginFailedHint = DalroRiaApplication.mApp.getResources().getString(R.string.login_failed);
                        if (result != null && !TextUtils.isEmpty(result.desc)) {
                            loginFailedHint = result.desc;
                        }
                        passwordEdit.setText("");
                        updateLoginButton(true);
                        Utils.showToast(loginFailedHint);
                    }
                }
            }
        });
        // updateLoginButton(false) follows the request: it shows the waiting background and blocks
        // taps until a failure or cancel path restores the button. On success, finishLogin closes
        // the activity instead.
        loginLoader.loadFromNetwork(loginBean);
        updateLoginButton(false);
    }

    /**
     * Runs on the loader from DalroRiaApplication.getBeanLoader(). The lock-status request starts
     * only from this reply, after the sign data has been applied.
     */
    private void requestDailySign() {
        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<ThemeSignResult>() {
            @Override
            public void onCacheResult(int requestType, ThemeSignResult result) {
            }

            @Override
            public void onNetworkResult(int requestType, ThemeSignResult result) {
                // A successful reply sets unlockLevel to the sign count and flags a new unlock if
                // theme "1" is unlocked at that level. It then hands off to
                // requestThemeLockStatus, which sets signDone. Any other reply resets to the
                // default theme and completes the sign side of the join here.
                if (1 == requestType && result != null) {
                    Logger.d("login_debug", "sign result = " + result.toString());
                    if (result.data != null) {
                        ThemeAdapter.unlockLevel = result.data.sign_times;
                        if (ThemeUtil.isThemeUnlocked("1", ThemeAdapter.unlockLevel)) {
                            //记录新皮肤已解锁
                            DalroRiaApplication.savePreference("theme_new_unlock", true);
                        }
                    }
                    requestThemeLockStatus();
                } else {
                    if (babyInfoDone) {
                        finishLogin();
                    }
                    ThemeUtil.resetToDefaultTheme();
                    signDone = true;
                }
                // On the success path the flag is set by the lock-status reply instead.
            }
        });
        ThemeSignInBean bean = new ThemeSignInBean();
        loader.loadFromNetwork(bean);
    }


    /**
     * isNormal true restores the clickable login_but_on_click look; false shows login_but_wait_bg
     * and blocks taps. Drawables are set only while the fragment is added, because getResources()
     * needs an attached host, but clickability changes in either case.
     */
    private void updateLoginButton(boolean isNormal) {
        if (loginButton != null) {
            if (isNormal) {
                if (isAdded())
                    loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_but_on_click));
            } else {
                if (isAdded())
                    loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_but_wait_bg));
            }
            loginButton.setClickable(isNormal);
        }
    }


    //清除数据
    private void clearField(EditText editText, ImageView alertImage) {
        // Clearing fires the field's watcher, which resets userId or password to "" and refreshes
        // the button; the clear icon is then hidden directly.
        if (editText != null) {
            if (!TextUtils.isEmpty(editText.getText())) {
                editText.setText("");
            }
            if (alertImage != null && alertImage.getVisibility() != View.GONE)
                alertImage.setVisibility(View.GONE);
        }
    }

    /**
     * Baby-info side of the join: finishLogin runs here only if the sign chain has already ended;
     * otherwise the flag lets that chain finish.
     */
    @Override
    public void onBabyInfoResult(String result, int requestType) {
        if (signDone) {
            finishLogin();
        }
        babyInfoDone = true;
    }

    @Override
    public void onFailure() {
        Utils.showToast("获取宝宝信息失败!");
        if (signDone) {
            finishLogin();
        }
        babyInfoDone = true;
    }


    /**
     * Posts with a 1000 ms delay on a Handler for the calling thread's looper and sends through
     * the application object, which still exists after the activity has finished. 300 is the only
     * code passed in.
     */
    private void sendSaveBabyInfoBroadcast(final int code) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent bIntent = new Intent("action_theme_save_baby_info_success");
                bIntent.putExtra("code", code);
                DalroRiaApplication.mApp.sendBroadcast(bIntent);
            }
        }, 1000);
    }

    /**
     * Broadcasts the close_activity flag on the action named for LoginFragment, then finishes this
     * activity. Any exception, such as a null getActivity() after detachment, is swallowed, so a
     * late call from the join does nothing further.
     */
    public void finishLogin() {
        try {
            sendSaveBabyInfoBroadcast(300);
            Intent intent = new Intent();
            intent.setAction("com.dalroria.android.User.Fragment.LoginFragment");
            intent.putExtra("close_activity", true);
            getActivity().sendBroadcast(intent);
            getActivity().finish();
        } catch (Exception e) {

        }
    }

    /**
     * Hides the keyboard whenever the fragment pauses, for example when the slide-check activity
     * is started.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Uses the account field's window token; both fields share one window, so the keyboard hides
     * whichever field has focus.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(userIdEdit.getWindowToken(), 0);
    }

    /**
     * Sends the current theme id, or -1 when none is saved. If the saved theme type is "1" and its
     * id is not in the returned list, the theme resets to the default; each returned id is then
     * recorded as login-unlocked. The join step runs whatever the reply's outcome.
     */
    private void requestThemeLockStatus() {
        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<ThemeSignResult>() {
            @Override
            public void onCacheResult(int requestType, ThemeSignResult result) {
            }

            @Override
            public void onNetworkResult(int requestType, ThemeSignResult result) {
                if (1 == requestType && result != null && result.data != null) {
                    ArrayList<Integer> themeIds = result.data.theme_ids;
                    if (themeIds != null) {
                        int currentThemeId = DalroRiaApplication.getIntPreference("current_theme_id", -1);
                        if (DalroRiaApplication.getPreference("current_theme_type").equals("1")
                                && !themeIds.contains(currentThemeId)) {
                            ThemeUtil.resetToDefaultTheme();
                        }
                        for (int i = 0; i < themeIds.size(); i++) {
                            ThemeUtil.addLoginUnlockedTheme(themeIds.get(i));
                        }
                    }
                }
                if (babyInfoDone) {
                    finishLogin();
                }
                signDone = true;
            }
        });
        int currentThemeId = DalroRiaApplication.getIntPreference("current_theme_id", -1);
        ThemeLockStatusBean themeLockStatusBean = new ThemeLockStatusBean(currentThemeId);
        loader.loadFromNetwork(themeLockStatusBean);
    }

    /**
     * Turns back on the focus flags, the enabled state and the clear buttons that disableInputs
     * turns off. It is called from loadData and on LOGIN_RESULT_REQUEST_FINISH.
     */
    private void enableInputs() {
        passwordEdit.setEnabled(true);
        userIdEdit.setEnabled(true);
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        userIdEdit.setFocusable(true);
        userIdEdit.setFocusableInTouchMode(true);

        clearPasswordButton.setClickable(true);
        clearUserIdButton.setClickable(true);
    }

    /**
     * Locks the form so the fields and clear buttons cannot be used while a login request is in
     * flight.
     */
    private void disableInputs() {
        passwordEdit.setEnabled(false);
        userIdEdit.setEnabled(false);
        passwordEdit.setFocusable(false);
        userIdEdit.setFocusable(false);

        clearPasswordButton.setClickable(false);
        clearUserIdButton.setClickable(false);
    }
}
