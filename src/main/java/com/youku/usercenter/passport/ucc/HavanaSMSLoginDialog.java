/*
 * Shows a dialog that logs a user in with an SMS code for the mobile number passed in the fragment
 * arguments, and serves as the view for UserMobileLoginPresenter. onAttach must run first. It
 * reads the LoginArgument and source tag, registers for Taobao login results, and builds the
 * LoginParam and the presenter. onCreateDialog then inflates and styles the layout, sends the
 * first SMS at once, and starts network loads for the avatar, background and close icon. Tapping
 * login or pressing Enter checks the input and hands the code to the presenter, whose callbacks
 * below drive the resend countdown, toasts, the loading dialog and, on success, dismissal and
 * relation handling.
 */
package com.youku.usercenter.passport.ucc;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.presenter.UserMobileLoginPresenter;
import com.ali.user.mobile.login.ui.UserMobileLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.utils.ResourceUtil;
import com.youku.passport.libs.LoginArgument;
import com.youku.passport.libs.LoginStyleUpdater;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportService;
import com.youku.usercenter.passport.RelationManager;
import com.youku.usercenter.passport.fragment.BaseDialogFragment;
import com.youku.usercenter.passport.net.NetRequest;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.view.CountingText;
import com.youku.usercenter.passport.view.LoadingButton;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class HavanaSMSLoginDialog extends BaseDialogFragment implements View.OnClickListener, View.OnKeyListener, UserMobileLoginView,
        PassportService.TaobaoLoginListener, NetRequest.IRequestCallback {
    public static final int RETRY_COUNT = 2;
    protected ActivityUIHelper mActivityHelper;
    /**
     * Read from the "login_args" argument in onAttach; when it is missing the dialog dismisses
     * itself and initData binds no views. initData replaces its style with the rebuilt one, and
     * later callbacks read their colors from that style.
     */
    private LoginArgument mArgument;
    protected Activity mAttachedActivity;
    private ImageView mAvatarView;
    private NetRequest mBgImageRequest;
    private NetRequest mCloseImageRequest;
    private ImageView mCloseView;
    private View mFrame;
    /**
     * Source tag from the "from" argument, added to every statistics event; it may be null.
     */
    private String mFrom;
    private CountingText mGetSMS;
    private boolean mIsVoiceCode;
    private LoadingButton mLoginBtn;
    /**
     * Holds the mobile number from the argument as loginAccount, plus the fixed country code;
     * login checks this account before anything else.
     */
    protected LoginParam mLoginParam;
    protected UserMobileLoginPresenter mLoginPresenter;
    /**
     * Fetches the avatar image; its results arrive at this class's own onSuccess and onFailure.
     */
    private NetRequest mNetRequest;
    private String mPinCode;
    private EditText mPinCodeEdit;
    private int mRetryCount;
    private int mSMSCount;
    private TextView mVoiceTips;
    protected MyDialogHelper myDialogHelper;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setContentView(R.layout.passport_sms_login_dialog);
        // Touches outside the dialog do not dismiss it; the close button and back handling are the
        // ways out.
        dialog.setCanceledOnTouchOutside(false);
        this.mFrame = (View) dialog.findViewById(R.id.passport_dialog_frame);
        View decorView = dialog.getWindow().getDecorView();
        // initData runs before the layout pass, so views are bound and the first SMS is requested
        // while the dialog is still being created.
        initData(decorView);
        // Pin the frame to its measured height once it has been laid out
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (HavanaSMSLoginDialog.this.mFrame != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) HavanaSMSLoginDialog.this.mFrame.getLayoutParams();
                    layoutParams.height = HavanaSMSLoginDialog.this.mFrame.getHeight();
                    HavanaSMSLoginDialog.this.mFrame.setLayoutParams(layoutParams);
                }
            }
        });
        return dialog;
    }

    /**
     * Does nothing when mArgument is null, so every view field stays null; the image callbacks
     * check their target view for null before using it.
     */
    private void initData(View view) {
        if (this.mArgument != null) {
            // Wraps the incoming style in LoginStyleUpdater, feeds it the default strings and
            // colors, and stores the built result back in mArgument.style; every style read below,
            // including the image URLs, uses this rebuilt style.
            this.mArgument.style = new LoginStyleUpdater(this.mArgument.style).                                                  
                    setTitleText(getString(R.string.passport_login_invitation_tips_default)). //设置标题
                    setSubTitleText(getString(R.string.passport_sms_tips_default)). //设置副标题
                    setBtnText(getString(R.string.passport_login)). //设置按钮文字
                    setTitleContent(this.mArgument.displayName). //设置标题正文
                    setSubTitleContent(this.mArgument.maskMobile). //设置副标题正文
                    setChangeTitleText(getString(R.string.passport_login_invitation_tips_default)). //设置非绑定情况下的标题
                    setChangeSubTitleText(getString(R.string.passport_current_account_default)). //设置非绑定情况下的副标题
                    setChangeBtnText(getString(R.string.passport_relation_switch_login_confirm)). //设置非绑定情况下的按钮文字
                    setChangeTitleContent(this.mArgument.displayName). //设置非绑定情况下的标题正文
                    setChangeSubTitleContent(MiscUtil.getCurrentLoginUserInfo()). //设置非绑定情况下的副标题正文
                    setTitleColor(getResources().getColor(R.color.passport_family_v3_default_title_color)). //设置标题正文颜色
                    setSubTitleColor(getResources().getColor(R.color.passport_family_v3_default_sub_title_color)). //设置副标题正文颜色
                    setBtnBgColor(getResources().getColor(R.color.passport_family_v3_default_button_bg_color)). //设置按钮背景颜色
                    setBtnTextColor(getResources().getColor(R.color.passport_family_v3_default_button_text_color)). //设置按钮文字颜色
                    setInputBgColor(getResources().getColor(R.color.passport_family_v3_default_input_bg_color)). //设置输入框背景色
                    setInputBorderColor(getResources().getColor(R.color.passport_family_v3_default_input_border_color)). //设置输入框边框颜色
                    setInputTextColor(getResources().getColor(R.color.passport_family_v3_default_title_color)). //设置输入框文字颜色
                    setRetryDefaultColor(getResources().getColor(R.color.passport_family_v3_default_sub_title_color)). //设置重发验证码时默认文字颜色
                    setRetryHighlightColor(getResources().getColor(R.color.passport_family_v3_default_button_bg_color)). //设置重发验证码时高亮文字颜色
                    setVoiceCodeDefaultColor(getResources().getColor(R.color.passport_family_v3_default_sub_title_color)). //设置语音验证码时默认文字颜色
                    setVoiceCodeHighlightColor(getResources().getColor(R.color.passport_family_v3_default_button_bg_color)). //设置语音验证码时高亮文字颜色
                    setChangeSubTitleColor(getResources().getColor(R.color.passport_family_v3_default_sub_title_color)). //设置非绑定情况下的副标题正文颜色
                    build();
            this.mPinCodeEdit = (EditText) view.findViewById(R.id.passport_pin);
            this.mPinCodeEdit.setOnKeyListener(this);
            this.mCloseView = (ImageView) view.findViewById(R.id.passport_close);
            this.mCloseView.setOnClickListener(this);
            this.mAvatarView = (ImageView) view.findViewById(R.id.passport_portrait);
            TextView descView = (TextView) view.findViewById(R.id.passport_desc);
            TextView smsTipsView = (TextView) view.findViewById(R.id.passport_sms_tips);
            this.mLoginBtn = (LoadingButton) view.findViewById(R.id.passport_login);
            this.mLoginBtn.setDefaultText(this.mArgument.style.buttonText);
            this.mLoginBtn.setTextColor(this.mArgument.style.buttonTextIntColor);
            // The same button color is passed for both color arguments of the state list drawable.
            this.mLoginBtn.setBackgroundDrawable(MiscUtil.getStateListDrawable(this.mArgument.style.buttonBgIntColor, this.mArgument.style.buttonBgIntColor, getResources().getDimensionPixelSize(R.dimen.passport_text_bg_radius)));
            this.mLoginBtn.setOnClickListener(this);
            this.mGetSMS = (CountingText) view.findViewById(R.id.passport_get_sms);
            this.mGetSMS.setCustomColor(this.mArgument.style.retryDefaultIntColor, this.mArgument.style.retryHighlightIntColor);
            this.mGetSMS.setDefaultText(getString(R.string.passport_get_sms));
            this.mGetSMS.setOnClickListener(this);
            // The first code is requested at once, without a tap; this relies on mLoginPresenter
            // and mLoginParam having been built in onAttach.
            sendSMS();
            this.mNetRequest = new NetRequest(getActivity().getApplicationContext());
            // Avatar bytes come back to this class's onSuccess; on failure the layout's default
            // image stays.
            this.mNetRequest.startRequest(this.mArgument.portrait, this);
            // When the argument says the number is the login mobile, the SMS tip is hidden;
            // otherwise it is formatted from the sub-title text and content.
            if (this.mArgument.isLoginMobile) {
                smsTipsView.setVisibility(View.GONE);
            } else {
                smsTipsView.setTextColor(this.mArgument.style.subTitleIntColor);
                smsTipsView.setText(getString(R.string.passport_sms_tips, this.mArgument.style.subTitleText, this.mArgument.style.subTitleContent));
            }
            // The title is formatted from titleText and titleContent, and titleContent is passed
            // again with the title color so MiscUtil can style that part.
            MiscUtil.setBoldText(descView, getString(R.string.passport_login_invitation_tips, this.mArgument.style.titleText, this.mArgument.style.titleContent), this.mArgument.style.titleContent, this.mArgument.style.titleIntColor);
            setTopBg(view);
            loadDialogBgImage();
            loadCloseImage();
        }
    }

    /**
     * Posted so the image view has been measured; its height is then scaled from its width by the
     * ratio of two dimension resources. Example: with resource sizes of 300 by 100 and a measured
     * width of 900, the height becomes 900 / 300 * 100 = 300.
     */
    private void setTopBg(View view) {
        final ImageView topBg = (ImageView) view.findViewById(R.id.passport_dialog_top_bg_view);
        topBg.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topBg.getLayoutParams();
                int bgWidth = HavanaSMSLoginDialog.this.getResources().getDimensionPixelSize(R.dimen.passport_relation_dialog_top_bt_width);
                int bgHeight = HavanaSMSLoginDialog.this.getResources().getDimensionPixelSize(R.dimen.passport_relation_dialog_top_bt_height);
                layoutParams.height = (int) (((float) (((float) topBg.getWidth()) / ((float) bgWidth))) * ((float) bgHeight));
                topBg.setImageDrawable(SysUtil.getDialogBgRes(HavanaSMSLoginDialog.this.getActivity()));
            }
        });
    }

    /**
     * Runs only when the style exists and gives a background URL. The response becomes a rounded
     * drawable on the callback thread and is set on mFrame on the UI thread. If the activity is
     * gone the bytes are dropped, and a failure keeps the layout background.
     */
    private void loadDialogBgImage() {
        if (!(this.mArgument.style == null || TextUtils.isEmpty(this.mArgument.style.backgroundImageUrl))) {
            this.mBgImageRequest = new NetRequest(getActivity().getApplicationContext());
            this.mBgImageRequest.startRequest(this.mArgument.style.backgroundImageUrl, new NetRequest.IRequestCallback() {
                @Override
                public void onSuccess(Map<String, List<String>> map, final byte[] data) {
                    Activity activity = HavanaSMSLoginDialog.this.getActivity();
                    if (activity != null) {
                        final RoundedBitmapDrawable drawable = MiscUtil.createRoundCornerDrawable(HavanaSMSLoginDialog.this.getResources(), data, HavanaSMSLoginDialog.this.getResources().getDimensionPixelSize(R.dimen.passport_rect_radius), HavanaSMSLoginDialog.this.getResources().getDimensionPixelSize(R.dimen.passport_dialog_bg_height));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (HavanaSMSLoginDialog.this.mFrame != null) {
                                    HavanaSMSLoginDialog.this.mFrame.setBackgroundDrawable(drawable);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                }
            });
        }
    }

    /**
     * Same pattern as loadDialogBgImage, but for the close icon URL and with zero for both
     * dimension arguments; the result replaces the close view's image, and a failure keeps the
     * layout icon.
     */
    private void loadCloseImage() {
        if (!(this.mArgument.style == null || TextUtils.isEmpty(this.mArgument.style.closeIconImageUrl))) {
            this.mCloseImageRequest = new NetRequest(getActivity().getApplicationContext());
            this.mCloseImageRequest.startRequest(this.mArgument.style.closeIconImageUrl, new NetRequest.IRequestCallback() {
                @Override
                public void onSuccess(Map<String, List<String>> map, final byte[] data) {
                    Activity activity = HavanaSMSLoginDialog.this.getActivity();
                    if (activity != null) {
                        final RoundedBitmapDrawable drawable = MiscUtil.createRoundCornerDrawable(HavanaSMSLoginDialog.this.getResources(), data, 0, 0);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (HavanaSMSLoginDialog.this.mCloseView != null) {
                                    HavanaSMSLoginDialog.this.mCloseView.setImageDrawable(drawable);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A page view is reported with the source tag on each start; HashMap accepts a null tag.
        HashMap<String, String> params = new HashMap<>();
        params.put("from", this.mFrom);
        Statistics.PageSpm(getActivity(), "page_RelationInvitveLoginYtid&MobileCode", "a2h21.11121518", params);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the listener registration made in onAttach; if the service cannot be reached, the
        // host activity is finished.
        try {
            PassportManager.getInstance().getService().unregisterTaobaoLoginListener(this);
        } catch (Throwable e) {
            e.printStackTrace();
            this.mAttachedActivity.finish();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mAttachedActivity = activity;
        // The listener is registered before the arguments are checked, so it is registered even
        // when the dialog dismisses itself below; onDetach removes it.
        try {
            PassportManager.getInstance().getService().registerTaobaoLoginListener(this);
        } catch (Throwable e) {
            e.printStackTrace();
            this.mAttachedActivity.finish();
        }
        Bundle arguments = getArguments();
        // Without arguments or a LoginArgument the dialog dismisses itself and returns, leaving
        // the presenter, helpers and LoginParam null.
        if (arguments == null) {
            dismiss();
            return;
        }
        this.mArgument = (LoginArgument) arguments.getParcelable("login_args");
        this.mFrom = arguments.getString("from");
        if (this.mArgument == null) {
            dismiss();
            return;
        }
        this.mActivityHelper = new ActivityUIHelper(this.mAttachedActivity);
        this.mLoginParam = new LoginParam();
        this.mLoginParam.loginAccount = this.mArgument.loginMobile;
        // "86" matches getPhoneCode; getCountryCode reports "CN" for the same region.
        this.mLoginParam.countryCode = "86";
        // The presenter receives this view and the same LoginParam instance, so later
        // buildSMSLoginParam calls refer to the account stored here.
        this.mLoginPresenter = new UserMobileLoginPresenter(this, this.mLoginParam);
        this.myDialogHelper = new MyDialogHelper();
    }

    protected void onLoginFinish() {
        // Tells the passport service that the login flow has ended; onBackPressed calls it before
        // finishing the activity.
        PassportManager.getInstance().getService().onLoginFinish();
    }

    @Override
    public void onBackPressed() {
        // Back press notifies the service and then finishes the whole host activity, not only the
        // dialog.
        onLoginFinish();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.passport_close == id) {
            // Close dismisses first and then logs the click with the source tag.
            dismiss();
            HashMap<String, String> params = new HashMap<>();
            params.put("from", this.mFrom);
            Statistics.UIClick("page_RelationInvitveLoginYtid&MobileCode", "page_RelationInvitveLoginYtid&MobileCodeClickClose", "a2h21.11121518.1.2", params);
        } else if (R.id.passport_get_sms == id) {
            sendSMS();
        } else if (R.id.passport_login == id) {
            checkAndLogin();
        }
    }

    private void sendSMS() {
        // Skips only when the control is disabled and still counting down. Disabling it at once
        // blocks a second tap before the presenter answers; onSendSMSSuccess starts the countdown,
        // and onSMSSendFail or onCheckCodeError reset it. The code argument is null because no
        // code exists at this point.
        if (this.mGetSMS.isEnabled() || !this.mGetSMS.isCounting()) {
            this.mGetSMS.setEnabled(false);
            this.mLoginPresenter.buildSMSLoginParam(this.mLoginParam.loginAccount, (String) null, false);
            this.mLoginPresenter.sendSMS();
        }
    }

    private void checkAndLogin() {
        // login runs first, and the confirm click is logged whatever login decides, including when
        // validation fails.
        login();
        HashMap<String, String> params = new HashMap<>();
        params.put("from", this.mFrom);
        Statistics.UIClick("page_RelationInvitveLoginYtid&MobileCode", "page_RelationInvitveLoginYtid&MobileCodeLoginConfirm", "a2h21.11121518.1.1", params);
    }

    /**
     * Checks run in order: empty account, empty trimmed code, then the presenter's LoginParam. The
     * third test reduces to "param not null and smsSid not empty". Example: with a code typed but
     * an empty smsSid on the presenter's param, the user is told to send an SMS first and login is
     * not called.
     */
    private void login() {
        String code = this.mPinCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(this.mLoginParam.loginAccount)) {
            showErrorMessage(R.string.aliuser_login_mobile_verify_hint);
        } else if (TextUtils.isEmpty(code)) {
            showErrorMessage(R.string.aliuser_login_sms_code_hint);
        } else if (this.mLoginPresenter.getLoginParam() != null && (this.mLoginPresenter.getLoginParam() == null || !TextUtils.isEmpty(this.mLoginPresenter.getLoginParam().smsSid))) {
            if (this.mActivityHelper != null) {
                this.mActivityHelper.hideInputMethod();
            }
            // The param is rebuilt with the typed code before login, replacing the null code set
            // by sendSMS.
            this.mLoginPresenter.buildSMSLoginParam(this.mLoginParam.loginAccount, code, false);
            this.mLoginPresenter.login();
        } else {
            toast(getString(R.string.aliuser_send_sms_first), 0);
        }
    }

    protected void showErrorMessage(int resId) {
        toast(getString(resId), 0);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // 1 is KeyEvent.ACTION_UP and 66 is KEYCODE_ENTER, so only the release of Enter triggers
        // login, and only while the login button is enabled; returning true consumes that key, and
        // other keys pass through.
        if (1 != keyEvent.getAction() || 66 != keyCode || !this.mLoginBtn.isEnabled()) {
            return false;
        }
        checkAndLogin();
        return true;
    }

    @Override
    public Activity getBaseActivity() {
        return this.mAttachedActivity;
    }

    @Override
    public void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        // Only the message is shown, as a quick toast; titles, button texts and both listeners are
        // ignored, so neither listener is ever called.
        SysUtil.showQuickToast(this.mAttachedActivity, message);
    }

    @Override
    public void alertList(String[] items, DialogInterface.OnClickListener onClickListener, boolean cancelable) {
    }

    @Override
    public void dismissAlertDialog() {
    }

    @Override
    public String getCountryCode() {
        // Fixed region: "CN" here and "86" from getPhoneCode, matching the country code set in
        // LoginParam.
        return "CN";
    }

    @Override
    public HistoryAccount getHistoryAccount() {
        // No stored account is offered, and isHistoryMode below is always false.
        return null;
    }

    @Override
    public String getPageName() {
        return "page_RelationInvitveLoginYtid&MobileCode";
    }

    @Override
    public String getPhoneCode() {
        return "86";
    }

    @Override
    public boolean isHistoryMode() {
        return false;
    }

    @Override
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        // Returns false for every response, so this view handles no login failure itself.
        return false;
    }

    /**
     * Avatar request failure: nothing changes and the layout image stays.
     */
    @Override
    public void onFailure(int errorCode) {
    }

    @Override
    public void onGetRegion(List<RegionInfo> list) {
    }

    @Override
    public void onLoginCancel(int code) {
    }

    @Override
    public void onLoginFail() {
    }

    @Override
    public int getLoginSite() {
        return DataProviderFactory.getDataProvider().getSite();
    }

    @Override
    public boolean isActive() {
        return isActivityAvaiable();
    }

    /**
     * True only when an activity exists, is not finishing, has not been destroyed, and the
     * fragment is added. Activity.isDestroyed exists from API 17, so older versions check
     * finishing alone.
     */
    protected boolean isActivityAvaiable() {
        Activity activity = getActivity();
        return activity != null && (Build.VERSION.SDK_INT < 17 ? !activity.isFinishing() : !activity.isFinishing() && !activity.isDestroyed()) && isAdded();
    }

    @Override
    public void showLoading() {
        // Shows a progress dialog with an empty message through MyDialogHelper; dismissLoading
        // closes it.
        this.myDialogHelper.showProgressDialog(this.mAttachedActivity, "", true);
    }

    @Override
    public void dismissLoading() {
        this.myDialogHelper.dismissProgressDialog();
    }

    @Override
    public void setLoginAccountInfo(String account) {
    }

    @Override
    public void toast(String message, int duration) {
        // The duration is ignored; every message uses the same quick toast on the attached
        // activity.
        SysUtil.showQuickToast(this.mAttachedActivity, message);
    }

    @Override
    public void onLoginSuccess(boolean success) {
        // The success flag is not read; the dialog is dismissed and RelationManager takes over
        // with the attached activity.
        dismiss();
        RelationManager.getInstance().handleLogin(this.mAttachedActivity);
    }

    @Override
    public void onProcessTaobaoLoginResult(HistoryAccount historyAccount) {
        // Reached through the listener registered in onAttach. A success event is sent only for a
        // non-null account while the fragment is not hidden. aFrom is set only for a non-null
        // mFrom because Properties, as a Hashtable, throws on a null value.
        if (historyAccount != null && !isHidden()) {
            String loginType = historyAccount.loginType;
            Properties properties = new Properties();
            properties.setProperty("spm", "a2h21.11121518");
            if (this.mFrom != null) {
                properties.setProperty("aFrom", this.mFrom);
            }
            UserTrackAdapter.sendUT(getPageName(), "single_login_success", this.mFrom, loginType, properties);
        }
    }

    @Override
    public void onSuccess(Map<String, List<String>> map, final byte[] data) {
        // Decodes the avatar response into a rounded drawable on the callback thread and sets it
        // on the UI thread; the response is skipped when the fragment has no activity.
        Activity activity = getActivity();
        if (activity != null) {
            final RoundedBitmapDrawable avatarDrawable = MiscUtil.createRoundedDrawable(getResources(), data);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (HavanaSMSLoginDialog.this.mAvatarView != null) {
                        HavanaSMSLoginDialog.this.mAvatarView.setImageDrawable(avatarDrawable);
                    }
                }
            });
        }
    }

    @Override
    public void onSendSMSSuccess(long countdown, boolean voice) {
        // countdown and voice are not read. startCounting runs before the activity check, so the
        // countdown starts even without an activity; a success toast follows, and the countdown
        // text is set back to the retry default color on the UI thread.
        Activity activity = getActivity();
        this.mGetSMS.startCounting();
        if (activity != null) {
            SysUtil.showQuickToast(activity, getString(R.string.passport_msg_sendsms_succeed2), 1);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HavanaSMSLoginDialog.this.mGetSMS.setTextColor(HavanaSMSLoginDialog.this.mArgument.style.retryDefaultIntColor);
                }
            });
        }
    }

    @Override
    public void onSMSSendFail(RpcResponse rpcResponse) {
        // After a failed send the countdown control is reset, as it is after a code check error.
        this.mGetSMS.reset();
    }

    @Override
    public void onSMSOverLimit(RpcResponse rpcResponse) {
        // Shows the server message, or the aliuser_network_error string when that message is
        // empty; the countdown control is left as it is.
        String message = rpcResponse.message;
        if (TextUtils.isEmpty(message)) {
            message = ResourceUtil.getStringById("aliuser_network_error");
        }
        toast(message, 0);
    }

    @Override
    public void onCheckCodeError() {
        this.mGetSMS.reset();
    }
}
