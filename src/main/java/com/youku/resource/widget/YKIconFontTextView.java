package com.youku.resource.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.youku.resource.utils.TypefaceCache;

/**
 * A text view that shows glyphs of the app's icon font (TypefaceCache.getIconTypeface); while that
 * font cannot be loaded it keeps the default typeface.
 */
public class YKIconFontTextView extends YKTextView {
    public YKIconFontTextView(Context context) {
        super(context);
        applyIconTypeface();
    }

    public YKIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconTypeface();
    }

    public YKIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIconTypeface();
    }

    private void applyIconTypeface() {
        Typeface typeface = TypefaceCache.getIconTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
