// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/** A floating debug window over the app. */
public class BaseFloatPage {
    private Context context;
    private FrameLayout rootView;
    private WindowManager.LayoutParams layoutParams;
    private PageIntent pageIntent;
    private boolean attached;

    void performCreate(Context context, PageIntent intent) {
        this.context = context;
        this.pageIntent = intent;
        onCreate(context);
        rootView = new FrameLayout(context);
        View content = onCreateView(context, rootView);
        if (content != null && content.getParent() == null) {
            rootView.addView(content);
        }
        onViewCreated(rootView);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        onLayoutParamsCreated(layoutParams);
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(rootView, layoutParams);
            attached = true;
        } catch (RuntimeException e) {
            android.util.Log.w("BaseFloatPage", "cannot show floating window: " + e);
        }
    }

    void performDestroy() {
        if (attached) {
            try {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(rootView);
            } catch (RuntimeException ignored) {
            }
            attached = false;
        }
        onDestroy();
    }

    protected void onCreate(Context context) {
    }

    protected View onCreateView(Context context, ViewGroup rootView) {
        return null;
    }

    protected void onViewCreated(View rootView) {
    }

    protected void onLayoutParamsCreated(WindowManager.LayoutParams params) {
    }

    protected void onDestroy() {
    }

    protected boolean onBackPressed() {
        return false;
    }

    public void onHomeKeyPress() {
    }

    public void onRecentAppKeyPress() {
    }

    public void finish() {
        FloatPageManager.getInstance().remove(this);
    }

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.<T>findViewById(id);
    }

    public Resources getResources() {
        return context.getResources();
    }

    /** Whether the page's window is on the screen. */
    public boolean isShow() {
        return attached;
    }

    public boolean post(Runnable action) {
        return rootView != null && rootView.post(action);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public Bundle getBundle() {
        return pageIntent == null ? null : pageIntent.bundle;
    }

    public String getTag() {
        return pageIntent == null ? null : pageIntent.tag;
    }

    public void update() {
        if (attached) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(rootView, layoutParams);
        }
    }
}
