/*
 * Binds the three clickable views of ManageHintFragment's layout to its onDismissClick method
 * through ButterKnife. inject looks up each view by id in the supplied source and attaches a
 * listener that forwards the clicked view. It therefore needs the inflated view to exist before it
 * is called. reset has nothing to undo because the fragment holds no injected view fields.
 */
package com.dalroria.android.Management;

import android.view.View;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class ManageHintFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalroria.android.Management.ManageHintFragment target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the string describes the binding
    // in that error.
    view = finder.findRequiredView(source, R.id.bubble_iv, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onDismissClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.close_iv, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onDismissClick(p0);
        }
      });
    // The background layout gets the same listener, so a tap anywhere on the backdrop is routed to
    // onDismissClick as well.
    view = finder.findRequiredView(source, R.id.bg_rl, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onDismissClick(p0);
        }
      });
  }
  /**
   * Left empty because inject stores no view references on the target that would need clearing.
   */
  public static void reset(com.dalroria.android.Management.ManageHintFragment target) {
  }
}
