/*
 * Shows a screen that lets the user settle a third-party account binding conflict and reports the
 * outcome by local broadcast. onAttach copies the arguments into fields, and initView builds the
 * texts and buttons from them and starts loading the portrait. The click handlers then either
 * report success at once, open a confirmation or give-up dialog, or call the passport service to
 * delete, switch or add a binding. Each service callback ends in finishAndSendBindResult or
 * finishAndSendBindResultAndFinishActivity, which broadcast a code and message and then finish the
 * activity or call dismiss. mSNSBindErrorType (589 or 690) and mWillDead choose the texts, the
 * flow and the statistics events logged at each step.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.open.tbauth.callback.LogoutCallback;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SNSDeleteBindData;
import com.youku.usercenter.passport.data.SNSSwitchBindData;
import com.youku.usercenter.passport.net.NetRequest;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.LoadingButton;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方账号绑定页面：处理第三方账号需要绑定(589)或已绑定到其他优酷账号(690)的情况。
 */
public class SNSBindFragment extends BaseFragment implements View.OnClickListener,
        NetRequest.IRequestCallback {

    /**
     * Log tag passed to AdapterForTLog for the service and portrait failure messages.
     */
    private static final String TAG = "YKLogin.SNSBindFragment";

    /**
     * Secondary button; its label and action depend on the type, see onBindOtherClick.
     */
    private TextView mBindOtherBtn;
    /**
     * Primary button; for type 589 it keeps the current binding, for type 690 it opens the switch
     * confirmation.
     */
    private LoadingButton mBindBtn;
    private ImageView mCloseView;
    private ImageView mPortraitIv;
    /**
     * Touch-swallowing overlay that is shown while service calls run.
     */
    private FrameLayout mWaitingView;

    /**
     * Third-party nickname, shown as the bind target and highlighted in the type 589 status text.
     */
    private String mSNSNickname;
    /**
     * Address of the third-party portrait, fetched by NetRequest in initView.
     */
    private String mSNSPortrait;
    /**
     * Nickname of the logged-in account, or the needBindYkNickName argument when that nickname is
     * null or blank.
     */
    private String mYK1Nickname;
    /**
     * 绑定的优酷帐号
     */
    private String mYK2Nickname;
    /**
     * Filled from the bindedYkNickName argument and used only in the confirmation text shown when
     * other login methods remain.
     */
    private String mYK2Username;
    /**
     * Key and key type of the currently bound account; both are sent with the switch request.
     */
    private String mYK2UserKey;
    private String mYK2UserKeyType;
    /**
     * Site identifier from the request bundle; it chooses the icon, the display name and the
     * site-specific branches.
     */
    private String mTlSite;
    /**
     * Display name for mTlSite, used in the button labels and dialog messages.
     */
    private String mTlName;
    /**
     * Conflict type, either 589 or 690; initData ignores any other value, so this default stays.
     */
    private int mSNSBindErrorType = 589;

    /**
     * 是否结束Activity
     */
    private boolean isKillActivity = false;

    /**
     * Nested request bundle from the arguments; the source of tlsite, ytid and opensid.
     */
    private Bundle mRequestData;


    /**
     * 标识用户是否已经没有了其他登录方式
     */
    private boolean mWillDead;

    /**
     * Reads the arguments as soon as the fragment is attached, which in the fragment lifecycle
     * comes before onCreateView, so the fields used to build the views are already set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initData();
    }

    /**
     * Inflates the layout through the base class helper; the views themselves are filled in
     * initView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return getRootView(inflater, container, R.layout.passport_sns_bind);
    }

    /**
     * Logs a page view each time the fragment resumes, so coming back from another screen counts
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();

        statPageAppear();
    }

    /**
     * Back is ignored while the waiting overlay is visible, so a request in flight cannot be
     * abandoned this way; otherwise a close is logged and the give-up dialog opens, tagged as
     * coming from the back key.
     */
    @Override
    public void onBackPressed() {
        if(mWaitingView == null || mWaitingView.getVisibility() != View.VISIBLE) {
            statCloseButton();
            showCancelDialog("backKey");
        }
    }

    /**
     * Fills the views from the fields set in initData. The status text, button labels and help
     * link differ between type 589 and type 690. It then applies the theme if one is set, loads a
     * default round portrait off the main thread, and starts fetching the real portrait, which
     * arrives in onSuccess.
     */
    @Override
    protected void initView() {
        super.initView();

        TextView title = mRootView.findViewById(R.id.passport_titlebar_title);
        title.setText(R.string.passport_dialog_title);

        mCloseView = mRootView.findViewById(R.id.passport_titlebar_close);
        mCloseView.setOnClickListener(this);

        mPortraitIv = mRootView.findViewById(R.id.passport_bind_portrait);

        ImageView tlIconView = mRootView.findViewById(R.id.passport_bind_tl_icon);
        TextView bindTargetView = mRootView.findViewById(R.id.passport_bind_target);
        TextView bindStatusView = mRootView.findViewById(R.id.passport_bind_status);
        TextView helpTipsView = mRootView.findViewById(R.id.passport_help_tips);

        // 设置图标
        Drawable tlIcon = SysUtil.getTlIcon(getActivity(), mTlSite);
        tlIconView.setImageDrawable(tlIcon);

        mBindBtn = mRootView.findViewById(R.id.passport_bind_btn);
        mBindBtn.setOnClickListener(this);

        mBindOtherBtn = mRootView.findViewById(R.id.passport_bind_other);
        mBindOtherBtn.setOnClickListener(this);

        mWaitingView = mRootView.findViewById(R.id.passport_bind_waiting);
        // Returning true consumes every touch, so while the overlay is visible nothing beneath it
        // can be tapped.
        mWaitingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        int highlightColor = getResources().getColor(R.color.passport_text_color_highlight);

        String targetText;
        // An empty third-party nickname falls back to a generic account label built from the site
        // name.
        if (TextUtils.isEmpty(mSNSNickname)) {
            targetText = getString(R.string.passport_tl_account, mTlName);
        } else {
            targetText = mSNSNickname;
        }

        bindTargetView.setText(targetText);

        if (589 == mSNSBindErrorType) {
            // 绑定第三方账号
            bindStatusView.setText(genColorizedText(
                    getString(R.string.passport_bound_status, mTlName, mSNSNickname),
                    mSNSNickname, highlightColor));
            // Here the main button keeps the existing binding and the other button offers to
            // remove it.
            mBindBtn.setText(getString(R.string.passport_keep_bound, mTlName));
            mBindOtherBtn.setText(R.string.passport_unbind_sns);
        } else {
            // 登录的将绑定到另一帐号
            SpannableString boundYkTips = genColorizedText(
                    getString(R.string.passport_bound_youku, mYK2Nickname, mYK1Nickname),
                    mYK2Nickname,
                    highlightColor
            );
            // genColorizedText reuses a SpannableString it is given, so this second call adds a
            // highlight for the logged-in nickname on top of the one already set for the bound
            // nickname, giving two colored names in one text.
            SpannableString bindStatus = genColorizedText(
                    boundYkTips,
                    mYK1Nickname,
                    highlightColor
            );

            bindStatusView.setText(bindStatus);
            mBindBtn.setText(R.string.passport_unbind_then_bind);
            mBindOtherBtn.setText(getString(R.string.passport_bind_other, mTlName));

            // For these two site values the option to bind another account is hidden, leaving only
            // the switch and close actions.
            if("wechat".equals(mTlSite) || "alipay".equals(mTlSite)) {
                //微信,支付宝个性化处理
                mBindOtherBtn.setVisibility(View.GONE);
            } else {
                mBindOtherBtn.setVisibility(View.VISIBLE);
            }

            // The help line with its tappable customer-service link is shown only when this
            // third-party login is the account's last login method; LinkMovementMethod is what
            // lets the ClickableSpan receive taps.
            if (mWillDead) {
                helpTipsView.setMovementMethod(LinkMovementMethod.getInstance());
                helpTipsView.setVisibility(View.VISIBLE);
                helpTipsView.setText(getHelpTips());
            } else {
                helpTipsView.setVisibility(View.GONE);
            }
        }

        // Without a theme, the layout's own colors, bottom background and close icon stay as they
        // are.
        PassportTheme theme = ThemeUtil.getTheme();
        if (null != theme) {
            mRootView.findViewById(R.id.passport_bottom_bg)
                    .setVisibility(theme.withBottomBg() ? View.VISIBLE : View.GONE);
            ThemeUtil.changeBackgroundColor(mBindBtn, theme.getPrimaryBtnBgColor());
            mBindBtn.setTextColor(theme.getPrimaryBtnTextColor());

            ThemeUtil.changeBorderColor(mBindOtherBtn, theme.getSecondaryBtnBgColor());
            mBindOtherBtn.setTextColor(theme.getSecondaryBtnTextColor());

            mCloseView.setImageResource(theme.getIconClose());
        }

        // 开启线程设置默认头像

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                // Decoding the default drawable runs on a pool thread; only setting it on the
                // ImageView is posted back to the UI thread.
                final Drawable defaultDrawable = MiscUtil.createRoundedDrawable(getResources(),
                        R.drawable.passport_sns_portrait_default);

                final Activity ac = getActivity();
                // If the fragment was detached in the meantime there is no activity to post to,
                // and the default is dropped.
                if(ac == null) {
                    return;
                }

                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPortraitIv.setImageDrawable(defaultDrawable);
                    }
                });
            }
        });
        // 开始获取头像
        Context appCtx = getActivity().getApplicationContext();
        // The portrait is requested with the application context and this fragment as callback, so
        // the image lands in onSuccess; a failure is only logged in onFailure and the default
        // stays.
        NetRequest request = new NetRequest(appCtx);
        request.startRequest(mSNSPortrait, this);
    }

    /**
     * Copies the launch arguments into fields. A missing or empty argument bundle leaves every
     * string null and the type at its default 589. The logged-in user's nickname is preferred over
     * the argument.
     */
    private void initData() {
        UserInfo loginUserInfo = PassportManager.getInstance().getUserInfo();
        if(loginUserInfo != null) {
            mYK1Nickname = loginUserInfo.mNickName;
        }


        Bundle data = getArguments();
        if (null != data && data.size() > 0) {

            mYK2UserKey = data.getString("userKey");
            mYK2UserKeyType = data.getString("userKeyType");

            mYK2Username = data.getString("bindedYkNickName");
            mSNSNickname = data.getString("thirdpartyNickName");
            mYK2Nickname = data.getString("bindedPassportNickname");

            mSNSPortrait = data.getString("thirdpartyPortrait");
            mWillDead = data.getBoolean("isNoOtherLoginMethodPassport");
            isKillActivity = data.getBoolean("killActivity", false);

            // The nested request bundle carries the site and the identifiers later copied into the
            // unbind and switch requests; without it mTlSite and mTlName stay null.
            mRequestData = data.getBundle("requestData");


            if(mYK1Nickname == null || TextUtils.isEmpty(mYK1Nickname.trim())) {
                mYK1Nickname = data.getString("needBindYkNickName");
            }

            if (null != mRequestData) {
                mTlSite = mRequestData.getString("tlsite");
                mTlName = SysUtil.getTlName(getActivity(), mTlSite);
            }

            // Only 589 and 690 are taken; any other value, including the 0 returned when the key
            // is missing, keeps the current type.
            int bindErrorType = data.getInt("snsBindErrorType");
            if (589 == bindErrorType) {
                mSNSBindErrorType = 589;
            } else if (690 == bindErrorType) {
                mSNSBindErrorType = 690;
            }
        }
    }

    /**
     * Each button disables itself first, so a double tap cannot start its flow twice. The bind
     * button is enabled again when the confirmation dialog is dismissed, and the close button when
     * the give-up dialog is dismissed.
     */
    @Override
    public void onClick(View view) {
        if (mBindBtn == view) {
            mBindBtn.setEnabled(false);
            statBindButton();
            if (690 == mSNSBindErrorType) {
                showConfirmDialog();
            } else if (589 == mSNSBindErrorType) {
                // Type 589 keeps the binding as it is, so no service call is made and code 0 with
                // "Success" is reported at once.
                finishAndSendBindResult(0, "Success");
            }

        } else if (mBindOtherBtn == view) {
            // The overlay is raised before the service call, so the screen stays blocked until a
            // result closes it or the 10 second timer in showWaiting hides it.
            mBindOtherBtn.setEnabled(false);
            showWaiting();
            statBindOtherButton();
            onBindOtherClick();
        } else if (mCloseView == view) {
            mCloseView.setEnabled(false);
            statCloseButton();
            showCancelDialog("closeButton");
        }
    }

    /**
     * Asks the service to add a binding for the current site. Success goes through
     * finishAndSendBindResult, but failure goes through finishAndSendBindResultAndFinishActivity,
     * which finishes the activity whatever isKillActivity says.
     */
    void bindOther() {
        ICallback<Result> listener = new ICallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                finishAndSendBindResult(0, "Success");
            }

            @Override
            public void onFailure(Result result) {
                int resultCode = result.getResultCode();
                String resultMsg = result.getResultMsg();
                AdapterForTLog.logd(TAG, "Bind other fail " + resultCode + " " + resultMsg);

                finishAndSendBindResultAndFinishActivity(resultCode, resultMsg);
            }
        };
        // 绑定其他帐号
        PassportManager.getInstance().getService().SNSAddBind(getActivity(), listener,
                mTlSite, true, "");
    }

    /**
     * Builds the rounded portrait from the downloaded bytes on the callback's own thread and posts
     * only the ImageView update to the UI thread; a detached fragment skips both steps.
     */
    @Override
    public void onSuccess(Map<String, List<String>> header, byte[] bytes) {
        final Activity ac = getActivity();
        if(ac == null) {
            return;
        }
        final RoundedBitmapDrawable snsPortrait = MiscUtil.createRoundedDrawable(getResources(), bytes);

        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mPortraitIv != null) {
                    mPortraitIv.setImageDrawable(snsPortrait);
                }
            }
        });
    }

    /**
     * A failed portrait request is only logged; the default portrait set in initView stays in
     * place.
     */
    @Override
    public void onFailure(int code) {
        AdapterForTLog.logd(TAG, "Request portrait fail");
    }

    /**
     * Builds the delete-binding request from the request bundle. A new object is returned even
     * without a request bundle, in which case its fields keep their defaults. The ytid is added
     * only for type 589, which is the only type whose flow calls this method.
     */
    @Nullable
    private SNSDeleteBindData getUnbindData() {
        SNSDeleteBindData data = new SNSDeleteBindData();
        if (null != mRequestData) {
            data.mTlsite = mRequestData.getString("tlsite");

            data.mNeedBindPassport = false;
            if (589 == mSNSBindErrorType) {
                data.mYtid = mRequestData.getString("ytid");
            }

        }
        return data;
    }

    /**
     * Combines the site, ytid and opensid from the request bundle with the key and key type of the
     * currently bound account from the arguments. Without a request bundle the account key is left
     * out too.
     */
    @Nullable
    private SNSSwitchBindData getSwitchData() {
        SNSSwitchBindData data = new SNSSwitchBindData();
        if (null != mRequestData) {
            data.mTlsite = mRequestData.getString("tlsite");
            data.mYtid = mRequestData.getString("ytid");

            data.mOpenSid = mRequestData.getString("opensid");

            data.mBindedUserKey = mYK2UserKey;
            data.mBindedUserKeyType = mYK2UserKeyType;
        }
        return data;
    }

    /**
     * Runs only after the user confirms in the type 690 dialog. It raises the overlay, asks the
     * service to switch the binding using getSwitchData, logs the success or failure statistic,
     * and reports either 0 with "Success" or the service's code and message.
     */
    private void onBindClick() {
        showWaiting();

        PassportManager.getInstance().getService().snsSwitchBind(getActivity(),
                new ICallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        statSwitchSuccess();

                        finishAndSendBindResult(0, "Success");
                    }

                    @Override
                    public void onFailure(Result result) {
                        statSwitchFail();

                        int resultCode = result.getResultCode();
                        String resultMsg = result.getResultMsg();
                        AdapterForTLog.logd(TAG, "Unbind sns fail " + resultCode + " " + resultMsg);

                        finishAndSendBindResult(resultCode, resultMsg);
                    }
                }, getSwitchData());
    }

    /**
     * For type 589 it deletes the pending binding: a successful delete is reported as -50 with the
     * cancel-bind message, and a failed delete reports the service's code and message. For type
     * 690 it starts binding another account.
     */
    private void onBindOtherClick() {
        if (589 == mSNSBindErrorType) {
            // 解除第三方账号绑定
            PassportManager.getInstance().getService().snsDeleteBind(new ICallback<Result>() {
                @Override
                public void onSuccess(Result ret) {
                    finishAndSendBindResult(
                            -50,
                            getString(R.string.passport_err_msg_user_cancel_bind)
                    );
                }

                @Override
                public void onFailure(Result result) {
                    int resultCode = result.getResultCode();
                    String resultMsg = result.getResultMsg();
                    AdapterForTLog.logd(TAG, "Unbind youku fail " + resultCode + " "
                            + resultMsg);

                    finishAndSendBindResult(resultCode, resultMsg);
                }
            }, getUnbindData());
        } else if (690 == mSNSBindErrorType) {
            // For this site the logout must finish before bindOther runs; a logout failure reports
            // the logout code and message instead of binding.
            if("taobao".equals(mTlSite)) {
                try {
                    // 先退出taobao，再进入到绑定流程
                    MiscUtil.logoutTaobao(new LogoutCallback() {
                        @Override
                        public void onSuccess() {
                            bindOther();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            AdapterForTLog.logd(TAG, "Bind other logout fail " + code
                                    + " " + message);
                            finishAndSendBindResult(code, message);
                        }
                    });
                }catch (Throwable e) {
                    Logger.l(e);
                }
            } else {
                // 绑定其他帐号
                bindOther();
            }
        }
    }

    /**
     * Offers two contact choices in a one-button list dialog. Position 0 opens the dial screen
     * with the phone string from resources, and any exception, such as no app for the tel URI, is
     * logged. Position 1 opens a web page at the configured online-service address, titled with
     * the service label. Any item tap dismisses the dialog.
     */
    private void showServiceDialog() {
        final PopupDialog dialog = new PopupDialog(getActivity(), 1);
        dialog.setTitle(getString(R.string.passport_contact_customer_service));
        dialog.setOneButtonStyle(true);
        dialog.setOKButtonText(this.getString(R.string.passport_dialog_close));
        final ArrayList<String> list = new ArrayList<>();
        final String phone = getString(R.string.passport_service_phone_bind);
        final String service = getString(R.string.passport_online_service);
        list.add(phone);
        list.add(service);
        dialog.setListText(list);
        dialog.setOKButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        try {
                            Uri uri = Uri.parse("tel:" + phone);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        } catch (Throwable e) {
                            Logger.l(e);
                        }
                        break;
                    case 1:
                        PassportConfig config = PassportManager.getInstance().getConfig();
                        MiscUtil.showWebFragment(getActivity(), config.mOnlineService, service);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Colors the first occurrence of target in text. A SpannableString argument is changed in
     * place and returned, so calls can be chained to stack highlights; any other text is copied
     * into a new one, with null becoming empty. An empty or missing target returns the text
     * unchanged. For text "abc xyz" and target "xyz", indexOf gives 4 and the span covers
     * characters 4 to 7.
     */
    private SpannableString genColorizedText(CharSequence text, String target, int color) {
        SpannableString ss;
        if (text instanceof SpannableString) {
            ss = (SpannableString)text;
        } else {
            ss = new SpannableString(text == null ? "" : text);
        }

        if (TextUtils.isEmpty(target)) {
            return ss;
        }

        String ssStr = ss.toString();
        int start = ssStr.indexOf(target);
        if (start >= 0) {
            ss.setSpan(
                    new ForegroundColorSpan(color),
                    start,
                    start + target.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * Makes the customer-service phrase inside the help text tappable so that it opens
     * showServiceDialog. The phrase is found by indexOf, so it must appear in the help string.
     */
    private SpannableString getHelpTips() {
        final int tipsColor = getResources().getColor(R.color.passport_theme_youku_button);

        SpannableString ss = new SpannableString(getString(R.string.passport_help_tips));
        String toTips = getString(R.string.passport_contact_customer_service);
        int start = ss.toString().indexOf(toTips);

        ClickableSpan clickableSpan = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                showServiceDialog();
            }
        };
        ss.setSpan(clickableSpan, start, start + toTips.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // This span's updateDrawState sets the button color and turns the underline off for the
        // same range as the clickable span.
        UnderlineSpan underline = new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(tipsColor);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(underline, start, start + toTips.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Broadcasts the code and message through LocalBroadcastManager, so only receivers inside this
     * app see them. It then finishes the activity when killActivity was set, or calls dismiss
     * otherwise. Nothing is sent when the fragment is detached. The codes passed in are 0 for
     * success, -50 for a user cancel, and service or logout codes for failures.
     */
    private void finishAndSendBindResult(int code, String msg) {
        final Activity ac = getActivity();
        if(ac == null) {
            return;
        }

        // Receivers must register for this exact action and read the bindResultCode and
        // bindResultMsg extras.
        Intent it = new Intent("com.youku.passport.BIND_RESULT");
        it.putExtra("bindResultCode", code);
        it.putExtra("bindResultMsg", msg);

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ac);
        broadcastManager.sendBroadcast(it);

        if(isKillActivity) {
            ac.finish();
        } else {
            dismiss();
        }
    }

    /**
     * Sends the same broadcast as finishAndSendBindResult but always finishes the activity; only
     * the add-binding failure in bindOther uses it.
     */
    private void finishAndSendBindResultAndFinishActivity(int code, String msg) {
        final Activity ac = getActivity();
        if(ac == null) {
            return;
        }

        Intent it = new Intent("com.youku.passport.BIND_RESULT");
        it.putExtra("bindResultCode", code);
        it.putExtra("bindResultMsg", msg);

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ac);
        broadcastManager.sendBroadcast(it);

        ac.finish();
    }

    /**
     * Shows the blocking overlay and schedules it to hide after 10000 ms. Removing any pending
     * hide first means a repeated call restarts the full 10 second window instead of hiding early.
     */
    @UiThread
    private void showWaiting() {
        if (null != mWaitingView) {
            mWaitingView.removeCallbacks(mHideWaitingTask);
            mWaitingView.setVisibility(View.VISIBLE);
            mWaitingView.postDelayed(mHideWaitingTask, 10000);
        }
    }

    /**
     * Hides the overlay; it runs only from the delayed post in showWaiting.
     */
    private Runnable mHideWaitingTask = new Runnable() {
        @Override
        public void run() {
            if (null != mWaitingView) {
                mWaitingView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Asks the user to confirm moving the binding for type 690. When this is the account's last
     * login method, the message is the stronger warning and the left button reads "think again";
     * otherwise the message also names the bound account's username and the left button is a plain
     * cancel. Continue calls onBindClick, and every dismissal re-enables the bind button.
     */
    @UiThread
    private void showConfirmDialog() {
        FragmentActivity ac = getActivity();
        if(ac == null) {
            return;
        }

        String okText = getString(R.string.passport_bind_continue);
        final HashMap<String, String> args = new HashMap<>();
        args.put("tlSite", mTlSite);
        String msg;
        final String left;

        if (mWillDead) {
            left = getString(R.string.passport_think_again);
            msg = getString(R.string.passport_unbind_warning, mTlName, mYK1Nickname, mYK2Nickname);
            Statistics.UIClick("a2h21.10261374", "Ykreplacebindpage2BindConfirmAppear", "a2h21.10261374.2.1", args);
        } else {
            left = getString(R.string.passport_cancel);
            msg = getString(R.string.passport_unbind_tips, mTlName, mYK1Nickname,
                    mYK2Nickname, mYK2Username);
            Statistics.UIClick("a2h21.10261367", "Ykreplacebindpage1BindConfirmAppear", "a2h21.10261367.2.1", args);
        }

        final PopupDialog confirmDialog = new PopupDialog(ac);
        confirmDialog.setTitle(null);
        confirmDialog.setMessage(msg);
        confirmDialog.setOKButtonText(okText);
        confirmDialog.setCancelButtonText(left);
        // The left button logs its event and dismisses, which hands the bind button back through
        // the dismiss listener.
        confirmDialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWillDead) {
                    Statistics.UIClick("a2h21.10261374", "Ykreplacebindpage2BindCancelClick", "a2h21.10261374.2.2", args);
                } else {
                    Statistics.UIClick("a2h21.10261367", "Ykreplacebindpage1BindCancelClick", "a2h21.10261367.2.2", args);
                }
                AdapterForTLog.loge(TAG, "User think again");
                confirmDialog.dismiss();
            }
        });
        // Cancelling by back or by touching outside logs the same cancel event as the left button;
        // cancelling a dialog also dismisses it.
        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mWillDead) {
                    Statistics.UIClick("a2h21.10261374", "Ykreplacebindpage2BindCancelClick", "a2h21.10261374.2.2", args);
                } else {
                    Statistics.UIClick("a2h21.10261367", "Ykreplacebindpage1BindCancelClick", "a2h21.10261367.2.2", args);
                }
                AdapterForTLog.loge(TAG, "User think again");
            }
        });
        confirmDialog.setOKButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWillDead) {
                    Statistics.UIClick("a2h21.10261374", "Ykreplacebindpage2BindContinueClick", "a2h21.10261374.2.3", args);
                } else {
                    Statistics.UIClick("a2h21.10261367", "Ykreplacebindpage1BindContinueClick", "a2h21.10261367.2.3", args);
                }
                AdapterForTLog.loge(TAG, "User confirm binding");
                onBindClick();
            }
        });
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 恢复按钮可点击
                if(mBindBtn != null) {
                    mBindBtn.setEnabled(true);
                }
            }
        });

        // The dialog is shown only while the fragment is added to its activity.
        if(isAdded()) {
            confirmDialog.show();
        }
    }

    /**
     * Asks whether to give up binding; from is recorded in the statistics, as backKey or
     * closeButton here. In this dialog the cancel button is the give-up action and the OK button
     * is "think again". Giving up reports -50 with the cancel-bind message and closes the screen;
     * "think again" only dismisses. Every dismissal re-enables the close button.
     */
    @UiThread
    private void showCancelDialog(String from) {
        Activity ac = getActivity();
        if(ac == null) {
            return;
        }

        final HashMap<String, String> args = new HashMap<>();
        args.put("tlSite", mTlSite);
        args.put("from", from);
        if (mWillDead) {
            Statistics.UIClick("a2h21.10261374", "Ykreplacebindpage2BindGiveupAppear", "a2h21.10261374.2.4", args);
        } else {
            Statistics.UIClick("a2h21.10261367", "Ykreplacebindpage1BindGiveupAppear", "a2h21.10261367.2.4", args);
        }

        final PopupDialog cancelDialog = new PopupDialog(ac);
        cancelDialog.setTitle(null);
        cancelDialog.setMessage(ac.getString(R.string.passport_bind_cancel_message));
        cancelDialog.setCancelButtonText(ac.getString(R.string.passport_bind_giveup));
        cancelDialog.setOKButtonText(ac.getString(R.string.passport_think_again));
        cancelDialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWillDead) {
                    Statistics.UIClick("a2h21.10261374", "Ykreplacebindpage2BindGiveupClick", "a2h21.10261374.2.5", args);
                } else {
                    Statistics.UIClick("a2h21.10261367", "Ykreplacebindpage1BindGiveupClick", "a2h21.10261367.2.5", args);
                }
                AdapterForTLog.loge(TAG, "User give up binding");
                finishAndSendBindResult(
                        -50,
                        getString(R.string.passport_err_msg_user_cancel_bind)
                );
            }
        });
        // Cancelling this dialog counts as giving up, unlike in showConfirmDialog, where
        // cancelling only logs an event.
        cancelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mWillDead) {
                    Statistics.UIClick("a2h21.10261374", "Ykreplacebindpage2BindGiveupClick", "a2h21.10261374.2.5", args);
                } else {
                    Statistics.UIClick("a2h21.10261367", "Ykreplacebindpage1BindGiveupClick", "a2h21.10261367.2.5", args);
                }
                AdapterForTLog.loge(TAG, "User give up binding");
                finishAndSendBindResult(
                        -50,
                        getString(R.string.passport_err_msg_user_cancel_bind)
                );
            }
        });
        cancelDialog.setOKButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWillDead) {
                    Statistics.UIClick("a2h21.10261374", "Ykreplacebindpage2BindBindWaitClick", "a2h21.10261374.2.6", args);
                } else {
                    Statistics.UIClick("a2h21.10261367", "Ykreplacebindpage1BindWaitClick", "a2h21.10261367.2.6", args);
                }
                AdapterForTLog.loge(TAG, "User give up canceling");
                cancelDialog.dismiss();
            }
        });
        cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 恢复关闭按钮可点击
                if(mCloseView != null) {
                    mCloseView.setEnabled(true);
                }
            }
        });

        cancelDialog.show();
    }

    /**
     * Logs the page view under one of three pages, chosen by the type and, for 690, by mWillDead;
     * the site goes along as tlSite.
     */
    private void statPageAppear() {
        HashMap<String, String> args = new HashMap<>();
        args.put("tlSite", mTlSite);
        if (589 == mSNSBindErrorType) {
            Statistics.PageSpm(getActivity(), "page_ykAtbBbind", "a2h21.10261339", args);
        } else if (690 == mSNSBindErrorType) {
            if (mWillDead) {
                Statistics.PageSpm(getActivity(), "page_lykAtbA-ykBbindpage2", "a2h21.10261374", args);
            } else {
                Statistics.PageSpm(getActivity(), "page_lykAtbA-ykBbindpage1", "a2h21.10261367", args);
            }
        }
    }

    /**
     * Close, bind and bind-other clicks use the same page choice as statPageAppear, each with its
     * own event name.
     */
    private void statCloseButton() {
        HashMap<String, String> args = new HashMap<>();
        args.put("tlSite", mTlSite);
        if (589 == mSNSBindErrorType) {
            Statistics.UIClick("page_ykAtbBbind", "YkaBindTbaobaoBpage1CloseClick", "a2h21.10261339.1.1", args);
        } else if (690 == mSNSBindErrorType) {
            if (mWillDead) {
                Statistics.UIClick("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2CloseClick", "a2h21.10261374.1.1", args);
            } else {
                Statistics.UIClick("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1CloseClick", "a2h21.10261367.1.1", args);
            }
        }
    }

    private void statBindButton() {
        HashMap<String, String> args = new HashMap<>();
        args.put("tlSite", mTlSite);
        if (589 == mSNSBindErrorType) {
            Statistics.UIClick("page_ykAtbBbind", "YkaBindTbaobaoBpageContinueClick", "a2h21.10261339.1.2", args);
        } else if (690 == mSNSBindErrorType) {
            if (mWillDead) {
                Statistics.UIClick("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2confirmClick", "a2h21.10261374.1.2", args);
            } else {
                Statistics.UIClick("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1confirmClick", "a2h21.10261367.1.2", args);
            }
        }
    }

    private void statBindOtherButton() {
        HashMap<String, String> args = new HashMap<>();
        args.put("tlSite", mTlSite);
        if (589 == mSNSBindErrorType) {
            Statistics.UIClick("page_ykAtbBbind", "YkaBindTbaobaoBpagerRleaseClick", "a2h21.10261339.1.3", args);
        } else if (690 == mSNSBindErrorType) {
            if (mWillDead) {
                Statistics.UIClick("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2bingotherClick", "a2h21.10261374.1.3", args);
            } else {
                Statistics.UIClick("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1bingotherClick", "a2h21.10261367.1.3", args);
            }
        }
    }

    /**
     * Switch results are logged only for type 690, the only type whose flow reaches onBindClick.
     */
    private void statSwitchSuccess() {
        if (690 == mSNSBindErrorType) {
            HashMap<String, String> args = new HashMap<>();
            args.put("tlSite", mTlSite);
            if (mWillDead) {
                Statistics.UIClick("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2TransvertSuccess", "a2h21.10261374.1.8", args);
            } else {
                Statistics.UIClick("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1TransvertSuccess", "a2h21.10261367.1.8", args);
            }
        }
    }

    /**
     * Same page choice as statSwitchSuccess, used for a failed switch.
     */
    private void statSwitchFail() {
        if (690 == mSNSBindErrorType) {
            HashMap<String, String> args = new HashMap<>();
            args.put("tlSite", mTlSite);
            if (mWillDead) {
                Statistics.UIClick("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2TransvertFailure", "a2h21.10261374.1.9", args);
            } else {
                Statistics.UIClick("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1TransvertFailure", "a2h21.10261367.1.9", args);
            }
        }
    }
}
