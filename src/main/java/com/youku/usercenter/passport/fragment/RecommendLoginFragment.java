/*
 * Shows a recommended-login screen built from the user's recent history accounts, which are loaded
 * off the main thread. initViews looks up the login button, the account list container and the
 * title, then starts RecommendAsyncTask through CoordinatorWrapper. The task hides the content
 * while loading, fetches the recent accounts, and then picks one of three layouts: a selectable
 * list of up to three accounts, a single-account view (after an asynchronous auto-login trust
 * check), or a switch to the SIM login flow when there are no accounts. The fields isMoreAccount
 * and isSafetyDevice are set by the task and later decide the page name and spm reported to
 * statistics.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.TrackingModel;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.ali.user.mobile.utils.MD5Util;
import com.ali.user.mobile.utils.ScreenUtil;
import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.account.Account;
import com.youku.usercenter.account.init.AccountMgr;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.orange.OrangeManager;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.AccountLoginType;
import com.youku.usercenter.passport.view.LoginWidget;
import com.youku.usercenter.passport.view.PassportCircleImageView;
import com.youku.usercenter.passport.view.SNSLoginItem;
import com.dalroria.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 近3个月登陆态推荐账号FRAGMENT
 *
 */
public class RecommendLoginFragment extends OneKeyFragment {

    /**
     * Key returned by getFragmentName to identify this fragment.
     */
    public static final String FROM_Recommend_KEY = "RecommendFragment";

    /**
     * Read once at class load; gates the verbose Log.d output and the choice of tag.
     */
    private static final boolean DEBUG = Debuggable.isDebug();

    /**
     * Debug builds use a fixed prefixed tag, other builds use the simple class name.
     */
    private static final String TAG = DEBUG ? "YKLogin.RecommendLoginFragment"
            : RecommendLoginFragment.class.getSimpleName();

    /**
     * Upper bound on the font scale applied to each row's login-source icon; for example a font
     * scale of 1.5 is clamped to 1.2, while 1.0 passes through unchanged.
     */
    private static final float LOGIN_SOURCE_TAG_SCALE_LIMIT = 1.2f;

    /**
     * Avatar for the single-account layout; assigned in doLogo and hidden when several accounts
     * are listed.
     */
    protected PassportCircleImageView mAvatarView;

    /**
     * Title label whose text is set through the click helper in initViews.
     */
    protected TextView mTitle;

    /**
     * Container that receives one inflated row per supported history account; visible only in the
     * multi-account layout.
     */
    protected LinearLayout moreAccountContentView;

    /**
     * Main login button; its click listener is replaced depending on the layout and, in list mode,
     * on which row is selected.
     */
    protected View taobaoLL;

    /**
     * True only after the auto-login trust check for a single history account succeeds; it
     * switches the button text, click behaviour, protocol visibility, page name and spm to the
     * one-click variants. Nothing in the list path sets it, so it stays false there.
     */
    private boolean isSafetyDevice;//免登成功

    /**
     * Loads the recent history accounts in the background and builds the matching layout; it holds
     * the fragment only through a WeakReference, so a pending task does not keep the fragment
     * reachable.
     */
    private static class RecommendAsyncTask extends
            AsyncTask<Object, Void, List<HistoryAccount>> {

        WeakReference<RecommendLoginFragment> mWeakReference;

        public RecommendAsyncTask(RecommendLoginFragment fragment) {
            mWeakReference = new WeakReference<RecommendLoginFragment>(fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The fragment may already be gone, so each callback resolves the weak reference
            // before it touches any view.
            RecommendLoginFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            // INVISIBLE keeps the content's layout space while the loading indicator shows, until
            // onPostExecute chooses a layout.
            fragment.mContent.setVisibility(View.INVISIBLE);
            fragment.showLoading();
        }

        @Override
        protected List<HistoryAccount> doInBackground(Object... params) {
            // Runs on a worker thread; only the account fetch happens here, with no view access.
            return AccountMgr.getInstance().getRecentHistoryAccounts();
        }

        @Override
        protected void onPostExecute(List<HistoryAccount> list) {
            super.onPostExecute(list);
            final RecommendLoginFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            // A fragment that is no longer attached has no activity to inflate rows from, so no
            // layout is built.
            final Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            fragment.mContent.setVisibility(View.VISIBLE);
            fragment.dismissLoading();
            // Read once so that every row's source icon uses the same capped scale.
            final float fontScale = PassportManager.getFontScale();
            // Branches on the account count: more than one gives the selectable list, exactly one
            // gives the single-account view, and zero switches to SIM login.
            if (list.size() > 1) {
                fragment.isMoreAccount = true;
                // Reapplies the orientation-dependent avatar and mask layout and the content width
                // for the current configuration before the list style is shown.
                fragment.handleConfiguration(fragment.getResources().getConfiguration());
                //更多账号列表样式
                fragment.mAvatarView.setVisibility(View.GONE);
                fragment.mMaskNumber.setVisibility(View.GONE);
                fragment.taobaoLL.setVisibility(View.VISIBLE);
                fragment.moreAccountContentView.setVisibility(View.VISIBLE);
                // Maps each shown account to its row views; the row click listeners and
                // updateCheckAccount share it, so selecting one row can uncheck all the others.
                final Map<HistoryAccount, MoreAccountView> moreAccountViewMap = new HashMap();
                // At most three accounts are shown.
                final int maxAccountSize = 3;//最多显示的账号数量
                // Counts the rows actually added; accounts skipped for an unsupported login type
                // do not count.
                int count = 0;
                // The limit applies to list positions, not to added rows. For example, with five
                // accounts where position 1 is unsupported, only positions 0 and 2 get rows.
                for (int i = 0; i < list.size() && i < maxAccountSize; i++) {
                    final HistoryAccount account = list.get(i);
                    if (DEBUG) {
                        Log.d(TAG, "three month more account " + i + " " + account);
                    }
                    String loginType = MiscUtil.getAccountLoginType(account);
                    // Inflated without a parent; the layout params are supplied later, in addView.
                    View view = activity.getLayoutInflater().inflate(R.layout.passport_login_more_account_item, null);
                    int loginIcon = AccountLoginType.getLoginIcon(loginType);
                    // A negative icon id marks a login type this screen cannot show, and such an
                    // account gets no row.
                    if (loginIcon >= 0) {
                        final MoreAccountView moreAccountView = new MoreAccountView(view);
                        moreAccountViewMap.put(account, moreAccountView);
                        moreAccountView.sourceTag.setImageResource(loginIcon);
                        // The source icon grows with the system font scale but never beyond
                        // LOGIN_SOURCE_TAG_SCALE_LIMIT.
                        MiscUtil.viewScale(Math.min(fontScale, LOGIN_SOURCE_TAG_SCALE_LIMIT), moreAccountView.sourceTag);
                        moreAccountView.accountInfoView.setText(AccountLoginType.getLoginSecondText(loginType));
                        // The nickname is shown only in the masked form returned by hideAccount.
                        moreAccountView.accountNameView.setText(MiscUtil.hideAccount(account.nickName));
                        //vip图标
                        if (account.isVip) {//是vip用户
                            // The badge URL depends on the theme (vipDarkIcon for dark, vipIcon
                            // otherwise); an empty URL for the current theme falls back to the
                            // default badge.
                            if (MiscUtil.isDark() && TextUtils.isEmpty(account.vipDarkIcon)) {//暗黑主题下vip图标为空
                                loadDefaultVipIcon(moreAccountView);//默认vip图标
                            } else if (!MiscUtil.isDark() && TextUtils.isEmpty(account.vipIcon)) {//非暗黑主题下vip图标为空
                                loadDefaultVipIcon(moreAccountView);//默认vip图标
                            } else { //有vip 图标
                                // Loads the badge asynchronously; a null bitmap, meaning a failed
                                // load, also falls back to the default badge.
                                LoadImageTask task = new LoadImageTask(DataProviderFactory.getApplicationContext(), "HeadImages", 160, new LoadImageTask.ILoadListener() {
                                    @Override
                                    public void onLoadFinished(@Nullable Bitmap bitmap) {
                                        if (bitmap != null) {
                                            moreAccountView.accountVipTagView.setImageBitmap(bitmap);
                                        } else {
                                            loadDefaultVipIcon(moreAccountView);
                                        }
                                    }
                                });
                                if (MiscUtil.isDark()) {
                                    task.execute(account.vipDarkIcon);
                                } else {
                                    task.execute(account.vipIcon);
                                }
                            }
                        }
                        // The avatar comes from the memory cache, keyed by the MD5 of its URL. On
                        // a miss, the default avatar shows at once while LoadImageTask fetches the
                        // image into the same view. An account with an empty headImg keeps the
                        // item layout's own image.
                        if (!TextUtils.isEmpty(account.headImg)) {
                            Bitmap bitmap = ImageUtil.getBitmapFromMemoryCache(MD5Util
                                    .getMD5(account.headImg));
                            if (bitmap != null) {//有头像 展示
                                moreAccountView.headImgView.setImageBitmap(bitmap);
                            } else {//开启异步任务加载头像
                                new LoadImageTask(DataProviderFactory
                                        .getApplicationContext(),
                                        moreAccountView.headImgView, "HeadImages", 160)
                                        .execute(account.headImg);
                                //默认头像
                                moreAccountView.headImgView
                                        .setImageResource(R.drawable.passport_default_avatar_color);
                            }
                        }
                        // Position 0 starts selected, which also binds the login button to that
                        // account.
                        if (i == 0) {//默认选中第一个
                            updateCheckAccount(moreAccountViewMap, account);
                        }
                        //更多账号列表 点击
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateCheckAccount(moreAccountViewMap, account);

                            }
                        });
                        //排除掉不支持的账号类型之后，占一个View 位
                        count++;
                        // Rows fill the width; every row except the list's last position gets an
                        // 18dp bottom margin to separate it from the next.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (i < list.size() - 1) {
                            layoutParams.bottomMargin = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 18f);
                        }
                        fragment.moreAccountContentView.addView(view, layoutParams);
                    }
                }
                //更多账号类型不支持
                if (count <= 0) {
                    // None of the listed accounts had a supported login type, so the default
                    // fragment is shown instead.
                    fragment.mSNSClickHelper.goDefaultFragment();
                }
            } else if (list.size() == 1) {
                //只有一个历史账号
                handleOneHistoryAccount(list, fragment);
            } else {
                //3个月历史账号为0，走非推荐登录态
                fragment.mSNSClickHelper.switchToSim();
            }
        }

        /**
         * Shows a default VIP badge. It first tries the icon URL from the "default_vip_icon"
         * config entry; when that entry is empty, or the remote load returns no bitmap, it uses
         * the bundled drawable.
         */
        private void loadDefaultVipIcon(final MoreAccountView moreAccountView) {
            String defaultViewIcon = OrangeManager.getPassportConfigString("default_vip_icon", "");
            AdapterForTLog.loge(TAG, "defaultViewIcon:" + defaultViewIcon);
            if (!TextUtils.isEmpty(defaultViewIcon)) {
                LoadImageTask task = new LoadImageTask(DataProviderFactory.getApplicationContext(), "HeadImages", 160, new LoadImageTask.ILoadListener() {
                    @Override
                    public void onLoadFinished(@Nullable Bitmap bitmap) {
                        if (bitmap != null) {
                            moreAccountView.accountVipTagView.setImageBitmap(bitmap);
                        } else {
                            moreAccountView.accountVipTagView.setImageResource(R.drawable.passport_login_more_account_vip_tag);
                        }
                    }
                });
                task.execute(defaultViewIcon);
            } else {
                moreAccountView.accountVipTagView.setImageResource(R.drawable.passport_login_more_account_vip_tag);
            }
        }

        //处理推荐登陆态只有一个账号的情况
        private void handleOneHistoryAccount(final List<HistoryAccount> list, final RecommendLoginFragment fragment) {
            // Single-account mode, so getPageSpm reports the one-account spm or, once the trust
            // check succeeds, the one-click spm.
            fragment.isMoreAccount = false;
            final HistoryAccount account = list.get(0);
            //判断免登成功
            fragment.showLoading();
            MiscUtil.checkIsAutoLoginTrustedAsync(fragment.loginParam, account, new ICallback() {
                @Override
                public void onSuccess(AbsResult absResult) {
                    try {
                        // The callback may arrive after the fragment is no longer active; in that
                        // case nothing is touched.
                        if (!fragment.isActive()) {
                            return;
                        }
                        fragment.dismissLoading();
                        fragment.isSafetyDevice = true;
                        handleOneHistoryAccountStep2(fragment, account);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(AbsResult absResult) {
                    try {
                        if (!fragment.isActive()) {
                            return;
                        }
                        fragment.dismissLoading();
                        fragment.isSafetyDevice = false;
                        handleOneHistoryAccountStep2(fragment, account);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Builds the single-account screen. isSafetyDevice must already be set, because it drives
         * the mask text, button text, click path, protocol visibility and statistics.
         */
        private void handleOneHistoryAccountStep2(final RecommendLoginFragment fragment, final HistoryAccount account) {
            if (!fragment.isActive()) {
                return;
            }
            // On a trusted device the mask shows the plain nickname in place of the text set by
            // setMask; otherwise the setMask text remains.
            if (fragment.isSafetyDevice) {
                //免登成功
                fragment.mMaskNumber.setText(account.nickName);//只展示昵称
            }

            if (DEBUG) {
                Log.d(TAG, "three month one account " + account);
            }
            final String loginType = MiscUtil.getAccountLoginType(account);
            fragment.mAvatarView.setVisibility(View.VISIBLE);//展示头像
            fragment.mMaskNumber.setVisibility(View.VISIBLE);//展示手机/昵称
            fragment.moreAccountContentView.setVisibility(View.GONE);
            fragment.taobaoLL.setVisibility(View.VISIBLE);
            // Computed once; both the click listener and autoshowProtocol capture this value.
            final boolean isOneKeyLogin = isOneKeyLogin(fragment, account);
            //登录按钮点击事件
            fragment.taobaoLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DEBUG) {
                        Log.d(TAG, "onClick: " + account);
                    }
                    // There are three paths. A trusted device auto-logs in with the stored token
                    // and user id. A SIM-type account whose mobile matches the one-key number goes
                    // through recommendLogin. Everything else goes to doLogin for the account.
                    if (fragment.isSafetyDevice) {// 免登成功 免登处理
                        LoginParam param = new LoginParam();
                        param.token = account.autologinToken;
                        param.havanaId = account.userId;//autoLogin 用到
                        fragment.mSNSClickHelper.doAutoLogin(fragment.getContext(), fragment, account, param, fragment.buildTrackingModel(loginType));//一键登录按钮的账号
                    } else {//需要验证登录
                        if (TextUtils.equals(AccountLoginType.LOGIN_TYPE_SIM.loginType, loginType) && isOneKeyLogin) {
                            //sim 且可以一键登录
                            Statistics.UIClick(fragment.getPageName(), AccountLoginType.LOGIN_TYPE_SIM.dot, fragment.getPageSpm(), fragment.getStatisticsArgs());
                            fragment.recommendLogin();

                        } else {//不可以一键登录
                            fragment.mSNSClickHelper.doLogin(account);
                        }
                    }
                }
            });
            // Protocol visibility is set here first, and the trusted branch below overrides it to
            // shown.
            autoshowProtocol(account, fragment, isOneKeyLogin);
            //登录按钮的文案
            String accountLoginText = AccountLoginType.getLoginText(loginType);
            TextView button = (TextView) fragment.taobaoLL.findViewById(R.id.view_login_taobao_text);
            if (fragment.isSafetyDevice) {// 免登成功 免登处理
                button.setText(fragment.getString(R.string.aliuser_agree_and_onekey_login));
                // A trusted device always shows the protocol, whatever autoshowProtocol decided.
                fragment.mSNSClickHelper.setProtocolHide(false);
                // The shown event is reported with the one-click page name and spm, because
                // isSafetyDevice is already true.
                Statistics.UIShown(fragment.getPageName(), fragment.mFrom, fragment.getPageSpm(), fragment.getStatisticsArgs());
            } else {
                button.setText(accountLoginText);
            }
            TextView lastLoginTipsView = (TextView) fragment.taobaoLL.findViewById(R.id.view_login_taobao_last_tips_text);
            // The last-login tip appears only when the device is not trusted; the null check
            // covers a button layout without that view.
            if (lastLoginTipsView != null && !fragment.isSafetyDevice) {
                lastLoginTipsView.setVisibility(View.VISIBLE);
                //主题相关的上次登录图标
                PassportTheme theme = ThemeUtil.getTheme();
                if (PassportTheme.THEME_TUDOU.equals(theme)) {
                    lastLoginTipsView.setBackgroundResource(R.drawable.passport_tudou_last_login_tips);
                } else {
                    lastLoginTipsView.setBackgroundResource(R.drawable.passport_last_login_tips);
                }
            }
            //加入底部oauth显示逻辑
            try {
                // Builds the bottom row of alternative login options for the account's login type.
                // Any exception is only logged in debug builds, so the rest of the screen stays
                // usable.
                List<List<SNSLoginItem>> all = SNSLoginItem
                        .getSNSLoginItemList(loginType);
                LoginWidget loginWidget = (LoginWidget) fragment.mFragmentView
                        .findViewById(R.id.passport_login_widget);
                if (loginWidget != null) {
                    loginWidget.buildData(all, fragment.getPageName(),
                            fragment.getPageSpm());
                    // The account, SMS and fingerprint entries switch to the matching flows; OAuth
                    // items are handled by the click helper itself.
                    loginWidget.setGoAccountListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.mSNSClickHelper.switchToPwd(null);
                        }
                    });
                    loginWidget.setGoSMSListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.mSNSClickHelper.switchToSim();
                        }
                    });
                    loginWidget.setGoFingerPrintListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.mSNSClickHelper.goFinger();
                        }
                    });
                    loginWidget.setOauthListener(fragment.mSNSClickHelper);
                }
            } catch (Exception e) {
                if (DEBUG) {
                    Log.w(TAG, "onPostExecute error: ", e);
                }
            }
        }


        /**
         * @param fragment
         * @param account
         * @return 可以一键登录
         */
        private boolean isOneKeyLogin(final RecommendLoginFragment fragment, final HistoryAccount account) {
            // Compares the first three and last three characters of the device's one-key masked
            // mobile with those of the account mobile. For example, "138****5678" and
            // "13812345678" share "138" and "678", which gives true. An empty or
            // shorter-than-three string, or an exception, gives false.
            try {
                //一键登录手机号 前3后三位相同
                String mobile = AccountMgr.getInstance().getMaskMobile();
                if (!TextUtils.isEmpty(mobile)) {
                    if (!TextUtils.isEmpty(account.mobile)) {
                        if (mobile.length() >= 3 && account.mobile.length() >= 3) {
                            String the3Fromlith = account.mobile.substring(0, 3);
                            String the1Fromlast3 = account.mobile.substring(account.mobile.length() - 3);
                            String the3FromlithOneKey = mobile.substring(0, 3);
                            String the1Fromlast3OneKey = mobile.substring(mobile.length() - 3);
                            if (TextUtils.equals(the3Fromlith, the3FromlithOneKey) &&
                                    TextUtils.equals(the1Fromlast3, the1Fromlast3OneKey)) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * 配置默认项
         *
         * @param moreAccountViewMap 配置见 updateCheck 选中， 未选中
         * @param account            选中的账号，登录按钮使用该账号登录
         */
        private void updateCheckAccount(Map<HistoryAccount, MoreAccountView> moreAccountViewMap, final HistoryAccount account) {
            // Called from click listeners long after the task ran, so the fragment is resolved
            // again and skipped if it is gone or detached.
            final RecommendLoginFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            if (fragment.getActivity() == null) {
                return;
            }
            //登录按钮点击事件的账号
            fragment.taobaoLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.mSNSClickHelper.doLogin(account);
                }
            });
            // Walks every row; keys are compared by reference, so only the exact selected account
            // object is marked checked.
            for (Map.Entry<HistoryAccount, MoreAccountView> entry : moreAccountViewMap.entrySet()) {
                // Passes false for isOneKeyLogin, so a SIM-type account in list mode hides the
                // protocol, just like SMS and password accounts.
                autoshowProtocol(account, fragment, false);
                if (entry.getKey() != account) {
                    //设置为非选中状态
                    entry.getValue().isChecked = false;
                    entry.getValue().checkView.setVisibility(View.GONE);
                    entry.getValue().rootView.setBackgroundResource(R.drawable.passport_login_more_account_item_bg);
                } else {
                    //设置为选中状态
                    entry.getValue().isChecked = true;
                    entry.getValue().checkView.setVisibility(View.VISIBLE);
                    // The checked background depends on the theme: Tudou has its own drawable.
                    PassportTheme theme = ThemeUtil.getTheme();
                    if (PassportTheme.THEME_TUDOU.equals(theme)) {
                        entry.getValue().rootView.setBackgroundResource(R.drawable.passport_tudou_login_more_account_item_check_bg);
                    } else {
                        entry.getValue().rootView.setBackgroundResource(R.drawable.passport_login_more_account_item_check_bg);
                    }
                }
            }
        }

        /**
         * Hides the protocol for SMS, for password, and for SIM accounts without a one-key match;
         * any other login type shows it.
         */
        private void autoshowProtocol(HistoryAccount account, RecommendLoginFragment fragment, boolean isOneKeyLogin) {
            String accountLoginType = MiscUtil.getAccountLoginType(account);
            if (accountLoginType.equals(AccountLoginType.LOGIN_TYPE_SMS.loginType) ||
                    accountLoginType.equals(AccountLoginType.LOGIN_TYPE_PASSWORD.loginType) ||
                    (accountLoginType.equals(AccountLoginType.LOGIN_TYPE_SIM.loginType) && !isOneKeyLogin)
            ) {
                fragment.mSNSClickHelper.setProtocolHide(true);
            } else {
                fragment.mSNSClickHelper.setProtocolHide(false);
            }
        }
    }

    @Override
    protected int getLayoutContent() {
        // Layout inflated for this fragment's content.
        return R.layout.passport_login_recommend_layout;
    }

    @Override
    public void initViews(View view) {
        // Set before the parent's initViews runs, so any use of it during that setup sees true.
        isPassGuideFragment = true;
        super.initViews(view);
        // The button is looked up only after super.initViews, and its fill colour is then set by
        // the theme.
        taobaoLL = mFragmentView.findViewById(R.id.login_taobao_btn);
        ThemeUtil.setButtonFilled(taobaoLL);//修改按钮颜色
        // 显示更多登录账号内容
        moreAccountContentView = (LinearLayout) mFragmentView.findViewById(R.id.view_passport_more_account_content);
        mTitle = (TextView) mFragmentView.findViewById(R.id.passport_login_title);
        mSNSClickHelper.updateTitle(mTitle, getString(R.string.passport_login_title));
        // Started last, after taobaoLL, moreAccountContentView and mTitle are assigned, since the
        // task's callbacks use these views.
        new CoordinatorWrapper<>().execute(new RecommendAsyncTask(this));
    }

    @Override
    protected void doLogo() {
        // Shows the current account's avatar from the memory cache, or loads it while a default
        // image shows; any Throwable is only printed.
        try {
            mAvatarView = (PassportCircleImageView) mFragmentView
                    .findViewById(R.id.passport_youku_avatar);
            if (mAvatarView != null) {
                String headUrl = Account.getHeadImageUrl(PassportManager.getInstance()
                        .getContext());
                if (!TextUtils.isEmpty(headUrl)) {
                    mAvatarView.setVisibility(View.VISIBLE);
                    Bitmap bitmap = ImageUtil.getBitmapFromMemoryCache(MD5Util
                            .getMD5(headUrl));
                    if (mAvatarView != null) {
                        if (bitmap != null) {
                            mAvatarView.setImageBitmap(bitmap);
                        } else {
                            // The default avatar is displayed immediately, and the async task
                            // replaces it once the image arrives.
                            new LoadImageTask(DataProviderFactory
                                    .getApplicationContext(), mAvatarView, "HeadImages", 160).execute(headUrl);
                            mAvatarView.setImageResource(R.drawable.passport_default_avatar_color);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setMask() {
        // If the saved "login_type" preference equals the SIM type, the masked mobile is shown;
        // otherwise the last login account is shown through hideAccount.
        if (TextUtils.equals(
                (String) SharedPreferencesUtil.getData(PassportManager.getInstance().getContext(), "login_type", ""),
                AccountLoginType.LOGIN_TYPE_SIM.loginType)) {
            mMaskNumber.setText(Account.getMaskMobile(PassportManager.getInstance()
                    .getContext()));
        } else {
            mMaskNumber.setText(MiscUtil.hideAccount(Account.getLastLoginAccount(PassportManager.getInstance()
                    .getContext())));
        }
    }

    @Override
    protected void initProtocol() {
        // The protocol text is built against the attached activity and handed to the click helper
        // when it exists.
        SpannableString ss = PassportProtocolHelper.generateProtocol(mAttachedActivity, mProtocolView);
        if (mSNSClickHelper != null) {
            mSNSClickHelper.updateProtocol(mProtocolView, ss);
        }
    }

    @Override
    public String getPageName() {
        // A trusted device reports the one-click page; otherwise the shared account page name is
        // used.
        if (isSafetyDevice) {
            return "Page_oneclick_login";
        }
        return getPassportAccountPageName();
    }

    @Override
    public String getPageSpm() {
        // Priority order: multi-account first, then trusted device, then the single-account
        // default.
        if (isMoreAccount) {
            return "a2h21.8280571.lasttimelogin.manyaccount";
        } else if (isSafetyDevice) {
            return "a2h21.8280571.oneclick.login";
        } else {
            return "a2h21.8280571.lasttimelogin.oneaccount";
        }
    }

    @Override
    protected void handleConfiguration(Configuration configuration) {
        //头像
        final int avatarWidth = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 64);
        // Sizes are converted from dp to pixels on each call.
        final int avatarHeight = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 64);
        //头像
        final int avatarToastMargin = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 9);//头像和吐司之间的间距 默认竖屏
        //吐司和tab间距
        final int recommendToastMargin = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 10);//吐司和按钮Tab的间距
        final int recommendToastMarginTopLand = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 15);//吐司和按钮Tab的间距
        final int recommendToastMarginTopVer = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 20);//吐司和按钮Tab的间距
        // Avatar is a centered 64dp square; mask text wraps its content and is centered.
        LayoutParams layoutAvatarParams = new LayoutParams(avatarWidth, avatarHeight);
        layoutAvatarParams.gravity = Gravity.CENTER;
        LayoutParams layoutMaskParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutMaskParams.gravity = Gravity.CENTER;
        // In landscape the avatar has no top margin and the mask has a 10dp bottom margin; in
        // portrait the avatar has a 10dp top margin and the mask a 20dp bottom margin; both use a
        // 9dp gap above the mask.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutAvatarParams.topMargin = 0;
            layoutMaskParams.topMargin = avatarToastMargin;
            layoutMaskParams.bottomMargin = recommendToastMargin;
        } else {
            layoutAvatarParams.topMargin = recommendToastMargin;
            layoutMaskParams.topMargin = avatarToastMargin;
            layoutMaskParams.bottomMargin = recommendToastMarginTopVer;
        }
        // Null checks allow a call before the avatar or the mask has been looked up.
        if (mAvatarView != null) {
            mAvatarView.setLayoutParams(layoutAvatarParams);
        }
        if (mMaskNumber != null) {
            mMaskNumber.setLayoutParams(layoutMaskParams);
        }
        MiscUtil.adapterLoginFragmentWidth(mContent);
    }

    /**
     * build TrackingModel
     *
     * @param loginType
     * @return TrackingModel
     */
    private TrackingModel buildTrackingModel(String loginType) {
        // Page name and spm are read when the model is built, so they reflect isSafetyDevice and
        // isMoreAccount at the moment of the click.
        TrackingModel model = new TrackingModel();
        model.pageName = getPageName();
        model.pageSpm = getPageSpm();
        model.loginType = loginType;
        // The trace id is derived from the login type and page name set just above, so those must
        // be assigned first.
        model.traceId = ApiReferer.generateTraceId(model.loginType, model.pageName);
        return model;
    }

    @Override
    protected boolean isOneKeyFragment() {
        // Returns false, so this fragment is not treated as a one-key fragment.
        return false;
    }

    @Override
    public String getFragmentName() {
        return FROM_Recommend_KEY;
    }

    /**
     * Holds one account row's child views, looked up once in the constructor so selection updates
     * need no further lookups.
     */
    private static class MoreAccountView {

        /**
         * Set by updateCheckAccount together with the check mark's visibility.
         */
        boolean isChecked;//是否选中

        View rootView;

        ImageView sourceTag;

        TextView accountNameView; //脱敏账号

        ImageView accountVipTagView;

        TextView accountInfoView;//账号信息

        ImageView headImgView;

        ImageView checkView;//选中

        /**
         * Every lookup is within this row's root view, so rows inflated from the same layout do
         * not share views.
         */
        public MoreAccountView(View rootView) {
            this.rootView = rootView;
            this.sourceTag = (ImageView) rootView.findViewById(R.id.view_passport_youku_login_source_tag);//登录来源
            this.accountNameView = (TextView) rootView.findViewById(R.id.view_passport_account_name);
            this.accountVipTagView = (ImageView) rootView.findViewById(R.id.view_passport_account_vip_tag);
            this.accountInfoView = (TextView) rootView.findViewById(R.id.view_passport_account_info);
            this.headImgView = (ImageView) rootView.findViewById(R.id.view_passport_youku_avatar);
            this.checkView = (ImageView) rootView.findViewById(R.id.view_passport_account_check);
        }
    }


}
