/*
 * Builds a tip overlay from a layout, adds it to and removes it from a given root view, and tells
 * a callback when it is hidden. The constructor inflates the layout once but does not attach it,
 * so nothing is visible until show is called. After that, show and hide move the same inflated
 * view into and out of the root, and isShow reads the root's children to report the current state.
 */
package com.yc.module.player.plugin.posturecorrector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.player.R;

public class ChildPostureCorrector implements View.OnClickListener {
    /**
     * When a dispatcher is set here, each method passes its arguments to it under a string key and
     * skips its own body.
     */
    private static transient IpChange $ipChange;
    private View containerView;
    private Context mContext;
    private PostureCallback callback;
    private TUrlImageView tipsImage;
    private ViewGroup rootView;

    public ChildPostureCorrector(Context context, PostureCallback callback, ViewGroup rootView) {

        this.mContext = context;
        this.callback = callback;
        this.rootView = rootView;
        inflateView(context, rootView);

    }

    private void inflateView(Context context, ViewGroup rootView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14105")) {
            change.ipc$dispatch("14105", new Object[]{this, context, rootView});
            return;
        }

        // Passing rootView with attachToRoot false lets the inflater build layout params from the
        // root, yet leaves the view detached until show adds it.
        containerView = LayoutInflater.from(context).inflate(R.layout.child_posture_corrector_layout, rootView, false);
        // Both the container and the image get this listener, which makes them clickable, so taps
        // on the overlay are consumed and do not reach views beneath it.
        containerView.setOnClickListener(this);

        tipsImage = (TUrlImageView) containerView.findViewById(R.id.ivTipsView);
        tipsImage.setOnClickListener(this);
    }

    public TUrlImageView getTipsImage() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "14097") ? (TUrlImageView) change.ipc$dispatch("14097", new Object[]{this}) : tipsImage;
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14113")) {
            change.ipc$dispatch("14113", new Object[]{this, v});
            return;
        }

        int id = v.getId();
        if (id == R.id.ivTipsView) {
            // clicks are consumed without further action
        } else {
            return;
        }
    }


    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14101")) {
            change.ipc$dispatch("14101", new Object[]{this});
            return;
        }

        // The callback runs even when nothing was removed.
        ViewGroup group = (ViewGroup) containerView.getParent();
        if (group != null && group.indexOfChild(containerView) >= 0) {
            group.removeView(containerView);
        }
        if (callback != null) {
            callback.onHide();
        }
    }

    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14117")) {
            change.ipc$dispatch("14117", new Object[]{this});
            return;
        }

        // Removing first lets show be called repeatedly: addView throws IllegalStateException for
        // a child that already has a parent. Re-adding also appends the overlay as the last child,
        // so it is drawn above its siblings.
        if (rootView != null && containerView != null) {
            if (rootView.indexOfChild(containerView) >= 0) {
                rootView.removeView(containerView);
            }
            rootView.addView(containerView);
        }
    }

    public boolean isShow() {
        IpChange change = $ipChange;
        // Returns false if either view is null; otherwise the answer depends only on where
        // containerView sits among rootView's children.
        return AndroidInstantRuntime.support(change, "14109") ? ((Boolean) change.ipc$dispatch("14109", new Object[]{this})).booleanValue() : (rootView == null || containerView == null || rootView.indexOfChild(containerView) <= 0) ? false : true;
    }


    /**
     * Implemented by the owner to learn that hide has run.
     */
    public interface PostureCallback {
        void onHide();
    }
}
