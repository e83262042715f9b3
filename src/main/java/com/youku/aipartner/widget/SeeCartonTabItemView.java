/*
 * A tab item with a title and a pointer view, looked up from its inflated layout.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.youku.resource.widget.YKTextView;
import com.dalroria.android.R;

public class SeeCartonTabItemView extends LinearLayoutCompat{
    private YKTextView title;
    private View pointer;

    public SeeCartonTabItemView(Context context) {
        super(context);
    }

    public SeeCartonTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeeCartonTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(R.id.title);
        pointer = findViewById(R.id.pointer);
    }

    public void setText(String name) {
        title.setText(name);
    }
}
