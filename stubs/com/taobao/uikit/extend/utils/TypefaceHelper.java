// Stand-in for the UIKit widget library (outside code, not served by any registry).
package com.taobao.uikit.extend.utils;

import android.graphics.Typeface;
import android.widget.TextView;
import java.util.Map;
import java.util.WeakHashMap;

/** Gives a text view the kit's icon font, when one is set, and remembers the view's own. */
public class TypefaceHelper {
    private static Typeface iconFont;
    private static final Map<TextView, Typeface> PREVIOUS = new WeakHashMap<>();

    public static void setIconFont(Typeface typeface) {
        iconFont = typeface;
    }

    public static synchronized Typeface bindTypeface(TextView view) {
        PREVIOUS.put(view, view.getTypeface());
        return iconFont != null ? iconFont : view.getTypeface();
    }

    public static synchronized void unbindTypeface(TextView view) {
        PREVIOUS.remove(view);
    }
}
