// Stand-in for the Alibaba login SDK's sign-in host page (outside code, not served by any registry): a plain
// activity with one content frame that shows the page fragment the intent names ("target"); the SDK's own
// sign-in pages (mobile, guide, web) are not part of this build, so asking for one closes the host.
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;

public class UserLoginActivity extends FragmentActivity {

    private static final String TAG = "login.UserLoginActivity";

    protected boolean activityIsTranslucent;
    protected FragmentManager mFragmentManager;
    protected String mCurrentFragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setDefaultTheme();
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(getResources().getIdentifier("aliuser_content_frame", "id", getPackageName()));
        setContentView(frame);
        mFragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            initViews();
        }
    }

    protected void setDefaultTheme() {
    }

    protected void initViews() {
        openFragmentByConfig(getIntent());
    }

    /** Shows the fragment the intent names in "target"; without one, the mobile sign-in page. */
    public void openFragmentByConfig(Intent intent) {
        String target = intent != null ? intent.getStringExtra("target") : null;
        if (TextUtils.isEmpty(target)) {
            gotoMobileLoginFragment(intent);
            return;
        }
        try {
            Fragment fragment = (Fragment) Class.forName(target).newInstance();
            fragment.setArguments(intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle());
            addFragment(intent, fragment, target);
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + target, e);
            finish();
        }
    }

    public synchronized void addFragment(Intent intent, Fragment fragment, String tag) {
        hideAllFragment();
        mFragmentManager.beginTransaction()
                .add(getResources().getIdentifier("aliuser_content_frame", "id", getPackageName()), fragment, tag)
                .commitAllowingStateLoss();
        mCurrentFragmentTag = tag;
    }

    protected void hideAllFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragmentManager.getFragments()) {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The SDK's mobile sign-in page is not in this build: nothing to show, so the host closes. */
    public void gotoMobileLoginFragment(Intent intent) {
        Log.w(TAG, "no mobile sign-in page");
        finish();
    }

    /** The SDK's guide page is not in this build either. */
    public void gotoGuideFragment(Intent intent, LoginApprearanceExtensions extensions) {
        gotoMobileLoginFragment(intent);
    }
}
