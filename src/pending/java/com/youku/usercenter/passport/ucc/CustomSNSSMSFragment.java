/*
 * Adapts the superclass's mobile SMS login screen for phone binding, supplying its own layout,
 * theming, protocol text, close button and help page. onAttach reads the "from" argument.
 * onCreateView lets the superclass build the view, then styles the logo and buttons and chooses
 * the protocol text. initViews sets the title and close icon and assigns the views returned by the
 * IPassportLoginUI getters before refreshing the helper. Help and close clicks are handled here
 * and all other clicks go to the superclass; closing reports the end of the login flow and
 * finishes the host activity.
 */
package com.youku.usercenter.passport.ucc;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.base.ui.StatusBarHelper;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.component.IPassportLoginUI;
import com.youku.usercenter.passport.component.PassportLoginUIHelper;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.UrlSpan;
import com.dalroria.android.R;

public class CustomSNSSMSFragment extends AliUserMobileLoginFragment implements IPassportLoginUI {
    public static final String NAME = "CustomSNSSMSFragment";
    protected ImageView mClose;
    protected ImageView mLogo;
    protected TextView mTitle;
    protected View mTitleFL;
    protected View mFrame;
    protected View mContent;
    private TextView mProtocolView;
    /**
     * Value of the "from" argument, read in onAttach; null when the key is absent.
     */
    protected String mFrom;
    private PassportLoginUIHelper mPassportLoginUIHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews, which calls its refreshView once the views are assigned.
        mPassportLoginUIHelper = new PassportLoginUIHelper(this);
    }

    @Override
    protected int getLayoutContent(){
       return  R.layout.aliuser_fragment_sns_sms_login_u;
    }

    @Override
    protected void showSendSMSTip(boolean showToast) {
        // Only a toast is shown, and with showToast false nothing is displayed.
        if (showToast) {
            toast(getString(R.string.aliuser_youku_code_sent),0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            try {
                // Bundle.getString returns null for a missing key, so mFrom can stay null.
                mFrom = args.getString("from");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        StatusBarHelper.setStatusBarMode(mAttachedActivity,false);

        TextView help = (TextView) view.findViewById(R.id.passport_help);
        // The help view may be absent from the layout, so it is wired only when found.
        if (help != null) {
            help.setOnClickListener(this);
        }
        mLogo = (ImageView) mRootView.findViewById(R.id.passport_youku_logo);
        ThemeUtil.setLogo(mLogo);

        //修改按钮样式
        ThemeUtil.setButtonFilled(mLoginBtn);
        ThemeUtil.setTextColor(mSendSMSCodeBtn);

        mProtocolView = (TextView) view.findViewById(R.id.passport_login_protocol);
        // When ServiceFactory has a service for this class, the text carries a single link on the
        // bind text; otherwise MiscUtil builds the protocol text from the resource string.
        if (ServiceFactory.getService(HuaweiService.class) != null) {
            initProtocol();
        } else {
            initYoukuProtocol();
        }
        return view;
    }

    private void initProtocol() {
        Resources r = mAttachedActivity.getResources();
        int protocolColor = ThemeUtil.getProtocolColor(r);
        String bindText = r.getString(R.string.passport_bind);
        String protocolText = r.getString(R.string.passport_bind_protocol,
                bindText);
        PassportConfig config = PassportManager.getInstance().getConfig();
        UrlSpan url = new UrlSpan(mAttachedActivity, config.mBindUrl, bindText, protocolColor, null);
        SpannableString spannable = new SpannableString(protocolText);
        // bindText is the format argument of protocolText, so indexOf is expected to find it; for
        // example, at index 6 with a length of 4, characters 6 to 10 become the link.
        int index = protocolText.indexOf(bindText);
        spannable.setSpan(url, index, index
                + bindText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mProtocolView.setText(spannable);
        // Highlight color 0 keeps a tapped link from showing a highlighted background.
        mProtocolView.setHighlightColor(0);
        mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initYoukuProtocol() { //优酷归优酷
        MiscUtil.initProtocol(mAttachedActivity, mProtocolView, R.string.passport_sns_login_protocol);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        MiscUtil.adapterLoginFragmentWidth(mRootView);
        mFrame = view.findViewById(R.id.aliuser_containers_sv);
        mContent = view.findViewById(R.id.aliuser_root_ll);
        mTitleFL = view.findViewById(R.id.passport_title_fl);
        if (mAttachedActivity.getSupportActionBar() != null)
            mAttachedActivity.getSupportActionBar().setTitle(getResources().getString(R.string.passport_bind_mobile));
        mClose = (ImageView) mRootView.findViewById(R.id.passport_close);
        MiscUtil.viewScale(PassportManager.getFontScale(),mClose);
        mClose.setOnClickListener(this);
        mTitle = (TextView) mRootView.findViewById(R.id.passport_login_title);
        mTitle.setText(R.string.passport_login_bind_mobile_title);
        Logger.e("isLogining: " + PassportManager.getInstance().isLogining());
        // Runs after mFrame, mContent and mTitleFL are assigned, since the getters below return
        // them.
        mPassportLoginUIHelper.refreshView();
    }

    /**
     * No-op: switching to history mode has no effect on this screen.
     */
    @Override
    protected void switchMode(boolean historyMode, HistoryAccount lastLoginHistory) {
    }

    /**
     * No-op: there is no tip to hide on this screen.
     */
    @Override
    protected void setTipGone() {
    }

    @Override
    public void onClick(View v) {
        // Help is matched by id and close by reference to mClose; every other click goes to the
        // superclass.
        if(R.id.passport_help == v.getId()){
            openHelp();
        }else {
            if (mClose == v) {
                onBackPressed();
            }else{
                super.onClick(v);
            }

        }
    }

    @Override
    public boolean onBackPressed(){
        // Reports the end of the login flow to the passport service before the host activity
        // finishes.
        PassportManager.getInstance().getService().onLoginFinish();
        if(getActivity()!=null){
            getActivity().finish();
        }
        return super.onBackPressed();
    }

    @Override
    protected void openHelp(){
        // When the activity is unavailable, everything is skipped, including the statistics.
        if(!isActivityAvaiable())
            return ;
        UrlParam urlParam = new UrlParam();
        // The URL is built before the emptiness check; when mPassportHelpUrl is empty or null no
        // page opens, but the click below is still recorded.
        urlParam.url = PassportManager.getInstance().getConfig().mPassportHelpUrl+"&a21et.12493091.feedback.1";
        Statistics.UIClick("page_loginpassport", "YKLoginPageClickHelp", "a21et.12493091.feedback.1");
        if(!TextUtils.isEmpty(PassportManager.getInstance().getConfig().mPassportHelpUrl))
            ServiceFactory.getService(NavigatorService.class).openWebViewPage(mAttachedActivity, urlParam);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the content width after rotation or resize, matching the call in initViews.
        MiscUtil.adapterLoginFragmentWidth(mRootView);
    }

    @Override
    public View getFragmentRootView() {
        return mFrame;
    }

    @Override
    public View getFragmentLoginContentView() {
        return mContent;
    }

    @Override
    public View getTitleContentView() {
        return mTitleFL;
    }

    @Override
    public String getPageSpm() {
        return "a2h21.12490934";
    }
}
