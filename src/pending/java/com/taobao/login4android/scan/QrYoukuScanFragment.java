/*
 * Shows a confirmation screen for a QR-code login and sends the user's choice to the remote scan
 * service. The host must be a QrScanActivity. Setup runs in this order: onAttach stores the host,
 * onCreateView fills the account views and reads the short URL from the arguments, and
 * onActivityCreated sends the initial scan request. The confirm, cancel and close buttons each
 * send a further request. Every request is built by getCommonScanParam from the stored short URL
 * and the data provider's current settings, and its outcome goes to a callback object.
 */
package com.taobao.login4android.scan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.scan.impl.ScanServiceImpl;
import com.ali.user.mobile.scan.model.CommonScanParam;
import com.ali.user.mobile.scan.model.CommonScanResponse;
import com.ali.user.mobile.scan.model.CommonScanResult;
import com.ali.user.mobile.ui.widget.CircleImageView;
import com.ali.user.mobile.url.service.impl.UrlUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.taobao.login4android.Login;
import com.taobao.login4android.sdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码登录确认 Fragment
 *
 */
public class QrYoukuScanFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * 返回 code ，登录失败情况下
     */
    public static final int RESULT_FAIL = 1000;
    /**
     * 日志跟踪 tag
     */
    public static final String TAG = "login.youkukScan";
    /**
     * 从 QrScanActivity 传过来的参数，authCode
     */
    public static final String AUTH_CODE = "auth_code";
    /**
     * 从 QrScanActivity 传过来的参数，authUrl
     */
    public static final String AUTH_URL = "auth_url";
    /**
     * Argument key whose value becomes the key field of every scan, confirm and cancel request.
     */
    public static final String SHORT_URL = "short_url";
    public static final String QRAUTH_PAGE_NAME = "page_loginbyqrcodeconfirm";
    /**
     * Base spm value; click events append ".1.1" for confirm, ".2.1" for cancel and ".3.1" for
     * close.
     */
    public static final String YK_QRAUTH_SPM = "a2h21.8281911";
    /**
     * 附着的activity
     */
    protected FragmentActivity           mAttachedActivity;
    /**
     * 扫描按钮标题Textview
     */
    protected TextView                   mScanTitleTextView;
    /**
     * 扫描按钮子标题Textview
     */
    protected TextView                   mScanSubTitleView;
    /**
     * 扫描后显示用户信息
     */
    protected TextView                   mScanUserInfo;
    /**
     * 取消按钮
     */
    private TextView                     mCancel;
    private ImageView                    mClose;
    /**
     * 授权logo图
     */
    private CircleImageView              mAuthImage;
    private Button mButton;
    /**
     * Null until initParams runs; getCommonScanParam copies it into each request's key.
     */
    private String                       mShortUrl;
    
    protected String                     mConfirmMsg;

    /**
     * 供外部回调类弹出提示框
     */
    static void access$000(QrYoukuScanFragment fragment, CommonScanResponse response) {
        // Forwards to the private alertMessage, so nothing is shown when the response is null or
        // has an empty message.
        fragment.alertMessage(response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录页面在onResume中加打点逻辑
        pageAppearHit();
    }

    /**
     * Called from onResume, so the page name and spm are reported again each time the screen
     * returns to the foreground.
     */
    protected void pageAppearHit() {
        UserTrackAdapter.updatePageName(getActivity(), QRAUTH_PAGE_NAME, YK_QRAUTH_SPM);
    }

    @Override
    public void onAttach(Activity activity) {
        TLogAdapter.d(TAG, "onAttach");
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any activity other than
        // QrScanActivity.
        mAttachedActivity = (QrScanActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutContent(), container, false);
        initViews(view);
        // initParams must run after initViews. It may set RESULT_FAIL and finish the activity, but
        // the inflated view is still returned.
        initParams();
        return view;
    }

    @Override
    protected void initViews(View view) {
        mScanTitleTextView = (TextView) view.findViewById(R.id.aliuser_scan_textview);
        mScanSubTitleView = (TextView) view.findViewById(R.id.aliuser_scan_subTitleTextView);
        mScanUserInfo = (TextView) view.findViewById(R.id.aliuser_scan_textview_userinfo);
        mClose = (ImageView)view.findViewById(R.id.passport_close);

        // logo默认图片
        mAuthImage = (CircleImageView) view.findViewById(R.id.aliuser_scan_bg_imageview);
        mButton = (Button)view.findViewById(R.id.passport_auth_confirm);
        mCancel = (TextView)view.findViewById(R.id.passport_qrcode_cancel);
        // 添加监听
        mClose.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        /** 当前账号信息 */
        Map<String, String> curSession = DataProviderFactory.getDataProvider().getCurrentAccount();
        // With no current account, the avatar and user-info views keep their layout defaults. A
        // nick "a" with mobile "1" shows "a(1)"; a mobile without a nick shows nothing.
        if (curSession != null) {
            String avatarUrl = curSession.get("avatar");
            String nick = curSession.get("nick");
            String mobile = curSession.get("mobile");
            if (!TextUtils.isEmpty(avatarUrl)) {
                // The account avatar is loaded into the same image view that updateLogo uses for
                // the service logo.
                updateLogo(avatarUrl);
            }
            if(!TextUtils.isEmpty(nick)) {
                if (!TextUtils.isEmpty(mobile)) {
                    mScanUserInfo.setText(nick + "(" + mobile + ")");
                } else {
                    mScanUserInfo.setText(nick);
                }
            }
        }
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_scan_youku_auth_qrlogin;
    }

    /**
     * 主要展示弹出层的内容
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TLogAdapter.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mShortUrl is already set when drawView builds its request.
        drawView();
    }

    protected void drawView() {

        CommonScanParam param = getCommonScanParam();
        // The result of this first request is handled only by the callback object.
        ScanServiceImpl.getInstance().commonScanWithRemoteBiz(param, new k(this));
    }

    /**
     * Returns a color resource id, not a color value, so the caller must resolve it.
     */
    protected int getSubTitleTextColor(boolean isCancel) {
        if (isCancel)
            return R.color.aliuser_cancel_red;
        else
            return R.color.aliuser_color_ccc;
    }

    /**
     * 设置服务方Logo图片
     *
     * @param logoUrl
     */
    protected void updateLogo(String logoUrl) {
        if (TextUtils.isEmpty(logoUrl)) {
            return;
        }
        LoadImageTask task = new LoadImageTask(mAttachedActivity.getApplicationContext(), mAuthImage, "LogoImages",
                800);
        task.execute(new String[] { logoUrl });
    }

    protected void initParams() {
        try {
            Bundle arguments = getArguments();
            // Missing arguments end the host activity with RESULT_FAIL.
            if (arguments == null) {
                mAttachedActivity.setResult(RESULT_FAIL);
                mAttachedActivity.finish();
                return;
            }
            try {
                // Passes if any one of the three keys is non-empty, but only SHORT_URL is kept.
                // With only auth_code set, mShortUrl stays null and every request carries a null
                // key.
                if (arguments == null
                        || (TextUtils.isEmpty(arguments.getString(AUTH_CODE))
                        && TextUtils.isEmpty(arguments.getString(AUTH_URL))
                        && TextUtils.isEmpty(arguments.getString(SHORT_URL)))) {
                    mAttachedActivity.setResult(RESULT_FAIL);
                    mAttachedActivity.finish();
                    return;
                } else {
                    mShortUrl = arguments.getString(SHORT_URL);
                }
            } catch (Throwable e) {
                // Exceptions are printed and setup continues; the outer catch below drops them
                // silently.
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View view) {

        // Cancel and close both send the remote cancel request. They differ only in the tracking
        // event name and spm suffix.
        if (view == mCancel || view == mClose) {
            handleBack();
            if (view == mCancel) {
                UIClickUT(QRAUTH_PAGE_NAME, "YKLoginByQrcodeCancelClick", YK_QRAUTH_SPM + ".2.1");
            } else {
                UIClickUT(QRAUTH_PAGE_NAME, "YKLoginByQrcodeCloseClick", YK_QRAUTH_SPM + ".3.1");
            }
            return;
        }

        if (view == mButton) {
            // The button always passes false. authQrLogin is final and package-visible, so other
            // classes in this package can call it with true.
            authQrLogin(false);
            UIClickUT(QRAUTH_PAGE_NAME, "YKLoginByQrcodeConfirmButtonClick", YK_QRAUTH_SPM + ".1.1");
        }
    }

    /**
     * UIClickUT
     *
     * @param pageName
     * @param arg1
     * @param spm
     */
    private void UIClickUT(String pageName, String arg1, String spm) {
        // Only the spm is sent as a page property; the third argument to sendControlUT is an empty
        // string.
        Map<String, String> pageProperties = new HashMap<String, String>();
        pageProperties.put("spm_cnt", spm);
        UserTrackAdapter.sendControlUT(pageName, arg1, "", pageProperties);
    }

    /**
     * 回退处理
     */
    private void handleBack() {
        CommonScanParam param = getCommonScanParam();
        ScanServiceImpl.getInstance().commonCancelWithRemoteBiz(param, new l(this));
    }

    /**
     * 确认授权登录
     */
    final void authQrLogin(final boolean youkuNotNeedUpgrade) {

        CommonScanParam param = getCommonScanParam();
        // Only the confirm request sets this flag; requests from drawView and handleBack keep the
        // default value.
        param.youkuNotNeedUpgrade = youkuNotNeedUpgrade;
        ScanServiceImpl.getInstance().commonConfirmWithRemoteBiz(param, new m(this));
    }

    final void goUCC(CommonScanResponse commonScanResponse) {
        // The cast assumes returnValue is a CommonScanResult; a null returnValue throws
        // NullPointerException here.
        String h5Url = ((CommonScanResult) commonScanResponse.returnValue).h5Url;
        UrlParam urlParam = new UrlParam();
        urlParam.url = h5Url;
        urlParam.uccNeedSession = "0";

        // Fixed request code passed with the URL to OpenUCC; its outcome goes to the callback
        // object.
        urlParam.requestCode = 1501;

        UrlUtil.OpenUCC(mAttachedActivity, urlParam, new n(this));
    }

    /**
     * 获取 当前请求授权的配置项，用于扫码请求
     * @return
     */
    @NonNull
    private CommonScanParam getCommonScanParam() {
        // A new parameter object is built on every call, so each request reads the current
        // domains, app key and login site.
        CommonScanParam param = new CommonScanParam();
        param.dailyDomain = DataProviderFactory.getDataProvider().getSessionDailyDomain();
        param.preDomain = DataProviderFactory.getDataProvider().getSessionPreDomain();
        param.onlineDomain = DataProviderFactory.getDataProvider().getSessionOnlineDomain();
        param.appName = DataProviderFactory.getDataProvider().getAppkey();
        param.currentSite = Login.getLoginSite();
        param.key = mShortUrl;
        return param;
    }

    /**
     * 弹出信息提示框
     * @param response
     */
    private void alertMessage(CommonScanResponse response) {
        // Nothing is shown for a null response or a response with an empty message.
        if (response == null || TextUtils.isEmpty(response.message)) {
            return ;
        }
        alertMessage(response.message);
    }

    /**
     * 弹出信息提示框
     * @param message
     */
    private void alertMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return ;
        }
        // The dialog has an empty title and a single confirm button handled by the listener
        // object; no second button is given.
        alert("", message, mAttachedActivity.getResources().getString(R.string.aliuser_confirm),
                new o(this), null, null);

    }

    /**
     * 拦截处理逻辑
     *
     * @param commonScanResponse
     *            服务端返回数据
     * @return true 表示拦截，此扫码登录事件交由拦截处理方处理；false 表示不拦截，SDK 按照默认扫码登录事件处理
     */
    protected boolean handleIntercept(CommonScanResponse commonScanResponse){
        // The default is false, so the SDK handles every response itself unless a subclass
        // overrides this.
        return false;
    }


}
