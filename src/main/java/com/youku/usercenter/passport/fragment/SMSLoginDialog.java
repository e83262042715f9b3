/*
 * Shows a dialog that logs a known account in with a text or voice verification code sent to its
 * mobile number. On creation it styles its views from the LoginArgument in the fragment arguments,
 * sends a text code at once, and loads the avatar, background and close icon over the network. The
 * user can resend, switch to a voice code once enough text codes were sent, and submit; login runs
 * on a background thread through PassportManager, and its callback stops the button spinner,
 * passes results to RelationManager and can route through a slider check a limited number of
 * times. The fields mSMSCount, mIsVoiceCode and mRetryCount carry state between the send and login
 * steps, and every network request is stopped in onDestroyView.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.libs.LoginArgument;
import com.youku.passport.libs.LoginStyleUpdater;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.RelationManager;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.LoginCallback;
import com.youku.usercenter.passport.data.LoginData;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.net.NetRequest;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.view.CountingText;
import com.youku.usercenter.passport.view.LoadingButton;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides handling clicks and the Enter key, the dialog itself is the NetRequest callback for the
 * avatar download started in initData; the background and close icon use their own anonymous
 * callbacks.
 */
public class SMSLoginDialog extends BaseDialogFragment implements View.OnClickListener, View.OnKeyListener, NetRequest.IRequestCallback {

    public static final String TAG = "YKLogin.SMSLoginDialog";

    /**
     * Cap for slider launches in one login attempt; since the check is mRetryCount <= RETRY_COUNT,
     * the value 2 allows up to three launches.
     */
    public static final int RETRY_COUNT = 2;

    private LoginArgument mArgument;
    private String mFrom;

    /**
     * Outer frame whose height is pinned after first layout and later grown when the voice code
     * hint appears; it also receives the downloaded background image.
     */
    private View mFrame;
    private ImageView mCloseView;
    private ImageView mAvatarView;
    private EditText mPinCodeEdit;
    private CountingText mGetSMS;
    private LoadingButton mLoginBtn;
    private TextView mVoiceTips;

    /**
     * Number of slider checks started since the last tap on login; reset in login and raised in
     * startSlider.
     */
    private int mRetryCount;
    private String mPinCode;
    /**
     * Text code sends counted as successful, or failed with a positive result code; voice sends
     * never count, and checkVoiceSMS passes this count to MiscUtil.showVoiceSMS.
     */
    private int mSMSCount;
    /**
     * Set by the most recent sendSMS call and read by login to tell the server whether the entered
     * code came by voice or by text.
     */
    private boolean mIsVoiceCode;

    /**
     * Kept in fields so onDestroyView can detach and stop them; each stays null when its style URL
     * is empty.
     */
    private NetRequest mBgImageRequest;
    private NetRequest mCloseImageRequest;

    private NetRequest mNetRequest;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without the "login_args" parcelable the dialog has nothing to show, so it dismisses
        // itself; initData then returns early because mArgument stays null.
        Bundle args = getArguments();
        if (args == null) {
            dismiss();
            return;
        }

        mArgument = args.getParcelable("login_args");
        mFrom = args.getString("from");
        if (mArgument == null) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Listeners are cleared before stopping so a late response cannot touch views of the
        // destroyed dialog.
        if (mNetRequest != null) {
            mNetRequest.setListener(null);
            mNetRequest.stop();
            mNetRequest = null;
        }

        if (mBgImageRequest != null) {
            mBgImageRequest.setListener(null);
            mBgImageRequest.stop();
            mBgImageRequest = null;
        }

        if (mCloseImageRequest != null) {
            mCloseImageRequest.setListener(null);
            mCloseImageRequest.stop();
            mCloseImageRequest = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.passport_sms_login_dialog);
        // Only the close button, the back key (through onCancel) or a finished login end the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        mFrame = dialog.findViewById(R.id.passport_dialog_frame);

        // initData looks views up from the decor view, so it must run after setContentView.
        View dialogView = dialog.getWindow().getDecorView();
        initData(dialogView);

        // After the first layout pass the frame's measured height is written back as a fixed
        // height; checkVoiceSMS later adds to this fixed value to make room for the voice hint.
        dialogView.post(new Runnable() {
            @Override
            public void run() {
                if (mFrame != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mFrame.getLayoutParams();
                    layoutParams.height = mFrame.getHeight();
                    mFrame.setLayoutParams(layoutParams);
                }
            }
        });

        return dialog;
    }

    private void initData(View view) {
        // Without arguments no views are bound, so every later step that uses them is skipped.
        if (mArgument == null) {
            return;
        }
        // Wraps the current style in LoginStyleUpdater with the dialog's default texts, colors and
        // the account's display name and masked number, then stores the built style back; every
        // view below reads its text and colors from this result.
        mArgument.style = new LoginStyleUpdater(mArgument.style).setTitleText(getString(R.string.passport_login_invitation_tips_default))
                .setSubTitleText(getString(R.string.passport_sms_tips_default))
                .setBtnText(getString(R.string.passport_login))
                .setTitleContent(mArgument.displayName)
                .setSubTitleContent(mArgument.maskMobile)
                .setChangeTitleText(getString(R.string.passport_login_invitation_tips_default))
                .setChangeSubTitleText(getString(R.string.passport_current_account_default))
                .setChangeBtnText(getString(R.string.passport_relation_switch_login_confirm))
                .setChangeTitleContent(mArgument.displayName)
                .setChangeSubTitleContent(MiscUtil.getCurrentLoginUserInfo())
                .setTitleColor(getResources().getColor(R.color.passport_family_v3_default_title_color))
                .setSubTitleColor(getResources().getColor(R.color.passport_family_v3_default_sub_title_color))
                .setBtnBgColor(getResources().getColor(R.color.passport_family_v3_default_button_bg_color))
                .setBtnTextColor(getResources().getColor(R.color.passport_family_v3_default_button_text_color))
                .setInputBgColor(getResources().getColor(R.color.passport_family_v3_default_input_bg_color))
                .setInputBorderColor(getResources().getColor(R.color.passport_family_v3_default_input_border_color))
                .setInputTextColor(getResources().getColor(R.color.passport_family_v3_default_title_color))
                .setRetryDefaultColor(getResources().getColor(R.color.passport_family_v3_default_sub_title_color))
                .setRetryHighlightColor(getResources().getColor(R.color.passport_family_v3_default_button_bg_color))
                .setVoiceCodeDefaultColor(getResources().getColor(R.color.passport_family_v3_default_sub_title_color))
                .setVoiceCodeHighlightColor(getResources().getColor(R.color.passport_family_v3_default_button_bg_color))
                .setChangeSubTitleColor(getResources().getColor(R.color.passport_family_v3_default_sub_title_color))
                .build();
        mPinCodeEdit = (EditText)view.findViewById(R.id.passport_pin);
        mPinCodeEdit.setOnKeyListener(this);
        mCloseView = (ImageView)view.findViewById(R.id.passport_close);
        mCloseView.setOnClickListener(this);
        mAvatarView = (ImageView)view.findViewById(R.id.passport_portrait);
        TextView descView = (TextView)view.findViewById(R.id.passport_desc);
        TextView smsTipsView = (TextView)view.findViewById(R.id.passport_sms_tips);
        mLoginBtn = (LoadingButton)view.findViewById(R.id.passport_login);
        mLoginBtn.setDefaultText(mArgument.style.buttonText);
        mLoginBtn.setTextColor(mArgument.style.buttonTextIntColor);
        mLoginBtn.setBackgroundDrawable(MiscUtil.getStateListDrawable(mArgument.style.buttonBgIntColor, mArgument.style.buttonBgIntColor, getResources().getDimensionPixelSize(R.dimen.passport_text_bg_radius)));
        mLoginBtn.setOnClickListener(this);
        mGetSMS = (CountingText)view.findViewById(R.id.passport_get_sms);
        mGetSMS.setCustomColor(mArgument.style.retryDefaultIntColor, mArgument.style.retryHighlightIntColor);
        mGetSMS.setDefaultText(getString(R.string.passport_get_sms));
        mGetSMS.setOnClickListener(this);
        mVoiceTips = (TextView)view.findViewById(R.id.passport_voice_tips);
        mVoiceTips.setOnClickListener(this);
        mVoiceTips.setTextColor(mArgument.style.voiceCodeDefaultIntColor);
        // The hint text uses the default color, and only its voice code part gets the highlight
        // color via getVoiceSMSHint.
        mVoiceTips.setText(getVoiceSMSHint(mArgument.style.voiceCodeHighlightIntColor));
        // A text code is requested as soon as the dialog is built, so the user does not have to
        // tap resend first.
        sendSMS(false);

        mNetRequest = new NetRequest(getActivity().getApplicationContext());
        // Downloads the portrait image; the bytes arrive in this class's onSuccess, which rounds
        // them and sets the avatar.
        mNetRequest.startRequest(mArgument.portrait, this);
        // When the login number is the device's own login mobile the tip about where the code was
        // sent is hidden; otherwise it shows the subtitle text and content.
        if (mArgument.isLoginMobile) {
            smsTipsView.setVisibility(View.GONE);
        } else {
            smsTipsView.setTextColor(mArgument.style.subTitleIntColor);
            smsTipsView.setText(getString(R.string.passport_sms_tips, mArgument.style.subTitleText, mArgument.style.subTitleContent));
        }
        // The title content, the account display name by default, is drawn bold in the title color
        // inside the invitation sentence.
        MiscUtil.setBoldText(descView, getString(R.string.passport_login_invitation_tips, mArgument.style.titleText, mArgument.style.titleContent), mArgument.style.titleContent, mArgument.style.titleIntColor);

        setTopBg(view);
        loadDialogBgImage();
        loadCloseImage();
    }

    private void setTopBg(View view) {
        // Runs after layout so the image view has a real width to scale from.
        final ImageView topBg = view.findViewById(R.id.passport_dialog_top_bg_view);
        topBg.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topBg.getLayoutParams();
                int weight = getResources().getDimensionPixelSize(R.dimen.passport_relation_dialog_top_bt_width);
                int height = getResources().getDimensionPixelSize(R.dimen.passport_relation_dialog_top_bt_height);
                // Keeps the width to height ratio of the two dimension resources; for example a
                // view 1080 px wide with dimensions 360 and 120 gets a height of 1080 / 360 * 120
                // = 360 px.
                params.height = (int) (topBg.getWidth() / (float)weight * height);
                topBg.setImageDrawable(SysUtil.getDialogBgRes(getActivity()));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a page view with the entry source each time the dialog becomes visible.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("from", mFrom);
        Statistics.PageSpm(getActivity(), "page_RelationInvitveLoginYtid&MobileCode",
                "a2h21.11121518", params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.passport_close == id) {
            // Dismissing also broadcasts the user cancel action through the dismiss override
            // below.
            dismiss();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("from", mFrom);
            Statistics.UIClick("page_RelationInvitveLoginYtid&MobileCode",
                    "page_RelationInvitveLoginYtid&MobileCodeClickClose",
                    "a2h21.11121518.1.2", params);
        } else if (R.id.passport_get_sms == id) {
            sendSMS(false);
        } else if (R.id.passport_login == id) {
            checkAndLogin();
        } else if (R.id.passport_voice_tips == id) {
            sendVoiceSMS();
        }
    }

    @Override
    public void dismiss() {
        // Every call sends the cancel broadcast, including the dismiss after a successful login
        // and the one in onAttach when arguments are missing.
        super.dismiss();

        Intent intent = new Intent("action.login.userCancel");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back key and other cancel paths that do not go through dismiss send the same broadcast
        // here.
        super.onCancel(dialog);

        Intent intent = new Intent("action.login.userCancel");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void checkAndLogin() {
        // The loading state guards against double submission from a second tap or an Enter press
        // while a request is in flight.
        if (!mLoginBtn.isLoading()) {
            mLoginBtn.startLoading();
            login();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("from", mFrom);
            Statistics.UIClick("page_RelationInvitveLoginYtid&MobileCode",
                    "page_RelationInvitveLoginYtid&MobileCodeLoginConfirm",
                    "a2h21.11121518.1.1", params);
        }
    }

    /** 登录 */
    private void login() {
        // The request is built and sent on the AsyncTask thread pool; each callback below hops
        // back to the UI thread only through stopLoading or its own activity calls.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                // The fragment may have been detached between the tap and this task running, in
                // which case nothing is sent.
                if (activity == null) {
                    return;
                }

                final Context context = activity.getApplicationContext();
                final LoginData loginData = new LoginData();
                loginData.mYtid = mArgument.ytid;
                loginData.mLoginType = "mobile_sms_code";
                loginData.mPassport = mArgument.loginMobile;
                mPinCode = mPinCodeEdit.getEditableText().toString();
                loginData.mMobileCode = mPinCode;
                loginData.mCodeLength = "short";
                loginData.mRegion = mArgument.loginRegion;
                // Must match the channel of the last code sent, which sendSMS records in
                // mIsVoiceCode.
                loginData.mSendCodeType = mIsVoiceCode ? "voiceCode" : "mobileCode";
                loginData.mFrom = mFrom;
                loginData.mUMID = MiscUtil.getSecurityUMID(context);
                loginData.mWua = MiscUtil.getSecurityWUA(context);

                // Each new tap on login starts a fresh slider budget, while retries inside
                // startSlider keep counting up.
                mRetryCount = 0;
                final LoginCallback<LoginResult> callback = new LoginCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        // Login succeeded, so the result goes to RelationManager and the dialog
                        // closes.
                        stopLoading();
                        AdapterForTLog.loge(TAG, "Login Success!");
                        RelationManager.getInstance().handleLoginResult(getActivity(), result);

                        dismiss();
                    }

                    @Override
                    public void onFailure(LoginResult result) {
                        // Clears the spinner and lets RelationManager report the server code and
                        // message.
                        stopLoading();
                        AdapterForTLog.loge(TAG, "Login Fail! Code = " + result.getResultCode() + " Message = " + result.getResultMsg());
                        RelationManager.getInstance().handleError(getActivity(), result.getResultCode(), result.getResultMsg());
                    }

                    @Override
                    public void onCaptchaRequired(LoginResult result) {
                        stopLoading();
                        AdapterForTLog.loge(TAG, "Login onCaptchaRequired");
                    }

                    @Override
                    public void onNeedShowProtocol(LoginResult result) {
                    }

                    @Override
                    public void onNeedRecommendLogin(LoginResult result) {
                    }

                    @Override
                    public void onSliderRequired(LoginResult result) {
                        stopLoading();
                        AdapterForTLog.loge(TAG, "Login onSliderRequired");

                        // With RETRY_COUNT of 2 the slider opens at counts 0, 1 and 2; the fourth
                        // slider request in one attempt only stops the spinner and leaves the user
                        // to tap login again.
                        if (mRetryCount <= RETRY_COUNT) {
                            // The same callback and loginData are passed on, so the retried login
                            // reports back here and keeps the entered code.
                            startSlider(this, loginData);
                        }
                    }

                    @Override
                    public void onVerifyRequired(LoginResult result) {
                        stopLoading();
                        AdapterForTLog.loge(TAG, "Login onVerifyRequired");
                    }

                    @Override
                    public void onRiskIntercept(LoginResult result) {
                        stopLoading();
                        AdapterForTLog.loge(TAG, "Login onRiskIntercept! Url=" + result.mRiskUserInterceptorUrl);
                        // With an intercept URL the user is sent to a web page carrying the mobile
                        // number and login type as extra strings; without one it is handled as an
                        // ordinary error.
                        if (!TextUtils.isEmpty(result.mRiskUserInterceptorUrl)) {
                            Bundle args = new Bundle();
                            args.putString("url", result.mRiskUserInterceptorUrl);
                            args.putString("title", null);
                            ArrayList<String> extraStrings = new ArrayList<>();
                            extraStrings.add(mArgument.loginMobile);
                            extraStrings.add("mobile_sms_code");
                            args.putStringArrayList("extraStrings", extraStrings);
                            MiscUtil.showFragment(getActivity(), WebViewFragment.class, args);
                        } else {
                            RelationManager.getInstance().handleError(getActivity(), result.getResultCode(), result.getResultMsg());
                        }
                    }

                    @Override
                    public void onBindRequired(LoginResult result) {
                        stopLoading();
                        AdapterForTLog.logi(TAG, "Login onBindRequired");
                    }
                };

                PassportManager.getInstance().login(callback, loginData);
                AdapterForTLog.loge(TAG, "Go Login! Type = " + loginData.mLoginType);
            }
        });
    }

    /** 发送短信验证码 */
    private void sendSMS(boolean isVoice) {
        // Returns only when the button is both disabled and counting down, so a send is skipped
        // while a countdown runs but still allowed after a reset.
        if (!mGetSMS.isEnabled() && mGetSMS.isCounting()) {
            return;
        }
        // Disabled at once so a fast second tap cannot send twice before the callback starts the
        // countdown.
        mGetSMS.setEnabled(false);
        final SMSData data = new SMSData();
        data.mBizType = "login";
        data.mMobile = mArgument.loginMobile;
        data.mRegion = mArgument.loginRegion;
        data.mCodeLength = "short";
        data.mCodeType = isVoice ? "voiceCode" : "mobileCode";
        PassportManager.getInstance().sendSMS(new CaptchaCallback<SMSResult>() {
            @Override
            public void onSuccess(SMSResult result) {
                Activity activity = getActivity();
                // The countdown starts whenever the send succeeds, even if the fragment has been
                // detached.
                mGetSMS.startCounting();
                if (activity != null) {
                    SysUtil.showQuickToast(activity, getString(R.string.passport_msg_sendsms_succeed2), Toast.LENGTH_LONG);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGetSMS.setTextColor(mArgument.style.retryDefaultIntColor);
                        }
                    });
                }
                // Only text codes move the counter toward showing the voice option.
                if (!data.isVoice()) {
                    mSMSCount++;
                }
            }

            @Override
            public void onFailure(SMSResult result) {
                // A failed send re-enables the resend button; a positive result code on a text
                // send still counts toward the voice option.
                mGetSMS.reset();
                if (result.getResultCode() > 0 && !data.isVoice()) {
                    mSMSCount++;
                }
                RelationManager.getInstance().handleError(getActivity(), result.getResultCode(), result.getResultMsg());
            }

            @Override
            public void onCaptchaRequired(SMSResult result) {
            }

            @Override
            public void onSliderRequired(SMSResult result) {
                // The button is reset, then a slider check is run for the same SMSData and this
                // callback handles the resend.
                mGetSMS.reset();
                MiscUtil.startSliderForSMS(getActivity(), this, data);
            }
        }, data);

        // Checks the count as it stands right after the request is handed off.
        checkVoiceSMS();

        mIsVoiceCode = isVoice;
    }

    private void sendVoiceSMS() {
        // The voice option is offered only when the resend button is enabled and no countdown is
        // running, and only after the user confirms in a popup.
        if (mGetSMS.isEnabled() && !mGetSMS.isCounting()) {
            final PopupDialog dialog = new PopupDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.passport_voice_sms_common_msg_short));
            dialog.setOKButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSMS(true);

                    dialog.dismiss();
                }
            });
            dialog.setCancelButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void checkVoiceSMS() {
        // Shows the hint once; when the frame has a fixed height it grows by the spacing resource
        // so the new line is not clipped.
        if (MiscUtil.showVoiceSMS(mSMSCount)) {
            if (mVoiceTips != null && mVoiceTips.getVisibility() != View.VISIBLE) {
                mVoiceTips.setVisibility(View.VISIBLE);
                if (mFrame != null) {
                    int height = getResources().getDimensionPixelSize(R.dimen.passport_voice_tips_space_height);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mFrame.getLayoutParams();
                    params.height = mFrame.getHeight() + height;
                    mFrame.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Builds the "code not received" hint from two strings joined end to end; the inclusive span
     * flags mean text inserted at either edge of the voice part would take the highlight color as
     * well.
     */
    public SpannableString getVoiceSMSHint(int color) {
        String smsLostText = getString(R.string.passport_sms_lost);
        String voiceSmsText = getString(R.string.passport_voice_sms_common);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        SpannableString spannableString = new SpannableString(smsLostText + voiceSmsText);
        // Only the second string is colored. For example, if smsLostText has 5 chars and voiceSmsText has 4, the
        // span covers indices 5 to 9.
        int start = smsLostText.length();
        spannableString.setSpan(span, start, start + voiceSmsText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    /** ---------------------------------------------处理图片加载-------------------------------------------------- */
    @Override
    public void onSuccess(Map<String, List<String>> headers, final byte[] data) {
        // No activity means the dialog is gone, so the avatar bytes are dropped; otherwise the
        // rounded image is built here and set on the UI thread.
        final Activity activity = getActivity();
        if (activity != null) {
            final RoundedBitmapDrawable roundedDrawable = MiscUtil.createRoundedDrawable(getResources(), data);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAvatarView != null) {
                        mAvatarView.setImageDrawable(roundedDrawable);
                    }
                }
            });
        }
    }

    /**
     * A failed avatar download leaves the default image from the layout in place.
     */
    @Override
    public void onFailure(int errorCode) {

    }

    private void loadDialogBgImage() {
        // Only runs when the style names a background URL; the image is cut to the rect radius and
        // the dialog background height before it replaces the frame background.
        if (mArgument.style != null && !TextUtils.isEmpty(mArgument.style.backgroundImageUrl)) {
            mBgImageRequest = new NetRequest(getActivity().getApplicationContext());
            mBgImageRequest.startRequest(mArgument.style.backgroundImageUrl, new NetRequest.IRequestCallback() {
                @Override
                public void onSuccess(Map<String, List<String>> headers, final byte[] data) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        final RoundedBitmapDrawable roundedDrawable = MiscUtil.createRoundCornerDrawable(getResources(), data, getResources().getDimensionPixelSize(R.dimen.passport_rect_radius), getResources().getDimensionPixelSize(R.dimen.passport_dialog_bg_height));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mFrame != null) {
                                    mFrame.setBackgroundDrawable(roundedDrawable);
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

    private void loadCloseImage() {
        // Only runs when the style names a close icon URL; a radius and height of zero are passed,
        // and the result replaces the close button image.
        if (mArgument.style != null && !TextUtils.isEmpty(mArgument.style.closeIconImageUrl)) {
            mCloseImageRequest = new NetRequest(getActivity().getApplicationContext());
            mCloseImageRequest.startRequest(mArgument.style.closeIconImageUrl, new NetRequest.IRequestCallback() {
                @Override
                public void onSuccess(Map<String, List<String>> headers, final byte[] data) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        final RoundedBitmapDrawable roundedDrawable = MiscUtil.createRoundCornerDrawable(getResources(), data, 0, 0);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCloseView != null) {
                                    mCloseView.setImageDrawable(roundedDrawable);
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

    /** 滑块 */
    private void startSlider(final LoginCallback<LoginResult> callback, final LoginData loginData) {
        try {
            // Raised before the launch so the count in onSliderRequired reflects slider checks
            // already started.
            mRetryCount++;
            VerifyActivity.a(getActivity(), VerifyType.NOCAPTCHA, "", null,new IActivityCallback() {
                @Override
                public void onResult(int errorCode, Map<String, String> result) {
                    // Only codes 0 and 1 are handled: 0 is logged as a failed check, 1 copies the
                    // returned session id into loginData and repeats the login; any other code
                    // does nothing.
                    switch (errorCode) {
                        case 0:
                            Logger.d("Verify errorCode = " + result.get("errorCode"));
                            VerifyActivity.eE();
                            AdapterForTLog.loge(TAG, "nocaptcha Fail! Code = " + result.get("errorCode"));
                            break;
                        case 1:
                            loginData.mSlideCaptchaSessionId = result.get("sessionID");
                            PassportManager.getInstance().login(callback, loginData);
                            AdapterForTLog.loge(TAG, "nocaptcha Success!");
                            break;
                    }
                }

                @Override
                public void onNotifyBackPressed() {

                }
            });
        } catch (Exception e) {
            // If launching the check throws, the error is logged and the login stays idle with the
            // spinner already stopped.
            Logger.logStackTrace(e);
        }
    }

    private void stopLoading() {
        // Login callbacks may arrive off the UI thread, so the button is stopped through the
        // guarded helper below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoginBtn != null) {
                    mLoginBtn.stopLoading();
                }
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        // Skips the work when the fragment is detached or its activity is finishing, so no view is
        // touched after teardown.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;

        // Reacts only to the key release of Enter, so one press starts one login, and only while
        // the login button is enabled; the event is consumed in that case.
        if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == keyCode && mLoginBtn.isEnabled()) {
            checkAndLogin();
            result = true;
        }

        return result;
    }
}
