/*
 * Hosts a LexueMainView as its whole content and relays lifecycle, window focus and notch
 * callbacks to it. onCreate builds the view, sets it as content and only then calls onHostCreate.
 */
package com.dalroria.android.lexue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.screen.core.OnNotchCallBack;

public class MainActivity extends AppCompatActivity implements OnNotchCallBack {

    private LexueMainView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both animation resources starts the activity with no transition.
        overridePendingTransition(0, 0);

        view = new LexueMainView(this);
        setContentView(view);
        view.onHostCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each relay copies the field to a local and checks it for null, so a callback arriving
        // before onCreate has built the view is ignored.
        LexueMainView view = this.view;
        if (view != null) {
            view.onHostResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LexueMainView view = this.view;
        if (view != null) {
            view.onHostPause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LexueMainView view = this.view;
        if (view != null) {
            view.onHostWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onDestroy() {
        // Unlike the other relays, which call super first, the view is notified before
        // super.onDestroy runs.
        LexueMainView view = this.view;
        if (view != null) {
            view.onHostDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        LexueMainView view = this.view;
        if (view != null) {
            view.onNotchPropertyCallback(notchProperty);
        }
    }
}
