/*
 * A button whose setTypeface, while FeatureFlags.featureTwo is true, keeps only the boldness of
 * the face it is given and uses the matching app font from SdkServiceLocator instead. With the
 * flag off, it passes the face through unchanged.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.FeatureFlags;

/**
 * The app's button: like the child text views, its typeface follows the app font while
 * FeatureFlags.featureTwo is set.
 */
public class ChildButton extends AppCompatButton {

    public ChildButton(Context context) {
        super(context);
    }

    public ChildButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // The flag is read on every call, so flipping it affects only faces set afterwards.
        if (FeatureFlags.featureTwo) {
            // A bold face gives the bold app font, while null or any other face gives the regular
            // one, so styles such as italic are dropped.
            super.setTypeface(tf != null && tf.isBold()
                    ? SdkServiceLocator.getFont().getBoldTypeFace() : SdkServiceLocator.getFont().getTypeFace());
        } else {
            super.setTypeface(tf);
        }
    }
}
