/*
 * Runs a registration check screen: shortly after its views are bound, it submits a direct
 * registration through MobileRegisterPresenter, using the token passed in the fragment arguments.
 * It then reacts to the presenter's callbacks. On success it shows a success hint, sends tracking
 * events and opens the login page with a token-login LoginParam serialized as JSON. On failure it
 * shows a failure hint and, after a delay, hands off to the activity's two-step mobile
 * registration. The delayed submit reads mPresenter and token, which initParams sets in onCreate;
 * the region, SMS and number-auth callbacks do nothing here.
 */
package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.data.model.SmsApplyResult;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.register.model.OceanRegisterParam;
import com.ali.user.mobile.register.presenter.MobileRegisterPresenter;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.ui.R;
import com.ali.user.mobile.utils.ScreenUtil;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 注册验证页面
 *
 */
public class AliUserRegisterVerifyFragment extends BaseFragment implements RegisterFormView {

    /**
     * Shows the progress hint; setTextDrawable swaps its text and left icon between the success
     * and failure states, and its postDelayed schedules both delayed tasks.
     */
    protected TextView mHintTV;

    /**
     * Read from the "token" argument and passed to directRegister beside the built param; it stays
     * null when there are no arguments or the key is absent.
     */
    protected String token;

    protected MobileRegisterPresenter mPresenter;

    /**
     * Supplies the source page, spm, type and trace id that onH5 copies into the web-view
     * LoginParam.
     */
    protected OceanRegisterParam mTraceParam = new OceanRegisterParam();

    protected View mProgressBar;

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_register_verify;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while reading arguments or creating the presenter is printed and swallowed,
        // so fragment creation still completes.
        try {
            initParams();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with pageDisAppear in onPause, so tracking attributes events to this page only
        // while it is in the foreground.
        UserTrackAdapter.updatePageName(getActivity(), getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("token");
        }
        mPresenter = new MobileRegisterPresenter(this);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        try {
            // The title is set inside a try block, so a failure to get the action bar does not
            // stop view binding.
            getSupportActionBar().setTitle(R.string.aliuser_reg_verify_title);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mHintTV = (TextView) rootView.findViewById(R.id.aliuser_register_hint_tv);
        mProgressBar = rootView.findViewById(R.id.aliuser_progressBar);
        // The submit is posted 100 ms later instead of running inline, so initViews finishes
        // binding mHintTV and mProgressBar before any callback can touch them.
        mHintTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                Properties properties = new Properties();
                properties.setProperty("monitor", "T");
                UserTrackAdapter.sendUT(getPageName(), "single_register_commit", "", getRegType(), properties);
                // The param carries only tokenType "verifyToken" in externParams; the token itself
                // is sent as a separate argument.
                mPresenter.directRegister(buildRegisterParam(), token);
            }
        }, 100);
    }

    /**
     * Builds a new param and map on each call; subclasses can override it to add fields before
     * submission.
     */
    protected OceanRegisterParam buildRegisterParam() {
        OceanRegisterParam param = new OceanRegisterParam();
        param.externParams = new HashMap<String, String>();
        param.externParams.put("tokenType", "verifyToken");
        return param;
    }

    @Override
    public void onGetRegion(List<RegionInfo> regionInfoList) {

    }

    @Override
    public void onSendSMSSuccess(long reCount, SmsApplyResult result) {

    }

    @Override
    public void onRegisterSuccess(final String token) {
        setTextDrawable(R.string.aliuser_verify_hint_success, R.drawable.aliuser_verify_success);
        // Builds a token login from the token returned by registration, tagged with the "SMSReg"
        // token type and the data provider's current site.
        LoginParam param = new LoginParam();
        param.token = token;
        param.scene = "1012";
        param.tokenType = "SMSReg";
        param.loginSite = DataProviderFactory.getDataProvider().getSite();

        Properties properties = new Properties();
        properties.setProperty("sdkTraceId", "" + param.traceId);
        properties.setProperty("monitor", "T");
        properties.setProperty("loginId", "" + param.loginAccount);
        properties.setProperty("site", DataProviderFactory.getDataProvider().getSite() + "");
        // The commit event and the success event share the same property set.
        UserTrackAdapter.sendUT(getPageName(), "single_login_commit", "", getRegType(), properties);
        //记录注册成功的UT信息
        UserTrackAdapter.sendUT(getPageName(), "single_register_success", "", getRegType(), properties);
        ServiceFactory.getService(NavigatorService.class).navToLoginPage(mAttachedActivity, JSON.toJSONString(param), true);
    }

    @Override
    public void onSMSSendFail(RpcResponse rpcResponse) {

    }

    @Override
    public void onRegisterFail(int requestCode, String errMsg) {
        //记录注册失败的UT信息
        Properties properties = new Properties();
        // regFailMsg is added only for a non-empty message, so a null or "" errMsg still sends
        // Register_Result, just without that key.
        if (!TextUtils.isEmpty(errMsg)) {
            properties.setProperty("regFailMsg", errMsg);
        }
        UserTrackAdapter.sendUT(getPageName(), "Register_Result", String.valueOf(requestCode), properties);

        Properties property = new Properties();
        property.setProperty("monitor", "T");
        UserTrackAdapter.sendUT(getPageName(), "single_register_failure", requestCode + "", getRegType(), property);
        mProgressBar.setVisibility(View.GONE);
        // The progress bar is hidden before the failure icon appears, so the spinner and the
        // failure hint are never shown together.
        setTextDrawable(R.string.aliuser_verify_hint_faliure, R.drawable.aliuser_verify_failure);
        mHintTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The hand-off runs 200 ms after the failure hint is set, and only when the host
                // is AliUserRegisterActivity; any other host keeps the failure hint on screen.
                if (mAttachedActivity instanceof AliUserRegisterActivity) {
                    final Intent newIntent = new Intent();
                    ((AliUserRegisterActivity) mAttachedActivity).gotoTwoStepMobileRegFragment(newIntent);
                }

            }
        }, 200);

    }

    protected void setTextDrawable(int stringRes, int drawableRes) {
        mHintTV.setText(getResources().getString(stringRes));
        Drawable leftDrawable = getResources().getDrawable(drawableRes);
        int padding = ScreenUtil.dip2px(getActivity(), 5);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first; otherwise the icon could draw with empty bounds.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                leftDrawable.getMinimumHeight());
        mHintTV.setCompoundDrawables(leftDrawable, null, null, null);
        mHintTV.setCompoundDrawablePadding(padding);
    }

    @Override
    public void onNumAuthRegisterFail(RpcResponse rpcResponse) {

    }

    @Override
    public void onH5(String url) {
        LoginParam param = new LoginParam();
        // Copies the trace fields only when mTraceParam is non-null; otherwise the web view gets a
        // LoginParam with default source values.
        if (mTraceParam != null) {
            param.loginSourcePage = mTraceParam.loginSourcePage;
            param.loginSourceSpm = mTraceParam.loginSourceSpm;
            param.loginSourceType = mTraceParam.loginSourceType;
            param.traceId = mTraceParam.traceId;
        }

        NavigatorManager.getInstance().navToRegWebViewPage(mAttachedActivity, url, getPageName(), getRegType(), param);
    }

    @Override
    public String getPageName() {
        return "Page_Reg_Verify";
    }

    @Override
    public String getRegType() {
        return "mobileVerify";
    }

}
