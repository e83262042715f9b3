/*
 * Adds no setup of its own to the parent fail view. Each constructor runs an empty init hook after
 * the parent constructor. Once inflation finishes, it hands null content to the parent's
 * addContent.
 */
package com.youku.child.base.weex.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.yc.module.weex.ChildBaseFailView;

/**
 * 失败view.
 */

public class ChildFailView extends ChildBaseFailView {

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

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate, so the inflated children already exist. What the null
        // argument does is up to the parent class.
        addContent(null);
    }
}
