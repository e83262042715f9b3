/*
 * Looks up bannerGallery and dotLayout in source and stores them in the holder, cast to the
 * gallery type and LinearLayout. A missing view fails the lookup, and a view of another type fails
 * the cast. reset nulls both fields.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalroria.android.CustomUI.YoukuGallery;
import com.dalroria.android.R;

public class FeatureBannerHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeatureBannerHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bannerGallery, "field 'bannerGallery'");
    target.bannerGallery = (YoukuGallery) view;
    view = finder.findRequiredView(source, R.id.dotLayout, "field 'dotLayout'");
    target.dotLayout = (LinearLayout) view;
  }

  public static void reset(FeatureBannerHolder target) {
    target.bannerGallery = null;
    target.dotLayout = null;
  }
}
