/*
 * Web view that can keep its ancestors from taking over a touch gesture while the finger is down,
 * and undoes that on destroy. After setInterceptParentEvent(true), each dispatched touch walks the
 * parent chain through requestInterceptTouchEvent. destroy then walks the chain from the given
 * view group through resetRefreshLayout.
 */
package com.youku.xadsdk.base.interaction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.youku.cmsui.YKSmartRefreshLayout;
import com.youku.xadsdk.ui.webview.AdWVUCWebView;
import com.youku.xadsdk.ui.webview.WebViewConfig;

public class AdInteractiveWebView extends AdWVUCWebView {
    private static final String TAG = "AdInteractiveWebView";
    public AdInteractiveWebView(Context context) {
        this(context,null);
    }

    public AdInteractiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only delegates to the parent class.
     */
    @Override
    public void config(@NonNull WebViewConfig config) {
        super.config(config);
    }

    private boolean mIsInterceptEvent = false;

    public void setInterceptParentEvent(boolean interceptEvent){
        mIsInterceptEvent = interceptEvent;
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent ev) {
        // Runs for every event of the gesture, so each DOWN or MOVE blocks the ancestors again and
        // the final UP or CANCEL releases them.
        if(mIsInterceptEvent) {
            requestInterceptTouchEvent(getParent(), ev);
        }
        return super.coreDispatchTouchEvent(ev);
    }

    /**
     * Walks up to the root. Each ancestor is told not to intercept until ACTION_UP or ACTION_CANCEL.
     * Any YKSmartRefreshLayout has pull-to-refresh off until ACTION_UP or ACTION_CANCEL. Both count
     * as the end of the gesture.
     */
    private void requestInterceptTouchEvent(ViewParent viewParent, MotionEvent event){
        if (viewParent == null || event == null) {
            return;
        }
        boolean gestureEnded = event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL;
        if (viewParent instanceof YKSmartRefreshLayout) {
            ((YKSmartRefreshLayout) viewParent).setEnableRefresh(gestureEnded);
        }
        viewParent.requestDisallowInterceptTouchEvent(!gestureEnded);
        requestInterceptTouchEvent(viewParent.getParent(), event);
    }

    @Override
    public void destroy(ViewGroup viewGroup) {
        super.destroy(viewGroup);
        // Starts at the given view group itself; when AdInteractionWebViewContainer passes itself,
        // the reset covers it and every ancestor above it.
        resetRefreshLayout(viewGroup);
    }

    /**
     * Turns refresh on and clears disallow-intercept on each level until getParent returns null,
     * whether or not these were changed earlier.
     */
    public void resetRefreshLayout(ViewParent viewParent){
        if (viewParent == null) {
            return;
        }
        if (viewParent instanceof YKSmartRefreshLayout) {
            ((YKSmartRefreshLayout) viewParent).setEnableRefresh(true);
        }
        // An exception on one level is printed and stops the walk there.
        try {
            viewParent.requestDisallowInterceptTouchEvent(false);
            resetRefreshLayout(viewParent.getParent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
