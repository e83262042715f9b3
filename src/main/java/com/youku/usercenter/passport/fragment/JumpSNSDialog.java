/*
 * Shows a dialog that invites the user to log in through one third-party account site named in the
 * login arguments. onAttach reads the arguments and the site key and dismisses when either is
 * missing. onCreateDialog binds the views, and initData then fills in the text, style colours and
 * icon, starts the avatar, background and close-icon downloads, creates the SNS login helper and
 * registers for Taobao login events. The confirm button passes the site key to the helper, and
 * activity results are forwarded to it. A successful SNS result or Taobao login dismisses the
 * dialog, every dismiss or cancel broadcasts a local user-cancel intent, and onDestroyView stops
 * the downloads and drops the view references.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.libs.LoginArgument;
import com.youku.passport.libs.LoginRecord;
import com.youku.passport.libs.LoginStyleUpdater;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.PassportService;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.component.SNSLoginHelper;
import com.youku.usercenter.passport.net.NetRequest;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.view.LoadingButton;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One object plays four callback roles: click handler, Taobao login listener, SNS result callback
 * and avatar download callback. The two onSuccess/onFailure pairs are told apart only by their
 * parameter types.
 */
public class JumpSNSDialog extends BaseDialogFragment
        implements View.OnClickListener, PassportService.TaobaoLoginListener,
        ICallback<SNSLoginResult>, NetRequest.IRequestCallback {
    private static final String TAG = "YKLogin.JumpSNSDialog";
    /**
     * Kept from onAttach because the SNS login helper is built from this activity rather than from
     * getActivity().
     */
    protected Activity mAttachedActivity;
    private TextView mContent;
    private ImageView mAvatarView;
    private LoadingButton mConfirmBtn;
    /**
     * Downloads the avatar at mArgument.portrait, and its response arrives in this class's
     * onSuccess(headers, data).
     */
    private NetRequest mNetRequest;
    /**
     * Created only in initData when arguments and a site key exist; onClick and onActivityResult
     * use it without a null check.
     */
    protected SNSLoginHelper mSNSLoginHelper;
    private LoginArgument mArgument;
    private String mFrom;
    /**
     * Site key such as "wechat" or "taobao". It selects the icon, is passed to the login helper
     * and is attached to every statistics event.
     */
    private String mTlSite;
    private ImageView mCloseView;

    /**
     * The frame that receives the downloaded background image; it is null-checked before use
     * because the download finishes asynchronously.
     */
    private View mBgView;
    /**
     * Held so that onDestroyView can detach and stop the request.
     */
    private NetRequest mBgImageRequest;
    private NetRequest mCloseImageRequest;

    /**
     * Runs before onCreateDialog, so mArgument, mFrom and mTlSite are set before initData reads
     * them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mAttachedActivity = activity;
        Bundle arguments = getArguments();
        if (arguments == null) {
            dismiss();
            return;
        }
        mArgument = arguments.getParcelable("login_args");
        mFrom = arguments.getString("from");
        // Only a String value under "tlsite" is accepted. Any other type leaves mTlSite null, and
        // the check below then dismisses the dialog.
        if (mArgument != null && mArgument.extInfo != null) {
            Object tlSite = mArgument.extInfo.get("tlsite");
            if (tlSite instanceof String) {
                mTlSite = (String) tlSite;
            }
        }
        if (TextUtils.isEmpty(mTlSite)) {
            dismiss();
        }
    }

    /**
     * The views must be bound here before initData runs, because initData writes directly into
     * mContent, mAvatarView and mConfirmBtn.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.setContentView(R.layout.passport_jump_thirdpart_dialog);
        // Touches outside the dialog do not close it, so the close icon is the visible way out.
        dlg.setCanceledOnTouchOutside(false);
        mBgView = dlg.findViewById(R.id.passport_dialog_frame);
        mCloseView = (ImageView) dlg.findViewById(R.id.passport_close);
        mCloseView.setOnClickListener(this);
        mAvatarView = (ImageView) dlg.findViewById(R.id.passport_portrait);
        mContent = (TextView) dlg.findViewById(R.id.passport_content);
        mConfirmBtn = (LoadingButton) dlg.findViewById(R.id.passport_confirm);
        mConfirmBtn.setOnClickListener(this);

        initData();
        setTopBg(dlg);
        return dlg;
    }

    /**
     * The sizing is posted to the view's queue so that it runs after layout, when getWidth()
     * returns the real width. The height keeps the width-to-height ratio of the two dimens. For
     * example, width 1000px with dimens 300 and 120 gives 1000 / 300 * 120 = 400px, using float
     * division before truncation.
     */
    private void setTopBg(Dialog dlg) {
        final ImageView topBg = (ImageView) dlg.findViewById(R.id.passport_dialog_top_bg_view);
        topBg.post(new Runnable() {

            @Override
            public void run() {
                FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) topBg
                        .getLayoutParams();
                int oWidth = getResources().getDimensionPixelSize(R.dimen.passport_relation_dialog_top_bt_width);
                int oHeight = getResources().getDimensionPixelSize(R.dimen.passport_relation_dialog_top_bt_height);
                params.height = (int) ((float) topBg.getWidth() / oWidth * oHeight);
                topBg.setImageDrawable(SysUtil.getDialogBgRes(getActivity()));
            }
        });
    }

    /**
     * Without an argument or a site key the dialog is dismissed and nothing is loaded.
     */
    private void initData() {
        if (mArgument != null && !TextUtils.isEmpty(mTlSite)) {
            String tlSiteName = SysUtil.getTlName(getActivity(), mTlSite);
            // A site key not in this chain leaves the avatar view with its layout image until the
            // portrait download replaces it.
            if (mTlSite.equals("wechat")) {
                mAvatarView.setImageResource(R.drawable.passport_login_mm_youku);
            } else if (mTlSite.equals("qzone")) {
                mAvatarView.setImageResource(R.drawable.passport_login_qq_youku);
            } else if (mTlSite.equals("sina")) {
                mAvatarView.setImageResource(R.drawable.passport_login_weibo_youku);
            } else if (mTlSite.equals("alipay")) {
                mAvatarView.setImageResource(R.drawable.passport_login_dialog_alipay_middle);
            } else if (mTlSite.equals("taobao")) {
                mAvatarView.setImageResource(R.drawable.passport_login_dialog_taobao_middle);
            }
            // Builds a new style from the current one with these texts and colours and replaces
            // mArgument.style. The titleText, buttonText and int colour fields read below come
            // from this rebuilt style.
            mArgument.style = new LoginStyleUpdater(mArgument.style)
                    .setTitleText(getString(R.string.passport_auth_confirm))
                    .setSubTitleText(getString(R.string.passport_switch_account_default_text))
                    .setBtnText(getString(R.string.passport_auth_confirm))
                    .setTitleContent(mArgument.displayName)
                    .setSubTitleContent(mArgument.maskMobile)
                    .setChangeTitleText(
                            getString(R.string.passport_login_invitation_tips_default))
                    .setChangeSubTitleText(
                            getString(R.string.passport_current_account_default))
                    .setChangeBtnText(
                            getString(R.string.passport_relation_switch_login_confirm))
                    .setChangeTitleContent(mArgument.displayName)
                    .setChangeSubTitleContent(MiscUtil.getCurrentLoginUserInfo())
                    .setTitleColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_title_color))
                    .setSubTitleColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_sub_title_color))
                    .setBtnBgColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_button_bg_color))
                    .setBtnTextColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_button_text_color))
                    .setInputBgColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_input_bg_color))
                    .setInputBorderColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_input_border_color))
                    .setInputTextColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_title_color))
                    .setRetryDefaultColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_sub_title_color))
                    .setRetryHighlightColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_button_bg_color))
                    .setVoiceCodeDefaultColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_sub_title_color))
                    .setVoiceCodeHighlightColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_button_bg_color))
                    .setChangeSubTitleColor(
                            getResources().getColor(
                                    R.color.passport_family_v3_default_sub_title_color))
                    .build();
            // Returns an empty string when no nickname is supplied, so the format call below still
            // gets three arguments.
            String tlSiteNickName = getTlsitenickname();
            String tips = getString(R.string.passport_recommend_third_part_login, tlSiteName,
                    tlSiteNickName, mArgument.style.titleText);
            String btnText = getString(R.string.passport_sns_login_btn_text, tlSiteName,
                    mArgument.style.buttonText);
            mContent.setText(tips);
            // Bolds the nickname inside the tip and colours it with the style's title colour.
            MiscUtil.setBoldText(mContent, tips, tlSiteNickName, mArgument.style.titleIntColor);
            mConfirmBtn.setText(btnText);
            mConfirmBtn.setTextColor(mArgument.style.buttonTextIntColor);
            // The same colour is used for both drawable states, so the button looks the same
            // pressed and unpressed.
            mConfirmBtn.setBackgroundDrawable(
                    MiscUtil.getStateListDrawable(mArgument.style.buttonBgIntColor,
                            mArgument.style.buttonBgIntColor,
                            getResources().getDimensionPixelSize(R.dimen.passport_text_bg_radius)));
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setOnClickListener(this);

            // Uses the application context so that the request does not hold the activity.
            mNetRequest = new NetRequest(getActivity().getApplicationContext());
            mNetRequest.startRequest(mArgument.portrait, this);
            // Both helper loaders return early unless the style carries the matching image URL.
            loadDialogBgImage();
            loadCloseImage();
            mSNSLoginHelper = new SNSLoginHelper(mAttachedActivity, mFrom);
            // If the service cannot be reached to register the listener, the host activity is
            // finished instead of leaving the dialog half set up.
            try {
                PassportManager.getInstance().getService()
                        .registerTaobaoLoginListener(JumpSNSDialog.this);
            } catch (Throwable e) {
                e.printStackTrace();
                getActivity().finish();
            }

        } else {
            dismiss();
        }
    }

    /**
     * Unregisters the listener added in initData. A failure here also finishes the host activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            PassportManager.getInstance().getService()
                    .unregisterTaobaoLoginListener(JumpSNSDialog.this);
        } catch (Throwable e) {
            e.printStackTrace();
            getActivity().finish();
        }
    }

    /**
     * The download callback decodes the bytes into a drawable with rounded corners and the dialog
     * background height, then posts the result to the UI thread. A null activity means the
     * fragment has detached, and the image is dropped.
     */
    private void loadDialogBgImage() {
        if (mArgument.style != null
                && !TextUtils.isEmpty(mArgument.style.backgroundImageUrl)) {
            mBgImageRequest = new NetRequest(getActivity().getApplicationContext());
            mBgImageRequest.startRequest(mArgument.style.backgroundImageUrl,
                    new NetRequest.IRequestCallback() {

                        @Override
                        public void onSuccess(Map<String, List<String>> headers, final byte[] data) {
                            final Activity activity = getActivity();
                            if (activity != null) {
                                final RoundedBitmapDrawable roundedDrawable = MiscUtil
                                        .createRoundCornerDrawable(
                                                getResources(),
                                                data,
                                                getResources()
                                                        .getDimensionPixelSize(
                                                                R.dimen.passport_rect_radius),
                                                getResources()
                                                        .getDimensionPixelSize(
                                                                R.dimen.passport_dialog_bg_height));
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (mBgView != null) {
                                            mBgView.setBackgroundDrawable(roundedDrawable);
                                        }
                                    }
                                });
                            }
                        }

                        // On failure the layout's default background stays.
                        @Override
                        public void onFailure(int statusCode) {
                        }
                    });
        }
    }

    /**
     * Same flow as the background loader, but the drawable is created with zero radius and zero
     * height and set as the close view's image.
     */
    private void loadCloseImage() {
        if (mArgument.style != null
                && !TextUtils.isEmpty(mArgument.style.closeIconImageUrl)) {
            mCloseImageRequest = new NetRequest(getActivity().getApplicationContext());
            mCloseImageRequest.startRequest(mArgument.style.closeIconImageUrl,
                    new NetRequest.IRequestCallback() {

                        @Override
                        public void onSuccess(Map<String, List<String>> headers, final byte[] data) {
                            final Activity activity = getActivity();
                            if (activity != null) {
                                final RoundedBitmapDrawable roundedDrawable = MiscUtil
                                        .createRoundCornerDrawable(
                                                getResources(),
                                                data,
                                                0, 0);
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
                        public void onFailure(int statusCode) {
                        }
                    });
        }
    }

    /**
     * Sends a page exposure event with the from and site values each time the dialog starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        HashMap<String, String> map = new HashMap();
        map.put("from", mFrom);
        map.put("tlsite", mTlSite);
        Statistics.PageSpm(getActivity(),
                "page_RelationInvitveLoginDesignatedThirdparty", "a2h21.11121519", map);
    }

    /**
     * Detaches and stops all three downloads and nulls the views. Any callback that was already
     * posted then finds a null view and does nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mNetRequest != null) {
            mNetRequest.setListener(null);
            mNetRequest.stop();
            mNetRequest = null;
        }
        mContent = null;
        mAvatarView = null;
        mConfirmBtn = null;
        mArgument = null;
        mTlSite = null;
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

    /**
     * Avatar download result. Decoding happens on the calling thread, and only setting the
     * drawable is moved to the UI thread. The null checks cover both a detached fragment and a
     * destroyed view.
     */
    @Override
    public void onSuccess(Map<String, List<String>> headers, final byte[] data) {
        Activity activity = getActivity();
        if (activity != null) {
            final RoundedBitmapDrawable roundedDrawable = MiscUtil.createRoundedDrawable(
                    getResources(), data);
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
     * A failed avatar download keeps the site icon chosen in initData.
     */
    @Override
    public void onFailure(int statusCode) {
    }

    @Override
    public void onClick(View v) {
        // Close dismisses first and then logs the click. Confirm logs first and then starts login
        // for the stored site key.
        if (mCloseView == v) {
            dismiss();
            HashMap<String, String> map = new HashMap();
            map.put("from", mFrom);
            map.put("tlsite", mTlSite);
            Statistics.UIClick(
                    "page_RelationInvitveLoginDesignatedThirdparty",
                    "page_RelationInvitveLoginDesignatedThirdpartyClickClose",
                    "a2h21.11121519.1.2", map);
        } else if (mConfirmBtn == v) {
            HashMap<String, String> map = new HashMap();
            map.put("from", mFrom);
            map.put("tlsite", mTlSite);
            Statistics.UIClick(
                    "page_RelationInvitveLoginDesignatedThirdparty",
                    "page_RelationInvitveLoginDesignatedThirdpartyClickLogin",
                    "a2h21.11121519.1.1", map);
            mSNSLoginHelper.dispatchSNSLogin(mTlSite);
        }
    }

    /**
     * Every dismissal sends this broadcast, including the one that follows a successful login.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                new Intent("action.login.userCancel"));
    }

    /**
     * A cancel also sends the broadcast. Because Android dismisses a dialog after cancelling it,
     * onDismiss then sends it again.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                new Intent("action.login.userCancel"));
    }

    /**
     * A result code of 0 counts as success. The dialog is dismissed and the current time and login
     * type are saved as the last login record. Any other code shows the result message as a toast
     * and leaves the dialog open.
     */
    @Override
    public void onSuccess(SNSLoginResult result) {
        Activity activity = getActivity();
        if (result.getResultCode() == 0) {
            dismiss();
            if (mArgument != null) {
                LoginRecord loginRecord = new LoginRecord();
                loginRecord.loginTime = System.currentTimeMillis();
                loginRecord.loginType = mArgument.loginType;
                PassportPreference.getInstance(activity).setLoginRecord(loginRecord);
            }
        } else {
            // The activity can be null if the result arrives after detach, and then no toast is
            // shown.
            if (activity != null) {
                SysUtil.showQuickToast(activity.getApplicationContext(), result.getResultMsg(),
                        2);
            }
        }
    }

    /**
     * Shows only the failure message; the dialog stays open so the user can retry or close it.
     */
    @Override
    public void onFailure(SNSLoginResult result) {
        Activity activity = getActivity();
        if (activity != null) {
            SysUtil.showQuickToast(activity.getApplicationContext(), result.getResultMsg(),
                    2);
        }
    }

    /**
     * Forwards every result to the helper so that third-party login flows started from onClick can
     * complete; mSNSLoginHelper must already exist.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdapterForTLog.logd(TAG, "requestCode:" + requestCode + ", resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        mSNSLoginHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    /**
     * The value under "tlsiteNickname" is cast to String. A null or empty value yields "", and a
     * value of another type throws ClassCastException.
     */
    private String getTlsitenickname() {
        HashMap<String, Object> extInfo = mArgument.extInfo;
        if (extInfo != null) {
            String tlsiteNickName = (String) extInfo
                    .get("tlsiteNickname");
            if (!TextUtils.isEmpty(tlsiteNickName)) {
                return tlsiteNickName;
            }
        }
        return "";
    }

    /**
     * A completed Taobao login closes the dialog, which in turn sends the user-cancel broadcast
     * from onDismiss.
     */
    @Override
    public void onLoginSuccess(boolean isRegister) {
        dismiss();
    }

    /**
     * Cancel needs no handling here, so the dialog stays as it is.
     */
    @Override
    public void onLoginCancel(int cmd) {

    }

    /**
     * Failure needs no handling here either, and the dialog stays open.
     */
    @Override
    public void onLoginFail() {

    }

    /**
     * Logs the success event only for a non-null account while the fragment is not hidden. The
     * account's loginType value goes in the nick argument position.
     */
    @Override
    public void onProcessTaobaoLoginResult(final HistoryAccount historyAccount) {
        if (historyAccount != null && !isHidden()) {
            final String nick = historyAccount.loginType;
            Properties prop = new Properties();
            prop.setProperty("spm", "a2h21.11121519");
            String from = mFrom;
            // Properties rejects null values, so aFrom is set only when from is present.
            if (from != null) {
                prop.setProperty("aFrom", from);
            }
            UserTrackAdapter.sendUT("page_RelationInvitveLoginDesignatedThirdparty",
                    "single_login_success", mFrom, nick, prop);
        }
    }

}
