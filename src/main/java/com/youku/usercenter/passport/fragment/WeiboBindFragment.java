/*
 * Links a Weibo account to the signed-in passport account through one of three routes. The route
 * is chosen by where the Weibo uid and token come from: the tlSiteInfo argument (bind at once,
 * with no visible UI), the bind button (SNSAuth authorization) or the register button (a remote
 * register provider). Each route stores the uid and token in shared fields and then calls snsBind,
 * which sends the add-bind request. On success, authorize runs and the bind info is saved to
 * preferences; result codes 589 or 690 open a dialog offering to unbind and rebind, which loops
 * back into snsBind. Most outcomes end by finishing the host activity.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.SNSSignInListener;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SNSAddBindData;
import com.youku.usercenter.passport.data.SNSDeleteBindData;
import com.youku.usercenter.passport.data.SNSSwitchBindData;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.remote.ISNSRegisterProvider;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.SNSBindInfos;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.view.UrlSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * 微博帐号绑定到优酷
 */
public class WeiboBindFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept from onAttach; initProtocol uses it for resources and as the context of the agreement
     * link span.
     */
    protected Activity mAttachedActivity;
    protected String mFrom;
    protected Button mWeiboBindBtn;
    protected TextView mProtocolView;
    protected ImageView mClose;
    protected TextView mWeiboRegBtn;
    /**
     * Weibo token and uid, filled from the tlSiteInfo argument, the SNSAuth result or the register
     * provider reply. snsBind, authorize and bindSuccess read them afterwards, so they must be set
     * before snsBind runs.
     */
    private String mSnsAccessToken;
    private String mSnsUid;
    /**
     * Argument key for a JSON string with "accessToken" and "uid"; a non-empty value makes the
     * fragment bind immediately and show an empty layout.
     */
    public static final String TL_SITE_INFO = "tlSiteInfo";
    private String mTlSiteInfo;
    /**
     * Sent as the mFrom value of every add-bind request built in snsBind.
     */
    public static final String WEIBO_BIND = "weibo_bind";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Arguments are parsed here, before onCreateView, so the layout choice there already sees
        // mTlSiteInfo. A missing "uid" key yields null, which snsBind turns into an interactive
        // bind request.
        this.mAttachedActivity = activity;
        Bundle args = getArguments();
        if(args != null) {
            mFrom = args.getString("from");
            mTlSiteInfo = args.getString(TL_SITE_INFO);
        }
        if (!TextUtils.isEmpty(mTlSiteInfo)) {
            JSONObject infoDic = JSON.parseObject(mTlSiteInfo);
            mSnsAccessToken = infoDic.getString("accessToken");
            mSnsUid = infoDic.getString("uid");
            snsBind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Statistics.PageSpm(getActivity(), "page_planetbind", "a2h21.12832341", null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With no tlSiteInfo the bind dialog layout is inflated; otherwise a bare FragmentLayout
        // is returned, because the bind already started in onAttach.
        return TextUtils.isEmpty(mTlSiteInfo) ? getRootView(inflater, container, R.layout.passport_weibo_bind_dialog):new FragmentLayout(getActivity());
    }

    @Override
    protected void initView() {
        super.initView();
        View rootView = mRootView;
        mWeiboBindBtn = (Button) rootView.findViewById(R.id.passport_bind_weibo_btn);
        mClose = (ImageView)rootView.findViewById(R.id.passport_protocol_close);
        mProtocolView = (TextView) rootView.findViewById(R.id.passport_weibo_bind_protocol);
        mWeiboRegBtn = (TextView)rootView.findViewById(R.id.passport_weibo_register_btn);
        // Without a register provider the register button is hidden, matching register(), which
        // does nothing when the provider is null.
        if (PassportManager.getInstance().getSNSRegisterProvider() == null) {
            mWeiboRegBtn.setVisibility(View.GONE);
        }

        mWeiboBindBtn.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mWeiboRegBtn.setOnClickListener(this);

        initProtocol();
    }

    /**
     * Builds the protocol text with a clickable agreement title. The formatted message embeds the
     * title, and indexOf finds its first occurrence. For example, a title of 6 characters starting
     * at index 10 gives a span over 10 to 16.
     */
    private void initProtocol() {
        Resources r = mAttachedActivity.getResources();
        int color = r.getColor(R.color.passport_protocol_hightlight_color);
        String title = r.getString(R.string.passport_youku_auth_protocol);
        String message = r.getString(R.string.passport_weibo_bind_protocol, title);
        PassportConfig config = PassportManager.getInstance().getConfig();
        UrlSpan urlSpan = new UrlSpan(mAttachedActivity, config.mAgreementUrl, title, color, null);
        SpannableString spannable = new SpannableString(message);
        int start = message.indexOf(title);
        int end = start + title.length();
        spannable.setSpan(urlSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mProtocolView.setText(spannable);
        // A transparent highlight hides the tap background, and LinkMovementMethod is what makes
        // the UrlSpan react to clicks.
        mProtocolView.setHighlightColor(Color.TRANSPARENT);
        mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View aView) {
        if(mClose == aView) {
            onBackPressed();
        } else if(mWeiboBindBtn == aView) {
            PassportConfig config = PassportManager.getInstance().getConfig();
            // SNSAuth is initialised with the configured Weibo app id and redirect URL on every
            // click, before bind() starts authorization.
            SNSAuth.init(SNSPlatform.PLATFORM_WEIBO, config.mWeiboAppId,
                    null, config.mWeiboRedirectUrl);
            //调用授权页 进行授权
            bind();
            Statistics.UIClick("page_planetbind", "bind", "a2h21.12832341.bind.1");
        } else if (mWeiboRegBtn == aView){
            register("sina");
        }
    }

    private void bind() {
        // The listener receives the result after onActivityResult forwards it to SNSAuth. A null
        // account, a cancel or an error each finishes the page; only a non-null account proceeds
        // to snsBind.
        SNSAuth.auth(SNSPlatform.PLATFORM_WEIBO, getActivity(), new SNSSignInListener() {
            @Override
            public void onSucceed(SNSSignInAccount aSNSSignInAccount) {
                if (aSNSSignInAccount != null) {
                    mSnsUid = aSNSSignInAccount.userId;
                    mSnsAccessToken = aSNSSignInAccount.token;
                    snsBind();
                } else {
                    finishPage();
                }
            }

            @Override
            public void onCancel(String platform) {
                finishPage();
            }

            @Override
            public void onError(String platform, int initStateErrorCode, String errorMessage) {
                finishPage();
            }
        });
    }

    private void snsBind() {
        //绑定
        SNSAddBindData snsAddBindData = new SNSAddBindData();
        snsAddBindData.mTlsite = "sina";
        if (PassportManager.getInstance().getAccount() != null) {
            snsAddBindData.mYtid = PassportManager.getInstance().getAccount().mYtid;
        }
        snsAddBindData.mAuthCode = "";
        snsAddBindData.mOpenSid = "";
        snsAddBindData.mAccessToken = mSnsAccessToken;
        snsAddBindData.mTuid = mSnsUid;
        // An empty or null uid marks the request as needing interaction.
        if (TextUtils.isEmpty(snsAddBindData.mTuid)) {
            snsAddBindData.mNeedInteractive = true;
        }
        snsAddBindData.mFrom = WEIBO_BIND;
        // Success continues to authorize. A failure with code 589 or 690 shows the rebind dialog,
        // posted to the UI thread because showChangeBindDialog is marked @UiThread. Any other
        // failure, including a null result, finishes the page.
        PassportManager.getInstance().snsAddBind(new ICallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                authorize();
            }

            @Override
            public void onFailure(final Result aResult) {
                if (aResult != null &&
                        (aResult.getResultCode() == 589 || aResult.getResultCode() == 690)) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showChangeBindDialog(aResult.getResultCode(), aResult.getResultMsg());
                            }
                        });
                    }
                } else {
                    finishPage();
                }
            }
        }, snsAddBindData);
    }

    private void authorize() {
        // Queries the bind info for site "sina" and the current uid. On success the info is saved
        // before the page finishes; on failure the page just finishes.
        PassportManager.getInstance().authorize(new ICallback<SNSBindInfo>() {
            @Override
            public void onSuccess(SNSBindInfo aSNSBindInfo) {
                bindSuccess(aSNSBindInfo);
                finishPage();
            }

            @Override
            public void onFailure(SNSBindInfo aSNSBindInfo) {
                finishPage();
            }
        }, "sina", mSnsUid);
    }

    /**
     * 该微博已经绑定过，显示是否要解绑并重新绑定
     */
    @UiThread
    private void showChangeBindDialog(final int resultCode, final String aContent) {
        // The dialog needs a live activity; if the fragment is already detached, nothing is shown
        // and the page is left as is.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        //注：实际上的叫法是换一个绑定
        String okText = getString(R.string.passport_unbind_then_bind);
        Map<String, String> obj = new HashMap<String, String>();
        obj.put("tlSite", "sina");
        String cancelText = getString(R.string.passport_bind_giveup);
        String nickName = "";
        // The failure message is expected to be JSON carrying the third-party nickname. If parsing
        // fails, the error is swallowed and the prompt is built with an empty nickname.
        try {
            if (aContent != null) {
                JSONObject jsonObject = JSON.parseObject(aContent);
                nickName = jsonObject.getString("thirdpartyNickName");
                String key = jsonObject.getString("userKey");
            }
        } catch (Throwable e) {

        }
        String message = getString(R.string.passport_change_bind_weibo, nickName);
        final PopupDialog confirmDialog = new PopupDialog(activity);
        confirmDialog.setTitle(null);
        confirmDialog.setMessage(message);
        confirmDialog.setOKButtonText(okText);
        confirmDialog.setCancelButtonText(cancelText);
        confirmDialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finishPage();
            }
        });
        // The cancel button, back-cancel and dismiss listeners each lead to finishPage, so closing
        // the dialog in any of these ways ends the page.
        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishPage();
            }
        });
        // The OK button does not dismiss the dialog itself; it starts the delete-then-bind
        // sequence, whose callbacks decide when the page closes.
        confirmDialog.setOKButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBindThenBind(aContent);
            }
        });
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishPage();
            }
        });
        confirmDialog.show();
    }

    /**
     * 该微博已经绑定过，确认解绑并重新绑定，则先解绑后自动绑定到当前优酷帐号
     */
    private void deleteBindThenBind(String userInfo) {
        // Removes the existing "sina" binding without binding a passport. On success it reruns
        // snsBind with the same uid and token, so a repeated 589 or 690 failure shows the dialog
        // again; a failed delete finishes the page.
        SNSDeleteBindData snsDeleteBindData = new SNSDeleteBindData();
        snsDeleteBindData.mTlsite = "sina";
        snsDeleteBindData.mNeedBindPassport = false;
        if (PassportManager.getInstance().getAccount() != null) {
            snsDeleteBindData.mYtid = PassportManager.getInstance().getAccount().mYtid;
        }
        PassportManager.getInstance().getService().snsDeleteBind(new ICallback<Result>() {
            @Override
            public void onSuccess(Result aResult) {
                snsBind();
            }

            @Override
            public void onFailure(Result aResult) {
                finishPage();
            }
        }, snsDeleteBindData);
    }

    /**
     * Stores the Weibo entry under "sina" as JSON in passport preferences. Uid and token come from
     * the fields, while authorization state, nickname and avatar are copied only when the server
     * returned bind info. It expects the fragment to still be attached, because getActivity() is
     * dereferenced.
     */
    private void bindSuccess(SNSBindInfo bindInfo) {
        SNSBindInfos.SNSOpenItem qqOpenItem = new SNSBindInfos.SNSOpenItem();
        qqOpenItem.site = "sina";
        qqOpenItem.uid = mSnsUid;
        qqOpenItem.accessToken = mSnsAccessToken;
        if (bindInfo != null && bindInfo.mBindInfo != null) {
            qqOpenItem.isAuthorized = bindInfo.mBindInfo.isAuthorized;
            qqOpenItem.nickName = bindInfo.mBindInfo.mNickName;
            qqOpenItem.avatarUrl = bindInfo.mBindInfo.mPortrait;
        }
        PassportPreference preference = PassportPreference.getInstance(getActivity().getApplicationContext());
        preference.setSNSInfo("sina", JSON.toJSONString(qqOpenItem));
    }

    @Nullable
    private SNSSwitchBindData getSwitchData(String userInfo) {
        String key = "";
        if (userInfo != null) {
            JSONObject userInfoDic = JSON.parseObject(userInfo);
            key = userInfoDic.getString("userKey");
        }
        SNSSwitchBindData snsSwitchBindData = new SNSSwitchBindData();
        snsSwitchBindData.mTlsite = "sina";
        if (PassportManager.getInstance().getAccount() != null) {
            snsSwitchBindData.mYtid = PassportManager.getInstance().getAccount().mYtid;
        }
        snsSwitchBindData.mOpenSid = "";
        snsSwitchBindData.mBindedUserKey = mSnsUid;
        snsSwitchBindData.mTUserInfoKey = key;
        return snsSwitchBindData;
    }

    private void register(String aTlsite) {
        ISNSRegisterProvider provider = PassportManager.getInstance().getSNSRegisterProvider();
        if (provider != null) {
            try {
                // The callback is a remote Stub, so the reply arrives through the provider's
                // binder. Only code 0 with a non-empty JSON message fills the uid and token and
                // continues to snsBind; any other reply leaves the page open without further
                // action.
                provider.register(new com.youku.usercenter.passport.remote.ICallback.Stub() {
                    @Override
                    public void onResult(int aResultCode, String aResultMsg) {
                        if (aResultCode == 0 && !TextUtils.isEmpty(aResultMsg)) {
                            JSONObject info = JSON.parseObject(aResultMsg);
                            mSnsAccessToken = info.getString("accessToken");
                            mSnsUid = info.getString("uid");
                            snsBind();
                        }
                    }
                }, aTlsite);
            } catch (Throwable th) {
                // Exceptions thrown while calling the provider are only printed, so a failed
                // register call leaves the screen unchanged.
                ThrowableExtension.printStackTrace(th);
            }
        }
    }

    private void finishPage() {
        if (getActivity() != null) {
            // The flag is set just before finish(); when the fragment is detached, nothing
            // happens.
            MiscUtil.IS_REAL_LIFECYCLE_ACTIVITY = true;
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to SNSAuth so that the listener registered in bind() receives its
        // success, cancel or error callback.
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIBO, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
