/*
 * Looks up simpleDraweeView in source and stores it in the holder's field cast to
 * SimpleDraweeView, failing if the view is missing. reset sets the field back to null.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;

public class FeatureBannerItemHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeatureBannerItemHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.simpleDraweeView, "field 'simpleDraweeView'");
    target.simpleDraweeView = (SimpleDraweeView) view;
  }

  public static void reset(FeatureBannerItemHolder target) {
    target.simpleDraweeView = null;
  }
}
