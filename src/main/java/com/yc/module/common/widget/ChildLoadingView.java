/*
 * Shows a looping loading animation in a fixed 44 dp square. The constructor asks the resource
 * service for the drawable named child_ip_loading, and on failure uses the bundled default
 * instead. In both cases the image is replaced only when the drawable is non-null. The animation
 * follows the view's lifetime and visibility: attaching or becoming visible starts it, while
 * detaching, GONE or INVISIBLE stops it. Starting and stopping only act when the current drawable
 * is an AnimationDrawable; any other case is caught and logged.
 */
package com.yc.module.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.sdk.business.service.IResourceService;

public class ChildLoadingView extends TUrlImageView {
    private static transient IpChange $ipChange;
    public static final String TAG = "ChildLoadingView";
    /**
     * Computed once at construction from 44 dp. onMeasure reports these values no matter what the
     * parent allows.
     */
    private int mMeasuredWidth = ScreenUtils.dip2px(44);
    private int mMeasuredHeight = ScreenUtils.dip2px(44);

    public ChildLoadingView(Context context) {
        this(context, null);
    }

    public ChildLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The return value of getDrawableByName is discarded here, so the image is set only from
        // the callback.
        ServiceManager.getService(IResourceService.class).getDrawableByName("child_ip_loading", new IResourceService.RemoteResourceNotFoundCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFindRemoteResourceSuccess(Drawable drawable) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23272")) {
                    change.ipc$dispatch("23272", new Object[]{this, drawable});
                    return;
                }
                if (drawable != null) {
                    ChildLoadingView.this.setImageDrawable(drawable);
                }
            }

            @Override
            public void onFindRemoteResourceFail() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23269")) {
                    change.ipc$dispatch("23269", new Object[]{this});
                    return;
                }
                // The fallback drawable is looked up through the same resource service by id, and
                // it is also applied only when non-null.
                Drawable drawable = ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_loading_default, getResources());
                if (drawable != null) {
                    ChildLoadingView.this.setImageDrawable(drawable);
                }
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23281")) {
            change.ipc$dispatch("23281", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // Ignores both measure specs and skips the superclass measurement, so wrap_content and
        // match_parent give the same 44 dp size.
        setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23277")) {
            change.ipc$dispatch("23277", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Starts after the superclass attach, so a drawable set before attaching begins playing at
        // once.
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23280")) {
            change.ipc$dispatch("23280", new Object[]{this});
            return;
        }
        // Stopped before the superclass detach so that the animation does not keep running once
        // the view is off screen.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23285")) {
            change.ipc$dispatch("23285", new Object[]{this, visibility});
            return;
        }
        // Animation state is changed before super.setVisibility, and is set on every call even
        // when the visibility does not change.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }

        super.setVisibility(visibility);
    }

    public void startAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23292")) {
            change.ipc$dispatch("23292", new Object[]{this});
            return;
        }
        try {
            // If the drawable is not an AnimationDrawable, the cast fails; if there is none, the
            // start call fails. Both are caught below, so calling this before the callback sets an
            // image only logs an error.
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) getDrawable();
            mAnimationDrawable.start();
        } catch (Exception e) {
            Logger2.error(TAG, "startAnimation exception:" + e.getMessage());
        }
    }

    public void show(boolean b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23289")) {
            change.ipc$dispatch("23289", new Object[]{this, b});
            return;
        }
        // false maps to GONE rather than INVISIBLE, which also stops the animation through
        // setVisibility.
        setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void stopAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23295")) {
            change.ipc$dispatch("23295", new Object[]{this});
            return;
        }
        try {
            // Fails in the same ways as startAnimation when the drawable is missing or not an
            // AnimationDrawable, and only logs.
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) getDrawable();
            mAnimationDrawable.stop();
        } catch (Exception e) {
            Logger2.error(TAG, "stopAnimation exception:" + e.getMessage());
        }
    }

}
