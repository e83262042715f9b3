/*
 * An edit text that, while FeatureFlags.featureTwo is on, replaces every typeface passed to
 * setTypeface(Typeface) with the app font from SdkServiceLocator.
 */
package com.yc.sdk.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.FeatureFlags;

public class ChildEditText extends AppCompatEditText{
	public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";
	
	public ChildEditText(Context context) {
		super(context);	
	}
	
	public ChildEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ChildEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// When the custom font is enabled, the requested typeface is replaced by the app font (bold kept)
	@Override
	public void setTypeface(Typeface tf) {
		if (FeatureFlags.featureTwo) {
			// A null typeface counts as not bold and gets the regular app font.
			if (null != tf && tf.isBold()) {
				super.setTypeface(SdkServiceLocator.getFont().getBoldTypeFace());
			} else {
				super.setTypeface(SdkServiceLocator.getFont().getTypeFace());
			}
		} else {
			super.setTypeface(tf);
		}
	}
}
