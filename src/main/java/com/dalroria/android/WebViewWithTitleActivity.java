/*
 * Hosts a WebViewFragment in a window without a title bar, forcing the orientation given by the
 * intent. The back key is routed to the fragment's back handling. On create it reuses a fragment
 * already in the container or adds a new one, then turns off that fragment's divider. Container
 * side margins follow orientation changes.
 */
package com.dalroria.android;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import com.draralor.utils.Util;
import com.dalroria.android.Base.DalroRiaBaseActivity;

public class WebViewWithTitleActivity extends DalroRiaBaseActivity {

    private static final String TAG = WebViewWithTitleActivity.class.getSimpleName();

    RelativeLayout container;
    WebViewFragment fragment;

    /**
     * Orientation to enforce, taken from the intent's orientation extra; it defaults to sensor
     * landscape.
     */
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_with_title_main);
        container = (RelativeLayout) findViewById(R.id.webViewFragment);
        FragmentManager manager = getSupportFragmentManager();
        fragment = (WebViewFragment) manager.findFragmentById(R.id.webViewFragment);
        // After recreation the fragment manager already holds the fragment, so no second one is
        // added.
        if (fragment == null) {
            fragment = new WebViewFragment();
            manager.beginTransaction()
                    .add(R.id.webViewFragment, fragment)
                    .addToBackStack("webViewFragment")
                    .commit();
        }
        // commit() only schedules the add, so a newly created fragment already has the flag set
        // when it builds its views.
        fragment.showDriver = false;
        orientation = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (container != null) {
            // Portrait gives 20 dp on each side and landscape 84 dp; any other orientation value
            // leaves the margins unchanged.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                ((RelativeLayout.LayoutParams)container.getLayoutParams()).leftMargin = Util.dpToPx(20.0F);
                ((RelativeLayout.LayoutParams)container.getLayoutParams()).rightMargin = Util.dpToPx(20.0F);
            }else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                ((RelativeLayout.LayoutParams)container.getLayoutParams()).leftMargin = Util.dpToPx(84.0F);
                ((RelativeLayout.LayoutParams)container.getLayoutParams()).rightMargin = Util.dpToPx(84.0F);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, and only when the requested orientation differs, so a matching
        // request is not repeated.
        if (getRequestedOrientation() != orientation) {
            setRequestedOrientation(orientation);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            try {
                // With a fragment present, the key is consumed and back() decides whether to
                // finish. If back() throws, control falls through to finish() and then the default
                // handling.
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
}
