/*
 * Shows a small top bar with one title text inside a player layer, built lazily from the
 * player_top_small layout. The base class inflates the layout, onInflate then binds the title
 * TextView, and setTitle writes to it only once that binding exists. The show and hide methods
 * call the base class to change visibility and add slide-in or slide-out animations from the top.
 * The no-argument forms animate only when visibility actually flips; the boolean forms animate
 * only when the caller passes true.
 */
package com.youku.oneplayerbase.plugin.playertop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayerbase.util.PluginAnimationUtils;
import com.dalroria.android.R;

/**
 * 小窗口顶部View
 */
public class TopSmallTitleView extends LazyInflatedView {
    /**
     * When a patch is set here and reports support for a method's id, that method hands its
     * arguments to the patch and skips its own body; every method in this class starts with that
     * check.
     */
    private static transient IpChange $ipChange;

    /**
     * 片名字段
     */
    public TextView titleView = null;

    public TopSmallTitleView(Context context, ILMLayerManager<ViewGroup> lmLayerManager, String layerName) {
        super(context, lmLayerManager, layerName, R.layout.player_top_small);
    }

    @Override
    protected void onInflate(View inflatedView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7685")) {
            ipChange.ipc$dispatch("7685", new Object[]{this, inflatedView});
            return;
        }
        titleView = (TextView) inflatedView.findViewById(R.id.plugin_small_top_view_title);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7687")) {
            ipChange.ipc$dispatch("7687", new Object[]{this, title});
            return;
        }
        if (titleView != null) {
            // A null or empty title clears the text instead of passing null to the view.
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7701")) {
            ipChange.ipc$dispatch("7701", new Object[]{this});
            return;
        }
        // Must be read before super.show(), because afterwards the view is visible either way; for
        // example, a bar that is already visible gets no second slide-in.
        final boolean isViewShowbefore = isInflated() && mInflatedView.getVisibility() == View.VISIBLE;
        super.show();
        if (!isViewShowbefore) {
            // mInflatedView is handed to the animation after super.show(), so it must be set by
            // then.
            PluginAnimationUtils.slideInFromTop(mInflatedView, null);
        }
    }

    public void show(final boolean isScreenShot) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7748")) {
            ipChange.ipc$dispatch("7748", new Object[]{this, isScreenShot});
            return;
        }
        super.show();
        // Only the flag decides the animation, so a bar that is already visible still slides in
        // again when true is passed.
        if (isScreenShot) {
            PluginAnimationUtils.slideInFromTop(mInflatedView, null);
        }
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7678")) {
            ipChange.ipc$dispatch("7678", new Object[]{this});
            return;
        }
        // A layout that was never inflated has nothing to hide or animate, so the whole call is
        // skipped.
        if(isInflated()) {
            // Captured before super.hide() changes the visibility, so the slide-out plays only on
            // a real visible-to-hidden change.
            final boolean isViewVisibleBefore = mInflatedView.getVisibility() == View.VISIBLE;
            super.hide();
            if (isViewVisibleBefore) {
                PluginAnimationUtils.slideOutToTop(mInflatedView, null);
            }
        }
    }

    public void hide(final boolean isScreenShot) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7681")) {
            ipChange.ipc$dispatch("7681", new Object[]{this, isScreenShot});
            return;
        }
        if (isInflated()) {
            super.hide();
            // Unlike hide(), the earlier visibility is not checked here; the flag alone decides
            // the slide-out.
            if (isScreenShot) {
                PluginAnimationUtils.slideOutToTop(mInflatedView, null);
            }
        }
    }

}
