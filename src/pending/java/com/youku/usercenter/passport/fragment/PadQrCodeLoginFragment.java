/*
 * Shows a pad login page built around a QR code. On resume it either reuses a still-valid
 * QrCodeData or asks UIHavanaComponent.genQrCode for a new one, encodes the returned URL into a
 * bitmap on a worker thread, and starts polling with UIDataComponent.qrLogin. Generation, scan and
 * failure callbacks send message codes to a NoLeakHandler built over this fragment, and
 * handleMessage turns each code into a UI step: show and poll, expired overlay, or scanned
 * overlay. Polling stops in onPause and onDestroy, and the handler is dropped in onDetach. A login
 * broadcast receiver finishes the host activity on login success, and text links switch to SMS,
 * password or help pages.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.UIDataComponent;
import com.taobao.login4android.UIHavanaComponent;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.qrcode.NoLeakHandler;
import com.taobao.login4android.qrcode.callback.ICallback;
import com.taobao.login4android.qrcode.data.GenQrData;
import com.taobao.login4android.qrcode.data.GenQrResponse;
import com.taobao.login4android.qrcode.data.QrCodeData;
import com.taobao.login4android.qrcode.data.QrCodeParam2;
import com.taobao.login4android.qrcode.result.LoginResult;
import com.taobao.login4android.qrcode.util.QrUtil;
import com.taobao.login4android.qrcode.util.ThreadPool;
import com.taobao.login4android.qrcode.view.QrCodeView;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.orange.OrangeManager;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.statistics.Statistics;
import com.dalroria.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 当前fragment为登录页
 */
@Keep
public class PadQrCodeLoginFragment extends BaseFragment implements Handler.Callback {

    public static final String TAG = "YKLogin.PadQrCodeLoginFragment";

    /**
     * Message codes sent to mHandler; handleMessage maps each one to a single UI step.
     */
    public static final int MESSAGE_GEN_QR_CODE_SUCCESS = 1103;
    public static final int MESSAGE_RE_GEN_QR_CODE = 1104;
    public static final int MESSAGE_QR_CODE_INVALID = 1105;
    public static final int MESSAGE_QR_CODE_SCANED = 1106;

    /**
     * Parsed from the arguments in initParams and stays null when no JSON was passed.
     */
    private LoginParam loginParam = null;
    //跳转短信登录、帮助页、密码登录
    private TextView goSms, goHelp, goPwd;
    //关闭登录页
    private View close;

    /*二维码相关*/
    private QrCodeView mQrCodeView;
    /**
     * Holds the current token, the URL to encode and the poll interval. It is null before the
     * first successful generation, after any failure other than -105, and after onDestroy;
     * onResume uses its validity to choose between reusing it and generating a new code.
     */
    private QrCodeData mQrCodeData;
    private BitmapDrawable mBitmapDrawable;
    /**
     * Created in onCreate and set to null in onDetach, so every sender checks it for null first.
     */
    private NoLeakHandler mHandler;
    /**
     * Limits the network-error toast in qrCodeLogin to once between pauses; onPause resets it.
     */
    private boolean mHasToasted;
    /**
     * Keyed by the encoded QR string with weak values, so the garbage collector may still reclaim
     * a bitmap. showQrCode empties it before each put, so it holds at most one entry after that.
     */
    private HashMap<String, WeakReference<Bitmap>> mQrCodeImageCache = new HashMap<>(1);
    /**
     * Edge length in pixels for the encoded bitmap. It stays 0 until it is read from mQrCodeView's
     * width, and it is also sent to the server through genQrCodeParam.
     */
    private int mQrCodeSize;
    /*遮罩*/
    private View mQrCodeMask;
    /*扫码*/
    private View mQrCodeScanedContent;
    private ImageView mQrCodeScanedIcon;
    private TextView mQrCodeScanedTips;
    /*登录结果广播*/
    private BroadcastReceiver mLoginReceiver;
    /*二维码过期*/
    private View mQrCodeExpiredContent;
    private TextView mQrCodeExpiredTips;
    private TextView mQrCodeExpiredRefresh;
    /*登录来源*/
    protected String mFrom;

    /**
     * The order matters: the arguments are parsed and the handler exists before onResume can
     * trigger genQrCode. The receiver is registered on the application context and is unregistered
     * in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        mHandler = new NoLeakHandler(this);
        mLoginReceiver = new LoginBroadcastReceiver(this);
        LoginBroadcastHelper.registerLoginReceiver(DataProviderFactory.getApplicationContext(), mLoginReceiver);
    }

    /**
     * Keeps the "from" argument so goPwd can copy it into LoginStatus.mFrom. Any throwable while
     * reading it is printed and ignored.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                mFrom = arguments.getString("from");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getRootView(inflater, container, R.layout.passport_pad_qr_code_login);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Binds the navigation links, loads the side image, finds the QR overlay views and colors part
     * of the scan hint. It runs from onViewCreated, so these views exist before onResume uses
     * them.
     */
    public void initViews(final View view) {
        //跳转短信登录
        goSms = (TextView) view.findViewById(R.id.goSms);
        goSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSms();
            }
        });
        //关闭登录页
        close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        //跳转帮助页
        goHelp = (TextView) view.findViewById(R.id.help);
        goHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHelp();
            }
        });
        //跳转账号密码登录
        goPwd = (TextView) view.findViewById(R.id.goPwd);
        goPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPwd();
            }
        });

        ImageView imageView = (ImageView) view.findViewById(R.id.hint);
        // The image URL comes from the remote passport config key, with a built-in default.
        String leftImageUrl = OrangeManager.getPassportConfigString("qrcode_left_image_url", "https://img.alicdn.com/imgextra/i3/O1CN01EEqAEX1XkBfw4xNLD_!!6000000002961-2-tps-518-838.png");
        // Unless the "imageloader" rollback switch is on, ImageUtil loads the image. With the
        // switch on, the data provider's loader is used, and the image stays unset if there is no
        // loader.
        if(!RollBackSwitch.willRollBack("imageloader")){
            ImageUtil.updateImage(imageView, leftImageUrl);
        } else {
            if (DataProviderFactory.getDataProvider().getImageLoader() != null) {
                DataProviderFactory.getDataProvider().getImageLoader().show(imageView.getContext(), imageView, leftImageUrl);
            }
        }

        //qrcode views
        mQrCodeView = view.findViewById(R.id.qrcodeview);
        mQrCodeMask = view.findViewById(R.id.passport_qrcode_mask);
        mQrCodeScanedContent = view.findViewById(R.id.passport_qrcode_scaned_content);
        mQrCodeScanedIcon = view.findViewById(R.id.passport_qrcode_scaned_icon);
        mQrCodeScanedTips = view.findViewById(R.id.passport_qrcode_scaned_tips);
        mQrCodeExpiredContent = view.findViewById(R.id.passport_qrcode_expired_content);
        mQrCodeExpiredTips = view.findViewById(R.id.passport_qrcode_expired_tips);
        mQrCodeExpiredRefresh = view.findViewById(R.id.passport_qrcode_expired_refresh);
        // Refresh calls genQrCode, which disables this button until setQrCodeExpired enables it
        // again.
        mQrCodeExpiredRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genQrCode();
            }
        });

        TextView scanText = view.findViewById(R.id.scan_text);
        String text = getResources().getString(R.string.passport_login_scan_by_youku);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_passport_login_primary));
        //文本要跟string定义的一致
        spannableString.setSpan(colorSpan, 2, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        scanText.setText(spannableString);
    }

    /**
     * The JSON is read once, and the argument is then overwritten with an empty string so a later
     * call parses nothing and leaves loginParam null. A missing or empty value also leaves it
     * null.
     */
    protected void initParams() {

        Bundle arguments = getArguments();

        loginParam = null;
        if (arguments != null) {
            String param = (String) arguments
                    .get("PARAM_LOGIN_PARAM");
            arguments.putString("PARAM_LOGIN_PARAM", "");
            if (!TextUtils.isEmpty(param)) {
                loginParam = JSON.parseObject(param, LoginParam.class);
            }
        }
    }

    /**
     * Asks LoginController to open the login flow with flags that select the mobile SMS page, then
     * records the login type and a "switch" click under this page's spm.
     */
    private void goSms() {
        //打开短信登录页
        Bundle params = new Bundle();
        params.putBoolean("launchMobileLoginFragment", true);
        params.putBoolean("launchPassGuideFragment", true);
        LoginController.getInstance().userLogin(true, true, params);

        Statistics.setLoginType("mobile_sms_code");
        Map<String, String> data = new HashMap();
        data.put("loginfrom", Statistics.getLoginType());
        Statistics.UIClick(getPageName(),
                "switch", getPageSpm() + ".switch.1");
    }

    /**
     * Records the password login type and an "account" click, then copies mFrom into the static
     * LoginStatus.mFrom before opening the account login page.
     */
    private void goPwd() {
        Statistics.setLoginType("passport_pwd");

        Map<String, String> data = new HashMap();
        data.put("loginfrom", Statistics.getLoginType());
        Statistics.UIClick(getPageName(),
                "account", getPageSpm() + ".account.1");
        //打开账号登录页
        Bundle params = new Bundle();
        params.putBoolean("launchLoginFragment", true);
        params.putBoolean("launchPassGuideFragment", true);
        LoginStatus.mFrom = mFrom;
        LoginController.getInstance().userLogin(true, true, params);
    }

    private void goHelp() {
        if (getActivity() == null) {
            return;
        }
        UrlParam param = new UrlParam();
        // The spm suffix is appended to the configured help URL, and an empty configured URL opens
        // nothing.
        String helpUrl = PassportManager.getInstance().getConfig().mPassportHelpUrl;
        param.url = helpUrl + "&a21et.12493091.feedback.1";
        // The click is logged even when no help URL is configured and nothing opens.
        Statistics.UIClick("page_loginpassport",
                "YKLoginPageClickHelp", "a21et.12493091.feedback.1");
        if (!TextUtils.isEmpty(helpUrl)) {
            ServiceFactory.getService(NavigatorService.class).openWebViewPage(getActivity(), param);
        }
    }

    /**
     * The handler is made valid again before work starts. A stored code that is still valid is
     * shown from the cache if possible and polled again; otherwise a new code is requested.
     */
    @Override
    public void onResume() {
        if (mHandler != null) {
            mHandler.setValid(true);
        }
        super.onResume();
        if (this.mQrCodeData != null && this.mQrCodeData.isValid()) {
            showQrCodeEfficiently();
            qrCodeLogin(this.mQrCodeData);
        } else {
            genQrCode();
        }
    }

    /**
     * Stops the polling loop and marks the handler invalid. Clearing mHasToasted lets the next
     * resume show the network toast again.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.mHasToasted = false;
        if (mHandler != null) {
            mHandler.setValid(false);
        }
        UIDataComponent.getInstance().stopQrLogin();
    }

    /**
     * Drops all pending messages and the handler itself, so later callbacks see null and send
     * nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mHandler != null) {
            mHandler.setValid(false);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    //gen qrcode
    protected void genQrCode() {
        // With no activity or no network, the code shows the network toast and the expired overlay
        // with the "regenerate" text, and no request is made.
        final FragmentActivity activity = getActivity();
        if (activity == null || !QrUtil.isNetworkAvailable(activity)) {
            Toast.makeText(getActivity(), R.string.aliuser_network_error, Toast.LENGTH_SHORT).show();
            setQrCodeExpired(R.string.passport_qrcode_re_gen_qr_code);
            return;
        }
        // The refresh button stays disabled while the request runs so taps can't start parallel
        // requests.
        this.mQrCodeExpiredRefresh.setEnabled(false);//防止重复
        final long t1 = System.currentTimeMillis();
        // The callbacks don't touch the QR views directly. Success stores the new data and sends
        // MESSAGE_GEN_QR_CODE_SUCCESS, and failures fall back to showDefaultQrCode.
        UIHavanaComponent.genQrCode(genQrCodeParam(), new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse response) {
                if (response == null) {
                    return;
                }
                GenQrResponse genQrResponse = (GenQrResponse) response;
                // The check looks at qrCodeImgUrl, while the code that gets shown encodes
                // qrCodeUrl.
                if (genQrResponse == null || genQrResponse.returnValue == null || TextUtils.isEmpty(((GenQrData) genQrResponse.returnValue).qrCodeImgUrl)) {
                    showDefaultQrCode();
                } else {
                    mQrCodeData = new QrCodeData();
                    mQrCodeData.qrCode = ((GenQrData) genQrResponse.returnValue).token;
                    mQrCodeData.qrCodeUrl = ((GenQrData) genQrResponse.returnValue).qrCodeUrl;
                    // pollMilliseconds is stored in cycleSecs, and qrCodeLogin treats that value
                    // as milliseconds.
                    mQrCodeData.cycleSecs = ((GenQrData) genQrResponse.returnValue).pollMilliseconds;
                    if (mHandler != null) {
                        long t2 = System.currentTimeMillis();
                        TLogAdapter.e(TAG, "genQrcode=" + (t2 - t1));
                        mHandler.sendEmptyMessage(MESSAGE_GEN_QR_CODE_SUCCESS);
                    }
                }
            }

            @Override
            public void onError(RpcResponse response) {
                TLogAdapter.e(TAG, "reqFail" + response.message);
                TLogAdapter.e(TAG, "reqFail" + response);
                if (getActivity() == null) {
                    return;
                }
                final String defaultText = ResourceUtil.getStringById("passport_sdk_network_error");
                // The server's message is shown when present; otherwise a resource string is used.
                final String failText = !TextUtils.isEmpty(response.message) ? response.message : defaultText;
                Toast.makeText(getActivity(), failText, Toast.LENGTH_SHORT).show();
                showDefaultQrCode();
            }
        });
    }

    /**
     * The size is 0 if the view has not been measured yet.
     */
    protected QrCodeParam2 genQrCodeParam() {
        QrCodeParam2 qrCodeParam = new QrCodeParam2();
        qrCodeParam.qrCodeSize = this.mQrCodeSize;
        return qrCodeParam;
    }

    /**
     * Encodes a fixed resource string at the view's current width, then on the UI thread shows it
     * under the expired overlay and enables the QR view, so the user is prompted to regenerate.
     */
    protected void showDefaultQrCode() {

        //提示标识
        final Bitmap defaultQrImg = QrUtil.createQrCode(getString(R.string.passport_ott_re_gen_qr_code), mQrCodeView.getWidth(), 0);

        ThreadPool.getInstance().postOnUi(new Runnable() {
            @Override
            public void run() {
                mBitmapDrawable = new BitmapDrawable(defaultQrImg);
                mQrCodeView.setQrCodeBitmapDrawable(mBitmapDrawable);
                setQrCodeExpired(R.string.passport_qrcode_re_gen_qr_code);
                mQrCodeView.setEnabled(true);
            }
        });
    }

    /**
     * Tries the cache by qrCodeUrl first. On a hit the bitmap is shown at once without hiding the
     * overlays or setting the view tag. On a miss with a known size the bitmap is encoded. If the
     * size is still 0, the width is read after two posts (first to the decor view, then to
     * mQrCodeView), so it is read on a later pass of the UI queue rather than before layout.
     */
    protected void showQrCodeEfficiently() {

        final String url = this.mQrCodeData.qrCodeUrl;
        final String cacheUrl = this.mQrCodeData.qrCodeImgUrl;
        // 使用缓存的二维码--提升体验
        WeakReference<Bitmap> qrCodeBitmapReference = this.mQrCodeImageCache.get(url);
        Bitmap aQrCodeBitmap = null;
        if (qrCodeBitmapReference != null) {
            aQrCodeBitmap = qrCodeBitmapReference.get();
        }
        if (aQrCodeBitmap != null) {
            //bitmap
            mQrCodeMask.setVisibility(View.GONE);
            mQrCodeView.setEnabled(false);
            this.mBitmapDrawable = new BitmapDrawable(aQrCodeBitmap);
            mQrCodeView.setQrCodeBitmapDrawable(this.mBitmapDrawable);
        } else {
            if (mQrCodeSize > 0) {
                this.showQrCode(url);
            } else {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            mQrCodeView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mQrCodeSize = mQrCodeView.getWidth();
                                    showQrCode(url);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns early for an empty string or for the string already stored in the view's tag. For
     * example, a second MESSAGE_GEN_QR_CODE_SUCCESS with the same URL doesn't encode it again.
     */
    protected void showQrCode(final String aQrCodeStr) {
        if (TextUtils.isEmpty(aQrCodeStr) || aQrCodeStr.equals(mQrCodeView.getTag())) {
            return;
        }
        if (this.mQrCodeSize <= 0) {
            this.mQrCodeSize = mQrCodeView.getWidth();
        }
        mQrCodeScanedContent.setVisibility(View.GONE);
        mQrCodeExpiredContent.setVisibility(View.GONE);
        // QR encoding runs on a worker thread. The view and cache updates are posted back to
        // mQrCodeView.
        ThreadPool.getInstance().executeParallel(new Runnable() {
            @Override
            public void run() {
                long currentMillis = SystemClock.elapsedRealtime();
                // createQrCode may return null, and then nothing changes on screen.
                final Bitmap aQrCodeBitmap = QrUtil.createQrCode(aQrCodeStr, mQrCodeSize);
                long currentMillis2 = SystemClock.elapsedRealtime();
                TLogAdapter.d(TAG, "cost:" + (currentMillis2 - currentMillis) + ",size:" + mQrCodeSize);
                boolean show = aQrCodeBitmap != null;
                if (show) {
                    // The view and cache updates run on mQrCodeView's thread through post. The tag
                    // records what is shown, and the old cache entries are cleared before the new
                    // bitmap is cached.
                    mQrCodeView.post(new Runnable() {
                        @Override
                        public void run() {
                            //showPrompt
                            mQrCodeView.showPrompt(false);
                            //bitmap
                            mQrCodeMask.setVisibility(View.GONE);
                            mQrCodeView.setEnabled(false);
                            mBitmapDrawable = new BitmapDrawable(aQrCodeBitmap);
                            mQrCodeView.setQrCodeBitmapDrawable(mBitmapDrawable);
                            mQrCodeView.setTag(aQrCodeStr);
                            recycleBitmap();
                            mQrCodeImageCache.put(aQrCodeStr, new WeakReference<Bitmap>(aQrCodeBitmap));
                        }
                    });
                }
            }
        });
    }

    /**
     * Only the weak references are cleared and the map emptied; Bitmap.recycle is not called, so a
     * bitmap still held by mBitmapDrawable stays drawable.
     */
    protected void recycleBitmap() {
        Set<String> keys = mQrCodeImageCache.keySet();
        for (String key : keys) {
            WeakReference<Bitmap> bitmapRef = mQrCodeImageCache.get(key);
            //回收，防止内存溢出
            if (bitmapRef != null) {
                bitmapRef.clear();
            }
        }
        mQrCodeImageCache.clear();
    }

    /**
     * Does nothing once the activity is gone, finishing or detached. Without network, the first
     * call toasts and returns; a later call with mHasToasted already true goes on to start
     * polling.
     */
    protected void qrCodeLogin(QrCodeData aQrCodeData) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || this.isDetached()) {
            return;
        }
        if (!QrUtil.isNetworkAvailable(activity) && !this.mHasToasted) {
            this.mHasToasted = true;
            Toast.makeText(getActivity(), R.string.aliuser_network_error, Toast.LENGTH_SHORT).show();
            return;
        } else if (this.mQrCodeView == null || aQrCodeData == null) {
            return;
        }
        // Intervals of 2000 ms or more are used as given, and shorter ones become 3000 ms. For
        // example, 1500 becomes 3000 and 5000 stays 5000. The interval is read from mQrCodeData,
        // which is the argument every caller in this class passes.
        UIDataComponent.getInstance().qrLogin(aQrCodeData.qrCode, this.mQrCodeData.cycleSecs >= 2000 ? this.mQrCodeData.cycleSecs : 3000L, new ICallback<LoginResult>() {
            @Override
            public void onSuccess(@NonNull LoginResult loginResult) {
                Activity activity = getActivity();
                if (activity != null) {
                    // Reports RESULT_OK to the caller before closing the login activity.
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                }
            }

            @Override
            public void onFailure(@NonNull LoginResult loginResult) {
                handleQrLoginFail(loginResult);
            }

            /**
             * 当二维码成功被扫后 onSuccess之前 收到此回调
             *
             * @param result 可能为 null
             */
            @Override
            public void onScaned(LoginResult result) {
                // The scanned overlay is routed through mHandler, like the other state changes.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MESSAGE_QR_CODE_SCANED);
                }
            }
        });
    }

    /**
     * Result code -105 leaves the current code and the screen unchanged. Any other code discards
     * mQrCodeData, so the next onResume generates a new code, and sends MESSAGE_QR_CODE_INVALID to
     * show the expired overlay.
     */
    protected void handleQrLoginFail(@NonNull LoginResult loginResult) {
        int resultCode = loginResult.getResultCode();
        String actionType = loginResult.getActionType();
        if (-105 != resultCode) {
            //已过期
            this.mQrCodeData = null;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MESSAGE_QR_CODE_INVALID);
            }
            if ("H5".equals(actionType)) {
                String url = loginResult.getUrl();
            }
        }
        TLogAdapter.e(TAG, "QrCodeLogin fail resultCode" + resultCode + ",resultMsg=" + loginResult.getResultMsg());
    }

    /**
     * Unregisters the receiver registered in onCreate, releases the drawable, data and cache, and
     * stops polling.
     */
    @Override
    public void onDestroy() {
        if(mLoginReceiver != null){
            LoginBroadcastHelper.unregisterLoginReceiver(DataProviderFactory.getApplicationContext(), mLoginReceiver);
        }
        super.onDestroy();
        this.mBitmapDrawable = null;
        this.mQrCodeData = null;
        this.recycleBitmap();
        UIDataComponent.getInstance().stopQrLogin();
    }

    //处理二维码生成、重新生成、过期、已扫码消息
    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message.
        final boolean show = false;
        TLogAdapter.e(TAG, "handleMessage:" + msg.what);
        switch (msg.what) {
            // Shows the new code first, then starts polling with it.
            case MESSAGE_GEN_QR_CODE_SUCCESS:
                if (this.mQrCodeData != null) {
                    showQrCode(this.mQrCodeData.qrCodeUrl);
                    qrCodeLogin(this.mQrCodeData);
                }
                break;
            case MESSAGE_RE_GEN_QR_CODE:
                genQrCode();
                break;
            case MESSAGE_QR_CODE_INVALID:
                showRefresh();
                break;
            case MESSAGE_QR_CODE_SCANED:
                showScaned();
                break;
            default:
                break;
        }
        return show;
    }

    /**
     * Shows the expired overlay, then enables the QR view and gives it focus.
     */
    @UiThread
    protected void showRefresh() {
        if (!isActivityAvaiable()) {
            return;
        }
        AdapterForTLog.logd(TAG, "showRefresh");
        setQrCodeExpired(R.string.passport_qrcode_expired_tips);
        this.mQrCodeView.setEnabled(true);
        this.mQrCodeView.requestFocus();
    }

    /**
     * Shows the scanned overlay and disables the QR view while the login is confirmed on the
     * phone.
     */
    @UiThread
    protected void showScaned() {
        if (!isActivityAvaiable()) {
            return;
        }
        AdapterForTLog.logd(TAG, "showScaned");
        setQrCodeScaned();
        this.mQrCodeView.setEnabled(false);
    }

    /*已扫码样式*/
    private void setQrCodeScaned() {
        if (!isActivityAvaiable()) {
            return;
        }
        mQrCodeMask.setVisibility(View.VISIBLE);
        mQrCodeScanedContent.setVisibility(View.VISIBLE);
        mQrCodeExpiredContent.setVisibility(View.GONE);
        mQrCodeScanedTips.setVisibility(View.VISIBLE);
        mQrCodeScanedTips.setText(R.string.passport_qrcode_scaned);
        mQrCodeScanedIcon.setVisibility(View.VISIBLE);
        mQrCodeScanedIcon.setImageResource(R.drawable.passport_icon_scanned);
    }

    /**
     * Shows the mask with the expired content and the given tip. It also enables the refresh
     * button that genQrCode disabled. Any exception from the views is logged instead of thrown.
     */
    private void setQrCodeExpired(int tips) {
        if (!isActivityAvaiable()) {
            return;
        }
        try {
            mQrCodeMask.setVisibility(View.VISIBLE);
            mQrCodeScanedContent.setVisibility(View.GONE);
            mQrCodeExpiredContent.setVisibility(View.VISIBLE);
            mQrCodeExpiredTips.setVisibility(View.VISIBLE);
            mQrCodeExpiredTips.setText(tips);
            mQrCodeExpiredRefresh.setVisibility(View.VISIBLE);
            mQrCodeExpiredRefresh.setEnabled(true);
        } catch (Exception e) {
            AdapterForTLog.logd(TAG, "setQrCodeExpired fail:" + e.getMessage());
        }
    }

    /**
     * Used as the page name in the SMS and password click events.
     */
    public String getPageName() {
        return "page_passportlogin";
    }

    @Override
    public String getPageSpm() {
        return "a2h21.12872889";
    }

    //登录成功后结束当前activity
    static class LoginBroadcastReceiver extends BroadcastReceiver {
        WeakReference<PadQrCodeLoginFragment> ref;

        LoginBroadcastReceiver(PadQrCodeLoginFragment activity) {
            ref = new WeakReference<PadQrCodeLoginFragment>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The intent's action string is mapped to a LoginAction constant by name, and nothing
            // happens once the fragment has been collected.
            LoginAction action = LoginAction.valueOf(intent.getAction());
            PadQrCodeLoginFragment activity = ref.get();
            if (action == null || activity == null) {
                return;
            }
            switch (action) {
                case NOTIFY_LOGIN_SUCCESS:
                    Activity selfActivity = activity.getActivity();
                    if (selfActivity != null) {
                        selfActivity.finish();
                    }
                    break;
            }
        }
    }
}
