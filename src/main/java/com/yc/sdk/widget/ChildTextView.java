/*
 * Keeps the text font tied to the app font service. setTypeface swaps any requested face for the
 * service's regular or bold face, keeping only whether the request was bold. getContextActivity
 * resolves the hosting activity through ViewUtils.
 */
package com.yc.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ViewUtils;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.FeatureFlags;

/**
 * Text view that replaces every typeface with the app font while FeatureFlags.featureTwo is
 * set.
 */
public class ChildTextView extends AppCompatTextView {
    private static transient IpChange $ipChange;

    public ChildTextView(Context context) {
        super(context);
    }

    public ChildTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setTypeface(Typeface tf) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16813")) {
            ipChange.ipc$dispatch("16813", new Object[]{this, tf});
        } else if (FeatureFlags.featureTwo) {
            // Only boldness survives the swap: a null or non-bold face maps to the regular app
            // font, a bold one to the bold app font.
            if (tf != null && tf.isBold()) {
                super.setTypeface(SdkServiceLocator.getFont().getBoldTypeFace());
            } else {
                super.setTypeface(SdkServiceLocator.getFont().getTypeFace());
            }
        } else {
            // With the flag off the requested face is passed through unchanged.
            super.setTypeface(tf);
        }
    }

    /**
     * 从view中取activity
     */
    public Activity getContextActivity() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "16811") ? (Activity) ipChange.ipc$dispatch("16811", new Object[]{this}) : ViewUtils.getActivity(this);
    }
}
