/*
 * Vertical container that, when its XML gives a non-empty title, inserts a heading as its first
 * child above its own children. The constructors read the title and an optional heading layout
 * resource from styled attributes. Then onFinishInflate either inflates that layout and fills its
 * setting_head_title text, or builds a 12sp text view with a 9dp bottom margin.
 */
package com.dalroria.android.parent.settting.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;

public class ParentCardLl extends LinearLayout {
    /**
     * Heading text from styleable index 1. It stays null when the view is created from code, so no
     * heading is added.
     */
    private String title;
    /**
     * Resource id of a custom heading layout from styleable index 0. A value of 0 means the
     * built-in text view is used instead.
     */
    private int titleLayout;

    public ParentCardLl(Context context) {
        super(context);
        init(context, null);
    }

    public ParentCardLl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ParentCardLl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Shared by every constructor, so a view built from code with null attrs only gets the
     * vertical orientation and gravity.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ParentCardLl);
            int n = ta.getIndexCount();
            // Only indices actually set in the XML are visited, so an unset title leaves the field
            // null.
            for (int i = 0; i < n; i++) {
                int attr = ta.getIndex(i);
                if (attr == 1) {
                    title = ta.getString(attr);
                }
            }
            titleLayout = ta.getResourceId(0, 0);
            // The TypedArray must be recycled after reading; both values are already copied into
            // fields.
            ta.recycle();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ParentCardLl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are attached, so inserting at index 0 puts the heading above
        // them. An empty or missing title skips the heading.
        if (!TextUtils.isEmpty(title)) {
            addTitle();
        }
    }

    private void addTitle() {
        if (titleLayout != 0) {
            // attachToRoot is false so the view can be inserted at position 0 rather than
            // appended. The custom layout needs a setting_head_title view for the text to be set.
            View head = LayoutInflater.from(getContext()).inflate(titleLayout, this, false);
            addView(head, 0);
            TextView title = head.findViewById(R.id.setting_head_title);
            title.setText(this.title);
        } else {
            ChildTextView title = new ChildTextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setTextColor(getContext().getResources().getColor(R.color.child_parent_title));
            title.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 9dp is converted to pixels for the current screen density.
            layoutParams.bottomMargin = ScreenUtils.dip2px(9.0F);
            title.setText(this.title);
            addView(title, 0, layoutParams);

        }
    }
}
