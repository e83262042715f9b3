/*
 * Collects what a RecyclerView needs, a virtual layout manager, a content adapter, an optional
 * item decoration and an optional item animator, and installs them on a given view through config.
 * The setters fill the fields first, and config reads them afterwards.
 */
package com.youku.arch.v2.page;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.youku.arch.util.Preconditions;
import com.youku.arch.v2.adapter.ContentAdapter;

public class RecycleViewSettings {

  private RecyclerView.ItemDecoration itemDecoration;
  private VirtualLayoutManager layoutManager;
  private ContentAdapter adapter;
  private RecyclerView.ItemAnimator mItemAnimator;

  private boolean isItemAnimatorEnable = true;

  /**
   * The add duration.
   */
  private long mAddDuration = 120;
  /**
   * The remove duration.
   */
  private long mRemoveDuration = 120;

  /**
   * The move duration.
   */
  private long mMoveDuration = 250;
  /**
   * The change duration.
   */
  private long mChangeDuration = 250;

  public RecycleViewSettings(Context context) {
  }

  public void setItemAnimator(RecyclerView.ItemAnimator mItemAnimator) {
    this.mItemAnimator = mItemAnimator;
  }

  public void config(RecyclerView recycleView) {
    // Without an animator set, the RecyclerView keeps whatever animator it already has.
    if (mItemAnimator != null) {
      recycleView.setItemAnimator(mItemAnimator);
    }

    Preconditions.checkState(layoutManager == null);
    recycleView.setLayoutManager(layoutManager);

    // addItemDecoration appends, so calling config twice on the same view adds the decoration
    // twice.
    if (itemDecoration != null) {
      recycleView.addItemDecoration(itemDecoration);
    }


    Preconditions.checkState(adapter == null);
    // The adapter goes on last, after the layout manager and decoration are in place.
    recycleView.setAdapter(adapter);
  }


  public void setAdapter(ContentAdapter adapter) {
    this.adapter = adapter;
  }

  public ContentAdapter getAdapter() {
    return adapter;
  }

  public VirtualLayoutManager getLayoutManager() {
    return layoutManager;
  }

  public void setLayoutManager(VirtualLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }
}
