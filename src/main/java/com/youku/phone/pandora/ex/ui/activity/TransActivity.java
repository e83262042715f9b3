/*
 * A full-screen host activity that shows one of two fragments, chosen by the intent's "param1"
 * value, and closes when it receives a local broadcast. It registers the close receiver in
 * onCreate and unregisters it in onDestroy. It reapplies immersive window flags on create, resume,
 * focus change and configuration change so the system bars stay hidden. dispatch gives the window
 * a FrameLayout container only for the values 16 and 17.
 */
package com.youku.phone.pandora.ex.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.ui.fragment.DataInfoViewFragment;

import tech.ralvevan.pandora.a_2;
import tech.ralvevan.pandora.ui.Dispatcher;
import tech.ralvevan.pandora.ui.fragment.ViewFragment;

public class TransActivity extends Dispatcher {

    private FrameLayout view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeBroadcastReceiver = new CloseBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.youku.phone.pandora.ex.ui.activity.TransActivity.close");
        // The receiver is registered through LocalBroadcastManager, so only broadcasts with this
        // action sent through that manager inside the app will finish the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeBroadcastReceiver, intentFilter);
        setImmersive();
    }

    class CloseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent that matches the filter closes the screen; its extras are not read.
            finish();
        }
    }

    private CloseBroadcastReceiver closeBroadcastReceiver;

    @Override
    protected void onDestroy() {
        // Any failure while unregistering is caught and printed, so super.onDestroy always runs.
        try {
            if (closeBroadcastReceiver != null) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                localBroadcastManager.unregisterReceiver(closeBroadcastReceiver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    @Override
    public void dispatch(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra defaults to 2, which falls through to the default case and sets no
        // content view.
        int type = intent.getIntExtra("param1", 2);
        a_2.a().jn(true);
        switch (type) {
            case 16:
                view = new FrameLayout(this);
                // The container gets a fixed id so the fragment transaction below can target it by
                // that id.
                view.setId(R.id.pd_fragment_container_id);
                setContentView(view);
                // A fresh launch adds the fragment. An instance recreated with saved state
                // finishes instead of adding another fragment.
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.pd_fragment_container_id, new ViewFragment())
                            .commit();
                } else {
                    finish();
                }
                break;
            // Uses the same container setup as case 16, but hosts DataInfoViewFragment instead.
            case 17:
                view = new FrameLayout(this);
                view.setId(R.id.pd_fragment_container_id);
                setContentView(view);
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.pd_fragment_container_id, new DataInfoViewFragment())
                            .commit();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        com.didichuxing.doraemonkit.ui.base.a_2.a().remove("page_intent_data_info_tag");
        com.didichuxing.doraemonkit.ui.base.a_2.a().remove("page_intent_ui_check_tag");

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setImmersive();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setImmersive();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setImmersive();
    }

    /**
     * Returns early when there is no window or decor view yet.
     */
    protected void setImmersive() {

        if (getWindow() == null) {
            return;
        }
        Window window = getWindow();
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Below API 19, only the hide-navigation and fullscreen flags are set, because the sticky
        // immersive flag requires API 19.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (android.os.Build.VERSION.SDK_INT >= 21) {
            //21以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // From API 21 on, the translucent bar flags are cleared and the window draws its own
            // bar backgrounds. The layout extends under the hidden bars, and the bars reappear
            // only briefly after a swipe.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            // API 19 and 20 reach this branch only because the API 21 check comes first. They get
            // the same visibility flags, plus translucent status and navigation bars.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            //19
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
