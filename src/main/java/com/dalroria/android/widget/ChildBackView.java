/*
 * Image view that shows the child_back_btn drawable. The one- and two-argument constructors chain
 * to the three-argument one, so init runs exactly once per instance.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

public class ChildBackView extends AppCompatImageView {
    private static transient IpChange $ipChange;

    public ChildBackView(Context context) {
        this(context, null);
    }

    public ChildBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27026")) {
            // This runs after the superclass constructor has applied the XML attributes, so this
            // drawable replaces any image set there.
            setImageDrawable(getContext().getResources().getDrawable(R.drawable.child_back_btn));
        } else {
            change.ipc$dispatch("27026", new Object[]{this});
        }
    }
}
