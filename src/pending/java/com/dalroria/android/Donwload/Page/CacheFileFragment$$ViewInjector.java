/*
 * Binds CacheFileFragment's views from a source, starting with the base-class views and then the
 * cacheMoreRel overlay container. A click on that container calls reportCancelClick. reset clears
 * the fields in the same layered order.
 */
package com.dalroria.android.Donwload.Page;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class CacheFileFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CacheFileFragment target, Object source) {
        CachePageBaseFragment$$ViewInjector.inject(finder, target, source);

        View view;
        // Throws if the view is missing, and the message names the field and method.
        view = finder.findRequiredView(source, R.id.cacheMoreRel, "field 'cacheMoreRel' and method 'onDismiss'");
        target.cacheMoreRel = (RelativeLayout) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              android.view.View clickedView
            ) {
              target.reportCancelClick();
            }
          });
    }

    public static void reset(CacheFileFragment target) {
        CachePageBaseFragment$$ViewInjector.reset(target);
        target.cacheMoreRel = null;
    }
}
