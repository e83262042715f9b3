/*
 * Base activity for the app's screens. onCreate makes the window fullscreen and calls
 * UTUtils.skipPage2. Each resume and pause sends page tracking to UTUtils and DalroRiaApi, and
 * finish adds a slide animation. Subclasses must call super in these methods to get this
 * behaviour.
 */
package com.dalroria.android.Base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.draralor.utils.AnimationUtils;
import com.draralor.utils.UTUtils;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.DalroRiaApi;

public class DalroRiaBaseActivity extends AppCompatActivity {
    /**
     * Subclasses clear this to skip the UTUtils page appear and disappear calls. The DalroRiaApi
     * events still fire.
     */
    protected boolean trackingEnabled = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (trackingEnabled) {
            UTUtils.onPageAppear(this, getClass().getSimpleName());
        }
        // Passes the fully qualified name, e.g.
        // com.dalroria.android.Classify.activity.VipActivity, where UTUtils above receives only
        // VipActivity.
        DalroRiaApi.trackActivityEvent(this, this.getClass().getName(), UserUtil.getInstance().getUserId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trackingEnabled) {
            UTUtils.onPageDisappear(this);
        }
        DalroRiaApi.trackPageView(this, UserUtil.getInstance().getUserId());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        UTUtils.skipPage2(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every finish call, including the back-key handlers in
        // subclasses, gets this transition.
        AnimationUtils.slideInFromLeft(this);
    }
}
