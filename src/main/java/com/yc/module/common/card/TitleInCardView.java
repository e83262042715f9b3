/*
 * Custom LinearLayout that inflates a title layout into itself and lets callers style and fill its
 * main and sub title TextViews. Every constructor runs init, so both view fields are bound before
 * any setter can run. Both public setters go through one private helper that applies size, color
 * and text together.
 */
package com.yc.module.common.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;

public class TitleInCardView extends LinearLayout {
    /**
     * Shared by all instances. When the runtime supports a method id, that method forwards its
     * arguments through ipc$dispatch and returns before its own body.
     */
    private static transient IpChange $ipChange;

    private TextView mMainTitleView;

    private TextView mSubTextView;

    public TitleInCardView(Context context) {
        super(context);
        init(context);
    }

    public TitleInCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleInCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18250")) {
            change.ipc$dispatch("18250", new Object[]{this, context});
            return;
        }
        // attachToRoot is true, so the inflated children become children of this view, which is
        // why findViewById on this layout finds main_title and sub_title.
        LayoutInflater.from(context).inflate(R.layout.child_card_title_layout, this, true);
        mMainTitleView = findViewById(R.id.main_title);
        mSubTextView = findViewById(R.id.sub_title);
    }

    /**
     * All four values are applied on every call, so a caller changing only the text must pass the
     * color and size again.
     */
    public void setMainTextView(@ColorInt int textColor, int sizeUnit, int textSize, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18253")) {
            change.ipc$dispatch("18253", new Object[]{this, textColor, sizeUnit, textSize, text});
            return;
        }
        setTextView(mMainTitleView, textColor, sizeUnit, textSize, text);
    }

    public void setSubTextView(@ColorInt int textColor, int sizeUnit, int textSize, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18259")) {
            change.ipc$dispatch("18259", new Object[]{this, textColor, sizeUnit, textSize, text});
            return;
        }
        setTextView(mSubTextView, textColor, sizeUnit, textSize, text);
    }

    private void setTextView(TextView textView, @ColorInt int textColor, int sizeUnit, int textSize, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18265")) {
            change.ipc$dispatch("18265", new Object[]{this, textView, textColor, sizeUnit, textSize, text});
            return;
        }
        // sizeUnit is a TypedValue complex unit. For example, COMPLEX_UNIT_SP with 14 gives 14sp.
        // textSize is an int, so fractional sizes cannot be passed.
        textView.setTextSize(sizeUnit, textSize);
        textView.setTextColor(textColor);
        textView.setText(text);
    }
}
