/*
 * Finds the view with id commentLeft in source and stores it in FeatureCommentHolder.commentLeft,
 * failing with the quoted field name if it is missing; reset clears the field again.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class FeatureCommentHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FeatureCommentHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.commentLeft, "field 'commentLeft'");
        target.commentLeft = view;
    }

    public static void reset(FeatureCommentHolder target) {
        target.commentLeft = null;
    }
}
