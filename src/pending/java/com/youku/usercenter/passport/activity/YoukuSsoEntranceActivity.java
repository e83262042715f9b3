/*
 * Serves as an entry point that another app opens with a data URI, to get a single sign-on token
 * for the logged-in account. Each resume checks login and sends a logged-out user to the login
 * screen. A local broadcast receiver reacts when login succeeds or when authorization is closed.
 * Once logged in, openPageByScheme either shows a native confirm page, whose button calls
 * applyToken, or hands the URI query to a remote page through AuthConstants.sIntentData and
 * forwards that page's result to the caller. The token callback builds a signed reply bundle from
 * the URI query.
 */
package com.youku.usercenter.passport.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.SSOMasterParam;
import com.ali.user.mobile.security.SSOSecurityService;
import com.ali.user.mobile.utils.BundleUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.login4android.constants.LoginEnvType;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.jsbridge.AuthConstants;
import com.youku.usercenter.passport.net.NetRequest;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.result.AuthCodeResult;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.view.LoadingButton;
import com.dalroria.android.R;

public class YoukuSsoEntranceActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "YKLogin.SSOEntrance";

    /**
     * Filled from the launching URI's appKey and targetUrl query parameters by initParam.
     */
    private String mTargetUrl;
    private String mAppkey;

    private View mAuthView;
    private View mWaitingView;
    private ImageView mPortrait, mClose;
    private TextView mNickname, mConfirmDesc;
    private LoadingButton mConfirmBtn;

    /**
     * Result extra keys and the server-error result code used by the token failure callback.
     */
    public static final String EXTRA_ERRNO = "errno";
    public static final String EXTRA_ERR_MSG = "errMsg";
    public static final String AUTH_CODE = "auth_code";
    public static final int RESULT_SERVER_ERROR = 1001;
    private NetRequest mNetRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiscUtil.mAuthActivity = this;
        initParam(getIntent());
        registerLoginStatus();
      }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initParam(getIntent());
        registerLoginStatus();
    }

    /**
     * Checking on every resume means that coming back from the login screen logged in also reaches
     * openPageByScheme.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkIsLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Failures while unregistering are only printed, so destroy always completes.
        if(loginBroadcastReceiver != null){
            try {
                LocalBroadcastManager.getInstance(PassportManager.getInstance().getContext()).unregisterReceiver(loginBroadcastReceiver);
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
    }

    private void checkIsLogin() {
        if (PassportManager.getInstance().isLogin()) {
            openPageByScheme();
        } else {
            // Starts login from the PassportManager context and not for a result; completion is
            // seen through the passport_user_login broadcast or the next onResume.
            PassportManager.getInstance().startLoginActivity(PassportManager.getInstance().getContext());
        }
    }

    /**
     * Listens on the local broadcast bus of the PassportManager context for the three passport
     * actions handled by loginBroadcastReceiver.
     */
    private void registerLoginStatus() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("passport_user_login");
        intentFilter.addAction("passport_login_cancel");
        intentFilter.addAction("passport_close_auth");
        try {
            LocalBroadcastManager.getInstance(PassportManager.getInstance().getContext())
                    .registerReceiver(loginBroadcastReceiver, intentFilter);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

     private void openPageByScheme() {
         // The native page is used only when the rollback switch is on and PassportManager is not
         // set to use the remote page; otherwise the URI query goes to the page from getWeexUrl.
         if(RollBackSwitch.willRollBack("rollback_use_weex")&&!PassportManager.getInstance().isUseWeex()){
             setContentView(R.layout.passport_yk_auth_login);
             initView();
         }else{
             // Cleared first, so a request without usable data never leaves an earlier caller's
             // query in the shared static.
             AuthConstants.sIntentData = "";
             if (getIntent() == null || getIntent().getData() == null) {
                 // Errors go back with result code -2 and errorCode and errorMsg extras; here it
                 // is 301, for a missing launching URI.
                 sendThirdErrorMessage(301, "应用请求参数缺少或丢失");
                 return;
             }
             // FLAG_ACTIVITY_FORWARD_RESULT makes the opened page return its result straight to
             // this activity's caller.
             navToWeexPage(getWeexUrl(), Intent.FLAG_ACTIVITY_FORWARD_RESULT);
         }
    }

    private void initParam(Intent intent) {
        try {
            if (getIntent() != null && getIntent().getData() != null) {
                Uri uri = intent.getData();
                mAppkey = uri.getQueryParameter("appKey");
                mTargetUrl = uri.getQueryParameter("targetUrl");
            }
        } catch (Throwable paramException) {
            paramException.printStackTrace();
        }
    }

    /**
     * Picks the pre-release page for the DEV and PRE environments and the production page
     * otherwise.
     */
    private String getWeexUrl(){
        int env = DataProviderFactory.getDataProvider().getEnvType();
        String weexUrl = null;
        if (env == LoginEnvType.DEV.getSdkEnvType() || env == LoginEnvType.PRE.getSdkEnvType()) {
            weexUrl = "http://pre.t.portal.example/app/vip/member4weex/pages/member_auth?wh_weex=true&isYouku=true";
        } else {
            weexUrl = "https://t.portal.example/app/vip/member4weex/pages/member_auth?wh_weex=true&isYouku=true";
        }
        return weexUrl;
    }

    private void navToWeexPage(String weexUrl, int flag) {
        Log.e(TAG,"Nav.5 in navToWeexPage");
        auth2Weex(weexUrl, flag);
    }

    /**
     * Stores the launching URI's encoded query as a JSON string in AuthConstants.sIntentData
     * before navigating, so it is set by the time the page opens; a null conversion stores an
     * empty string.
     */
    private void auth2Weex(String weexUrl, int flag){
            Log.e(TAG,"Nav.6 in auth2Weex");
            if(getIntent() != null){
                String intentData = getIntent().getDataString();
                if(!TextUtils.isEmpty(intentData)) {
                    JSONObject jsonObject = BundleUtil.bundleToJSON(Uri.parse(intentData).getEncodedQuery());
                    AuthConstants.sIntentData = jsonObject ==null?"":jsonObject.toJSONString();
                }
            }
            Log.e(TAG,"call Nav in  auth2Weex");
            Nav.a(this).a(flag).aR(weexUrl);
    }

    /**
     * The Handler binds to the calling thread's looper, so this must be called from a looper
     * thread such as the UI thread; the activity finishes one second later.
     */
    private void finishDelay(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"Nav. finish auth entrance");
                finish();
            }
        }, 1000);
    }

    private void sendThirdErrorMessage(int errorCode, String errorMessage) {
        Intent data = new Intent();
        data.putExtra("errorCode", errorCode);
        data.putExtra("errorMsg", errorMessage);
        setResult(-2, data);
        finish();
    }

    private void initView() {
        mWaitingView = findViewById(R.id.yk_auth_waiting);
        mAuthView = findViewById(R.id.yk_auth_layout);
        mAuthView.setVisibility(View.VISIBLE);
        mClose = (ImageView) findViewById(R.id.passport_close);
        mPortrait = (ImageView) findViewById(R.id.passport_auth_portrait);
        mNickname = (TextView) findViewById(R.id.passport_auth_display_name);
        mConfirmDesc = (TextView) findViewById(R.id.passport_auth_confirm_desc);
        mConfirmBtn = (LoadingButton) findViewById(R.id.passport_auth_confirm);
        mConfirmBtn.setDefaultText(getString(R.string.passport_auth_confirm));

        mClose.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mClose == v) {
            finish();
            Statistics.UIClick("page_loginbyyoukugrant", "YKLoginByGrantCloseClick","a2h21.9032339.1.1");
        } else if (mConfirmBtn == v) {
            // The loading state stops repeated taps from sending more than one token request.
            if (!mConfirmBtn.isLoading()) {
                mConfirmBtn.startLoading();
                applyToken();
                Statistics.UIClick("page_loginbyyoukugrant", "YKLoginByGrantConfirmButtonClick","a2h21.9032339.2.1");
            }
        }
    }

    /**
     * Passes the launching URI's query, parsed into a Bundle, to applySsoTokenV2; the outcome
     * arrives in mAuthCodeRequestCb.
     */
    private void applyToken(){
        String data = getIntent().getDataString();
        Bundle params = BundleUtil.serialBundle(Uri.parse(data).getQuery());
        PassportManager.getInstance().getService().applySsoTokenV2(mAuthCodeRequestCb, params);
    }

    /**
     * Reacts to passport broadcasts. A successful login goes on to openPageByScheme, a cancelled
     * login is ignored so the screen stays, and a closed authorization finishes after one second.
     */
    private BroadcastReceiver loginBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            Log.e(TAG, "action=" + action);

            if ("passport_user_login".equals(action)) {// 登录成功
                openPageByScheme();
            } else if ("passport_login_cancel".equals(action)) {// 取消登录
            } else if ("passport_close_auth".equals(action)) {// 取消授权
                finishDelay();
            }
        }
    };

  /**
   * Token callback: both branches stop the spinner on the UI thread and set the result before
   * finishing. Failure reports RESULT_SERVER_ERROR with the errno and errMsg extras.
   */
  private ICallback<AuthCodeResult> mAuthCodeRequestCb = new ICallback<AuthCodeResult>() {
        @Override
        public void onSuccess(AuthCodeResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConfirmBtn.stopLoading();
                }
            });

            Intent backData = new Intent();
            SSOMasterParam mSSOTokenParam = new SSOMasterParam();
            mSSOTokenParam.appKey = DataProviderFactory.getDataProvider().getAppkey();
            String data = getIntent().getDataString();
            // The caller's URI query is parsed again to supply ssoVersion and uuidKey for the
            // reply.
            Bundle params = BundleUtil.serialBundle(Uri.parse(data).getQuery());

            mSSOTokenParam.ssoToken = result.mAuthCode;
            mSSOTokenParam.ssoVersion = params.getString("ssoVersion");
            mSSOTokenParam.t = System.currentTimeMillis();
            mSSOTokenParam.userId = PassportManager.getInstance().getAccount().mYtid;

            try {
                // The signature covers this app's key and the map of the token fields set above,
                // so all of them must be filled first.
                mSSOTokenParam.sign = SSOSecurityService.getInstace(DataProviderFactory.getApplicationContext()).sign(mSSOTokenParam.appKey, mSSOTokenParam.toMap());
            } catch (Exception e) {
                // 签名失败时 sign 为空
                e.printStackTrace();
            }
            // Reply extras: source app key, token, version, the timestamp as masterT, user id, the
            // caller's uuidKey echoed back, and the signature.
            Bundle sdkbundle = new Bundle();
            sdkbundle.putString("sourceAppKey", DataProviderFactory.getDataProvider().getAppkey());
            sdkbundle.putString("ssoVersion",mSSOTokenParam.ssoVersion);
            sdkbundle.putString("ssoToken", mSSOTokenParam.ssoToken);
            sdkbundle.putLong("masterT",mSSOTokenParam.t);
            sdkbundle.putString("userId", mSSOTokenParam.userId);
            sdkbundle.putString("uuidKey", params.getString("uuidKey"));
            sdkbundle.putString("sign", mSSOTokenParam.sign);
            sdkbundle.putInt("applySSOTokenResult", 500);
            backData.putExtras(sdkbundle);

            YoukuSsoEntranceActivity.this.setResult(Activity.RESULT_OK, backData);
            finish();
        }

        @Override
        public void onFailure(final AuthCodeResult authCodeResult) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConfirmBtn.stopLoading();
                }
            });

            Intent backData = new Intent();
            backData.putExtra(EXTRA_ERRNO, authCodeResult.getResultCode());
            backData.putExtra(EXTRA_ERR_MSG, authCodeResult.getResultMsg());
            YoukuSsoEntranceActivity.this.setResult(RESULT_SERVER_ERROR, backData);
            finish();
        }
    };
}
