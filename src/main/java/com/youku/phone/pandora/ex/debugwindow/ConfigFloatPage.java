/*
 * Shows a draggable, non-focusable floating panel with two switches that read and write the
 * learn-mode settings held by LearnModeConfig. The base page calls onCreate to get the
 * WindowManager, onCreateView to inflate the layout, and onLayoutParamsCreated to centre the
 * window. It then calls onViewCreated to wire touches and switches. Raw touches on the root view
 * go to a TouchProxy, which reports drags back through onMove, and onMove shifts the window by
 * each delta. Closing by button, Back, Home or Recents goes through finish, which also stops
 * DebugWindowService.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.TouchProxy;
import com.youku.onearchdev.c.LearnModeConfig;
import com.youku.phone.pandora.ex.R;

public class ConfigFloatPage extends BaseFloatPage implements View.OnClickListener, TouchProxy.OnTouchEventListener {
    /**
     * The proxy is created with this page as its listener, so its drag events come back to onDown,
     * onUp and onMove.
     */
    private TouchProxy touchProxy = new TouchProxy(this);
    public static final String TAG = "c";
    Context mContext;
    private View close;
    protected WindowManager mWindowManager;

    @Override
    protected View onCreateView(Context context, ViewGroup rootView) {
        this.mContext = context;
        return LayoutInflater.from(context).inflate(R.layout.layout_activity_learn_config,rootView, false);
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // Every touch on the root view is passed to the proxy, and the proxy's return value
        // decides whether the touch is consumed; without this hook onMove is never reached and the
        // panel cannot be dragged.
        getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchProxy.a(v, event);
            }
        });
        initView();
    }

    void initView() {
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        Switch s1 = (Switch) findViewById(R.id.learn_mode);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back through setLearnMode.
        if (LearnModeConfig.isLearnMode()) {
            s1.setChecked(true);
        } else {
            s1.setChecked(false);
        }
        // Each later toggle writes straight through to the learn-mode flag, with no confirm step.
        s1.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LearnModeConfig.setLearnMode(isChecked);
            }
        });

        Switch s2 = (Switch) findViewById(R.id.gray);
        // The second switch shows the cached learn-mode value and writes back to it the same way,
        // again with the listener attached only after the initial state is set.
        if (LearnModeConfig.getLearnModeCache()) {
            s2.setChecked(true);
        } else {
            s2.setChecked(false);
        }
        s2.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LearnModeConfig.setLearnModeCache(isChecked);
            }
        });
    }

    @Override
    protected void onLayoutParamsCreated(WindowManager.LayoutParams params) {
        // Not focusable, so key input stays with the app underneath; no-limits lets a drag push
        // the panel partly off screen.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onCreate(Context context) {
        // onMove relies on this field to relayout the window, so it must be set here.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onDown(int x, int y) {

    }

    @Override
    public void onUp(int x, int y) {

    }

    @Override
    public void onMove(int x, int y, int deltaX, int deltaY) {
        // With centred gravity, x and y are offsets from the screen centre; for example x of 0 and
        // a deltaX of 12 gives x of 12, so the panel sits 12 pixels right of centre once
        // updateViewLayout applies the params.
        getLayoutParams().x += deltaX;
        getLayoutParams().y += deltaY;

        mWindowManager.updateViewLayout(getRootView(), getLayoutParams());
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        // Only the close view is handled; other clicks routed here are ignored.
        if (v == close) {
            finish();
        }
    }

    /**
     * Intercept the Back key
     *
     * @return true if intercepted, otherwise false
     */
    @Override
    protected boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onHomeKeyPress() {
        finish();
    }

    @Override
    public void onRecentAppKeyPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The debug window service is stopped before the base class tears the page down, so
        // closing this panel also ends that service.
        closeWindow();
        super.finish();
    }

    private void closeWindow() {
        Context context = getContext();
        Intent intent = new Intent(context, DebugWindowService.class);
        context.stopService(intent);
    }
}
