/*
 * Looks up advs_1 and advs_2 in source and stores them in the holder's advs1 and advs2 fields,
 * failing when either view is missing. reset sets both fields back to null.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class FeatureAdvsHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeatureAdvsHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.advs_1, "field 'advs1'");
    target.advs1 = view;
    view = finder.findRequiredView(source, R.id.advs_2, "field 'advs2'");
    target.advs2 = view;
  }

  public static void reset(FeatureAdvsHolder target) {
    target.advs1 = null;
    target.advs2 = null;
  }
}
