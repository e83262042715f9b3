/*
 * Looks up lastMore by id as an ImageView and nullView as a plain View in source, stores them on
 * the FeatureLastHolder, and fails with the quoted field name when either is missing; reset nulls
 * both.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class FeatureLastHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FeatureLastHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lastMore, "field 'lastMore'");
        target.lastMore = (ImageView) view;
        view = finder.findRequiredView(source, R.id.nullView, "field 'nullView'");
        target.nullView = view;
    }

    public static void reset(FeatureLastHolder target) {
        target.lastMore = null;
        target.nullView = null;
    }
}
