/*
 * Login dialog screen that builds on OneKeyFragment: it makes the clickable agreement text, wires
 * the Taobao, Alipay and (only when a HuaweiService is registered) Huawei buttons, and fills the
 * LoginWidget with an ordered list of other login methods. Clicks from the buttons and the widget
 * go to the shared mSNSClickHelper, except SMS, which goes to goSms and opens the login activity.
 * initViews runs the parent setup first, then setWidget, then setGoOther. handleConfiguration
 * reuses the button views stored by setWidget, so it depends on that step having run.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ScreenUtil;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.AccountLoginType;
import com.youku.usercenter.passport.view.LoginWidget;
import com.youku.usercenter.passport.view.SNSLoginItem;
import com.youku.usercenter.passport.view.UrlSpan;

import java.util.ArrayList;
import java.util.List;

public class DefaultLoginFragment extends OneKeyFragment {
    private static final boolean DEBUG = Debuggable.isDebug();
    /**
     * Debug builds use a prefixed log tag; release builds use the plain class name.
     */
    private static final String TAG = DEBUG ? "YKLogin.DefaultLoginFragment" : DefaultLoginFragment.class.getSimpleName();
    /**
     * The three button containers are looked up in setWidget and reused in handleConfiguration to
     * change their margins.
     */
    protected View taobaoLL;//淘宝登录
    protected View alipayLL;//支付宝登录
    protected View huaweiLL;//华为账号登录入口
    protected TextView mGoOtherAccount;

    @Override
    protected int getLayoutContent() {
        return R.layout.passport_default_login_dialog_layout;
    }

    @Override
    protected void initProtocol() {
        Resources resources = mAttachedActivity.getResources();
        int colorID = ThemeUtil.getProtocolColor(resources);
        String agreement = resources.getString(R.string.passport_agreement);
        String privacy = resources.getString(R.string.passport_privacy);
        String child = resources.getString(R.string.passport_child);
        // The protocol sentence is formatted with the three link texts; getOriginProtocol then
        // processes it before the spans are placed.
        String protocol = resources.getString(R.string.passport_login_protocol, agreement, privacy, child);
        String originProtocol = ThemeUtil.getOriginProtocol(protocol);
        PassportConfig config = PassportManager.getInstance().getConfig();
        UrlSpan AgreementSpan = new UrlSpan(mAttachedActivity, config.mAgreementUrl, agreement, colorID, null);
        UrlSpan PrivacySpan = new UrlSpan(mAttachedActivity, config.mPrivacyUrl, privacy, colorID, null);
        UrlSpan ChildSpan = new UrlSpan(mAttachedActivity, config.mChildUrl, child, colorID, null);
        SpannableString span = new SpannableString(originProtocol);
        // Each span is placed at the first occurrence of its link text in the processed string, so
        // each of the three texts has to appear there.
        int start = originProtocol.indexOf(agreement);
        span.setSpan(AgreementSpan, start, start + agreement.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        start = originProtocol.indexOf(privacy);
        span.setSpan(PrivacySpan, start, start + privacy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        start = originProtocol.indexOf(child);
        span.setSpan(ChildSpan, start, start + child.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mProtocolView.setText(span);
        // A transparent highlight stops a tapped link from showing a coloured background, and
        // LinkMovementMethod makes the UrlSpans respond to taps.
        mProtocolView.setHighlightColor(Color.TRANSPARENT);
        mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
        // The phone-binding tip exists only in some layouts, so it is shown only when the view is
        // found.
        TextView tv_binder_phone = mFragmentView.findViewById(R.id.passport_tips_binder_phone_tv);
        if (tv_binder_phone != null) {
            tv_binder_phone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews(View rootView) {
        // Keeps the parent setup first, then builds the buttons and widget, then the "other
        // account" link.
        super.initViews(rootView);
        setWidget();
        setGoOther();
    }

    protected void setWidget() {
        taobaoLL = mFragmentView.findViewById(R.id.login_taobao_btn);
        alipayLL = mFragmentView.findViewById(R.id.login_alipay_btn);
        huaweiLL = mFragmentView.findViewById(R.id.login_huawei_btn);
        // The Taobao and Alipay containers are dereferenced without a check, so the layout must
        // contain them.
        ImageView taoBaoIcon = (ImageView) taobaoLL.findViewById(R.id.view_login_taobao_icon);
        ImageView aliPayIcon = (ImageView) alipayLL.findViewById(R.id.view_login_alipay_icon);
        ImageView huaweiIcon = (ImageView) huaweiLL.findViewById(R.id.view_login_huawei_icon);
        ImageView recommendIcon = (ImageView) taobaoLL.findViewById(R.id.view_login_taobao_recommend_tag);
        PassportConfig config = PassportManager.getInstance().getConfig();
        // Scales all four icons by the configured font scale so they grow with the text.
        MiscUtil.viewScale(config.getFontScale(), taoBaoIcon, aliPayIcon, huaweiIcon, recommendIcon);
        // The Huawei entry is made visible and clickable only when a HuaweiService is registered;
        // otherwise it keeps its layout visibility.
        if (ServiceFactory.getService(HuaweiService.class) != null) {
            if (huaweiLL != null) {
                huaweiLL.setVisibility(View.VISIBLE);
                huaweiLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recommendLogin("huawei");
                    }
                });
            }
        }
        taobaoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendLogin("taobao");
            }
        });
        alipayLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendLogin("alipay");
            }
        });
        LoginWidget loginWidget = mFragmentView.findViewById(R.id.passport_login_widget);
        List<SNSLoginItem> loginItemList = new ArrayList<>();
        // The list order sets the widget order. When fingerprint login is usable, the fingerprint
        // item comes first, followed by SMS, password, WeChat, then QQ if enabled, then Weibo if
        // enabled and the theme is not Tudou.
        if (FingerprintLoginServiceImpl.getInstance().canUseFingerprintLogin()) {
            loginItemList.add(SNSLoginItem.createFingerLoginItem());
            loginItemList.add(SNSLoginItem.createSmsLoginItem());
            loginItemList.add(SNSLoginItem.createPwdLoginItem());
            loginItemList.add(SNSLoginItem.createWeChatLoginItem());
            if (PassportManager.getInstance().getConfig().mQQLoginSupport) {
                loginItemList.add(SNSLoginItem.createQQLoginItem());
            }
            PassportTheme mTheme = PassportManager.getInstance().getConfig().mTheme;
            if (PassportManager.getInstance().getConfig().mWeiboLoginSupport && !PassportTheme.THEME_TUDOU.equals(mTheme)) {
                loginItemList.add(SNSLoginItem.createWeiboLoginItem());
            }
        } else {
            //手机号登录 密码登录 微信登录 qq登录 微博登录
            loginItemList.add(SNSLoginItem.createSmsLoginItem());
            loginItemList.add(SNSLoginItem.createPwdLoginItem());
            loginItemList.add(SNSLoginItem.createWeChatLoginItem());
            if (PassportManager.getInstance().getConfig().mQQLoginSupport) {
                loginItemList.add(SNSLoginItem.createQQLoginItem());
                PassportTheme mTheme = PassportManager.getInstance().getConfig().mTheme;
                if (PassportManager.getInstance().getConfig().mWeiboLoginSupport && !PassportTheme.THEME_TUDOU.equals(mTheme)) {
                    loginItemList.add(SNSLoginItem.createWeiboLoginItem());
                }
            } else {
                PassportTheme mTheme = PassportManager.getInstance().getConfig().mTheme;
                if (PassportManager.getInstance().getConfig().mWeiboLoginSupport && !PassportTheme.THEME_TUDOU.equals(mTheme)) {
                    loginItemList.add(SNSLoginItem.createWeiboLoginItem());
                }
            }
        }
        if (loginWidget != null) {
            // Page name and spm are passed along with the items, so the widget can tag its clicks
            // with this page.
            loginWidget.buildData(SNSLoginItem.getSNSLoginItemList(loginItemList), getPageName(), getPageSpm());
            loginWidget.setGoAccountListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account entry switches to password login with no preselected account
                    // (null).
                    mSNSClickHelper.switchToPwd(null);
                }
            });
            loginWidget.setGoSMSListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSms(null);
                }
            });
            loginWidget.setGoFingerPrintListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSNSClickHelper.goFinger();
                }
            });
            // Third-party OAuth items in the widget report to the same mSNSClickHelper that the
            // recommend buttons use.
            loginWidget.setOauthListener(mSNSClickHelper);
        }
    }

    protected void setGoOther() {
        mGoOtherAccount = (TextView) mFragmentView.findViewById(R.id.passport_go_account);
        // Taps on the link are handled by this fragment's own onClick.
        mGoOtherAccount.setOnClickListener(this);
        mGoOtherAccount.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the type string set by each button's listener to the matching helper call. Any other
     * string does nothing.
     */
    protected void recommendLogin(String type) {
        if ("taobao".equals(type)) {
            mSNSClickHelper.goTaobao();
        } else if ("alipay".equals(type)) {
            mSNSClickHelper.goAlipay();
        } else if ("huawei".equals(type)) {
            mSNSClickHelper.goHuawei();
        }
    }

    protected void goSms(HistoryAccount account) {
        // is4G stays true when no NumberAuthService is registered, so the protocol gate below is
        // skipped and the activity is finished after launch.
        boolean is4G = true;
        NumberAuthService numberAuthService = ServiceFactory.getService(NumberAuthService.class);
        if (numberAuthService != null) {
            is4G = numberAuthService.isCan4GAuth();
            // When 4G number authentication is unavailable, the agreement must be accepted first.
            // If isProtocolChecked reports false, the method returns before logging or navigating.
            if (!is4G && !mSNSClickHelper.isProtocolChecked(null)) {
                return;
            }
        }
        Statistics.UIClick(getPageName(), "phone", getPageSpm() + ".phone.1");
        Bundle extra = new Bundle();
        // Tells the started login activity which fragment to open.
        extra.putString("fragment", "RecommendFragment");
        CheckBox protocolCheckbox = mFragmentView.findViewById(R.id.aliuser_reg_checkbox);
        // The "check" flag is only added when the agreement checkbox exists and is ticked, so the
        // next screen can see it was already accepted.
        if (protocolCheckbox != null && protocolCheckbox.isChecked()) {
            extra.putBoolean("check", true);
        }

        Statistics.UIClick("page_loginpassport", AccountLoginType.LOGIN_TYPE_SIM.dot, getPageSpm(), getStatisticsArgs());

        // getActivity returns null once the fragment is detached. In that case the click has
        // already been logged, but no navigation happens.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        PassportManager.getInstance().startLoginActivity(activity, mFrom, extra);
        // The hosting activity is closed only on the 4G path. Otherwise it stays open under the
        // new login screen.
        if (is4G) {
            activity.finish();
        }
    }

    @Override
    protected void handleConfiguration(Configuration newConfig) {
        // A new LayoutParams replaces whatever params mExpandLL had, with full width and wrapped
        // height plus the margins set below.
        LinearLayout.LayoutParams topLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Variable names don't match their values: top15 is 20dp and top8 is 15dp, each converted
        // to pixels for the application context.
        int top15 = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 20);
        int top6 = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 6);
        int top8 = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 15);
        int logoSize = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 225);
        int useBarSize = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 48);
        int buttonSize = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), 47);
        // These params are changed in place. Only the Taobao params are applied again with
        // setLayoutParams further down.
        LinearLayout.LayoutParams taobaoLayoutParams = (LinearLayout.LayoutParams) taobaoLL.getLayoutParams();
        LinearLayout.LayoutParams alipayLayoutParams = (LinearLayout.LayoutParams) alipayLL.getLayoutParams();
        // Landscape: expand area gets a 15dp top margin and no bottom margin, and the buttons get
        // a 6dp top margin. Portrait: 20dp top and 15dp bottom, and the buttons get a 15dp top
        // margin.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topLinearLayoutParams.topMargin = top8;
            topLinearLayoutParams.bottomMargin = 0;
            if (taobaoLayoutParams != null) {
                taobaoLayoutParams.topMargin = top6;
            }
            if (alipayLayoutParams != null) {
                alipayLayoutParams.topMargin = top6;
            }
            // The Huawei margin is touched only under the same HuaweiService check that made the
            // button visible in setWidget.
            if (ServiceFactory.getService(HuaweiService.class) != null) {
                LinearLayout.LayoutParams huaweiLayoutParams = (LinearLayout.LayoutParams) huaweiLL.getLayoutParams();
                huaweiLayoutParams.topMargin = top6;
            }

        } else {
            topLinearLayoutParams.topMargin = top15;
            topLinearLayoutParams.bottomMargin = top8;
            if (taobaoLayoutParams != null) {
                taobaoLayoutParams.topMargin = top8;
            }
            if (alipayLayoutParams != null) {
                alipayLayoutParams.topMargin = top8;
            }
            if (ServiceFactory.getService(HuaweiService.class) != null) {
                LinearLayout.LayoutParams huaweiLayoutParams = (LinearLayout.LayoutParams) huaweiLL.getLayoutParams();
                huaweiLayoutParams.topMargin = top8;
            }
        }
        if (taobaoLL != null && taobaoLayoutParams != null) {
            // Calling setLayoutParams again requests a relayout so the new Taobao margin takes
            // effect.
            taobaoLL.setLayoutParams(taobaoLayoutParams);
        }
        // mExpandLL comes from the parent class and may be absent, so it is checked before the new
        // params are applied.
        if (mExpandLL != null) {
            mExpandLL.setLayoutParams(topLinearLayoutParams);
        }
    }

    @Override
    public String getPageName() {
        // This name goes into the click statistics and into the widget's buildData call.
        return "page_passportlogin";
    }
}
