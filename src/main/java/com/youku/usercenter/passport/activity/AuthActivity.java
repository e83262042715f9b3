/*
 * Receives a QR-login confirmation request and forwards it at once, finishing in every branch of
 * onCreate. If passport is not initialized, the intent's data and extras go to the wait-init
 * screen. If the extras hold none of the three auth values, it finishes with RESULT_FAIL. If no
 * user is logged in, PassportManager starts its auth flow with those values. Otherwise it
 * navigates to a qrlogin route carrying them, choosing the transparent or regular page.
 */
package com.youku.usercenter.passport.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.youku.service.passport.PassportConfig2;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.SysUtil;

public class AuthActivity extends BaseActivity {

    public static final String AUTH_CODE = "auth_code";
    public static final String AUTH_URL = "auth_url";
    public static final String SHORT_URL = "short_url";
    /**
     * Result code the caller receives when the request cannot be handled.
     */
    public static final int RESULT_FAIL = 1000;

    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_ERROR = 1;

    private int mStatus = STATUS_NORMAL;

    private String mAuthCode;
    private String mAuthUrl;
    private String mShortUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is re-launched through the wait-init screen with the same data string and
        // extras, so the request still reaches it once init completes.
        if (!PassportManager.getInstance().isInit()) {
            SysUtil.popAllFragments(this);
            Intent intent = getIntent();
            if (intent != null) {
                PassportManager.startWaitInitActivity(this, intent.getDataString(), intent.getExtras());
            }
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            setResult(RESULT_FAIL);
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        try {
            // The request is accepted when at least one of the three keys is non-empty; the others
            // may stay null. Any Throwable from reading the bundle ends in RESULT_FAIL, the same
            // as a missing value.
            if (bundle != null && (!TextUtils.isEmpty(bundle.getString(AUTH_CODE))
                    || !TextUtils.isEmpty(bundle.getString(AUTH_URL))
                    || !TextUtils.isEmpty(bundle.getString(SHORT_URL)))) {
                mAuthCode = bundle.getString(AUTH_CODE);
                mAuthUrl = bundle.getString(AUTH_URL);
                mShortUrl = bundle.getString(SHORT_URL);
            } else {
                setResult(RESULT_FAIL);
                finish();
                return;
            }
        } catch (Throwable e) {
            Logger.l(e);
            setResult(RESULT_FAIL);
            finish();
            return;
        }

        if (!PassportManager.getInstance().isLogin()) {
            PassportManager.getInstance().startAuthActivity(this, mShortUrl, mAuthCode, mAuthUrl);
            finish();
            return;
        }

        Bundle targetBundle = new Bundle();
        targetBundle.putString(SHORT_URL, mShortUrl);
        targetBundle.putString(AUTH_CODE, mAuthCode);
        targetBundle.putString(AUTH_URL, mAuthUrl);

        // Only the fallback: it decides transparency just when the intent has no data URI.
        boolean isTransparent = PassportConfig2.getInstance().isOnline();

        Uri mUri = intent.getData();
        // With a data URI, only the transparent_auth_page query value counts. "true" picks the
        // transparent page; an absent or other value picks the regular page, even when isOnline
        // returns true.
        if (mUri != null ? TextUtils.equals(mUri.getQueryParameter("transparent_auth_page"), "true")
                : isTransparent) {
            // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result request to the target, so
            // the target's result reaches whoever started AuthActivity.
            Nav.a(this).a(targetBundle).a(Intent.FLAG_ACTIVITY_FORWARD_RESULT).aR("youku://passport/qrlogin/transparent");
        } else {
            Nav.a(this).a(targetBundle).a(Intent.FLAG_ACTIVITY_FORWARD_RESULT).aR("youku://passport/qrlogin");
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Statistics.PageSpm(this, "page_loginbyqrcodeconfirm", "a2h21.8281911", null);
    }

    @Override
    public void onBackPressed() {
        if (mStatus == STATUS_ERROR)
            setResult(RESULT_FAIL);
        super.onBackPressed();
    }
}
