/*
 * Shows a modal dialog that invites the user to log in to a named account, either as a fresh login
 * or as a switch away from the account already logged in. onAttach reads a LoginArgument parcel
 * and a "from" tag from the fragment arguments. onCreateDialog then fills the views, picking texts
 * and colors by whether PassportManager reports a login, and starts NetRequest downloads: the
 * avatar always, and the background and close icon only when the style gives their URLs. Each
 * download callback decodes the bytes and posts the drawable to the UI thread. Clicks go to close
 * (log, then dismiss) or confirm, which logs out any current user and then either logs in by auth
 * code or hands the arguments to RelationManager. dismiss and onCancel broadcast a local
 * "action.login.userCancel" intent (dismiss only while mNeedRedirect is true), and onDestroyView
 * stops the requests and drops the view references.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.libs.LoginArgument;
import com.youku.passport.libs.LoginStyleUpdater;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.RelationManager;
import com.youku.usercenter.passport.net.NetRequest;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the close view and the confirm button, and as the callback for
 * the avatar download; the background and close icon downloads use their own anonymous callbacks.
 */
public class LoginTipsDialog extends BaseDialogFragment implements View.OnClickListener, NetRequest.IRequestCallback {

    private static final String TAG = "YKLogin.LoginTipsDialog";

    /**
     * The view fields are set in initData and cleared in onDestroyView, so the null checks in the
     * download callbacks skip the update once the views are gone.
     */
    private ImageView mAvatarView;
    private View mBgView;
    private TextView mContent;
    private TextView mDescView;
    private Button mConfirmBtn;
    private ImageView mCloseView;

    /**
     * One request per image (avatar, background, close icon), each kept so onDestroyView can
     * detach its listener and stop it.
     */
    private NetRequest mNetRequest;
    private NetRequest mBgImageRequest;
    private NetRequest mCloseImageRequest;

    private LoginArgument mArgument;
    /**
     * True by default, so dismiss() sends the user-cancel broadcast; it is cleared only on the
     * confirm path for login types other than "authcode_login", where RelationManager carries on
     * and no cancel must be reported.
     */
    private boolean mNeedRedirect = true;
    /**
     * Taken from the "from" argument and sent with the click statistics and with logout; the page
     * statistics in onStart use RelationManager's from value instead.
     */
    private String mFrom;

    /**
     * Without arguments or a "login_args" parcel there is nothing to show, so the dialog closes
     * itself, and onCreateDialog skips its setup. Later steps read mArgument without a null check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle mBundle = getArguments();
        if (mBundle == null) {
            this.dismiss();
            return;
        }

        this.mArgument = (LoginArgument) mBundle.getParcelable("login_args");
        this.mFrom = mBundle.getString("from");

        if (mArgument == null) {
            this.dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.setContentView(R.layout.passport_login_tips_dialog);
        // Touches outside the dialog do not close it, so it ends through the close view, the
        // confirm button, or a cancel such as the back key, which onCancel reports.
        mDialog.setCanceledOnTouchOutside(false);
        View mDialogView = mDialog.getWindow().getDecorView();

        // The layout is still returned so the framework gets a Dialog, but initData and setTopBg
        // are skipped because they read mArgument.
        if (mArgument == null) {
            return mDialog;
        }
        initData(mDialogView);
        setTopBg(mDialogView);

        return mDialog;
    }

    private void setTopBg(View mView) {
        final ImageView topView = (ImageView) mView.findViewById(R.id.passport_dialog_top_bg_view);

        // Posting defers the work until the view has been laid out, so getWidth returns the real
        // width instead of 0.
        topView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topView.getLayoutParams();
                int width = getResources().getDimensionPixelSize(R.dimen.passport_relation_dialog_top_bt_width);
                int height = getResources().getDimensionPixelSize(R.dimen.passport_relation_dialog_top_bt_height);

                // The height keeps the aspect ratio of the two dimension resources: with 300 by
                // 100 px dimensions and a 600 px wide view, scale is 2.0 and scaleHeight is 200.
                float scale = (float) topView.getWidth() / (float) width;
                int scaleHeight = (int) ((float) height * scale);
                params.height = scaleHeight;
                Drawable drawable = SysUtil.getDialogBgRes(getActivity());
                topView.setImageDrawable(drawable);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page exposure is recorded on every start: the already-logged-in page when a user is
        // logged in, and the verify page when the login type is "authcode_login"; both can fire on
        // one start. mArgument is null-checked here because onAttach may have left it unset.
        if (PassportManager.getInstance().isLogin()) {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("from", RelationManager.getInstance().getFrom());
            Statistics.PageSpm(getActivity(), "page_RelationInvitveLoginAlreadyLogin1", "a2h21.11121520", args);
        }

        if (this.mArgument != null && "authcode_login".equals(this.mArgument.loginType)) {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("from", RelationManager.getInstance().getFrom());
            Statistics.PageSpm(getActivity(), "page_RelationInvitveLoginPassVerify", "a2h21.11121516", args);
        }
    }

    /**
     * Binds the views, starts the avatar download, builds the style for one of two modes, then
     * styles the button and starts the optional image downloads. It needs mArgument to be set,
     * which onCreateDialog checks before calling it.
     */
    private void initData(View mDialogView) {
        this.mAvatarView = (ImageView) mDialogView.findViewById(R.id.passport_portrait);
        this.mCloseView = (ImageView) mDialogView.findViewById(R.id.passport_close);
        this.mCloseView.setOnClickListener(this);
        this.mConfirmBtn = (Button) mDialogView.findViewById(R.id.passport_confirm);
        this.mConfirmBtn.setOnClickListener(this);
        this.mContent = (TextView) mDialogView.findViewById(R.id.passport_content);
        this.mDescView = (TextView) mDialogView.findViewById(R.id.passport_desc);
        this.mBgView = mDialogView.findViewById(R.id.passport_dialog_bg);

        this.mNetRequest = new NetRequest(getActivity().getApplicationContext());
        // The avatar bytes come back to this class's onSuccess, which rounds them and sets them on
        // mAvatarView.
        this.mNetRequest.startRequest(mArgument.portrait, this);

        // Switch mode: the title shows the invited account's displayName and the description shows
        // the current user from MiscUtil. The change* setters fill the switch-mode fields
        // (changeTitleText, changeButtonText and so on) that are read below, and the built style
        // replaces mArgument.style.
        if (PassportManager.getInstance().isLogin()) {
            this.mArgument.style = new LoginStyleUpdater(this.mArgument.style)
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
            // 设置是谁的信息
            MiscUtil.setBoldText(this.mContent, getString(R.string.passport_login_invitation_tips, this.mArgument.style.changeTitleText, this.mArgument.style.changeTitleContent),
                    this.mArgument.style.changeTitleContent, this.mArgument.style.titleIntColor);
            // 设置当前手机号信息信息
            this.mDescView.setVisibility(View.VISIBLE);
            MiscUtil.setBoldText(this.mDescView, getString(R.string.passport_switch_account_tag, this.mArgument.style.changeSubTitleText, this.mArgument.style.changeSubTitleContent),
                    this.mArgument.style.changeSubTitleContent, this.mArgument.style.changeSubTitleIntColor);
            mConfirmBtn.setText(this.mArgument.style.changeButtonText);

        } else {
            // Fresh-login mode: the title uses displayName and the button uses buttonText;
            // maskMobile goes into the subtitle content, but the description view is hidden, so
            // only the title and button text are shown.
            this.mArgument.style = new LoginStyleUpdater(this.mArgument.style)
                    .setTitleText(getString(R.string.passport_login_invitation_tips_default))
                    .setSubTitleText(getString(R.string.passport_switch_account_default_text))
                    .setBtnText(getString(R.string.passport_relation_switch_login_confirm))
                    .setTitleContent(this.mArgument.displayName)
                    .setSubTitleContent(this.mArgument.maskMobile)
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
            // 设置是谁的信息
            MiscUtil.setBoldText(this.mContent, getString(R.string.passport_login_invitation_tips, this.mArgument.style.titleText, this.mArgument.style.titleContent),
                    this.mArgument.style.titleContent, this.mArgument.style.titleIntColor);
            mConfirmBtn.setText(this.mArgument.style.buttonText);
            // 设置当前手机号信息信息
            this.mDescView.setVisibility(View.GONE);
        }

        // Both modes share the button text color and background; the same background color is
        // passed twice to getStateListDrawable, with the corner radius from
        // passport_text_bg_radius.
        mConfirmBtn.setTextColor(this.mArgument.style.buttonTextIntColor);
        mConfirmBtn.setBackgroundDrawable(MiscUtil.getStateListDrawable(
                this.mArgument.style.buttonBgIntColor,
                this.mArgument.style.buttonBgIntColor,
                getResources().getDimensionPixelSize(R.dimen.passport_text_bg_radius)));
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setOnClickListener(this);

        // 加载图片
        loadDialogBgImage();
        loadCloseImage();
    }

    private void loadDialogBgImage() {
        // With no style or no background URL nothing is requested, and the layout's own background
        // stays.
        if (mArgument.style == null || TextUtils.isEmpty(mArgument.style.backgroundImageUrl)) {
            return;
        }
        this.mBgImageRequest = new NetRequest(getActivity().getApplicationContext());
        this.mBgImageRequest.startRequest(mArgument.style.backgroundImageUrl, new NetRequest.IRequestCallback() {
            @Override
            public void onSuccess(Map<String, List<String>> headers, final byte[] data) {
                // getActivity is null once the fragment is detached, and then the image is
                // dropped. The decode runs on whichever thread delivers the callback, and only the
                // view update is posted to the UI thread.
                Activity activity = getActivity();
                if (activity != null) {
                    // The background is rounded with passport_rect_radius and sized with
                    // passport_dialog_bg_height, unlike the close icon, which passes 0 for both.
                    final RoundedBitmapDrawable drawable = MiscUtil.createRoundCornerDrawable(getResources(), data, getResources().getDimensionPixelSize(R.dimen.passport_rect_radius),
                            getResources().getDimensionPixelSize(R.dimen.passport_dialog_bg_height));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mBgView != null) {
                                mBgView.setBackgroundDrawable(drawable);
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

    private void loadCloseImage() {
        // Same pattern as the background: no URL means no request, and the layout's close icon
        // stays.
        if (mArgument.style == null || TextUtils.isEmpty(mArgument.style.closeIconImageUrl)) {
            return;
        }
        this.mCloseImageRequest = new NetRequest(getActivity().getApplicationContext());
        this.mCloseImageRequest.startRequest(mArgument.style.closeIconImageUrl, new NetRequest.IRequestCallback() {
            @Override
            public void onSuccess(Map<String, List<String>> headers, final byte[] data) {
                Activity activity = getActivity();
                if (activity != null) {
                    final RoundedBitmapDrawable drawable = MiscUtil.createRoundCornerDrawable(getResources(), data, 0, 0);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCloseView != null) {
                                mCloseView.setImageDrawable(drawable);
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

    @Override
    public void onClick(View v) {
        // Views are matched by identity with the stored fields; after onDestroyView both are null,
        // so neither branch runs.
        if (this.mCloseView == v) {
            // Close logs to the verify page for "authcode_login" and to the already-logged-in page
            // otherwise, then dismisses; mNeedRedirect is still true, so dismiss also sends the
            // cancel broadcast.
            if ("authcode_login".equals(this.mArgument.loginType)) {
                // log
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("from", this.mFrom);
                Statistics.UIClick("page_RelationInvitveLoginPassVerify",
                        "page_RelationInvitveLoginPassVerifyClickClose", "a2h21.11121516.1.2", args);
            } else {
                // log
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("from", this.mFrom);
                Statistics.UIClick("page_RelationInvitveLoginAlreadyLogin1",
                        "page_RelationInvitveLoginAlreadyLogin1Close", "a2h21.11121520.1.2", args);
            }
            dismiss();
        } else if (this.mConfirmBtn == v) {
            // 退出登录
            if (PassportManager.getInstance().isLogin()) {
                // Any current session is ended before either branch below goes on, so a confirm
                // always leaves the old account logged out.
                PassportManager.getInstance().logout(this.mFrom);
            }
            //记录日志
            if ("authcode_login".equals(this.mArgument.loginType)) {
                // log
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("from", this.mFrom);
                Statistics.UIClick("page_RelationInvitveLoginPassVerify",
                        "page_RelationInvitveLoginPassVerifyClickConfirm", "a2h21.11121516.1.1", args);
            } else {
                // log
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("from", this.mFrom);
                Statistics.UIClick("page_RelationInvitveLoginAlreadyLogin1",
                        "page_RelationInvitveLoginAlreadyLogin1ClickConfirm", "a2h21.11121520.1.1", args);
                // Cleared before dismiss so no cancel broadcast goes out; RelationManager gets the
                // full arguments bundle to continue the login.
                mNeedRedirect = false;
                RelationManager.getInstance().handleLoginType(getArguments());
                dismiss();
                return;
            }

            //执行登录
            if (!TextUtils.isEmpty(this.mArgument.authCode)) {
                PassportManager.getInstance().getService().loginByAuthCode(RelationManager.getInstance().getCallback(),
                        this.mArgument.authCode);
            } else {
                AdapterForTLog.loge(TAG, "Recommend login fail, authCode is empty");
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // dismiss() is also reached from the close view and from the non-authcode confirm path, so
        // this flag decides whether either counts as a user cancel.
        if (mNeedRedirect) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action.login.userCancel"));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel always sends the broadcast, whatever mNeedRedirect holds.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action.login.userCancel"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mNetRequest != null) {
            // The listener is detached before stop so a response that arrives late cannot call
            // back into this fragment; the two image requests below are released the same way.
            mNetRequest.setListener(null);
            mNetRequest.stop();
            mNetRequest = null;
        }

        mCloseView = null;
        mConfirmBtn = null;
        mContent = null;
        mDescView = null;
        mArgument = null;
        mAvatarView = null;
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
    public void onSuccess(Map<String, List<String>> headers, final byte[] data) {
        Activity activity = getActivity();
        if (activity != null) {
            // 设置图片圆角
            final RoundedBitmapDrawable drawable = MiscUtil.createRoundedDrawable(getResources(), data);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAvatarView != null) {
                        mAvatarView.setImageDrawable(drawable);
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
