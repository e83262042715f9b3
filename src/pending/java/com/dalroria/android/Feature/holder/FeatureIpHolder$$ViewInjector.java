/*
 * Looks up the four entry tiles ip_1 to ip_4 by id in source and stores them in ip1 to ip4 of the
 * FeatureIpHolder, failing with the quoted field name if any is missing. reset nulls all four.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class FeatureIpHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FeatureIpHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ip_1, "field 'ip1'");
        target.ip1 = view;
        view = finder.findRequiredView(source, R.id.ip_2, "field 'ip2'");
        target.ip2 = view;
        view = finder.findRequiredView(source, R.id.ip_3, "field 'ip3'");
        target.ip3 = view;
        view = finder.findRequiredView(source, R.id.ip_4, "field 'ip4'");
        target.ip4 = view;
    }

    public static void reset(FeatureIpHolder target) {
        target.ip1 = null;
        target.ip2 = null;
        target.ip3 = null;
        target.ip4 = null;
    }
}
