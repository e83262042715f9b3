/*
 * Runs a nickname-change dialog for a logged-in user, showing the avatar, a current or last
 * nickname line and one suggested nickname. Depending on the dialog type, the suggestion is the
 * user's present nickname (login, register) or a phrase fetched from the server (normal); the
 * refresh control fetches another one. Confirm either closes the dialog and broadcasts success
 * when the suggestion already equals the current nickname, or sends a change request. The
 * modify-by-self button asks the account center for an H5 page and opens it in YKWebViewActivity.
 * Server callbacks hop to the UI thread and stop if the activity is finishing. The loading states
 * of the refresh image and the confirm button block further clicks and back presses while a
 * request is in flight.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.navigation.NavigatorServiceImpl;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.h5.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.url.model.AccountCenterParam;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.activity.YKWebViewActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.result.GetPhraseResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.ImageLoader;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.view.LoadingButton;
import com.youku.usercenter.passport.view.LoadingImage;
import com.dalroria.android.R;

import java.util.HashMap;

public class NicknameModifyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 触发修改昵称的来源渠道 参数名
     */
    public static final String EXTRA_FROM = "from";

    /**
     * 要显示到昵称修改对话框提示区域文本的内容
     */
    public static final String EXTRA_NICKNAME_MODIFY_TIPS = "nickname_modify_tips";

    /**
     * 要显示到昵称之前的昵称 参数命 用于登录流程中的上次登录昵称显示
     */
    public static final String EXTRA_LAST_NICKNAME = "last_nickname";

    /**
     * 当前昵称修改类型 参数名
     */
    public static final String EXTRA_DIALOG_TYPE = "dialog_type";

    /**
     * Holds one of the NickNameDialogType strings; any other value falls into the normal branch of
     * initViewsForType and is treated like login in switchErrorOrCurNick.
     */
    @NickNameDialogType
    private String mType = NickNameDialogType.TYPE_NORMAL;

    private TextView mCurNicknameView;

    private TextView mFetchedNicknameView;

    private TextView mTipsView;

    private TextView mErrorInfoView;

    private ImageView mCloseView;

    private ImageView mAvatarView;

    private LoadingImage mRefreshNicknameView;

    private TextView mModifyBySelfButton;

    private LoadingButton mModifyConfirmButton;

    private String mTips;

    private String mFrom;

    private String mLastNickName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // When not logged in the fragment dismisses itself and skips the arguments, so every field
        // keeps its default.
        if (!PassportManager.getInstance().isLogin()) {
            dismiss();
            return;
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            mTips = arguments.getString(EXTRA_NICKNAME_MODIFY_TIPS);
            mFrom = arguments.getString(EXTRA_FROM);
            mLastNickName = arguments.getString(EXTRA_LAST_NICKNAME);
            // Bundle.getString with a default returns TYPE_NORMAL both when the key is missing and
            // when it maps to null.
            mType = arguments.getString(EXTRA_DIALOG_TYPE, NickNameDialogType.TYPE_NORMAL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return getRootView(inflater, container, R.layout.passport_nickname_modify);
    }

    @Override
    protected void initView() {
        super.initView();
        mCloseView = (ImageView) mRootView.findViewById(R.id.passport_nickname_modify_close);
        mAvatarView = (ImageView) mRootView.findViewById(R.id.passport_nickname_modify_cur_avatar);
        mCurNicknameView = (TextView) mRootView.findViewById(R.id.passport_cur_nickname);
        mTipsView = (TextView) mRootView.findViewById(R.id.passport_nickname_modify_tips);
        mFetchedNicknameView = (TextView) mRootView.findViewById(R.id.passport_new_nickname);
        mRefreshNicknameView = (LoadingImage) mRootView.findViewById(R.id.passport_nickname_loading);
        mModifyBySelfButton = (TextView) mRootView.findViewById(R.id.passport_modify_nickname_by_self);
        mModifyConfirmButton = (LoadingButton) mRootView.findViewById(R.id.passport_modify_nickname_confirm);
        mErrorInfoView = (TextView) mRootView.findViewById(R.id.passport_nickname_modify_error_info);

        // All four clickable views share this fragment as their listener, and onClick tells them
        // apart by identity.
        mCloseView.setOnClickListener(this);
        mRefreshNicknameView.setOnClickListener(this);
        mModifyBySelfButton.setOnClickListener(this);
        mModifyConfirmButton.setOnClickListener(this);
        // Must run after the lookups above, since it writes into those views and may start a fetch
        // that uses mRefreshNicknameView.
        initViewsForType();
    }

    private void initViewsForType() {
        final UserInfo userInfo = PassportManager.getInstance().getUserInfo();
        ImageLoader.getInstance().load(mAvatarView, userInfo.mAvatarUrl);
        mModifyConfirmButton.setText(getString(R.string.passport_nickname_use_this));
        mModifyConfirmButton.setDefaultText(getString(R.string.passport_nickname_use_this));
        String tipsText = null;
        // The login type shows the previous nickname passed in by the caller, offers the account's
        // present nickname as the suggestion and makes no server call.
        if (NickNameDialogType.TYPE_LOGIN.equals(mType)) {
            //登录类型显示上次的昵称
            mCurNicknameView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mLastNickName)) {
                mCurNicknameView.setText(getString(R.string.passport_last_nickname_remind_text, mLastNickName));
            } else {
                mCurNicknameView.setText(null);
            }
            //推荐一个新昵称
            mFetchedNicknameView.setText(userInfo.mNickName);
            tipsText = getString(R.string.passport_nickname_dialog_tips);
        } else if (NickNameDialogType.TYPE_REGISTER.equals(mType)) {
            //推荐一个新昵称
            mCurNicknameView.setVisibility(View.GONE);
            mFetchedNicknameView.setText(userInfo.mNickName);
            tipsText = getString(R.string.passport_nickname_dialog_tips);
        } else {
            // The normal type shows the present nickname and fetches a suggestion; until the fetch
            // returns, the suggestion view keeps whatever the layout holds.
            mCurNicknameView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userInfo.mNickName)) {
                mCurNicknameView.setText(getString(R.string.passport_cur_nickname_remind_text, userInfo.mNickName));
            } else {
                mCurNicknameView.setText(null);
            }
            //重新获取一个新昵称
            fetchNickName();
        }

        // Caller-supplied tips override the type default. In the normal type without tips,
        // tipsText stays null and the layout's own tip text is kept.
        if (!TextUtils.isEmpty(mTips)) {
            tipsText = mTips;
        }
        if (!TextUtils.isEmpty(tipsText)) {
            mTipsView.setText(tipsText);
        }
    }

    /**
     * The error text and the current-nickname line share one spot. An error hides the nickname
     * line, and clearing the error shows it again, except in the register type.
     */
    private void switchErrorOrCurNick(boolean isError, String info) {
        if (isError) {
            mCurNicknameView.setVisibility(View.GONE);
            mErrorInfoView.setVisibility(View.VISIBLE);
            mErrorInfoView.setText(info);
        } else {
            mErrorInfoView.setVisibility(View.GONE);
            if (!NickNameDialogType.TYPE_REGISTER.equals(mType)) {
                mCurNicknameView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page exposure each time the fragment resumes, including on returning from the
        // H5 page.
        Statistics.PageSpm(getActivity(), "page_modifynickname", "a2h21.9033291", null);
    }

    private void fetchNickName() {
        // The loading flag set here is what onClick and onBackPressed check; only the success or
        // failure callback clears it.
        mRefreshNicknameView.startLoading();
        PassportManager.getInstance().getPhrase(new ICallback<GetPhraseResult>() {
            @Override
            public void onSuccess(final GetPhraseResult phraseResult) {
                // The callback may arrive off the main thread, so the UI work is posted to the
                // activity. If the fragment is no longer attached, getActivity is null and the
                // result is dropped.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isFinishing()) {
                                return;
                            }
                            // An empty phrase keeps the previous suggestion on screen, but the
                            // spinner still stops and any error is cleared.
                            if (!TextUtils.isEmpty(phraseResult.mPhrase)) {
                                mFetchedNicknameView.setText(phraseResult.mPhrase);
                            }
                            mRefreshNicknameView.stopLoading();
                            switchErrorOrCurNick(false, null);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final GetPhraseResult phraseResult) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isFinishing()) {
                                return;
                            }
                            mRefreshNicknameView.stopLoading();
                            // The server's message takes the place of the current-nickname line
                            // until a later success clears it.
                            switchErrorOrCurNick(true, phraseResult.getResultMsg());
                        }
                    });
                }
            }
        }, mFrom);
    }

    @Override
    public void onClick(View v) {
        if (mCloseView == v) {
            onBackPressed();
        } else if (mRefreshNicknameView == v) {
            // Ignores refresh while a fetch or a save is already running, so at most one request
            // of each kind is in flight.
            if (mRefreshNicknameView.isLoading() || mModifyConfirmButton.isLoading()) {
                return;
            }
            HashMap<String, String> args = new HashMap<>();
            args.put("from", mFrom);
            Statistics.UIClick("page_modifynickname", "YKPagemodifynicknaClickExchangeButton",
                    "a2h21.9033291.1.2", args);
            fetchNickName();
        } else if (mModifyBySelfButton == v) {
            goTbmpcH5();
        } else if (mModifyConfirmButton == v) {
            // Confirm does nothing while a suggestion is loading, while the suggestion is empty or
            // while a save is running; only a click past these checks is reported.
            if (mRefreshNicknameView.isLoading()) {
                return;
            }

            if (TextUtils.isEmpty(mFetchedNicknameView.getText().toString())) {
                return;
            }

            if (mModifyConfirmButton.isLoading()) {
                return;
            }

            HashMap<String, String> args = new HashMap<>();
            args.put("from", mFrom);
            Statistics.UIClick("page_modifynickname", "YKPagemodifynicknaClickConfirmButton",
                    "a2h21.9033291.1.4", args);

            final UserInfo userInfo = PassportManager.getInstance().getUserInfo();
            // When the suggestion already equals the account's nickname there is nothing to save.
            // The dialog closes at once and a local broadcast carries that nickname; this path
            // does not call setModifySuccessedNickname.
            if (userInfo != null
                    && TextUtils.equals(mFetchedNicknameView.getText().toString(), userInfo.mNickName)) {
                dismiss();
                Intent success = new Intent("passport_nickname_modified_successed");
                success.putExtra("nickname", userInfo.mNickName);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(success);
            } else {
                // The button stays in loading state until onModifySuccess or onModifyFailed stops
                // it or closes the dialog.
                mModifyConfirmButton.startLoading();
                PassportData data = new PassportData();
                data.mData = mFetchedNicknameView.getText().toString();
                data.mDataType = "nickname";
                data.mModifyType = "modify";
                ICallback<Result> callback = new ICallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        onModifySuccess();
                    }

                    @Override
                    public void onFailure(Result result) {
                        onModifyFailed(result);
                    }
                };
                // Both outcomes go through helpers that hop back to the UI thread before touching
                // views.
                PassportManager.getInstance().havanaChangeNick(callback, data);
            }
        }
    }

    private void goTbmpcH5() {
        // Requests the account center URL for the changeNick scene on the current site. A
        // non-empty h5Url opens YKWebViewActivity; an empty one shows the server's error message.
        // Every outcome is recorded with AppMonitorAdapter.
        final AccountCenterParam accountCenterParam = new AccountCenterParam();
        accountCenterParam.scene = "changeNick";
        accountCenterParam.fromSite = PassportManager.getInstance().getCurrentSite();
        accountCenterParam.useSessionDomain = true;
        UrlFetchServiceImpl.getInstance().navBySceneRemote(accountCenterParam,new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                // A null response is recorded as a failure with an empty code, and the user sees
                // nothing.
                if(rpcResponse == null) {
                    AppMonitorAdapter.commitFail("Page_Member_Account", "Account_" + accountCenterParam.scene + "_URL", "0", "");
                    return;
                }
                Context context = PassportManager.getInstance().getContext();
                MtopAccountCenterUrlResponseData accountCenterUrlResponseData = (MtopAccountCenterUrlResponseData)rpcResponse;
                if(accountCenterUrlResponseData!=null && !TextUtils.isEmpty(accountCenterUrlResponseData.h5Url)) {
                    AppMonitorAdapter.commitSuccess("Page_Member_Account", "Account_" + accountCenterParam.scene + "_URL");
                    UrlParam urlParam = new UrlParam();
                    urlParam.scene = accountCenterParam.scene;
                    urlParam.url = accountCenterUrlResponseData.h5Url;
                    urlParam.site = accountCenterParam.fromSite;
                    Intent intent = new Intent(context, YKWebViewActivity.class);
                    // The context comes from PassportManager and may not be an Activity; starting
                    // an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    NavigatorServiceImpl.addData(urlParam ,intent);
                    context.startActivity(intent);
                } else {
                    AppMonitorAdapter.commitFail("Page_Member_Account", "Account_" + accountCenterParam.scene + "_URL", "0", String.valueOf(accountCenterUrlResponseData.code));
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, accountCenterUrlResponseData.errorMessage,0).show();
                }

            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                // A transport error is only recorded; no message is shown to the user.
                AppMonitorAdapter.commitFail("Page_Member_Account", "Account_" + accountCenterParam.scene + "_URL", "0", "");
            }
        });
    }

    private void onModifyFailed(final Result result) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    // On failure the dialog stays open with the error shown and the button
                    // re-enabled, so the user can retry or refresh.
                    switchErrorOrCurNick(true, result.getResultMsg());
                    mModifyConfirmButton.stopLoading();
                }
            });
        }
    }

    private void onModifySuccess() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    switchErrorOrCurNick(false, null);
                    PassportManager passportManager = PassportManager.getInstance();
                    // The saved nickname is handed to the service before the dialog closes; the
                    // toast uses the activity captured earlier, because the fragment is being
                    // dismissed.
                    passportManager.getService().setModifySuccessedNickname(mFetchedNicknameView.getText().toString());
                    dismiss();
                    SysUtil.showQuickToast(activity, getString(R.string.passport_nickname_modify_successed));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back and close are ignored while either request is loading, and the close click is
        // reported only when the dialog actually closes.
        if (!mRefreshNicknameView.isLoading() && !mModifyConfirmButton.isLoading()) {
            super.onBackPressed();
            HashMap<String, String> args = new HashMap<>();
            args.put("from", mFrom);
            Statistics.UIClick("page_modifynickname", "YKModifyNicknameCloseClick", "a2h21.9033291.1.1", args);
        }
    }

    /**
     * String constants used as values for EXTRA_DIALOG_TYPE; the annotation marks fields such as
     * mType that hold one of them.
     */
    public @interface NickNameDialogType {
        String TYPE_LOGIN = "login";
        String TYPE_REGISTER = "register";
        String TYPE_NORMAL = "normal";
    }
}
