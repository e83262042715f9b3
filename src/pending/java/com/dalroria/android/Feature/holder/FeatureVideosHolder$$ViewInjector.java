/*
 * Binds the three card views of a FeatureVideosHolder by resource id and clears them again. inject
 * must run before the holder reads its card fields, and reset drops the references.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class FeatureVideosHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeatureVideosHolder target, Object source) {
    View view;
    // Each lookup throws if the id is missing from source, naming the field in the message.
    view = finder.findRequiredView(source, R.id.card_1, "field 'card1'");
    target.card1 = view;
    view = finder.findRequiredView(source, R.id.card_2, "field 'card2'");
    target.card2 = view;
    view = finder.findRequiredView(source, R.id.card_3, "field 'card3'");
    target.card3 = view;
  }

  public static void reset(FeatureVideosHolder target) {
    target.card1 = null;
    target.card2 = null;
    target.card3 = null;
  }
}
