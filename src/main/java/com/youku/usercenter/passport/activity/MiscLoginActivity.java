/*
 * Adapts the inherited login activity for translucent display, orientation, locale, and an
 * intercept mode in which back cannot leave the login. onCreate first sets orientation and locale,
 * then reads the transparent-page and intercept flags from the intent and announces the page with
 * a local broadcast; only after that does it call super.onCreate. If the passport manager is not
 * initialised, onCreate forwards the intent to a wait-init activity and finishes. Every fragment
 * added afterwards carries both flags in its arguments. In intercept mode a progress dialog shows
 * from initViews until addFragment runs, and a local broadcast can close the page. finish sends a
 * matching close broadcast, and onDestroy releases the receiver and clears config values.
 */
package com.youku.usercenter.passport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.youku.service.passport.PassportConfig2;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportUrls;
import com.youku.usercenter.passport.fragment.WebViewFragment;
import com.youku.usercenter.passport.fragment.onBackPressedListener;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.ucc.MyDialogHelper;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.dalroria.android.R;

import java.util.ArrayList;

public class MiscLoginActivity extends UserLoginActivity {

    public static final String TAG = "YKLogin.MiscLoginAc";
    /**
     * Local broadcast action that closes the page; it is listened for only in intercept mode.
     */
    private static final String ACTION_INTERCEPT_CLOSE = "action_intercept_close";

    /**
     * Its last entry is treated as the top fragment when activity results are forwarded.
     */
    protected ArrayList<onBackPressedListener> mFragmentBackStack;

    MyDialogHelper mLoaddingDialog;
    /**
     * Copied into every added fragment's arguments under the same extra name it was read from.
     */
    private boolean isStartTransparentPage = false;
    private boolean isInterceptMode = false;
    private BroadcastReceiver mInterceptReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLogAdapter.d(TAG, "onCreate");
        activityIsTranslucent = true;

        // Portrait is locked only when all four checks fail: a phone not on API 26, not unfolded,
        // with the manager set for portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || MiscUtil.isNotPhone()
                || !PassportManager.getInstance().isOrientationPortrait()
                || MiscUtil.isFoldExpand()) {
            // 平板、折叠屏展开、8.0 系统等情况不固定方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            // 设置登录页竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The locale is switched only in the online configuration.
        if (PassportConfig2.getInstance().isOnline()) {
            MiscUtil.switchLocale(this, PassportConfig2.getInstance().getLocale());
        }

        Intent intent = getIntent();
        if (intent != null) {
            isStartTransparentPage = intent.getBooleanExtra("start_transparent_page", false);
            isInterceptMode = intent.getBooleanExtra("start_intercept_login",false);
        }
        TLogAdapter.e(TAG, "isStartTransparentPage:"+ isStartTransparentPage + " isInterceptMode:" + isInterceptMode);

        // finish sends the matching close action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_passport_login_page_show"));

        // Runs before super.onCreate, as does the intercept receiver registration below.
        initWindowSize();

        // Created before super.onCreate; showProgress and hideProgress catch Throwable, so a null
        // helper would only be logged.
        mLoaddingDialog = new MyDialogHelper();

        onInterceptListener();

        super.onCreate(savedInstanceState);
        // This check follows super.onCreate, so the parent's setup has already run; fragments are
        // popped and the intent's data string and extras are forwarded before finishing.
        if (!PassportManager.getInstance().isInit()) {
            TLogAdapter.e(TAG, "startWaitInitActivity");
            SysUtil.popAllFragments(this);
            if (intent != null){
                // With a null intent nothing is forwarded, yet the activity still finishes.
                PassportManager.startWaitInitActivity(this, intent.getDataString(), intent.getExtras());
            }
            finish();
        }
    }

    protected void hideProgress() {
        try {
            mLoaddingDialog.dismissProgressDialog();
        } catch (Throwable e) {
            TLogAdapter.e(TAG, "hideProgress error dump", e);
        }
    }

    protected void showProgress() {
        // No dialog is shown once the activity is finishing; the state is logged either way.
        boolean isFinishing = isFinishing();
        TLogAdapter.e(TAG, "showProgress finishing:" + isFinishing);
        if (isFinishing) {
            return;
        }
        try {
            // Shown with an empty message; failures are logged rather than thrown.
            mLoaddingDialog.showProgressDialog(this, "", true);
        } catch (Throwable e) {
            TLogAdapter.e(TAG, "showProgress error dump", e);
        }
    }

    @Override
    protected void initViews(){
        TLogAdapter.e(TAG, "initViews isStartTransparentPage:"+ isStartTransparentPage + " isInterceptMode:" + isInterceptMode);

        if (isInterceptMode){
            // In intercept mode the progress dialog goes up before the parent's initViews and
            // stays until addFragment hides it.
            showProgress();
        }

        super.initViews();
    }

    // 屏幕高大于宽但配置不是竖屏时，强制按竖屏配置
    private void initWindowSize() {
        // Same portrait rewrite as in the compat activity: a taller-than-wide display whose
        // configuration is not portrait gets portrait orientation and dp sizes from the display
        // metrics, e.g. 1080 x 2340 px at density 2.75 gives 392 x 850 dp.
        if (PassportManager.getInstance().isInit()
                && !RollBackSwitch.willRollBack("rollback_pip")
                && Build.VERSION.SDK_INT >= 26){
            Display display = getWindowManager().getDefaultDisplay();
            int height = display.getHeight();
            int width = display.getWidth();
            Log.d(TAG, "height="+height+",width="+width);

            if (height > width){
                WindowManager wm =(WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                int realWidth = metrics.widthPixels;
                int realHeight = metrics.heightPixels;
                Log.d(TAG, "height="+realHeight+",width="+realWidth);

                float density = metrics.density;
                int realWidthInDp = (int) (realWidth / density);
                int realHeightInDp = (int) (realHeight / density);
                Log.d(TAG, "dp width="+realWidthInDp+",height="+realHeightInDp);

                Configuration configuration = getResources().getConfiguration();
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
                    Log.d(TAG, "force portrait");
                    configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
                    configuration.screenHeightDp = realHeightInDp;
                    configuration.screenWidthDp = realWidthInDp;
                    onConfigurationChanged(configuration);
                }
            }
        }
    }

    @Override
    protected void setDefaultTheme() {
        setTheme(R.style.PassportAppThemeLoginU);
    }

    @Override
    public void finish() {
        // Sent before super.finish on every finish path, including the intercept receiver and the
        // uninitialised case in onCreate.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_passport_login_page_close"));

        super.finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // 两个都用
            if (mFragmentBackStack != null && mFragmentBackStack.size() > 0) {
                // The top listener, when it is a Fragment, and the fragment in the content frame
                // both receive the result, so a fragment filling both roles gets it twice.
                onBackPressedListener temp = mFragmentBackStack.get(mFragmentBackStack.size() - 1);
                if (temp instanceof Fragment) {
                    ((Fragment) temp).onActivityResult(requestCode, resultCode, data);
                }
            }

            // A null current fragment throws here and is only printed, after the back-stack
            // fragment has already been served.
            Fragment fragment = getCurrentFragment();
            fragment.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when finishing or given an empty URL; otherwise passes url and title in a
     * bundle to a WebViewFragment.
     */
    private void showWebFragment(String url, String title) {
        if(isFinishing()){
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // use fragment
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        MiscUtil.showFragment(this, WebViewFragment.class, bundle);

    }

    /**
     * A URI's last path segment is looked up with PassportUrls.getUrl, e.g. a URI ending in /abc
     * is looked up with abc. A non-empty result adds type webview and that url to the extras, or
     * to a new bundle when there are none. An empty lookup returns null even when extras exist,
     * and with no URI the extras are returned as they are.
     */
    private Bundle getData(Intent intent) {
        if (intent == null) {
            return null;
        }

        Bundle bundle = null;
        Bundle extras = intent.getExtras();
        Uri data = intent.getData();

        if (data != null) {
            String mob = data.getLastPathSegment();
            String url = PassportUrls.getUrl(mob);

            if (!TextUtils.isEmpty(url)) {
                if (extras == null) {
                    bundle = new Bundle();
                } else {
                    bundle = extras;
                }

                bundle.putString("type", "webview");
                bundle.putString("url", url);
            }
        } else {
            bundle = extras;
        }
        return bundle;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = getData(intent);

            if (bundle != null) {
                // Stored under the key save; nothing is stored when getData returns null.
                outState.putBundle("save", bundle);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        //拦截模式下不允许点击返回退出登录
        if (isInterceptMode){
            TLogAdapter.e(TAG, "back not allowed");
            return ;
        }
        // Each press pops one entry from the support back stack before the parent's back handling
        // is reached.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void openFragmentByConfig(Intent intent) {
        TLogAdapter.e(TAG,"openFragmentByConfig ");

        super.openFragmentByConfig(intent);
    }

    @Override
    public synchronized void addFragment(Intent intent, Fragment fragment, String tag) {
        TLogAdapter.e(TAG, "addFragment fragment:" + fragment + " tag:" + tag);
        if (isInterceptMode){
            //拦截模式下关闭加载框
            hideProgress();
        }

        Bundle bundle = fragment.getArguments();
        if (bundle==null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("start_transparent_page", isStartTransparentPage);
        bundle.putBoolean("start_intercept_login", isInterceptMode);
        fragment.setArguments(bundle);

        // Offline, the parent's add logic is used; online, this method manages the content frame
        // itself.
        if (!PassportConfig2.getInstance().isOnline()) {
            super.addFragment(intent, fragment, tag);
        } else {
            hideAllFragment();

            // A fragment already added under this tag is reused: its arguments are replaced by the
            // intent extras, without the mode flags, and it is shown instead of the new instance.
            Fragment fragmentTemp = mFragmentManager.findFragmentByTag(tag);
            if (fragmentTemp != null) {
                Bundle arg = intent.getExtras();
                fragmentTemp.setArguments(arg);

                mFragmentManager.beginTransaction()
                    .show(fragmentTemp)
                    .commitAllowingStateLoss();
            } else {
                // A new fragment is added and then shown in two separate commits that tolerate
                // state loss.
                mFragmentManager.beginTransaction()
                    .add(R.id.aliuser_content_frame, fragment, tag)
                    .commitAllowingStateLoss();

                mFragmentManager.beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
            }

            // Set only on the online path.
            mCurrentFragmentTag = tag;
        }
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.aliuser_content_frame);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInterceptReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mInterceptReceiver);
            mInterceptReceiver = null;
        }
        // The stored sToken and tags are cleared whenever the page is destroyed, whatever the
        // login outcome.
        PassportConfig2.getInstance().setSToken(null);
        PassportConfig2.getInstance().setTags(null);
    }

    /**
     * 拦截模式下注册关闭广播
     */
    private void onInterceptListener() {
        try {
            // Outside intercept mode no receiver is registered and mInterceptReceiver stays null.
            if (!isInterceptMode) {
                TLogAdapter.e(TAG, "onInterceptListener no need register receiver");
                return;
            }
            TLogAdapter.e(TAG, "onInterceptListener register receiver");

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_INTERCEPT_CLOSE);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        String action = intent.getAction();
                        TLogAdapter.e(TAG, "onReceive action:" + action);

                        if (TextUtils.equals(action, ACTION_INTERCEPT_CLOSE)) {
                            // The receiver finishes the page and unregisters itself; onDestroy
                            // unregisters it again through mInterceptReceiver.
                            MiscLoginActivity.this.finish();
                            LocalBroadcastManager.getInstance(MiscLoginActivity.this).unregisterReceiver(this);
                        }
                    } catch (Exception e) {
                        TLogAdapter.e(TAG, "onInterceptListener onReceive error", e);
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
            mInterceptReceiver = receiver;
        } catch (Exception e) {
            TLogAdapter.e(TAG, "onInterceptListener error dump", e);
        }

    }

    @Override
    public void gotoMobileLoginFragment(Intent intent) {
        // When goHonorFragment handles the request, the parent's mobile login page is not opened.
        if (goHonorFragment(intent)) {
            return;
        }
        super.gotoMobileLoginFragment(intent);
    }

    /**
     *
     * 打开荣耀登录页
     */
    private boolean goHonorFragment(Intent intent) {
        LoginApprearanceExtensions apprearanceExtensions = AliUserLogin.getAppreanceExtentions();
        // The guide fragment opens and true is returned only in the test environment with
        // appearance extensions present; otherwise false lets the caller continue.
        if (PassportConfig2.getInstance().isTestEnv() && apprearanceExtensions != null) {
            gotoGuideFragment(intent, apprearanceExtensions);
            return true;
        } else {
            return false;
        }
    }
}
