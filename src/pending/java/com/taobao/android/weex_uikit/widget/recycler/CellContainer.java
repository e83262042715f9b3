/*
 * Hosts a cell's UINodeTree inside a FrameLayout through a single non-root MUSView that is created
 * on first use. mount rebinds only when a different tree arrives; unmount releases the MUSView,
 * removes every child view and forgets the tree, so the next mount builds a fresh view.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.EnvironmentConfig;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.UINodeTree;

public class CellContainer extends FrameLayout {

    @Nullable
    private ViewGroup child;
    @Nullable
    private MUSView musView;

    private UINodeTree nodeTree;

    public CellContainer(@NonNull Context context) {
        super(context);
    }

    /**
     * Identity comparison makes repeated mounts of the same tree free; nodeTree is stored after
     * binding, so the next call compares against the tree actually shown.
     */
    void mount(MUSDKInstance instance, UINodeTree realNode) {
        if (this.nodeTree != realNode) {
            setNodeTree(instance, realNode);
            this.nodeTree = realNode;
        }
    }

    /**
     * Clearing nodeTree here means a later mount of the same tree rebinds into a new MUSView
     * instead of being skipped.
     */
    void unmount() {
        if (musView != null) {
            musView.release(true);
            musView.setTag(null);
            musView = null;
        }
        removeAllViews();
        this.child = null;
        this.nodeTree = null;
    }

    void setNodeTree(MUSDKInstance instance, UINodeTree uiNodeTree) {
        if (musView == null) {
            musView = new MUSView(instance);
            musView.setRoot(false);
            if (EnvironmentConfig.isDebuggable()) {
                musView.setTag("cell-child");
            }
            if (child != null) {
                child.addView(musView);
            } else {
                addView(musView);
            }
        }
        musView.setUiNodeTree(uiNodeTree);
    }

    /**
     * Empty override, so padding from styles or the framework never offsets the hosted MUSView.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Ignore padding
    }
}
