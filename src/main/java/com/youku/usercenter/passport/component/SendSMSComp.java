/*
 * Drives a countdown "get code" button and a secondary voice-code label for phone verification. A
 * click validates the phone number against the current region, may show a dialog to pick text or
 * voice, then sendSMS builds an SMSData request and sends it through PassportManager. The callback
 * starts the countdown on success and resets the button on failure or when a slider check is
 * needed. The shared count of text sends decides whether the voice label is shown and whether the
 * choice dialog appears, and checkVoiceSMS refreshes that label on start, after each request and
 * when the countdown ends. start must be called before any click is handled, and stop or destory
 * detaches the listeners.
 */
package com.youku.usercenter.passport.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.fragment.RegionListFragment;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.view.CountingText;

/**
 * 发送手机验证码的组件，封装了倒计时表现和相关的统计
 */
public class SendSMSComp implements View.OnClickListener, IComp, CountingText.IFinishListener {

    /**
     * Set at the end of every sendSMS call that passes validation, to the type requested, whatever
     * the network outcome turns out to be.
     */
    private boolean mIsVoiceCode = false;                            // 是否需要语音验证码，false：短信验证码
    /**
     * Counts text-code requests that came back, whether they succeeded or failed; voice requests
     * never add to it. Above zero it makes the voice label visible, and exactly SMS_SEND_MAX (1)
     * makes a second click show the choice dialog, so from the second counted text send on the
     * dialog no longer appears.
     */
    int                 mSMSCount      = 0;                              // 短信发送次数

    @PassportData.BizType
    private String              mBizType       = "login";    // 授权类型，区分授权的目的

    /**
     * Filled with resource defaults in the constructor so validation has a region before any
     * caller sets one.
     */
    private RegionListFragment.RegionModel mRegionData    = new RegionListFragment.RegionModel();  // 地区数据

    /**
     * Its enabled state doubles as the lock: it is disabled while a request is in flight and while
     * counting down.
     */
    CountingText mGetSMS; // 获取短信按钮
    private TextView    mVoiceSMS;                                 // 获取语音验证码或者短信验证码
    private boolean                        mShowCodeTypeDialog = true;    // 如果已经发送过一次短信，再次点击获取验证码时，是否需要弹出对话框确认获取验证码的方式
    /**
     * Applied to the "can't receive" part of the hint, or to the whole hint while the label is
     * unclickable.
     */
    @ColorRes
    private int                            mUnClickableTextColorRes = R.color.passport_edittext_hint_color;  // “收不到短信？” label的颜色定制

    private String mPhoneNum; // 用户输入的手机号
    Activity mActivity;

    // 提供一些业务相关的回调方法
    SendSMSCompCallback mCallback;

    /**
     * Chooses which statistics events are reported; a page name matching none of the branches
     * reports nothing.
     */
    private String mPageName;

    /**
     * @param getSMS  获取短信的按钮
     * @param voiceSMS 获取语音验证码
     */
    public SendSMSComp(Activity activity, CountingText getSMS, TextView voiceSMS, String pageName) {
        // All three are dereferenced later without null checks, so they are rejected here.
        if (activity == null || getSMS == null || voiceSMS == null) {
            throw new IllegalArgumentException("SendSMSComp constructor params is invalid");
        }

        this.mActivity = activity;
        this.mGetSMS = getSMS;
        this.mVoiceSMS = voiceSMS;
        this.mPageName = pageName;

        // 初始化一部分默认数据
        mGetSMS.setDefaultText(mActivity.getString(R.string.passport_get_sms_login));
        // Default region values come from resources, so the component works without setRegion.
        mRegionData.mDialCode = mActivity.getString(R.string.passport_default_region_code);
        mRegionData.mRegionCode = mActivity.getString(R.string.passport_default_region);
        mRegionData.mRegionName = mActivity.getString(R.string.passport_default_region_name);
    }

    /**
     * Compared for equality with mSMSCount in sendSMSOnClick.
     */
    public static final int SMS_SEND_MAX = 1;

    /**
     * 设置回调，在发送短信之前和短信发成功之后会回调
     */
    public void setCallback(SendSMSCompCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 设置授权类型，注册、登录或绑定
     */
    public void setBizType(@PassportData.BizType String bizType) {
        mBizType = bizType;
    }

    /**
     * 设置手机号
     */
    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    /**
     * 外部若需要使用非默认地区，则通过此方法设定地区
     */
    public void setRegion(RegionListFragment.RegionModel region) {
        // A null region is ignored and the previous one kept; the passed object itself is stored,
        // so later changes by the caller are seen here.
        if (region != null) {
            mRegionData = region;
        }
    }

    public void setRegionCode(String regionCode) {
        // Only the code is taken; dial code and name are cleared to null so values from the
        // previous region are not left paired with the new code.
        mRegionData.mRegionCode = regionCode;
        mRegionData.mDialCode = null;
        mRegionData.mRegionName = null;
    }

    /**
     * 定制“收不到短信？”label的颜色
     */
    public void setCustomColor(@ColorRes int resId) {
        this.mUnClickableTextColorRes = resId;
    }

    /**
     * 如果已经发送过一次短信，再次点击获取验证码时，是否需要弹出对话框确认获取验证码的方式
     */
    public void setShowCodeTypeDialog(boolean showDialog) {
        mShowCodeTypeDialog = showDialog;
    }

    /**
     * 开始监听事件
     */
    @Override
    public void start() {
        // Registers this object for both clicks and the countdown finish, then refreshes the label
        // so it matches the current count.
        mGetSMS.setOnClickListener(this);
        mGetSMS.setFinishListener(this);
        mVoiceSMS.setOnClickListener(this);

        checkVoiceSMS();
    }

    /**
     * 停止监听事件
     */
    @Override
    public void stop() {
        // Only detaches listeners; the count, region and phone number are kept so start can
        // resume.
        mGetSMS.setOnClickListener(null);
        mGetSMS.setFinishListener(null);
        mVoiceSMS.setOnClickListener(null);
    }

    public void resetGetSMS() {
        // Same CountingText reset used by the send callback on failure and before a slider check.
        mGetSMS.reset();
    }

    /**
     * 销毁监听事件
     */
    @Override
    public void destory() {
        // Listeners are removed before the counter is torn down.
        stop();

        mGetSMS.onDestroy();
    }

    public boolean isVoiceCode() {
        // Reflects the last requested type, not whether that code was delivered.
        return mIsVoiceCode;
    }

    @Override
    public void onClick(View v) {
        // The statistics event fires after the send attempt, even when validation stops the send.
        if (mGetSMS == v) {
            sendSMSOnClick();
            staClickOnGetSMS();
        } else if (mVoiceSMS == v) {
            sendVoiceSMS();
            staClickOnVoiceSMS();
        }
    }

    /**
     * 用户点击发送短信按钮的时候，需要判断是否展示选择发送语音验证码或者短信验证码的对话框
     */
    private void sendSMSOnClick() {
        // An invalid number ends the click here, before any dialog is built.
        if (!MiscUtil.validatePhoneNumber(mActivity, mPhoneNum, mRegionData)) {
            return;
        }

        // 如果用户已经发送过短信，则需要确认验证码发送方式
        if (mSMSCount == SMS_SEND_MAX && mShowCodeTypeDialog) {
            // Shown on the click after one counted text send: OK picks voice, Cancel picks text.
            final PopupDialog dialog = new PopupDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.passport_voice_sms_remind));
            dialog.setOKButtonText(mActivity.getString(R.string.passport_voice_sms_remind_voice));
            // Voice goes through sendVoiceSMS, so the user sees a second confirmation before the
            // request.
            dialog.setOKButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendVoiceSMS();
                    dialog.dismiss();
                    statClickOnDialogForVoice();
                }
            });
            dialog.setCancelButtonText(mActivity.getString(R.string.passport_voice_sms_remind_sms));
            // Text sends directly, without a further confirmation.
            dialog.setCancelButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSMS(false);
                    dialog.dismiss();
                    statClickOnDialogForSMS();
                }
            });
            dialog.show();

            statChooseTypeDialShow();
        } else {
            // Reached on the first click, when the count is not exactly SMS_SEND_MAX, or when the
            // dialog is turned off.
            sendSMS(false);
        }
    }

    /**
     * 发送短信
     */
    @UiThread
    public void sendSMS(final boolean voice) {
        // 倒计时中不可重复发送
        if (!mGetSMS.isEnabled()) {
            // Blocks sends both during the countdown and while an earlier request is in flight.
            return;
        }

        if (mCallback != null) {
            // Runs before validation, so the callback fires even if the number is then rejected.
            mCallback.beforeSendSMS();
        }

        if (!MiscUtil.validatePhoneNumber(mActivity, mPhoneNum, mRegionData)) {
            return;
        }

        // Disabled before the request so repeated taps cannot send twice; onFailure and
        // onSliderRequired reset it.
        mGetSMS.setEnabled(false);
        final SMSData data = new SMSData();
        data.mBizType = mBizType;
        data.mMobile = mPhoneNum;
        data.mRegion = mRegionData.mRegionCode;
        // The flag picks the request type, e.g. sendSMS(true) sends "voiceCode".
        data.mCodeType = voice ? "voiceCode" : "mobileCode";
        PassportManager.getInstance().sendSMS(new CaptchaCallback<SMSResult>() {

            @Override
            public void onSliderRequired(SMSResult result) {
                // The button is reset, then the slider flow gets this same callback and data, so
                // the retried request reports to these handlers.
                mGetSMS.reset();
                MiscUtil.startSliderForSMS(mActivity, this, data);
            }

            @Override
            public void onCaptchaRequired(SMSResult data) {
            }

            @Override
            public void onSuccess(SMSResult result) {
                // The button stays unclickable while counting; when the count ends, onFinishCount
                // refreshes the voice label.
                mGetSMS.startCounting();
                SysUtil.showQuickToast(mActivity, mActivity.getString(R.string.passport_msg_sendsms_succeed2), Toast.LENGTH_LONG);
                // Only text sends advance the count that controls the voice label and choice
                // dialog.
                if (!data.isVoice()) {
                    mSMSCount++;
                }
                if (mCallback != null) {
                    mCallback.onSendSMSSuccessed();
                }
            }

            @Override
            public void onFailure(final SMSResult result) {
                // The error display is posted to the UI thread and skipped if the activity is
                // finishing; the reset and count below run either way.
                if (!mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MiscUtil.handleError(mActivity, result.getResultCode(), result.getResultMsg());
                        }
                    });
                }

                mGetSMS.reset();
                // Failed text sends count too, so after a failed first send the voice label and
                // choice dialog still come into play.
                if (!data.isVoice()) {
                    mSMSCount++;
                }
            }
        }, data);

        // Runs right after the request call, while the button is disabled, so a shown label is
        // made unclickable and fully greyed; if the count is still 0 here the label stays hidden
        // until onFinishCount refreshes it.
        checkVoiceSMS();
        mIsVoiceCode = voice;
    }

    /**
     * 获取语音验证码
     */
    final void sendVoiceSMS() {
        // 倒计时中不可重复发送
        if (!mGetSMS.isEnabled()) {
            // Same lock as sendSMS; sendSMS(true) checks it again when the user confirms.
            return;
        }

        // Validation happens before the dialog so an invalid number never shows the confirmation.
        if (!MiscUtil.validatePhoneNumber(mActivity, mPhoneNum, mRegionData)) {
            return;
        }

        // Unlike the choice dialog, no button texts are set here, so PopupDialog's own labels are
        // used.
        final PopupDialog dialog = new PopupDialog(mActivity);
        dialog.setMessage(mActivity.getString(R.string.passport_voice_sms_common_msg));
        dialog.setOKButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS(true);
                dialog.dismiss();
                statVoiceDialogOkClicked();
            }
        });
        // Cancel sends nothing; it only closes the dialog and reports the event.
        dialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                statVoiceDialogCancelClicked();
            }
        });
        dialog.show();
    }

    private void checkVoiceSMS() {

        // The label appears only after at least one counted text send and is clickable only while
        // the get button is enabled.
        if (mSMSCount > 0) {
            mVoiceSMS.setVisibility(View.VISIBLE);

            // "login" and "register" get the login wording; any other biz type gets the common
            // wording.
            SpannableString voiceHint = getVoiceSMSHint(mActivity, "login".equals(mBizType)
                    || "register".equals(mBizType), !mGetSMS.isEnabled());
            mVoiceSMS.setText(voiceHint);
            mVoiceSMS.setClickable(mGetSMS.isEnabled());
        } else {
            mVoiceSMS.setVisibility(View.GONE);
        }
    }

    /**
     * @param login       是否登录使用
     * @param unClickable 是否不可点击，不可点击时整段文字使用不可点击的颜色
     */
    private SpannableString getVoiceSMSHint(Context context, boolean login, boolean unClickable) {
        // A null context yields a null hint.
        if (context == null) {
            return null;
        }

        Resources res = context.getResources();
        String content = res.getString(R.string.passport_sms_lost);
        String highLight;
        if (login) {
            highLight = res.getString(R.string.passport_voice_sms_login);
        } else {
            highLight = res.getString(R.string.passport_voice_sms_common);
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(res.getColor(mUnClickableTextColorRes));

        SpannableString result = new SpannableString(content + highLight);

        // The span covers the whole text when unclickable, else only the leading part: with a
        // 6-character content and a 4-character highlight it spans 0..10 or 0..6, leaving the
        // highlight in the label's own color.
        result.setSpan(colorSpan, 0, unClickable ? content.length() + highLight.length() : content.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return result;
    }

    @Override
    public void onFinishCount() {
        // When the countdown ends the button is enabled again, so this refresh makes the label
        // clickable with its highlight uncolored.
        checkVoiceSMS();
    }

    /**
     * 业务相关的回调方法
     */
    public interface SendSMSCompCallback {

        /**
         * 在调用发送短信接口之前回调
         */
        @UiThread
        void beforeSendSMS();

        /**
         * 在短信发送成功之后回调
         */
        @WorkerThread
        void onSendSMSSuccessed();

    }

    private void staClickOnVoiceSMS() {
        // Each known page reports its own event name and tracking id; the chains in the methods
        // below work the same way.
        if ("page_loginpassport".equals(mPageName)) {
            Statistics.UIClick("page_loginpassport", "YKQuickSignInVoiceCodeClick", "a2h21.8280571.28.1");
        } else if ("page_regpassport2isexist".equals(mPageName)) {
            Statistics.UIClick("page_regpassport2isexist", "YKRegisterQuickSignInVoiceCodeClick", "a2h21.8743855.5.1");
        } else if ("page_thirdpartloginbind".equals(mPageName)) {
            Statistics.UIClick("page_thirdpartloginbind", "YKBindNewVoiceCodeClick", "a2h21.8281908.10.1");
        } else if ("page_regpassport2".equals(mPageName)) {
            Statistics.UIClick("page_regpassport2", "YKRegisterVoiceCodeClick", "a2h21.8281891.6.1");
        } else if ("page_passportidentfication".equals(mPageName)) {
            Statistics.UIClick("page_passportidentfication", "YKVerifyIdentityVoiceCodeClick", "a2h21.8281902.10.1");
        }
    }

    private void staClickOnGetSMS() {
        // Reported for every click on the get button, including ones stopped by validation or the
        // lock.
        if ("page_loginpassport".equals(mPageName)) {
            Statistics.UIClick("page_loginpassport", "YKQuickSignInSendCodeClick", "a2h21.8280571.16.1");
        } else if ("page_regpassport2isexist".equals(mPageName)) {
            Statistics.UIClick("page_regpassport2isexist", "YKRegisterQuickSignInSendCodeClick", "a2h21.8743855.1.1");
        } else if ("page_thirdpartloginbind".equals(mPageName)) {
            Statistics.UIClick("page_thirdpartloginbind", "YKBindNewSendCodeClick", "a2h21.8281908.4.1");
        } else if ("page_regpassport2".equals(mPageName)) {
            Statistics.UIClick("page_regpassport2", "YKRegisterSendCodeClick", "a2h21.8281891.1.1");
        } else if ("page_passportidentfication".equals(mPageName)) {
            Statistics.UIClick("page_passportidentfication", "YKVerifyIdentitySendCodeClick", "a2h21.8281902.2.1");
        }
    }

    final void statClickOnDialogForSMS() {
        // The choice-dialog events below exist only for the login and identification pages; other
        // pages report nothing for them.
        if ("page_loginpassport".equals(mPageName)) {
            Statistics.UIClick("page_loginpassport", "YKQuickSignInVoicepagemessageclick", "a2h21.8280571.34.3");
        } else if ("page_passportidentfication".equals(mPageName)) {
            Statistics.UIClick("page_passportidentfication", "YKVerifyIdentityVoicepagemessageclick", "a2h21.8281902.14.3");
        }
    }

    final void statClickOnDialogForVoice() {
        if ("page_loginpassport".equals(mPageName)) {
            Statistics.UIClick("page_loginpassport", "YKQuickSignInVoicepagevoiceclick", "a2h21.8280571.34.2");
        } else if ("page_passportidentfication".equals(mPageName)) {
            Statistics.UIClick("page_passportidentfication", "YKVerifyIdentityVoicepagevoiceclick", "a2h21.8281902.14.2");
        }
    }

    /**
     * Reported right after the choice dialog is shown, not when the user picks an option.
     */
    private void statChooseTypeDialShow() {
        if ("page_loginpassport".equals(mPageName)) {
            Statistics.UIClick("page_loginpassport", "YKQuickSignInVoicepageappear", "a2h21.8280571.34.1");
        } else if ("page_passportidentfication".equals(mPageName)) {
            Statistics.UIClick("page_passportidentfication", "YKVerifyIdentityVoicepageappear", "a2h21.8281902.14.1");
        }
    }

    final void statVoiceDialogCancelClicked() {
        // Reported when the voice confirmation dialog is cancelled, after it closes.
        if ("page_loginpassport".equals(mPageName)) {
            Statistics.UIClick("page_loginpassport", "YKQuickSignInVoiceCodeCancelClick", "a2h21.8280571.28.3");
        } else if ("page_thirdpartloginbind".equals(mPageName)) {
            Statistics.UIClick("page_thirdpartloginbind", "YKBindNewVoiceCodeCancelClick", "a2h21.8281908.12.1");
        } else if ("page_regpassport2isexist".equals(mPageName)) {
            Statistics.UIClick("page_regpassport2isexist", "YKRegisterQuickSignInVoiceCodeCancelClick", "a2h21.8743855.7.1");
        } else if ("page_regpassport2".equals(mPageName)) {
            Statistics.UIClick("page_regpassport2", "YKRegisterVoiceCodeCancelClick", "a2h21.8281891.8.1");
        } else if ("page_passportidentfication".equals(mPageName)) {
            Statistics.UIClick("page_passportidentfication", "YKVerifyIdentityCodeCancelClick", "a2h21.8281902.12.1");
        }
    }

    final void statVoiceDialogOkClicked() {
        // Reported after sendSMS(true) is called and the confirmation dialog closes, even if the
        // lock blocked the send.
        if ("page_loginpassport".equals(mPageName)) {
            Statistics.UIClick("page_loginpassport", "YKQuickSignInVoiceCodeSureClick", "a2h21.8280571.28.2");
        } else if ("page_thirdpartloginbind".equals(mPageName)) {
            Statistics.UIClick("page_thirdpartloginbind", "YKBindNewVoiceCodeSureClick", "a2h21.8281908.11.1");
        } else if ("page_regpassport2isexist".equals(mPageName)) {
            Statistics.UIClick("page_regpassport2isexist", "YKRegisterQuickSignInVoiceCodeSureClick", "a2h21.8743855.6.1");
        } else if ("page_regpassport2".equals(mPageName)) {
            Statistics.UIClick("page_regpassport2", "YKRegisterVoiceCodeSureClick", "a2h21.8281891.7.1");
        } else if ("page_passportidentfication".equals(mPageName)) {
            Statistics.UIClick("page_passportidentfication", "YKVerifyIdentityCodeSureClick", "a2h21.8281902.11.1");
        }

    }
}
