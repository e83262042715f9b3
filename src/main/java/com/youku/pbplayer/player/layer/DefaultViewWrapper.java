/*
 * Supplies a layer whose root is an empty, transparent FrameLayout sized to match its parent. The
 * FrameLayout is stored in the inherited rootViewGroup field only after the parent constructor has
 * finished.
 */
package com.youku.pbplayer.player.layer;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.alibaba.layermanager.bean.LMLayerInfo;
import com.youku.kubus.NoProguard;

@NoProguard
public class DefaultViewWrapper extends ParentViewGroupLayer {

  public DefaultViewWrapper(Context context,
      LMLayerInfo lmLayerInfo) {
    super(context, lmLayerInfo);
    initViews(context);
  }

  private void initViews(Context context) {
    FrameLayout root = new FrameLayout(context);
    root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    root.setBackgroundColor(Color.TRANSPARENT);
    this.rootViewGroup = root;
  }
}
