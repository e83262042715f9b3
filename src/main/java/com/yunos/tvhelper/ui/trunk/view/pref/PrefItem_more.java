/*
 * A preference row whose widget slot is filled with the pref_wgt_more layout once XML inflation
 * finishes.
 */
package com.yunos.tvhelper.ui.trunk.view.pref;

import android.content.Context;
import android.util.AttributeSet;

import com.yunos.tvhelper.ui.trunk.R;

public class PrefItem_more extends PrefItemView {

    /**
     * A separate flag from the parent's private one, so the widget is added only once even if
     * onFinishInflate runs again.
     */
    private boolean inflated;

    public PrefItem_more(Context context) {
        super(context);
    }

    public PrefItem_more(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefItem_more(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!this.inflated) {
            this.inflated = true;

            // Runs after super.onFinishInflate has set wgtContainer; rows built in code never
            // reach this, so they get no widget.
            this.setWgt(R.layout.pref_wgt_more);
        } // if
    } // onFinishInflate

} // PrefItem_more
