/*
 * Owns one full-size FrameLayout that holds the current subtitle view on the player's control
 * layer. The constructor attaches it and publishes it in the PlayerContext under "subtitleView".
 * Later changes are posted to the view's message queue, so they run in posting order on its thread
 * rather than inside the caller.
 */
package com.youku.player.plugins.subtitle;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.PlayerContext;

public class SubtitleContainer {

    private final ViewGroup mRootView;


    public SubtitleContainer(PlayerContext playerContext) {
        Context context = playerContext.getContext();
        ILMLayerManager mLayerManager = playerContext.getLayerManager();
        mRootView = new FrameLayout(context);
        mRootView.setContentDescription("独显字幕容器"); // 适配无障碍
        mRootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // If the layer lookup or attach fails, the error is only logged, and the container is
        // still created and published unattached.
        try {
            ViewGroup viewGroup = (ViewGroup) mLayerManager.getLayerById("layer_control", context).getUIContainer();
            viewGroup.addView(mRootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            Log.e("SubtitleView", Log.getStackTraceString(e));
        }
        playerContext.put("subtitleView", mRootView);
    }

    public void clear() {
        // Posted instead of run directly, so a clear issued after addView() is applied after that
        // add.
        mRootView.post(this::removeChildViews);
    }

    private void removeChildViews() {
        if (mRootView.getChildCount() > 0) {
            mRootView.removeAllViews();
        }
    }

    public void addView(View view) {
        mRootView.post(() -> addViewNow(view));
    }

    /**
     * Removes any earlier view first, so after each add the container holds exactly one subtitle
     * view.
     */
    private void addViewNow(View view) {
        if (mRootView.getChildCount() > 0) {
            mRootView.removeAllViews();
        }
        mRootView.addView(view);
    }
}
