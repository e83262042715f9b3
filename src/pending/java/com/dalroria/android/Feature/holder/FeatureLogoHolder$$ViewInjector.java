/*
 * Finds titleStyleView and logoStyleInfo by id in source and stores them as plain Views on the
 * FeatureLogoHolder; findRequiredView fails with the quoted field name when either is absent.
 * reset nulls both fields.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class FeatureLogoHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FeatureLogoHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleStyleView, "field 'titleStyleView'");
        target.titleStyleView = view;
        view = finder.findRequiredView(source, R.id.logoStyleInfo, "field 'logoStyleInfo'");
        target.logoStyleInfo = view;
    }

    public static void reset(FeatureLogoHolder target) {
        target.titleStyleView = null;
        target.logoStyleInfo = null;
    }
}
