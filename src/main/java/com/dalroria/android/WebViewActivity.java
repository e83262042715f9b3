/*
 * Hosts a web view fragment in a title-less activity and holds the screen to an orientation taken
 * from the launching intent. It reuses a fragment that is already attached, or adds a new one. The
 * back key goes to the fragment's back() first, and the activity finishes only when there is no
 * fragment or that call throws.
 */
package com.dalroria.android;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;

import com.dalroria.android.Base.DalroRiaBaseActivity;

public class WebViewActivity extends DalroRiaBaseActivity {
    WebViewFragment fragment;
    public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        FragmentManager manager = getSupportFragmentManager();
        fragment = (WebViewFragment) manager.findFragmentById(R.id.webViewFragment);
        // Only a missing fragment is created. It is also put on the back stack under
        // "webViewFragment".
        if (fragment == null) {
            fragment = new WebViewFragment();
            manager.beginTransaction().add(R.id.webViewFragment,fragment).addToBackStack("webViewFragment").commit();
        }
        // Without an "orientation" extra this falls back to sensor landscape. onResume applies the
        // value.
        screenOrientation = getIntent().getIntExtra("orientation",ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only requests a change when the current orientation differs, so the same orientation is
        // not asked for again on every resume.
        if (getRequestedOrientation() != screenOrientation) {
            setRequestedOrientation(screenOrientation);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // An exception from back() is swallowed and falls through to finish(), and the event
            // is still passed to the superclass afterwards.
            try {
                if (fragment != null) {
                    fragment.back();
                    return true;
                }
            } catch (Exception e) {
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of popping the fragment back stack.
        finish();
    }
}
