/*
 * Screen for binding a new mobile number to an account. The user picks a region, enters a number
 * and an SMS code, and the submit button sends an "add mobile" request through
 * PassportManager.modifyUserInfo. Arguments read in onAttach set the bind type, which initView
 * then uses to decide whether the close and skip buttons show; the same value picks the give-up
 * dialog text and the statistics pages. A text watcher on both fields trims input, enables the
 * submit button only when both fields are filled, and keeps SendSMSComp's phone number current.
 * The chosen region comes back through a local broadcast receiver registered when the region list
 * opens.
 */
package com.youku.usercenter.passport.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.component.SendSMSComp;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.Logger;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.ClearableEditText;
import com.youku.usercenter.passport.view.CountingText;
import com.youku.usercenter.passport.view.LoadingButton;

/**
 * Acts as its own listener for clicks, focus, text edits, animator events and region picks, so
 * each callback below compares the incoming view against the stored fields to tell sources apart.
 */
public class BindNewMobileFragment extends BaseFragment
        implements Animator.AnimatorListener, TextWatcher, View.OnClickListener, View.OnFocusChangeListener, RegionListFragment.IRegionSelect, ClearableEditText.onClickListener {

    private CountingText mGetSMS;
    private TextView mVoiceSMS;
    private ClearableEditText mMobile;
    private EditText mSMSCode;
    private Button mBindNextBtn;
    private LoadingButton mButton;
    private String mTuserInfoKey;
    private String mUserInfoToken;

    private TextView mRegionDes;
    private TextView mDialCode;

    /**
     * Null until initView sets it to region code "CN"; afterTextChanged reads it for the mobile
     * length limit, and onRegionSelect replaces it.
     */
    private RegionListFragment.RegionModel mRegionData;
    private SendSMSComp mSendSMSComp;
    private ImageView mCloseBtn;

    private Context mContext;
    private View mRegion;

    private BroadcastReceiver mReceiver;

    private String mLoginType;

    /**
     * 0 unless the launch arguments carry "bindType", because Bundle.getInt returns 0 for a
     * missing key; initView, confirmCancel and the stat methods branch on 0, 1 and 2.
     */
    @BindMobileFragment.BindType
    private int mBindType = 0;
    public boolean mNeedCheckTmptNickname = false;
    private String mTlsite;
    private String mYtid;
    private boolean mNeedRecommend;

    /**
     * Reads the launch arguments before any view exists. The fragment dismisses itself when there
     * are no arguments at all, or when key, userInfoToken and ytid are all empty.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        Bundle arguments = getArguments();

        if (arguments != null) {
            mTuserInfoKey = arguments.getString("key");
            mUserInfoToken = arguments.getString("userInfoToken");
            mYtid = arguments.getString("ytid");
            mTlsite = arguments.getString("tlsite");
            mNeedRecommend = arguments.getBoolean("needRecommend", false);
            mNeedCheckTmptNickname = arguments.getBoolean("needCheckTmptNickname", false);
            // One of the three identifiers is enough to go on; login_type and bindType are only
            // read on this branch.
            if(TextUtils.isEmpty(mTuserInfoKey) && TextUtils.isEmpty(mUserInfoToken) && TextUtils.isEmpty(mYtid)){
                Logger.e("arguments not enough from server");
                dismiss();
            } else {
                mLoginType =arguments.getString("login_type");
                mBindType = arguments.getInt("bindType");
            }
        } else {
            Logger.e("lack of essential data for binding mobile");
            dismiss();
        }
    }

    /**
     * Stops the button's loading state first so the button is usable again, then leaves the error
     * itself to the base class.
     */
    @Override
    protected void onHandleError(int code, String msg) {
        mButton.stopLoading();
        super.onHandleError(code, msg);
    }

    private void stopLoading(){
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mButton != null){
                        mButton.stopLoading();
                    }
                }
            });
        }
    }

    /**
     * Drops a region receiver that is still waiting for a pick and shuts down the SMS component
     * before the base view teardown.
     */
    @Override
    public void onDestroyView() {
        unregisterReceiver();
        if (mSendSMSComp != null) {
            mSendSMSComp.destory();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getRootView(inflater, container, R.layout.passport_bind_new_mobile);
    }

    @Override
    public void onResume() {
        super.onResume();
        statPage();
    }

    /**
     * Finds and wires every view, starts the SMS component with a fixed page name and biz type,
     * and adapts the chrome to the bind type.
     */
    @Override
    protected void initView() {
        super.initView();

        mRootView.findViewById(R.id.passport_titlebar_back).setVisibility(View.GONE);
        mRootView.findViewById(R.id.passport_titlebar_other).setVisibility(View.GONE);
        TextView title = (TextView) mRootView.findViewById(R.id.passport_titlebar_title);
        title.setText(R.string.passport_bind_mobile);
        mCloseBtn = (ImageView) mRootView.findViewById(R.id.passport_titlebar_close);
        mBindNextBtn = (Button) mRootView.findViewById(R.id.passport_bind_next_time_btn);

        mRegion = mRootView.findViewById(R.id.passport_region);
        mRegion.setOnClickListener(this);
        mRegionDes = (TextView) mRootView.findViewById(R.id.passport_region_desc);
        mDialCode = (TextView) mRootView.findViewById(R.id.passport_region_code);

        mMobile = (ClearableEditText) mRootView.findViewById(R.id.passport_username);
        mMobile.setListener(this);
        mMobile.addTextChangedListener(this);

        mSMSCode = (EditText) mRootView.findViewById(R.id.passport_sms_code);
        mSMSCode.setOnClickListener(this);
        mSMSCode.setOnFocusChangeListener(this);
        mSMSCode.setHint(R.string.passport_hint_sms_register);
        mSMSCode.addTextChangedListener(this);

        mButton = (LoadingButton) mRootView.findViewById(R.id.passport_button);
        mButton.setDefaultText(getString(R.string.passport_login_and_bind));
        mButton.setOnClickListener(this);
        mGetSMS = (CountingText) mRootView.findViewById(R.id.passport_get_sms);
        mVoiceSMS = (TextView) mRootView.findViewById(R.id.passport_voice_sms);
        // The SMS component drives both the counting "get code" text and the voice-code link; its
        // settings are applied before start() is called.
        mSendSMSComp = new SendSMSComp(getActivity(), mGetSMS, mVoiceSMS, "page_thirdpartloginbind");
        mSendSMSComp.setBizType("add_mobile");
        mSendSMSComp.setShowCodeTypeDialog(false);
        mSendSMSComp.start();

        mRegionData = new RegionListFragment.RegionModel();
        mRegionData.mRegionCode = "CN";

        TextView desc = (TextView) mRootView.findViewById(R.id.passport_bind_desc);
        // Type 1 shows both the close button and the "next time" button and relabels the submit
        // button. Any type other than 1 or 2, including 0, shows only the close button and leaves
        // the "next time" button as the layout defines it.
        if (1 == mBindType) {
            mCloseBtn.setVisibility(View.VISIBLE);
            mBindNextBtn.setVisibility(View.VISIBLE);
            mCloseBtn.setOnClickListener(this);
            mBindNextBtn.setOnClickListener(this);
            mButton.setDefaultText(getString(R.string.passport_bind_mobile));
            desc.setText(R.string.passport_bind_mobile_tips);
        }else if(2 == mBindType){
            //强绑定就不允许跳过了
            mCloseBtn.setVisibility(View.GONE);
            mBindNextBtn.setVisibility(View.GONE);
            desc.setText(R.string.passport_bind_mobile_tips);
        } else {
            mCloseBtn.setVisibility(View.VISIBLE);
            mCloseBtn.setOnClickListener(this);
        }

        // Theme colours must be applied before updateButtonState(false), because that call reads
        // the current text colour. For example, a white theme text 0xFFFFFFFF becomes 0x9AFFFFFF
        // when the button starts out disabled.
        PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
        ThemeUtil.changeBackgroundColor(mButton, theme.getPrimaryBtnBgColor());
        mButton.setTextColor(theme.getPrimaryBtnTextColor());
        mBindNextBtn.setTextColor(theme.getMainColor());

        mCloseBtn.setImageResource(theme.getIconClose());

        updateButtonState(false);
    }

    @Override
    public void onClick(View view) {
        if (view == mCloseBtn) {
            confirmCancel();
            statClose();
        } else if (view == mButton) {
            // Every bind type submits a bind from this button, and a second tap while loading
            // does not submit again.
            if (!mButton.isLoading()) {
                bindMobile();
            }
            Statistics.UIClick("page_thirdpartloginbind", "YKBindNewLoginBindButtonClick" , "a2h21.8281908.6.1");
        } else if (view == mRegion) {
            showRegionList();
            Statistics.UIClick("page_thirdpartloginbind", "YKBindNewPhoneRegionChoose" , "a2h21.8281908.1.1");
        } else if (view == mSMSCode) {
            Statistics.UIClick("page_thirdpartloginbind", "YKBindNewCodeInputFrameClick" , "a2h21.8281908.5.1");
        } else if(view == mBindNextBtn){
            confirmCancel();
            statNext();
        }

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(view == mSMSCode && hasFocus){
            Statistics.UIClick("page_thirdpartloginbind", "YKBindNewCodeInputFrameClick" , "a2h21.8281908.5.1");
        }
    }

    /**
     * Callback from ClearableEditText: hasFocus true is logged as a tap on the clear control,
     * false as a tap on the input frame.
     */
    @Override
    public void onClick(View view, boolean hasFocus) {
        if (view.equals(mMobile)) {
            if (hasFocus) {
                Statistics.UIClick("page_thirdpartloginbind", "YKBindNewPhoneInputClearClick" , "a2h21.8281908.3.1");
            } else {
                Statistics.UIClick("page_thirdpartloginbind", "YKBindNewPhoneInputFrameClick" , "a2h21.8281908.2.1");
            }
        }
    }

    /**
     * The OK button means keep binding and only closes the popup. The cancel button means give up
     * and also dismisses this fragment. Bind type 1 uses the "give up binding" message, and every
     * other type uses the login-cancel message.
     */
    public void confirmCancel() {

        final Activity activity = getActivity();
        final PopupDialog dialog = new PopupDialog(activity);
        if (1 == mBindType) {
            dialog.setOKButtonText(activity.getString(R.string.passport_bind_no_giveup));
            dialog.setCancelButtonText(activity.getString(R.string.passport_bind_giveup));
            dialog.setMessage(activity.getString(R.string.passport_bind_giveup_message));
        } else {
            dialog.setOKButtonText(activity.getString(R.string.passport_bind_no_giveup));
            dialog.setCancelButtonText(activity.getString(R.string.passport_bind_and_login_giveup));
            dialog.setMessage(activity.getString(R.string.passport_login_cancel_message));
        }

        dialog.setOKButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Statistics.UIClick("page_thirdpartloginbind", "YKBindNewNoGiveUpClick" , "a2h21.8281908.9.1");
            }
        });

        dialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dismiss();
                Statistics.UIClick("page_thirdpartloginbind", "YKBindNewGiveUpClick" , "a2h21.8281908.8.1");
            }
        });

        dialog.show();
    }

    /**
     * Calls updateButtonState only when the enabled state has to flip, so alpha is rewritten just
     * on a transition.
     */
    private void checkButtonState() {
        if (mButton.isEnabled() && !shouldEnableButton()) {
            updateButtonState(false);
        } else if (!mButton.isEnabled() && shouldEnableButton()) {
            updateButtonState(true);
        }
    }

    private boolean shouldEnableButton() {
        return !TextUtils.isEmpty(mMobile.getText().toString())
                && !TextUtils.isEmpty(mSMSCode.getText().toString());
    }

    /**
     * Keeps the RGB of the current text colour and swaps only its alpha: 0xFF when enabled, 0x9A
     * (about 60%) when disabled. Because it starts from the current colour, any earlier theme
     * colour survives each toggle.
     */
    private void updateButtonState(boolean shouldEnable) {
        if (shouldEnable) {
            mButton.setEnabled(true);
            int color = mButton.getCurrentTextColor();
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            color = Color.argb(0xFF, r, g, b);
            mButton.setTextColor(color);
        } else {
            mButton.setEnabled(false);
            int color = mButton.getCurrentTextColor();
            int alpha = 0x9A;
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            color = Color.argb(alpha, r, g, b);
            mButton.setTextColor(color);
        }
    }

    /**
     * The loading state set here is cleared only in onFailure; on success the fragment dismisses
     * instead.
     */
    private void bindMobile() {
        mButton.startLoading();

        PassportData data = new PassportData();
        //手机+验证码，绑定/更换手机时使用
        data.mYtid = mYtid;
        data.mData = mMobile.getText().toString();
        data.mDataType = "mobile";
        data.mModifyType = "add";
        data.mRegion = mRegionData.mRegionCode;
        data.mVerifyCode = mSMSCode.getText().toString();
        // The code type follows whichever channel SendSMSComp last used, so a voice code is
        // submitted as "voiceCode".
        data.mSendCodeType = mSendSMSComp.isVoiceCode() ? "voiceCode" : "mobileCode";

        PassportManager.getInstance().modifyUserInfo(new ICallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                // The activity may be gone by the time the callback runs, so the toast is skipped
                // then. It is also skipped when the config turns success toasts off.
                final Activity activity = getActivity();
                if (activity != null && PassportManager.getInstance().getConfig().mSuccessToast) {
                    SysUtil.showQuickToast(activity, activity.getString(R.string.passport_bind_success), Toast.LENGTH_LONG);
                }
                dismiss();
                Statistics.UIClick("page_loginsuggestbind", "YKLoginsuggestbindsuccess" , "a2h21.10063185.1.2");
            }

            @Override
            public void onFailure(Result result) {
                mButton.stopLoading();
                handleError(result.getResultCode(), result.getResultMsg());
            }
        }, data);
    }

    /**
     * Updates the region labels, then stores the new region before clearing the fields. The order
     * matters because each setText("") runs afterTextChanged, which already uses the new region's
     * length limit. Setting the phone number to null comes last, so it overrides the empty string
     * the watcher just passed.
     */
    @Override
    public void onRegionSelect(RegionListFragment.RegionModel data) {
        if (mRegionDes != null) {
            mRegionDes.setText(data.mRegionName);
        }
        if (mDialCode != null) {
            mDialCode.setText(data.mDialCode);
        }
        mRegionData = data;
        if (mSMSCode != null) {
            mSMSCode.setText("");
        }
        if (mMobile != null) {
            mMobile.setText("");
        }
        mSendSMSComp.setPhoneNum(null);
        mSendSMSComp.setRegion(mRegionData);
    }

    /**
     * Clears focus from both fields before the region list opens, and registers the receiver first
     * so the pick broadcast is not missed.
     */
    private void showRegionList() {
        mMobile.clearFocus();
        mSMSCode.clearFocus();

        registerReceiver();
        MiscUtil.showFragment(getActivity(), RegionListFragment.class, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for edits in both fields, since both register this watcher. Each pass checks the button
     * state, trims the mobile number and the code, and passes the number to SendSMSComp.
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkButtonState();

        //中国大陆手机号最多11位，其他地区最多15位
        int length;
        // Any region code other than "CN", for example a picked "US", gets the 15-digit limit.
        if (TextUtils.equals(mRegionData.mRegionCode, "CN")) {
            length = 11;
        } else {
            length = 15;
        }

        String mText = mMobile.getText().toString();
        // Calling setText here runs this method again; on that second pass the text is within the
        // limit, so the recursion stops. For example, a 12th digit typed under CN is cut back to
        // 11 and the caret moves to the end.
        if (mText.length() > length) {
            mText = mText.substring(0, length);
            mMobile.setText(mText);
            mMobile.setSelection(mText.length());
        }

        //最多输入6位验证码
        String smsCode = mSMSCode.getText().toString();
        if (smsCode != null && smsCode.length() > 6) {
            smsCode = smsCode.substring(0, 6);
            mSMSCode.setText(smsCode);
            mSMSCode.setSelection(smsCode.length());
        }

        //每次变化的时候需要设置一下
        mSendSMSComp.setPhoneNum(mMobile.getText().toString());
    }

    /**
     * Inflates the requested transition animator and listens to it so onAnimationEnd can run.
     * Returning null when nextAnim is 0 or loading fails means no animator is used.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (nextAnim != 0) {
            try {
                Animator animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
                if (animator != null) {
                    animator.addListener(this);
                    return animator;
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        return null;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * When this fragment's animation ends, removes any fragment tagged with BindMobileFragment's
     * simple class name from the same manager.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(BindMobileFragment.class.getSimpleName());
            if (fragment != null) {
                FragmentTransaction trans = fragmentManager.beginTransaction();
                trans.remove(fragment);
                trans.commit();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Back is routed to the give-up dialog instead of leaving directly.
     */
    @Override
    public void onBackPressed() {
        confirmCancel();
    }

    /**
     * Creates and registers the receiver only while none is held, so repeated region-list openings
     * never register twice. The receiver unregisters itself on its first broadcast, so each pick
     * needs a fresh registration from showRegionList.
     */
    private void registerReceiver() {
        Activity activity = getActivity();
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering before handling means later broadcasts of the same action are
                    // ignored until the list is opened again.
                    unregisterReceiver();
                    RegionListFragment.RegionModel model = intent.getParcelableExtra("region");
                    onRegionSelect(model);
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.youku.passport.ACTION_PICK_REGION");
            LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Needs an attached activity to reach LocalBroadcastManager; without one, mReceiver is left
     * set.
     */
    private void unregisterReceiver() {
        Activity activity = getActivity();
        if (mReceiver != null && activity != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Bind types 0, 1 and 2 each log their own page name and spm id. Any other value logs no page
     * view.
     */
    private void statPage(){
        if(mBindType == 0){
            Statistics.PageSpm(getActivity(), "page_thirdpartloginbind", "a2h21.8281908", null);
        } else if(1 == mBindType){
            Statistics.PageSpm(getActivity(), "page_loginsuggestbind", "a2h21.10063185", null);
        } else if (2 == mBindType){
            Statistics.PageSpm(getActivity(), "page_logincompelbind", "a2h21.10063115", null);
        }
    }

    /**
     * No event is logged for type 2, whose close button initView hides.
     */
    private void statClose(){
        if(mBindType == 0){
            Statistics.UIClick("page_thirdpartloginbind", "YKBindNewCancelClick" , "a2h21.8281908.7.1");
        } else if(1 == mBindType){
            Statistics.UIClick("page_loginsuggestbind", "YKLoginsuggestbindCancelClick" , "a2h21.10063185.1.3");
        }
    }

    /**
     * Only type 1 logs, matching initView, which wires the "next time" button for that type alone.
     */
    private void statNext(){
        if(1 == mBindType){
            Statistics.UIClick("page_loginsuggestbind", "YKLoginsuggestbindnexttimeClick" , "a2h21.10063185.1.4");
        }
    }
}
