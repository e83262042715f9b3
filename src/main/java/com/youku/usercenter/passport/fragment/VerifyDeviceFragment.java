/*
 * Runs a device-verification step in which the user enters a text or voice SMS code sent to a
 * masked mobile number before continuing. onAttach reads the number, region, ytid and other
 * options from the arguments and closes the fragment if any required value is missing. initView
 * wires the views and starts SendSMSComp, which handles sending the code. Typing in the code field
 * drives the button state and caps input at six characters. A help dialog offers account recovery,
 * online service or a phone call, and dismiss can broadcast a user-cancel action when the
 * arguments asked for it.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.component.SendSMSComp;
import com.youku.usercenter.passport.data.VerifyDeviceData;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.Logger;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.CountingText;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.ArrayList;

public class VerifyDeviceFragment extends BaseFragment implements
        TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Argument keys that callers use to fill the Bundle read in onAttach; mobile, maskMobile and
     * ytid must be non-empty or the fragment dismisses itself.
     */
    public static final String LOGIN_TYPE = "login_type";
    public static final String PASSPORT = "passport";
    public static final String MOBILE_NUMBER = "mobile";
    public static final String MOBILE_REGION = "region";
    public static final String MASK_MOBILE_NUMBER = "maskMobile";
    public static final String YTID = "ytid";
    public static final String MODIFY_MOBILE_TEXT = "modifyMobileText";
    public static final String MODIFY_MOBILE_URL = "modifyMobileUrl";
    public static final String NEED_REDIRECT_WHEN_DISMISS = "needRedirectWhenDismiss";

    private EditText mSMSCode;
    private ImageView mBack;
    private TextView mTitle;
    private CountingText mGetSMS;
    private LoadingButton mButton;
    private TextView mVoiceSMS;
    private TextView mWithProblem;

    private String mPassport;
    private String mMobile;
    private String mRegion;
    private String mYtid;
    private String mLoginType;
    private String mMaskMobile;
    private String mModifyMobileText;
    private String mModifyMobileUrl;
    /**
     * When true, every dismiss path sends the user-cancel local broadcast; it stays false if the
     * arguments were rejected, so that early dismiss sends nothing.
     */
    private boolean mNeedRedirectWhenDismiss;

    /**
     * Created and started in initView and released in onDestroyView; finishBind asks it whether
     * the voice code was used.
     */
    private SendSMSComp mSendSMSComp;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // All three required strings must be non-empty; the other keys are optional and may leave
        // their fields null.
        if (args != null
                && !TextUtils.isEmpty(args.getString(MOBILE_NUMBER))
                && !TextUtils.isEmpty(args.getString(MASK_MOBILE_NUMBER))
                && !TextUtils.isEmpty(args.getString(YTID))) {
            mMobile = args.getString(MOBILE_NUMBER);
            mRegion = args.getString(MOBILE_REGION);
            mMaskMobile = args.getString(MASK_MOBILE_NUMBER);
            mYtid = args.getString(YTID);
            mPassport = args.getString(PASSPORT);
            mLoginType = args.getString(LOGIN_TYPE);
            mModifyMobileText = args.getString(MODIFY_MOBILE_TEXT);
            mModifyMobileUrl = args.getString(MODIFY_MOBILE_URL);
            mNeedRedirectWhenDismiss = args.getBoolean(NEED_REDIRECT_WHEN_DISMISS);
        } else {
            Logger.e("arguments not enough from server");
            // Dismissing here leaves every field unset, and mNeedRedirectWhenDismiss is still
            // false, so no cancel broadcast is sent.
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getRootView(inflater, container, R.layout.passport_security_device);
    }

    @Override
    protected void initView() {
        super.initView();
        mBack = (ImageView) mRootView.findViewById(R.id.passport_titlebar_back);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mRootView.findViewById(R.id.passport_titlebar_other).setVisibility(View.GONE);
        mRootView.findViewById(R.id.passport_titlebar_close).setVisibility(View.GONE);

        mTitle = (TextView) mRootView.findViewById(R.id.passport_titlebar_title);
        mTitle.setText(R.string.passport_security_device_title);

        TextView smsNumber = (TextView) mRootView.findViewById(R.id.passport_sms_number);
        // Builds a label of the phone prefix, the masked number and the title string, each
        // separated by a space.
        smsNumber.setText(getResources().getString(R.string.passport_phone)
                + " " + mMaskMobile + " " + getResources().getString(R.string.passport_security_device_title));
        mSMSCode = (EditText) mRootView.findViewById(R.id.passport_sms_code);
        mSMSCode.setOnClickListener(this);
        mSMSCode.setOnFocusChangeListener(this);
        mSMSCode.setHint(R.string.passport_hint_sms_register);
        mSMSCode.addTextChangedListener(this);


        mGetSMS = (CountingText) mRootView.findViewById(R.id.passport_get_sms);

        mButton = (LoadingButton) mRootView.findViewById(R.id.passport_button);
        mButton.setDefaultText(getString(R.string.passport_next));
        mButton.setOnClickListener(this);

        mVoiceSMS = (TextView) mRootView.findViewById(R.id.passport_voice_sms);

        mWithProblem = (TextView) mRootView.findViewById(R.id.passport_with_problem);
        mWithProblem.setOnClickListener(this);

        PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
        ThemeUtil.changeBackgroundColor(mButton, theme.getPrimaryBtnBgColor());
        mButton.setTextColor(theme.getPrimaryBtnTextColor());
        mBack.setImageResource(theme.getIconBack());

        // The component needs the phone and region set before start(), so the setters run first.
        mSendSMSComp = new SendSMSComp(getActivity(), mGetSMS, mVoiceSMS,
                "page_passportidentfication");
        mSendSMSComp.setBizType("verify_device");
        mSendSMSComp.setPhoneNum(mMobile);
        mSendSMSComp.setRegionCode(mRegion);
        mSendSMSComp.start();

        // The code field is empty at this point, so the button starts disabled and dimmed.
        updateButtonState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Statistics.PageSpm(getActivity(), "page_passportidentfication",
                "a2h21.8281902", null);
    }

    /**
     * Calls updateButtonState only when the enabled state must flip, so repeated text changes with
     * the same emptiness leave the button untouched.
     */
    private void checkButtonState() {
        if (mButton.isEnabled() && !shouldEnableButton()) {
            updateButtonState(false);
        } else if (!mButton.isEnabled() && shouldEnableButton()) {
            updateButtonState(true);
        }
    }

    private boolean shouldEnableButton() {
        return !TextUtils.isEmpty(mSMSCode.getText().toString());
    }

    /**
     * Keeps the RGB of the current text colour and changes only its alpha: 255 when enabled, 154
     * (about 60%) when disabled, so a white label becomes a translucent white.
     */
    private void updateButtonState(boolean enable) {
        if (enable) {
            mButton.setEnabled(true);
            int color = mButton.getCurrentTextColor();
            mButton.setTextColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
        } else {
            mButton.setEnabled(false);
            int color = mButton.getCurrentTextColor();
            mButton.setTextColor(Color.argb(154, Color.red(color), Color.green(color), Color.blue(color)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            dismiss();
            Statistics.UIClick("page_passportidentfication",
                    "YKVerifyIdentityReturnClick", "a2h21.8281902.8.1");
        } else if (v == mButton) {
            // Clicks while the button is loading are ignored, but the click statistic is still
            // recorded.
            if (!mButton.isLoading()) {
                finishBind();
            }
            Statistics.UIClick("page_passportidentfication",
                    "YKVerifyIdentityNextStepButtonClick", "a2h21.8281902.3.1");
        } else if (v == mWithProblem) {
            showAlert();
            Statistics.UIClick("page_passportidentfication",
                    "YKVerifyIdentityQAClick", "a2h21.8281902.4.1");
        } else if (v == mSMSCode) {
            Statistics.UIClick("page_passportidentfication",
                    "YKVerifyIdentityCodeInputFrameClick", "a2h21.8281902.1.1");
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus counts; it logs the same event as clicking the code field.
        if (v == mSMSCode && hasFocus) {
            Statistics.UIClick("page_passportidentfication",
                    "YKVerifyIdentityCodeInputFrameClick", "a2h21.8281902.1.1");
        }
    }

    private void showAlert() {
        final PopupDialog dialog = new PopupDialog(getActivity(),
                1);
        dialog.setOneButtonStyle(true);
        dialog.setOKButtonText(getResources().getString(R.string.passport_cancel));
        dialog.setTitle(getResources().getString(R.string.passport_security_device_alert_title));
        ArrayList<String> texts = new ArrayList<String>();
        // The first entry is the server-supplied text if present, otherwise the default recovery
        // text; the list order sets the positions 0, 1 and 2 used in the item handler below.
        if (!TextUtils.isEmpty(mModifyMobileText)) {
            texts.add(mModifyMobileText);
        } else {
            texts.add(getResources().getString(R.string.passport_fight_for_account));
        }
        texts.add(getResources().getString(R.string.passport_contact_online_service));
        texts.add(getResources().getString(R.string.passport_service_phone));
        dialog.setListText(texts);
        dialog.setOKButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Statistics.UIClick("page_passportidentfication",
                        "YKVerifyIdentityQACloseClick", "a2h21.8281902.7.1");
            }
        });
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (position) {
                    case 0:
                        // Checks the URL, not the text, so the first entry's label and its target
                        // are chosen independently of each other.
                        if (TextUtils.isEmpty(mModifyMobileUrl)) {
                            MiscUtil.showWebFragment(getActivity(),
                                    "https://csc.example/feedback-web/appeal.html?head=1&style=1&uid=0&appinfo=ZG86bXdlYg==",
                                    getString(R.string.passport_fight_for_account));
                        } else {
                            Statistics.UIClick("page_passportidentfication",
                                    "YKVerifyIdentityQAChangeMobile",
                                    "a2h21.8281902.13.1");
                            MiscUtil.showWebFragment(getActivity(), mModifyMobileUrl, null);
                        }
                        break;
                    case 1:
                        PassportConfig config = PassportManager
                                .getInstance().getConfig();
                        MiscUtil.showWebFragment(
                                getActivity(), config.mOnlineService,
                                getString(R.string.passport_online_service));
                        break;
                    case 2:
                        // Starting the dial intent can throw when no app handles tel: URIs, so the
                        // failure is only logged and the dialog still closes.
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW, Uri
                                    .parse("tel:"
                                            + getResources()
                                            .getString(
                                                    R.string.passport_service_phone_pure)));
                            startActivity(intent);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                        break;
                }
                // Runs for every position, so any item choice also closes the dialog.
                dialog.dismiss();
            }

        });
        dialog.show();
        Statistics.UIClick("page_passportidentfication",
                "YKVerifyIdentityQAAppear", "a2h21.8281902.9.1");
    }

    private void finishBind() {
        // Puts the button into its loading state, which makes onClick ignore further presses.
        mButton.startLoading();
        VerifyDeviceData data = new VerifyDeviceData();
        data.mPassport = mPassport;
        data.mMobile = mMobile;
        data.mRegion = mRegion;
        data.mMobileCode = mSMSCode.getText().toString();
        // Records whether the code came through the voice channel or as a text message, as
        // reported by the SMS component.
        data.mSendCodeType = mSendSMSComp.isVoiceCode() ? "voiceCode" : "mobileCode";
        data.mYtid = mYtid;
    }


    @Override
    public void onDestroyView() {
        // The null check covers a view that was destroyed before initView created the component.
        if (mSendSMSComp != null) {
            mSendSMSComp.destory();
        }
        super.onDestroyView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs the state check before truncating; the setText below fires this method again, which
        // re-checks the state on the shortened text.
        checkButtonState();
        String code = mSMSCode.getText().toString();
        // Caps the code at six characters: typing or pasting "1234567" becomes "123456" with the
        // cursor placed after the sixth digit, and the re-entrant call then stops because the
        // length is no longer above 6.
        if (code != null && code.length() > 6) {
            String shortCode = code.substring(0, 6);
            mSMSCode.setText(shortCode);
            mSMSCode.setSelection(shortCode.length());
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Notifies local listeners of a user cancel after the fragment has closed; back press, the
        // back icon and the failed-argument path all come through here.
        if (mNeedRedirectWhenDismiss) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action.login.userCancel"));
        }

    }
}
