/*
 * FrameLayout used as a title container whose height is forced to the full height its parent
 * offers, whatever its children or wrap_content would ask for. The three constructors only pass
 * through to FrameLayout, and onMeasure and getLayoutParams first forward to $ipChange when that
 * static field holds an IpChange.
 */
package com.dalroria.android.home.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;

public class HomeTitleFrame extends FrameLayout {
    public static transient volatile IpChange $ipChange;

    public HomeTitleFrame(@NonNull Context context) {
        super(context);
    }

    public HomeTitleFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTitleFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        // Height is always measured as exactly the size offered by the parent
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), 1073741824));
        getMeasuredHeight();
    }

    @Override // android.view.View
    public ViewGroup.LayoutParams getLayoutParams() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ViewGroup.LayoutParams) ipChange.ipc$dispatch("getLayoutParams.()Landroid/view/ViewGroup$LayoutParams;", new Object[]{this});
        }
        return super.getLayoutParams();
    }
}
