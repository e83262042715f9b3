/*
 * Finds the descTitle TextView by id in source, casts it and stores it in
 * FeatureDescHolder.descTitle, failing with the quoted field name when the view is absent; reset
 * nulls the field.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class FeatureDescHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FeatureDescHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.descTitle, "field 'descTitle'");
        target.descTitle = (TextView) view;
    }

    public static void reset(FeatureDescHolder target) {
        target.descTitle = null;
    }
}
