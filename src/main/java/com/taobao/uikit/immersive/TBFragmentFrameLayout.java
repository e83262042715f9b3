/*
 * A FrameLayout whose constructors all chain to the three-argument one, which installs a
 * FragmentHierarchyChangeListener bound to this layout as its hierarchy change listener, so child
 * additions and removals are reported to it.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TBFragmentFrameLayout extends FrameLayout {

    public TBFragmentFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public TBFragmentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBFragmentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnHierarchyChangeListener(new FragmentHierarchyChangeListener(this));
    }

}
