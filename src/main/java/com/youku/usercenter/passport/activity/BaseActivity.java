/*
 * Base for the passport activities. Before creation it sets window flags: fullscreen when the data
 * provider's orientation is 0, and FLAG_SECURE outside debug builds. It forces PassportManager's
 * font scale on every getResources call and makes the status bar transparent once per onCreate. It
 * also keeps a list of back listeners registered by fragments. The most recently added listener
 * takes back presses in place of the activity, and the first add and last removal call hooks that
 * subclasses can override. Page-appear statistics are sent on resume only while no listener is
 * registered.
 */
package com.youku.usercenter.passport.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.fragment.BaseFragment;
import com.youku.usercenter.passport.fragment.onBackPressedListener;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.ThemeUtil;

import java.util.ArrayList;

public class BaseActivity extends FragmentActivity implements BaseFragment.IFragmentBackManager {

    private static final Boolean DEBUG = Debuggable.isDebug();
    private static final String TAG = DEBUG ? "BaseActivity" : BaseActivity.class.getSimpleName();
    /**
     * Used as a stack whose last element receives back presses; it stays null until the first
     * addOnBackListener.
     */
    protected ArrayList<onBackPressedListener> mFragmentBackStack;
    public static final int ANIMATION_DURATION = 200;

    /**
     * Reset in onCreate so doTransparent changes the status bar only once per creation, not on
     * every onStart.
     */
    protected boolean mHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (DataProviderFactory.getDataProvider().getOrientation() == 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        try {
            // 关闭debug模式的时候才关闭截图
            if (!DEBUG) {
                // FLAG_SECURE keeps this window out of screenshots and screen recordings.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        mHandled = false;

        Statistics.skipPage(this);

    }

    @Override
    public Resources getResources() {
        Resources resource = super.getResources();
        Configuration configuration = resource.getConfiguration();
        try {
            // Every lookup forces the passport font scale, so system font-size settings don't
            // resize these screens. If getFontScale throws, the existing fontScale is kept and
            // updateConfiguration still runs.
            configuration.fontScale = PassportManager.getFontScale();
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, "getResources error:", e);
            }
        }
        resource.updateConfiguration(configuration, resource.getDisplayMetrics());
        return resource;
    }

    @Override
    protected void onStart() {
        super.onStart();
        doTransparent();
    }

    protected void doTransparent() {
        if (!mHandled) {
            mHandled = true;
            ThemeUtil.setStatusBarTransparent(this, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasFragment()) {
            Statistics.pageAppearDonotSkip(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Statistics.pageDisAppear(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent pops the whole platform fragment back stack and drops all listeners, so
        // listeners from the old content no longer receive back presses.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (mFragmentBackStack != null) {
            mFragmentBackStack.clear();
        }
    }

    public void onBackPressed() {
        try {
            // Throwables from a listener or from the default handling are caught and printed, so a
            // back press cannot crash the activity.
            if (mFragmentBackStack != null && mFragmentBackStack.size() > 0) {
                onBackPressedListener fragment = mFragmentBackStack.get(mFragmentBackStack.size() - 1);
                fragment.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void addOnBackListener(onBackPressedListener listener) {
        if (mFragmentBackStack == null) {
            mFragmentBackStack = new ArrayList<onBackPressedListener>();
        }
        this.mFragmentBackStack.add(listener);
        // A size of 1 right after adding marks the change from no listeners to one.
        if (mFragmentBackStack.size() == 1) {
            onFirstFragmentAdded();
        }
    }

    public void onFirstFragmentAdded() {
        Statistics.pageDisAppear(this);
    }

    public void removeOnBackListener(onBackPressedListener listener) {
        if (this.mFragmentBackStack == null || this.mFragmentBackStack.size() <= 0) {
            return;
        }
        // Listeners are matched by identity, and only the first match is removed. An unregistered
        // listener, or an empty or null list, changes nothing.
        int i = -1;
        for (int n = 0; n < this.mFragmentBackStack.size(); n++) {
            if (this.mFragmentBackStack.get(n) == listener) {
                i = n;
                break;
            }
        }
        if (i >= 0) {
            this.mFragmentBackStack.remove(i);
            if (this.mFragmentBackStack.size() == 0) {
                onAllFragmentsRemoved();
            }
        }
    }

    /**
     * Empty hook called when the last listener is removed; MiscActivity overrides it to finish.
     */
    public void onAllFragmentsRemoved() {

    }

    protected boolean hasFragment() {
        return mFragmentBackStack != null && mFragmentBackStack.size() > 0;
    }

}
