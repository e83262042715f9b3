/*
 * A ChildBaseFailView that calls the base class's addContent with null once it has been inflated
 * from XML. Each of the three constructors forwards to the matching base constructor and then
 * calls init. Every method hands its call to $ipChange when AndroidInstantRuntime.support accepts
 * the method's id.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.weex.ChildBaseFailView;

public class ChildFailView extends ChildBaseFailView {
    private static transient IpChange $ipChange;

    public ChildFailView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ChildFailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChildFailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28011")) {
            change.ipc$dispatch("28011", new Object[]{
                    ChildFailView.this ,
                    context
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28014")) {
            change.ipc$dispatch("28014", new Object[]{
                    ChildFailView.this
            });
        } else {

            super.onFinishInflate();
            // Runs after super.onFinishInflate, when the children declared in XML are already
            // attached.
            addContent(null);
        }
    }
}
