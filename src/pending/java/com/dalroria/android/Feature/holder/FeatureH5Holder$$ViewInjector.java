/*
 * Looks up the h5WebView and loadingView by id in source, casts them to RoundedWebview and
 * Loading, and stores them on the FeatureH5Holder; findRequiredView fails with the quoted field
 * name when either is missing. reset nulls both fields.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.CustomUI.RoundedWebview;
import com.dalroria.android.R;

public class FeatureH5Holder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FeatureH5Holder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.h5WebView, "field 'h5WebView'");
        target.h5WebView = (RoundedWebview) view;
        view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingView = (Loading) view;
    }

    public static void reset(FeatureH5Holder target) {
        target.h5WebView = null;
        target.loadingView = null;
    }
}
