/*
 * Lazily inflated full-screen title bar. The layout is built on first need, and onInflate binds
 * the title text and the back button. The show and hide pairs wrap the base visibility calls with
 * slide animations: the no-argument variants animate only on a real visibility change, while the
 * boolean variants animate only when asked. The plugin must be set before a back click, because
 * the click is forwarded to it.
 */
package com.youku.oneplayerbase.plugin.playertop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayerbase.util.PluginAnimationUtils;
import com.youku.oneplayerbase.view.BackView;
import com.dalroria.android.R;

public class FullScreenTopView extends LazyInflatedView {
    public TextView titleView = null;
    private FullScreenTopPlugin plugin;

    public FullScreenTopView(Context context, ILMLayerManager<ViewGroup> anchor,
                                   String layerId) {
        super(context, anchor, layerId, R.layout.player_top_full);
    }

    public void setPlugin(FullScreenTopPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    protected void onInflate(View inflatedView) {
        // titleView stays null until this runs, which is why setTitle checks it.
        titleView = (TextView) inflatedView
                .findViewById(R.id.plugin_small_top_view_title);
        BackView backView = (BackView) inflatedView.findViewById(R.id.player_back);
        backView.setFullLayout();
        backView.setOnBackClickListener(new BackView.OnBackClickListener() {
            @Override
            public void onClick() {
                plugin.onBackClicked();
            }
        });
    }

    public void setTitle(String text) {
        if (titleView != null) {
            // A null title and an empty title both display as an empty string.
            titleView.setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }

    @Override
    public void show() {
        // This is captured before super.show() so the slide-in runs only when the bar goes from
        // hidden or not yet inflated to visible. Repeated calls while the bar is shown don't
        // restart the animation.
        boolean hasShowed = isInflated()
                && mInflatedView.getVisibility() == View.VISIBLE;
        super.show();
        if (!hasShowed) {
            PluginAnimationUtils.slideInFromTop(mInflatedView, null);
        }
    }

    public void show(boolean anim) {
        super.show();
        if (anim) {
            PluginAnimationUtils.slideInFromTop(mInflatedView, null);
        }
    }

    @Override
    public void hide() {
        if (isInflated()) {
            // This is true when the bar was visible before hiding, so the slide-out plays once per
            // actual hide. Hiding a bar that is already hidden plays nothing.
            boolean hasHidden = mInflatedView.getVisibility() == View.VISIBLE;
            super.hide();
            if (hasHidden) {
                PluginAnimationUtils.slideOutToTop(mInflatedView, null);
            }
        }
    }

    public void hide(boolean anim) {
        // Before inflation there is nothing to hide, so both hide variants return without effect.
        if (isInflated()) {
            super.hide();
            if (anim) {
                PluginAnimationUtils.slideOutToTop(mInflatedView, null);
            }
        }
    }
}
