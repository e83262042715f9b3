/*
 * A FrameLayout subclass that adds no layout or drawing behaviour of its own. Its shorter
 * constructors chain to the three-argument one with a null attribute set and a zero default style
 * attribute. That constructor and the four-argument one pass everything straight to FrameLayout.
 */
package com.youku.xadsdk.ui.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

public class AdContentView extends FrameLayout {

    private static final String TAG = "AdContentView";

    public AdContentView(@NonNull Context context) {
        this(context, null);
    }

    public AdContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdContentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * FrameLayout's four-argument constructor exists only from Lollipop on, so this constructor
     * may only be called on those API levels.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdContentView(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         @AttrRes int defStyleAttr,
                         @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
