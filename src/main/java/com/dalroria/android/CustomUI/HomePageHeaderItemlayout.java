/*
 * A RelativeLayout for a home page header item that adds no behavior beyond its constructors and a
 * pass-through onFinishInflate.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HomePageHeaderItemlayout extends RelativeLayout {

    public HomePageHeaderItemlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageHeaderItemlayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
