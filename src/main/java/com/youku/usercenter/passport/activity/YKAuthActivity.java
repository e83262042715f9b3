/*
 * Runs an authorization screen that another app opens for a result, to get an auth code for the
 * signed-in account. onCreate checks the app id, the signature and the calling package. It then
 * polls mCheckLoginTask until PassportManager is initialized. A logged-in user either gets a code
 * at once (quick login) or sees a confirm page filled by loadAccountInfo; a logged-out user is
 * sent to the login screen and comes back through onActivityResult. Both quick login and the
 * confirm button go through requestAuthCode, whose callback writes the code or server error into
 * the activity result and finishes, while any earlier exit reports RESULT_FAIL.
 */
package com.youku.usercenter.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.net.NetRequest;
import com.youku.usercenter.passport.result.AuthCodeResult;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.task.HYTask;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.view.LoadingButton;
import com.dalroria.android.R;

import java.util.List;
import java.util.Map;

public class YKAuthActivity extends BaseActivity implements View.OnClickListener, NetRequest.IRequestCallback {
    private static final String TAG = YKAuthActivity.class.getSimpleName();

    /**
     * Result extras that carry the server's error code and message when the auth code request
     * fails.
     */
    public static final String EXTRA_ERRNO = "errno";
    public static final String EXTRA_ERR_MSG = "errMsg";

    /**
     * Keys of the launching intent's extras read in onCreate; the app id and signature are
     * required, and quick login defaults to false.
     */
    public static final String AUTH_APP_ID = "auth_app_id";
    public static final String AUTH_SIGN = "auth_sign";
    public static final String AUTH_QUICK_LOGIN = "quick_login";

    /**
     * Extra key under which the auth code is returned with RESULT_OK.
     */
    public static final String AUTH_CODE = "auth_code";

    public static final String PKG_NAME_YOUKU = "com.youku.phone";

    public static final int RESULT_FAIL = 1000;
    public static final int RESULT_SERVER_ERROR = 1001;

    /**
     * Request code for the login screen; onActivityResult does not check it and reacts to the
     * result code alone.
     */
    private static final int REQ_CODE_LOGIN = 1002;

    private String mAuthAppId;
    private String mAuthSign;
    /**
     * Package of the calling app, taken from getCallingPackage, which is non-null only when this
     * activity was started for a result.
     */
    private String mAuthAppPkg;
    private boolean mQuickLogin;

    private View mAuthView;
    private View mWaitingView;
    private ImageView mPortrait, mClose;
    private TextView mNickname, mConfirmDesc;
    private LoadingButton mConfirmBtn;

    private NetRequest mNetRequest;

    private static final int CHECK_MAX_COUNT = 40;
    private static final int CHECK_INTERVAL = 500;

    /**
     * Number of re-posts made so far while waiting for initialization; reset to zero whenever
     * polling ends, so a later run gets the full window again.
     */
    private int mCheckCount;

    /**
     * Polls PassportManager initialization on the UI thread by re-posting itself on the decor
     * view. Once initialized, it routes by login state. After CHECK_MAX_COUNT re-posts without
     * initialization, it finishes with the failure result.
     */
    private Runnable mCheckLoginTask = new Runnable() {
        @Override
        public void run() {
            boolean init = PassportManager.getInstance().isInit();
            if (init) {
                boolean login = PassportManager.getInstance().isLogin();
                if (login) {
                    // 已登录：快捷登录直接请求授权码，否则展示授权页
                    if (mQuickLogin) {
                        requestAuthCode();
                    } else {
                        loadAccountInfo();
                    }
                } else {
                    // 如果没有登录成功，启动登陆页
                    if (mQuickLogin) {
                        finish();
                        mCheckCount = 0;
                        return;
                    }

                    // Swaps the auth layout for the waiting view while the login screen is up;
                    // account info is loaded only after login returns RESULT_OK.
                    showOrHideAuthView(false);
                    PassportManager.getInstance().startLoginActivityForResult(YKAuthActivity.this, REQ_CODE_LOGIN);
                }

                mCheckCount = 0;
            } else {
                // 20秒超时（500*40=20000）
                if (mCheckCount < CHECK_MAX_COUNT) {
                    View decor = getWindow().getDecorView();
                    // Without a decor view nothing is re-posted, so polling ends here.
                    if (null != decor) {
                        decor.postDelayed(mCheckLoginTask, CHECK_INTERVAL);
                    }
                    mCheckCount++;
                } else {
                    finish();
                    mCheckCount = 0;
                }
            }
        }
    };

    /**
     * Receives the auth code outcome from the service. The result is set before finish so the
     * caller's onActivityResult sees it. The spinner is stopped via runOnUiThread because the
     * request was started from a pool thread.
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
            backData.putExtra(AUTH_CODE, result.mAuthCode);
            YKAuthActivity.this.setResult(Activity.RESULT_OK, backData);
            finish();
        }

        @Override
        public void onFailure(AuthCodeResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConfirmBtn.stopLoading();
                }
            });

            Intent backData = new Intent();
            backData.putExtra(EXTRA_ERRNO, result.getResultCode());
            backData.putExtra(EXTRA_ERR_MSG, result.getResultMsg());
            // Replaces the RESULT_FAIL set in onCreate, so the caller can tell a server rejection
            // from a local failure.
            YKAuthActivity.this.setResult(RESULT_SERVER_ERROR, backData);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Default result for every early exit; the success and server-error paths overwrite it
        // later.
        setResult(RESULT_FAIL);
        if (intent == null) {
            finish();
            return;
        }

        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            // Malformed extras are only logged and leave the fields null, so the emptiness check
            // below finishes the activity.
            try {
                mAuthAppId = bundle.getString(AUTH_APP_ID);
                mAuthSign = bundle.getString(AUTH_SIGN);

                mQuickLogin = bundle.getBoolean(AUTH_QUICK_LOGIN, false);
            } catch (Throwable e) {
                Logger.l(e);
            }

            mAuthAppPkg = getCallingPackage();
        }

        // All three values are needed to request a code; for example, an activity started with
        // plain startActivity has no calling package and closes at once.
        if (TextUtils.isEmpty(mAuthAppId) || TextUtils.isEmpty(mAuthSign) || TextUtils.isEmpty(mAuthAppPkg)) {
            finish();
            return;
        }

        setContentView(R.layout.passport_yk_auth_login);

        setupViews();

        // 等待 Passport 初始化完成后再检查登录状态
        runOnUiThread(mCheckLoginTask);
    }

    /**
     * Binds the auth page views; this must run before mCheckLoginTask, since the login path
     * touches mAuthView and the auth code callback touches mConfirmBtn.
     */
    private void setupViews() {
        mWaitingView = findViewById(R.id.yk_auth_waiting);

        mAuthView = findViewById(R.id.yk_auth_layout);

        mClose = (ImageView) findViewById(R.id.passport_close);
        mPortrait = (ImageView) findViewById(R.id.passport_auth_portrait);
        mNickname = (TextView) findViewById(R.id.passport_auth_display_name);
        mConfirmDesc = (TextView) findViewById(R.id.passport_auth_confirm_desc);
        mConfirmBtn = (LoadingButton) findViewById(R.id.passport_auth_confirm);
        mConfirmBtn.setDefaultText(getString(R.string.passport_auth_confirm));

        mClose.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    /**
     * Shows the auth page, then builds the highlighted description and reads user info on a
     * background HYTask, posting each view update to the UI thread. The avatar bytes arrive later
     * through this activity's onSuccess or onFailure, and onPostExecute hides the waiting view.
     */
    private void loadAccountInfo() {
        showOrHideAuthView(true);

        new HYTask(null) {
            @Override
            protected String doInBackground(String... params) {
                // 更新授权信息
                final String appName = SysUtil.getAppName(getApplicationContext(), mAuthAppPkg);
                if (appName != null) {
                    final String confirmDesc = getString(R.string.passport_auth_confirm_desc, appName);
                    int appNameColor = getResources().getColor(R.color.passport_app_name_color);
                    final SpannableString spannable = new SpannableString(confirmDesc);
                    ForegroundColorSpan span = new ForegroundColorSpan(appNameColor);

                    // Colors appName.length()+2 characters ending just before the last character
                    // of the description; e.g. a 20-character text with a 3-character app name
                    // gives end 19 and colors indices 14 to 18.
                    int end = confirmDesc.length() - 1;
                    spannable.setSpan(span, end - (appName.length() + 2), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mConfirmDesc != null) {
                                mConfirmDesc.setText(spannable);
                            }
                        }
                    });
                }

                UserInfo userInfo = PassportManager.getInstance().getUserInfo();
                if (null != userInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mNickname != null) {
                                mNickname.setText(userInfo.mNickName);
                            }
                        }
                    });

                    // 更新头像信息
                    if (null == mNetRequest) {
                        mNetRequest = new NetRequest(getApplicationContext());
                    }
                    mNetRequest.startRequest(userInfo.mAvatarUrl, YKAuthActivity.this);
                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (mWaitingView != null) {
                    mWaitingView.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * Showing checks the current visibility, so the page-view statistic is sent only when the page
     * goes from hidden to visible. Hiding also brings back the waiting view.
     */
    private void showOrHideAuthView(boolean show) {
        if (show) {
            if (mAuthView.getVisibility() != View.VISIBLE) {
                // 打点
                Statistics.PageSpm(this, "page_loginbyyoukugrant","a2h21.9032339", null);
                mAuthView.setVisibility(View.VISIBLE);
            }
        } else {
            mAuthView.setVisibility(View.GONE);
            mWaitingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mClose == v) {
            finish();
            Statistics.UIClick("page_loginbyyoukugrant", "YKLoginByGrantCloseClick","a2h21.9032339.1.1");
        } else if (mConfirmBtn == v) {
            // The loading state stops repeated taps from starting several auth code requests.
            if (!mConfirmBtn.isLoading()) {
                mConfirmBtn.startLoading();
                requestAuthCode();
                Statistics.UIClick("page_loginbyyoukugrant", "YKLoginByGrantConfirmButtonClick","a2h21.9032339.2.1");
            }
        }
    }

    /**
     * Leaving this screen while a user is logged in ends the activity, and the caller gets
     * whatever result is set by then: RESULT_FAIL unless a callback replaced it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (PassportManager.getInstance().isLogin()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            loadAccountInfo();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // peekDecorView avoids creating a decor just to remove the pending poll, which would
        // otherwise still run after destroy.
        View decor = getWindow().peekDecorView();
        if (null != decor) {
            decor.removeCallbacks(mCheckLoginTask);
        }
        if (null != mNetRequest) {
            mNetRequest.stop();
        }
    }

    /**
     * Avatar download callback: the rounded drawable is built on the calling thread, and only the
     * view update is posted to the UI thread.
     */
    @Override
    public void onSuccess(Map<String, List<String>> extra, byte[] portraitBit) {
        final RoundedBitmapDrawable drawable = MiscUtil.createRoundedDrawable(getResources(), portraitBit);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPortrait != null) {
                    mPortrait.setImageDrawable(drawable);
                }
            }
        });
    }

    @Override
    public void onFailure(int error) {
        Logger.d(TAG, "Request portrait fail");
    }

    /**
     * Runs on the shared AsyncTask pool because it computes the calling package's public key
     * digest and calls the service; the outcome comes back through mAuthCodeRequestCb.
     */
    private void requestAuthCode() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String publicKeyDigest = SysUtil.getApkPublicKeyDigest(getApplicationContext(), mAuthAppPkg);
                PassportManager.getInstance().getService().getAuthCode(mAuthCodeRequestCb, mAuthAppId, mAuthAppPkg, publicKeyDigest, mAuthSign);
            }
        });
    }
}
