/*
 * Records when a page's root view first draws. register adds this listener to the root view's tree
 * observer. The first onDraw stores the current time as the page's end time and then detaches. The
 * page is held weakly, and removal is posted to the main looper because a draw listener may not be
 * removed while draws are being dispatched.
 */
package com.taobao.monitor.impl.data.draw;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.RequiresApi;

import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.impl.processor.page.PageImpl;

import java.lang.ref.WeakReference;

/**
 * 记录页面渲染结束时间
 *
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class DrawVisibilityListener implements ViewTreeObserver.OnDrawListener {

    private WeakReference<PageImpl> pageRef;

    private boolean detached = false;

    public DrawVisibilityListener(PageImpl page) {
        this.pageRef = new WeakReference<>(page);
    }

    public void register() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            detached = false;
            viewTreeObserver.addOnDrawListener(this);
        }
    }

    public void unregister() {
        // Set at once so that draws arriving before the posted removal runs are ignored, which
        // keeps the time of the first draw.
        detached = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnDrawListener(DrawVisibilityListener.this);
                }
                // With the reference cleared, getViewTreeObserver returns null, so a later
                // register does nothing.
                pageRef = null;
            }
        });
    }

    @Override
    public void onDraw() {
        if (detached) {
            return;
        }
        // Taken before unregister so that the time belongs to this draw.
        long visibleTime = TimeUtils.currentTimeMillis();
        unregister();
        // pageRef is still set here because unregister clears it only inside the posted task.
        PageImpl page = pageRef.get();
        if (page == null) {
            return;
        }
        page.setEndTime(visibleTime);
    }

    private ViewTreeObserver getViewTreeObserver() {
        if (pageRef == null) {
            return null;
        }
        PageImpl page = pageRef.get();
        if (page == null) {
            return null;
        }
        View view = page.getRootView();
        if (view == null) {
            return null;
        }
        return view.getViewTreeObserver();
    }
}
