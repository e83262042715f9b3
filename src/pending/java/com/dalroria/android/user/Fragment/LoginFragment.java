/*
 * Runs the login screen. Its buttons start a Weibo or QQ authorization, or open the account-login
 * or phone-registration activities. A successful authorization fills thirdLoginBean, and
 * loginWithThirdParty sends it to the server. On acceptance the user id is recorded,
 * requestSignInfo and then requestThemeLockStatus sync theme unlocks, and a VIP check posts a
 * LoginState that onEvent turns into finishLogin. The baby-info callbacks and the theme sync meet
 * through signSynced and needFinishOnLoad, so either may run first. A non-cancelable loading
 * dialog covers the flow and is dismissed on each failure, cancel or finish.
 */
package com.dalroria.android.User.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.GuidePage.GuidePageViewFragment;
import com.dalroria.android.R;
import com.dalroria.android.Share.SinaShare;
import com.dalroria.android.User.Activity.PhoneRegistActivity;
import com.dalroria.android.User.Activity.YTLoginActivity;
import com.dalroria.android.User.Utils.JsonUtils;
import com.dalroria.android.User.Utils.LoginInListenerManager;
import com.dalroria.android.User.Utils.LoginState;
import com.dalroria.android.User.Utils.ThirdLoginUtil;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.netBeans.LoginResult;
import com.dalroria.android.User.netBeans.ThirdLoginBean;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.theme.ThemeAdapter;
import com.dalroria.android.theme.ThemeLockStatusBean;
import com.dalroria.android.theme.ThemeSignInBean;
import com.dalroria.android.theme.ThemeSignResult;
import com.dalroria.android.theme.ThemeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LoginFragment extends DalroRiaBaseFragment implements View.OnClickListener, UserUtil.BabyInfoGetListener {

    private static final String TAG = LoginFragment.class.getSimpleName();
    private Button weiboLoginButton;
    private Button qqLoginButton;
    private Button registerButton;
    private Button ytLoginButton;
    /**
     * Set once the theme sync in requestSignInfo or requestThemeLockStatus has ended; the
     * baby-info callbacks check it to decide whether to finish at once.
     */
    private boolean signSynced;
    /**
     * Set by the baby-info callbacks; the theme-sync callbacks check it, so the screen finishes
     * once both sides have reported, in either order.
     */
    private boolean needFinishOnLoad;
    private ImageView backButton;
    private MaterialDialog loadingDialog;
    /**
     * Request bean for the server login, obtained lazily from ThirdLoginBean.getInstance and
     * filled by whichever authorization callback succeeded.
     */
    private ThirdLoginBean thirdLoginBean;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }

    };
    /**
     * Replaced on each successful Weibo or QQ authorization with that callback's openid, token and
     * expiry.
     */
    private ThreeInfo threeInfo;
    /**
     * Handed to the QQ SDK login in startQqLogin, which reports the authorization outcome to one
     * of these three methods.
     */
    public IUiListener qqLoginListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            Logger.d(TAG, "qq login success");
            // The SDK result is cast to JSONObject, and the three values are read by key and
            // copied into both threeInfo and thirdLoginBean.
            JSONObject jsonValue = (JSONObject) o;
            String openid = JsonUtils.getJsonValue(jsonValue, "openid");
            String accessToken = JsonUtils.getJsonValue(jsonValue, "access_token");
            String expires_in = JsonUtils.getJsonValue(jsonValue, "expires_in");
            threeInfo = new ThreeInfo();
            threeInfo.openid = openid;
            threeInfo.access_token = accessToken;
            threeInfo.expires_in = expires_in;
            if (thirdLoginBean == null) {
                thirdLoginBean = ThirdLoginBean.getInstance();
            }
            thirdLoginBean.setOpenid(openid);
            thirdLoginBean.setAccessToken(accessToken);
            thirdLoginBean.setExpireIn(expires_in);
            // App id "qzone" marks the server request as a QQ login; the Weibo path sets "sina"
            // instead.
            thirdLoginBean.setAppId("qzone");
            // The loading dialog shown by startQqLogin stays up until the server login reports its
            // outcome.
            loginWithThirdParty();
        }

        @Override
        public void onError(UiError uiError) {
            if (handler != null) {
                handler.sendEmptyMessage(4);
            }

            // Errors and cancels only close the dialog; no server request is made and the screen
            // stays open.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            Logger.d(TAG, "qq login failed");
        }

        @Override
        public void onCancel() {
            Logger.d(TAG, "qq login canceled");
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };
    /**
     * Name and spm of the page that opened this screen, read from the fragment arguments;
     * forwarded to the follow-up activities and used by reportLoginTrack.
     */
    private String prePageName;
    private String prePageSpm;

    /**
     * Created and registered only when the account-login or registration activity is launched;
     * onDestroy unregisters it when it is non-null.
     */
    private CloseBroadcastReceiver closeReceiver;
    private IntentFilter closeFilter;

    @Subscribe
    public void onEvent(LoginState loginState) {
        if (loginState.loggedIn) {
            finishLogin();
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onViewInflated() {
        // With no arguments both values stay null, and reportLoginTrack then sends nothing.
        Bundle argument = getArguments();
        if (argument != null) {
            prePageName = argument.getString("prePageName");
            prePageSpm = argument.getString("prePageSpm");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void loadData() {
        // The views are looked up here, so rootView must already be inflated when loadData runs;
        // the EventBus registration pairs with the unregister in onDestroy.
        backButton = (ImageView) rootView.findViewById(R.id.back_but);
        weiboLoginButton = (Button) rootView.findViewById(R.id.weibo_login);
        qqLoginButton = (Button) rootView.findViewById(R.id.qq_login);
        ytLoginButton = (Button) rootView.findViewById(R.id.yt_login);
        registerButton = (Button) rootView.findViewById(R.id.register);
        backButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        ytLoginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onRetry2() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_but:
                Logger.d(TAG, "back finish");
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                getActivity().finish();
                break;
            case R.id.weibo_login:
                Logger.d(TAG, "weibo login...");
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                startWeiboLogin();
                break;
            case R.id.qq_login:
                Logger.d(TAG, "qq login...");
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                // 点击QQ登录后检查是否有QQ登录弹窗
                if (!DalroRiaApplication.getBooleanPreference("qq_alert_show")) {
                    confirmRebindQq();
                } else {
                    startQqLogin();
                }
                DalroRiaApplication.savePreference("qq_alert_show", true);
                break;
            case R.id.yt_login:
                Logger.d(TAG, "yt login...");
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                // The receiver lets the launched activity close this one by broadcasting the
                // action with close_activity set to true.
                registerCloseReceiver();
                Bundle bundle = new Bundle();
                bundle.putString("prePageName", prePageName);
                bundle.putString("prePageSpm", prePageSpm);
                DalroRiaApplication.launchActivity(getActivity(), new Intent(
                        getActivity(), YTLoginActivity.class).putExtras(bundle));
                break;
            case R.id.register:
                Logger.d(TAG, "register login...");
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                registerCloseReceiver();
                Bundle extra = new Bundle();
                extra.putString("prePageName", prePageName);
                extra.putString("prePageSpm", prePageSpm);
                DalroRiaApplication.launchActivity(getActivity(), new Intent(
                        getActivity(), PhoneRegistActivity.class).putExtras(extra));
                break;
        }
    }

    private void registerCloseReceiver() {
        if (closeReceiver == null) {
            closeReceiver = new CloseBroadcastReceiver();
        }
        if (closeFilter == null) {
            closeFilter = new IntentFilter();
            closeFilter.addAction("com.dalroria.android.User.Fragment.LoginFragment");
        }
        getActivity().registerReceiver(closeReceiver, closeFilter);
    }

    private void startWeiboLogin() {
        // showLoadingDialog only builds the dialog; it is shown here unless the activity is gone.
        showLoadingDialog(false);
        if (null != loadingDialog && !isActivityGone()) {
            loadingDialog.show();
        }
        SinaShare.getInstance().authorize(getActivity(), new SinaShare.IAuthCallBack() {
            @Override
            public void onSuccess(Bundle values) {
                Logger.d(TAG, "weibo login success");
                String openid = values.getString("uid");
                String accessToken = values.getString("access_token");
                String expiresIn = values.getString("expires_in");
                Logger.d(TAG, "weibo uid:" + openid);
                threeInfo = new ThreeInfo();
                threeInfo.openid = openid;
                threeInfo.access_token = accessToken;
                threeInfo.expires_in = expiresIn;
                if (thirdLoginBean == null) {
                    thirdLoginBean = ThirdLoginBean.getInstance();
                }
                // App id "sina" marks the server request as a Weibo login; the uid from the bundle
                // serves as the openid.
                thirdLoginBean.setAppId("sina");
                thirdLoginBean.setOpenid(openid);
                thirdLoginBean.setAccessToken(accessToken);
                thirdLoginBean.setExpireIn(expiresIn);
                loginWithThirdParty();
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure() {
                // Failure and cancel only close the dialog, leaving the buttons usable for another
                // try.
                Logger.d(TAG, "weibo login failed");
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "weibo login canceled");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a new indeterminate progress dialog on each call and replaces the field; with
     * cancelable false, back presses do not close it, so every path must dismiss it.
     */
    private void showLoadingDialog(boolean cancelable) {
        loadingDialog = new MaterialDialog.Builder(getActivity()).progress(true, 0).content(R.string.please_wait)
                .cancelable(cancelable).build();
    }

    private void startQqLogin() {
        // Checks for the QQ app's package; without it only a toast is shown, and no dialog or
        // login starts.
        if (!ThirdLoginUtil.isAppInstalled(DalroRiaApplication.mApp, "com.tencent.mobileqq")) {
            Utils.showToastText("您还没有安装QQ客户端");
        } else {
            showLoadingDialog(false);
            if (null != loadingDialog && !isActivityGone()) {
                loadingDialog.show();
            }
            // The instance is passed in and the result stored back in the static field, so it is
            // shared through ThirdLoginUtil; login asks for the get_user_info scope.
            ThirdLoginUtil._qq_tencent = ThirdLoginUtil.createTencentInstance(DalroRiaApplication.mApp, ThirdLoginUtil._qq_tencent);
            ThirdLoginUtil._qq_tencent.login(getActivity(), "get_user_info", qqLoginListener);
        }
    }

    private void loginWithThirdParty() {
        // Cleared before the request, so unlockLevel stays 0 unless requestSignInfo later sets it
        // from sign_times.
        ThemeAdapter.unlockLevel = 0;
        IBeanLoader beanloader = DalroRiaApplication.getBeanLoader();
        // The callback is set on the loader just before loadFromNetwork; the two theme requests
        // later set their own callbacks on the loader they get.
        beanloader.setCallback(new IBeanLoader.ILoadCallback<LoginResult>() {
            @Override
            public void onCacheResult(int requestId, LoginResult bean) {

            }

            @Override
            public void onNetworkResult(int requestId, LoginResult data) {
                // A gone activity, a request id other than 1, or a missing body or results all
                // count as failure: the dialog closes, a toast shows and a loginFail hit is
                // tracked.
                if (getActivity() == null || getActivity().isFinishing() || requestId != 1 || data == null || data.results == null) {
                    Logger.d(TAG, "threeLoinResult_error");
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    Utils.showToastRes(R.string.login_failed);
                    HashMap<String, String> property = new HashMap<>();
                    property.put("extravalue", "loginFail");
                    reportLoginTrack(property);
                    return;
                }

                Logger.d(TAG, "threeLoinResult_success");
                // Code 1 means the server accepted the login; any other code only closes the
                // dialog and shows the failure toast, with no tracking hit.
                if (data.code == 1) {
                    // This fragment is passed as the BabyInfoGetListener, so onBabyInfoResult or
                    // onFailure is called back later.
                    UserUtil.getInstance().handleLogin(data, LoginFragment.this, getSafeContext());
                    String userId = UserUtil.getInstance().getUserId();
                    Logger.d("devlog", "userId = " + userId);
                    // When the id differs from the one saved by the previous login, login-unlocked
                    // themes are cleared before the new id is saved. For example, a saved "100"
                    // and a new "200" clear them, while a new "100" keeps them.
                    if (!userId.equals(DalroRiaApplication.getPreference("current_user_id"))) {
                        ThemeUtil.clearLoginUnlockedThemes();
                    }
                    DalroRiaApplication.savePreference("current_user_id", userId);
                    // Theme sync runs alongside the VIP check; the screen closes when the VIP path
                    // posts LoginState, or once both the theme sync and baby info are done.
                    requestSignInfo();

                    UserUtil.getInstance().requestVipState(getSafeContext(), new UserUtil.ICheckVIPStateCallback() {
                        @Override
                        public void onVipStateChecked(boolean isVip) {
                            Utils.showToastText("登录成功!");
                            HashMap<String, String> property = new HashMap<>();
                            // The hit records whether the user is VIP; it reaches the tracker only
                            // when the page name and spm are both present.
                            property.put("extravalue", isVip ? "isVIP" : "notVIP");
                            reportLoginTrack(property);

                            LoginInListenerManager.getInstance().notifyLoginStateChanged((UserBabyInfoResult) null);

                            DalroRiaApplication.loggedIn = true;
                            LoginState loginState = new LoginState();
                            loginState.loggedIn = true;
                            // The post reaches this fragment's onEvent as well, which calls
                            // finishLogin.
                            EventBus.getDefault().post(loginState);

                            GuidePageViewFragment.uploadSavedFavors(getActivity());
                        }
                    });
                } else {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Utils.showToastRes(R.string.login_failed);
                }
            }
        });
        beanloader.loadFromNetwork(thirdLoginBean);
    }

    private void reportLoginTrack(HashMap<String, String> property) {
        // Without both page values no hit is sent. With prePageName "page_xxykvipcategory" and spm
        // "a.b", it sends control "login" with "a.b.login"; any other page with spm "a.b" sends
        // "viplogin" with "a.b.vip.login".
        if (TextUtils.isEmpty(prePageName) || TextUtils.isEmpty(prePageSpm)) {
            return;
        }
        if ("page_xxykvipcategory".equals(prePageName)) {
            String spmB = prePageSpm + ".login";
            UTUtils.sendControlHitWithProperties(prePageName, "login", spmB, property);
        } else {
            String spmC = prePageSpm + ".vip.login";
            UTUtils.sendControlHitWithProperties(prePageName, "viplogin", spmC, property);
        }
    }

    @Override
    public void onBabyInfoResult(String babyInfo, int babyAge) {
        // Finishes at once if the theme sync has already ended; otherwise the flag lets the sync
        // callback finish later.
        if (signSynced) {
            finishLogin();
        }
        needFinishOnLoad = true;
    }

    @Override
    public void onFailure() {
        // A failed baby-info fetch still lets the login finish, through the same signSynced and
        // needFinishOnLoad handshake as a success.
        Utils.showToastText("获取宝宝信息失败!");
        if (signSynced) {
            finishLogin();
        }
        needFinishOnLoad = true;
    }

    private void sendSaveBabyInfoBroadcast(final int code) {
        // The handler uses the calling thread's looper and fires after 1000 ms; the broadcast goes
        // through the application context, so it still goes out after the activity has finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("action_theme_save_baby_info_success");
                intent.putExtra("code", code);
                DalroRiaApplication.mApp.sendBroadcast(intent);
            }
        }, 1000L);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Set to null after dismissal so later null checks skip it; calling this with no dialog
        // does nothing.
        loadingDialog = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoadingDialog();
    }

    public void finishLogin() {
        // Closes the dialog, schedules the save-baby-info broadcast with code 300, then finishes
        // the host activity if the fragment is still attached.
        this.dismissLoadingDialog();
        sendSaveBabyInfoBroadcast(300);

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration from loadData and the receiver registration from
        // registerCloseReceiver.
        EventBus.getDefault().unregister(this);
        if (closeReceiver != null) {
        	getActivity().unregisterReceiver(closeReceiver);
        	closeReceiver = null;
        	closeFilter = null;
        }
        super.onDestroy();
    }

    public class CloseBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an intent whose close_activity extra is true finishes the host activity; a
            // missing extra reads as false.
            if (intent != null) {
                boolean finish = intent.getBooleanExtra("close_activity", false);
                if (finish) {
                	getActivity().finish();
                }
            }
        }
    }

    /**
     * Plain holder for the openid, access token and expiry from the last successful authorization.
     */
    private static class ThreeInfo {
        public String openid;
        public String access_token;
        public String expires_in;
    }

	private void requestSignInfo() {
		IBeanLoader beanLoader = DalroRiaApplication.getBeanLoader();
		beanLoader.setCallback(new IBeanLoader.ILoadCallback<ThemeSignResult>() {

			@Override
			public void onCacheResult(int requestId, ThemeSignResult data) {
			}

			@Override
			public void onNetworkResult(int requestId, ThemeSignResult data) {
				// Request id 1 with a body counts as success. unlockLevel is updated only when the
				// body has data, but the lock-status request follows either way and takes over
				// ending the sync.
				if (1 == requestId && data != null) {
					Logger.d("devlog", "sign result = " + data.toString());
					if (data.data != null) {
						ThemeAdapter.unlockLevel = data.data.sign_times;
						// hasNewThemeUnlock2 checks the new sign level for theme type "1"; a true
						// result sets the theme_new_unlock preference.
						if (ThemeUtil.hasNewThemeUnlock2("1", ThemeAdapter.unlockLevel)) {
							DalroRiaApplication.savePreference("theme_new_unlock", true);
						}
					}
					requestThemeLockStatus();
				} else {
					// On failure the sync ends here: the screen finishes if baby info has already
					// arrived, the default theme is restored, and signSynced is set.
					if (needFinishOnLoad) {
						finishLogin();
					}
					ThemeUtil.resetToDefaultTheme();
					signSynced = true;
				}
			}
		});
		ThemeSignInBean themeSignInBean = new ThemeSignInBean();
		beanLoader.loadFromNetwork(themeSignInBean);
	}
    
    private void requestThemeLockStatus() {
        IBeanLoader beanLoader = DalroRiaApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<ThemeSignResult>() {

            @Override
            public void onCacheResult(int requestId, ThemeSignResult data) {
            }

            @Override
            public void onNetworkResult(int requestId, ThemeSignResult data) {
                // A missing body or theme_ids list leaves the theme state unchanged.
                if (1 == requestId) {
                    if (data != null && data.data != null) {
                        ArrayList<Integer> unlockIds = data.data.theme_ids;
                        if (unlockIds != null) {
                            int currentThemeId = DalroRiaApplication.getIntPreference("current_theme_id", -1);
                            String current_theme_type=DalroRiaApplication.getPreference("current_theme_type");
                            // Only a type "1" current theme is checked. For example, current id 7
                            // with unlocked ids [3, 5] resets to the default theme, and 3 and 5
                            // are still added below.
                            if (current_theme_type.equals("1") && !unlockIds.contains(currentThemeId)) {
                                // 当前主题不在已解锁列表中，则恢复为默认主题
                                ThemeUtil.resetToDefaultTheme();
                            }

                            for (int i = 0; i < unlockIds.size(); ++i) {
                                ThemeUtil.addLoginUnlockedTheme(unlockIds.get(i));
                            }
                        }
                    }
                }

                // Runs whatever the lock-status outcome, so even a failed request ends the sync
                // and can finish the screen.
                if (needFinishOnLoad) {
                    finishLogin();
                }
                signSynced = true;
            }
        });
        // Sends the saved current theme id, or -1 when none is saved.
        int theme_id = DalroRiaApplication.getIntPreference("current_theme_id", -1);
        ThemeLockStatusBean getThemeLockStatusData = new ThemeLockStatusBean(theme_id);
        beanLoader.loadFromNetwork(getThemeLockStatusData);
    }

    // Asks the user to confirm before the QQ login resets the account info.
    public void confirmRebindQq() {
        // The left confirm button starts the QQ login; the right task is null, so cancel only
        // closes the dialog.
        showNormalDialog("确定", "取消", "由于绑定QQ登录需要重置账号信息，宝宝信息可能需要再次输入 ，继续绑定么？",
                getActivity(), new Runnable() {
                    @Override
                    public void run() {
						startQqLogin();
					}
				}, null);
	}
    
    public void showNormalDialog(String leftText, String rightText, String msgText, Context context,
                                 final Runnable leftTask, final Runnable rightTask) {
        NormalDialog.DialogInfo dialogInfo = new NormalDialog.DialogInfo(msgText, NormalDialog.DialogType.TYPE_TWO_BUTTON);
        final NormalDialog dialog = new NormalDialog(getActivity(), dialogInfo);
        dialog.show();
        dialog.setButtonTexts(leftText, rightText);
        // Each listener dismisses the dialog before running its task, and a null task only
        // dismisses; msgText, leftText and rightText fill the two-button dialog.
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (leftTask != null) {
                	leftTask.run();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rightTask != null) {
                	rightTask.run();
                }
            }
        });
    }
    
}
