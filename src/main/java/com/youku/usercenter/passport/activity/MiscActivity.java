/*
 * Generic host that turns an intent into a passport fragment. A data URI, whose last path segment
 * is mapped through PassportUrls, or else the extras decide what to show. A non-empty number shows
 * OneKeyFragment, webview shows WebViewFragment for a URL, bind_sns shows SNSBindFragment, and
 * common loads any Fragment class by name, as a dialog if it is a DialogFragment. Other types
 * finish. Fragments register back listeners with BaseActivity, and removing the last one finishes
 * the activity. Before super.onCreate it may rewrite the configuration to portrait, and it goes
 * fullscreen when the orientation is not portrait.
 */
package com.youku.usercenter.passport.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportUrls;
import com.youku.usercenter.passport.fragment.OneKeyFragment;
import com.youku.usercenter.passport.fragment.SNSBindFragment;
import com.youku.usercenter.passport.fragment.WebViewFragment;
import com.youku.usercenter.passport.fragment.onBackPressedListener;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;

import java.util.ArrayList;

public class MiscActivity extends BaseActivity {

    public static final String TAG = "YKLogin.MiscActivity";

    public static final String TYPE_WEBVIEW = "webview";
    public static final String TYPE_COMMON = "common";
    public static final String TYPE_BIND_SNS = "bind_sns";
    public static final String TYPE_QQ_OAUTH = "qq_oauth";
    public static final String TYPE_BIND_MOBILE = "bindmobile";
    public static final String TYPE_VERIFY_DEVICE = "verifydevice";

    /**
     * Boolean extra; wherever it is read here, a missing value counts as true.
     */
    public static final String EXTRA__ADD_FRAGMENT_WITH_ANIMATION = "add_fragment_with_animation";
    public static final String EXTRA_URL = "url";
    public static final String TYPE = "type";
    public static final String EXTRA_TARGET = "target";
    public static final String EXTRA_ARGUMENT = "argument";

    private boolean mShouldDismissNewLoginFragment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.e(TAG, "MiscActivity onCreate");

        // 横屏状态下强制按竖屏配置处理
        if (PassportManager.getInstance().isInit() && !RollBackSwitch.willRollBack("rollback_pip")) {
            // Applies only on API 26 and later with the rollback_pip switch off. When the display
            // is taller than wide but the configuration does not say portrait, the configuration
            // gets portrait orientation and the display size in dp, and is then passed to
            // onConfigurationChanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
                int height = defaultDisplay.getHeight();
                int width = defaultDisplay.getWidth();
                Log.e(TAG, "height=" + height + ",width=" + width);
                if (height > width) {
                    WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(metrics);
                    width = metrics.widthPixels;
                    height = metrics.heightPixels;
                    Log.e(TAG, "height=" + height + ",width=" + width);
                    // Pixels are divided by density and truncated; for example, 1080x2340 px at
                    // density 3.0 gives 360x780 dp.
                    int dpWidth = (int)(width / metrics.density);
                    int dpheight = (int)(height / metrics.density);
                    Log.e(TAG, "dp width=" + dpWidth + ",height=" + dpheight);
                    Configuration config = getResources().getConfiguration();
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        Log.e(TAG, "force portrait");
                        config.orientation = Configuration.ORIENTATION_PORTRAIT;
                        config.screenHeightDp = dpheight;
                        config.screenWidthDp = dpWidth;
                        onConfigurationChanged(config);
                    }
                }
            }
        }
        // Whatever orientation getResources reports at this point, after any rewrite above,
        // decides fullscreen.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            MiscUtil.fullscreen(this, true);
        }

        super.onCreate(savedInstanceState);

        // This check comes after super.onCreate. The intent's data string and extras go to the
        // wait-init screen so the request can be replayed.
        if (!PassportManager.getInstance().isInit()) {
            SysUtil.popAllFragments(this);
            Intent i = getIntent();
            if (i != null) {
                PassportManager.startWaitInitActivity(this, i.getDataString(), i.getExtras());
            }
            finish();
            return;
        }

        doInit();
    }

    private void doInit() {

        Intent intent = getIntent();
        if (intent != null) {
            // A null bundle means there is nothing to show, so the activity finishes.
            Bundle bundle = getData(intent);
            if (bundle != null) {
                init(bundle);
            } else {
                finish();
            }
        }
    }

    private void init(Bundle data) {
        String type = getBundleString(data, TYPE);
        String number = getBundleString(data, "number");
        Logger.e(TAG, "MiscActivity init type:" + type);
        // A non-empty number extra takes precedence over any type value.
        if (!TextUtils.isEmpty(number)) {
            UserTrackAdapter.sendUT("MOBILE_AUTH_MASK_SUCCESS");
            MiscUtil.showFragment(this, OneKeyFragment.class, data, data.getBoolean(EXTRA__ADD_FRAGMENT_WITH_ANIMATION, true));
        } else {
            Class<? extends Fragment> clazz = null;
            if (TextUtils.equals(type, TYPE_WEBVIEW)) {
                String url = getBundleString(data, EXTRA_URL);
                if (TextUtils.isEmpty(url)) {
                    finish();
                    return;
                }
                showWebFragment(url, null);
            } else if (TYPE_BIND_SNS.equals(type)) {
                MiscUtil.showFragment(this, SNSBindFragment.class, data, false);
            } else if (TYPE_COMMON.equals(type)) {
                String target = getBundleString(data, EXTRA_TARGET);
                try {
                    // A failed lookup, including a null or unknown target, is printed and leaves
                    // clazz null, so nothing is shown below.
                    clazz = (Class<? extends Fragment>)Class.forName(target);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // The cast above checks nothing at runtime; this test rejects loaded classes that
                // are not Fragments.
                if (clazz != null && Fragment.class.isAssignableFrom(clazz)) {
                    try {
                        // DialogFragment subclasses go through showDialogFragment; other fragments
                        // are shown full-size, animated unless the extra says false.
                        boolean assignableFrom = DialogFragment.class.isAssignableFrom(clazz);
                        Logger.e(TAG, "MiscActivity init assignableFrom:" + assignableFrom);
                        if (assignableFrom) {
                            MiscUtil.showDialogFragment(this, clazz, data);
                        } else {
                            MiscUtil.showFragment(this, clazz, data, data.getBoolean(EXTRA__ADD_FRAGMENT_WITH_ANIMATION, true));
                        }
                    } catch (Throwable e) {
                        Logger.l(e);
                        Logger.e(TAG, "MiscActivity init error:" + e.getMessage());
                    }
                }
            } else {
                // A null or unrecognized type finishes at once.
                finish();
                return;
            }
        }
    }

    /**
     * Returns null instead of throwing when reading the bundle fails.
     */
    private String getBundleString(Bundle bundle, String key) {
        try {
            return bundle.getString(key);
        } catch (Throwable e) {
            Logger.l(e);
        }
        return null;
    }

    @Override
    public void addOnBackListener(onBackPressedListener listener) {
        super.addOnBackListener(listener);
    }

    @Override
    public void removeOnBackListener(onBackPressedListener listener) {
        super.removeOnBackListener(listener);
    }

    @Override
    public void onAllFragmentsRemoved() {
        super.onAllFragmentsRemoved();
        // With no fragment listener left there is nothing to show, so the host closes.
        finish();
    }

    @Override
    public void finish() {
        // The stack trace of a new Throwable is logged to show which path called finish.
        Logger.d(TAG, "MiscActivity finish:" + android.util.Log.getStackTraceString(new Throwable()));
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The result goes only to the top listener, and only when it is an androidx Fragment.
            if (mFragmentBackStack != null && mFragmentBackStack.size() > 0) {
                onBackPressedListener fragment = mFragmentBackStack.get(mFragmentBackStack.size() - 1);
                if (fragment instanceof Fragment) {
                    ((Fragment)fragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showWebFragment(String url, String title) {
        // Does nothing when the activity is finishing or the URL is empty.
        if (isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);

        MiscUtil.showFragment(this, WebViewFragment.class, bundle);
    }

    /**
     * With a data URI, the result is the extras, or a new Bundle, with type set to webview and url
     * set to the address PassportUrls gives for the URI's last path segment. If that address is
     * empty the result is null even when extras exist. Without a URI the extras are returned as
     * they are, possibly null.
     */
    private Bundle getData(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle result = null;
        Bundle data = intent.getExtras();
        Uri mUri = intent.getData();
        if (mUri != null) {

            String type = mUri.getLastPathSegment();
            String url = PassportUrls.getUrl(type);
            if (!TextUtils.isEmpty(url)) {
                if (data == null) {
                    result = new Bundle();
                } else {
                    result = data;
                }
                result.putString(TYPE, TYPE_WEBVIEW);
                result.putString("url", url);
            }
        } else {
            result = data;
        }
        return result;
    }

    public static <T extends Fragment> void showFragment(Context context, Class<T> cls, Bundle data) {

        // Shorthand for flags 0 with animation on.
        showFragment(context, cls, data, 0, true);
    }

    public static <T extends Fragment> void showFragment(Context context, Class<T> cls, Bundle data, int flags,
                                                         boolean addWithAnim) {
        // LoginActivity.buildIntent builds the intent; a null intent is logged and nothing is
        // started.
        Intent intent = LoginActivity.buildIntent(context, cls, data, flags, addWithAnim);
        if (intent == null) {
            Logger.e(TAG, "intent:" + intent);
            return;
        }
        Logger.e(TAG, "intent:" + intent.toString());

        context.startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the bundle that getData derives from the current intent under the key save, and
        // only when that bundle is non-null.
        super.onSaveInstanceState(outState);
        if (getIntent() != null) {
            Bundle bundle = getData(getIntent());
            if (bundle != null) {
                outState.putBundle("save", bundle);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
