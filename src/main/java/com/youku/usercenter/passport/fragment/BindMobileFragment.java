/*
 * Shows a screen that offers to bind the masked mobile number passed in the fragment arguments,
 * and lets the user either bind a different number or give up. onAttach copies the arguments into
 * fields, and removes the fragment if any required value is missing. initView then fills the title
 * bar, the masked number and the themed button. Clicks on the close button and the back key both
 * lead to the same confirmation dialog. The other-number link forwards the stored key, login type
 * and flags to BindNewMobileFragment. Page views and clicks are logged under the page name
 * page_thirdpartloginrecommendbind.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.Logger;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.LoadingButton;

/**
 * 绑定手机号码
 *
 */
public class BindMobileFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mCloseBtn;
    private LoadingButton mButton;

    /**
     * Argument keys. The caller's Bundle must hold non-empty strings under TUSER_INFO_KEY,
     * MOBILE_NUMBER and MASK_MOBILE_NUMBER, or the fragment removes itself on attach.
     */
    public static final String TUSER_INFO_KEY = "key";
    public static final String MOBILE_NUMBER = "mobile";
    public static final String MOBILE_REGION = "region";
    public static final String MASK_MOBILE_NUMBER = "maskMobile";
    public static final String LOGIN_TYPE = "login_type";
    public static final String NEED_RECOMMEND = "needRecommend";
    public static final String NEED_CHECK_TMP_NICKNAME = "needCheckTmptNickname";
    public static final String TLSITE = "tlsite";
    public static final String YTID="ytid";
    public static final String USER_INFO_TOKEN="userInfoToken";
    public static final String BIND_TYPE = "bindType";

    public @interface BindType {
        int BIND_DEFAULT = 0;
        int BIND_OPTIONAL = 1;
        int BIND_REQUIRED = 2;
    }

    private String mTuserInfoKey;
    private String mMobileNumber;
    private String mRegion;
    private String mMaskMobile;
    private String mLoginType;
    private boolean mNeedRecommend;

    /**
     * Read from the NEED_CHECK_TMP_NICKNAME argument and passed on unchanged when the user
     * switches to another number.
     */
    public boolean mNeedCheckTmptNickname = false;
    private String mTlsite;

    /**
     * Holds the activity received in onAttach.
     */
    private Context mContext;

    private TextView mMobileText;
    private TextView mOtherMobile;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

        Bundle arg = getArguments();
        // The three required strings are checked together. If any one is null or empty, no field
        // is set and the fragment is removed. For example, a mobile number with an empty
        // maskMobile leads straight to dismiss.
        if (arg != null && !TextUtils.isEmpty(arg.getString(TUSER_INFO_KEY))
                && !TextUtils.isEmpty(arg.getString(MOBILE_NUMBER))
                && !TextUtils.isEmpty(arg.getString(MASK_MOBILE_NUMBER))) {
            mTuserInfoKey = arg.getString(TUSER_INFO_KEY);
            mMobileNumber = arg.getString(MOBILE_NUMBER);
            mMaskMobile = arg.getString(MASK_MOBILE_NUMBER);
            // Region, login type and tlsite are optional and may stay null. Both boolean flags
            // default to false when absent.
            mRegion = arg.getString(MOBILE_REGION);
            mLoginType = arg.getString(LOGIN_TYPE);
            mTlsite = arg.getString(TLSITE);
            mNeedRecommend = arg.getBoolean(NEED_RECOMMEND, false);
            mNeedCheckTmptNickname = arg.getBoolean(NEED_CHECK_TMP_NICKNAME, false);
        } else {
            Logger.e("arguments not enough from server");
            // dismiss commits a removal transaction immediately, while the fragment is still
            // attaching.
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup homeFrame, Bundle savedInstanceState) {
        return getRootView(inflater, homeFrame, R.layout.passport_bind_mobile);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page exposure is logged on every resume, not only when the view is first created.
        Statistics.PageSpm(getActivity(), "page_thirdpartloginrecommendbind", "a2h21.8281907", null);
    }

    @Override
    protected void initView() {
        super.initView();

        // titleBar
        mRootView.findViewById(R.id.passport_titlebar_back).setVisibility(View.GONE);
        // Back and other are hidden and only close is shown, so leaving the title bar always goes
        // through confirmCancel.
        mRootView.findViewById(R.id.passport_titlebar_other).setVisibility(View.GONE);
        mCloseBtn = (ImageView) mRootView.findViewById(R.id.passport_titlebar_close);
        mCloseBtn.setVisibility(View.VISIBLE);
        mCloseBtn.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.passport_titlebar_title);
        title.setText(R.string.passport_bind_mobile);

        mMobileText = (TextView) mRootView.findViewById(R.id.passport_bind_mobile);
        // Shows the masked form from the arguments; the full mMobileNumber is never put on screen
        // here.
        mMobileText.setText(mMaskMobile);

        mButton = (LoadingButton) mRootView.findViewById(R.id.passport_button);
        mButton.setDefaultText(getString(R.string.passport_login_and_bind));
        mButton.setOnClickListener(this);

        mOtherMobile = (TextView) mRootView.findViewById(R.id.passport_bind_other_mobile);
        mOtherMobile.setOnClickListener(this);

        // The button colors and close icon come from the global passport theme, overriding
        // whatever the layout sets.
        PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
        ThemeUtil.changeBackgroundColor(mButton, theme.getPrimaryBtnBgColor());
        mButton.setTextColor(theme.getPrimaryBtnTextColor());
        mCloseBtn.setImageResource(theme.getIconClose());
    }

    @Override
    public void onClick(View v) {
        // Each branch records its own click event with a distinct spm value after doing its work.
        if (v == mCloseBtn) {
            confirmCancel();
            Statistics.UIClick("page_thirdpartloginrecommendbind", "YKRecommendCancelClick", "a2h21.8281907.3.1");
        } else if (v == mButton) {
            Statistics.UIClick("page_thirdpartloginrecommendbind", "YKRecommendLoginBindButtonClick", "a2h21.8281907.1.1");
        } else if (v == mOtherMobile) {
            // 绑定其他手机号码
            bindOtherMobile();
            Statistics.UIClick("page_thirdpartloginrecommendbind", "YKRecommendAnotherPhoneClick", "a2h21.8281907.2.1");
        }
    }

    /**
     * The dialog's OK button only closes the dialog and keeps the user on this page. Its cancel
     * button closes the dialog and then removes this fragment.
     */
    public void confirmCancel() {
        final PopupDialog dialog = new PopupDialog(getActivity());
        dialog.setOKButtonText(getResources().getString(R.string.passport_bind_no_giveup));
        dialog.setCancelButtonText(getResources().getString(R.string.passport_bind_and_login_giveup));
        dialog.setMessage(getResources().getString(R.string.passport_login_cancel_message));
        dialog.setOKButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Statistics.UIClick("page_thirdpartloginrecommendbind", "YKRecommendNotGiveUpClick", "a2h21.8281907.5.1");
            }
        });
        dialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BindMobileFragment.this.dismiss();
                Statistics.UIClick("page_thirdpartloginrecommendbind", "YKRecommendGiveUpClick", "a2h21.8281907.4.1");
            }
        });
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Removal slides out to the right. The same animator pair is used for both enter/exit and
        // pop enter/exit.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.passport_slide_in_right, R.animator.passport_slide_out_right, R.animator.passport_slide_in_right, R.animator.passport_slide_out_right);
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    protected void onHandleError(int returnValue, String errorMessage) {
        // Stops the loading state first so the button is usable again before the base class
        // handles the error.
        mButton.stopLoading();
        super.onHandleError(returnValue, errorMessage);
    }

    // 绑定其他手机号码
    private void bindOtherMobile() {
        // Only the user info key, login type and the two flags are carried over. The current
        // mobile, region, masked number and tlsite are not passed.
        Bundle arg = new Bundle();
        arg.putString(TUSER_INFO_KEY, mTuserInfoKey);
        arg.putString(LOGIN_TYPE, mLoginType);
        arg.putBoolean(NEED_RECOMMEND, mNeedRecommend);
        arg.putBoolean(NEED_CHECK_TMP_NICKNAME, mNeedCheckTmptNickname);

        // Opens BindNewMobileFragment through MiscUtil. This fragment is not removed at this
        // point.
        MiscUtil.showFragment(getActivity(), BindNewMobileFragment.class, arg);
    }

    @Override
    public void onBackPressed() {
        // A back press asks for confirmation instead of closing at once.
        confirmCancel();
    }
}
