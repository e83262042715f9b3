/*
 * A RecyclerView whose stopScroll catches and prints any Exception from the base call rather than
 * letting it propagate. The three constructors only pass through to the base class.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class YoukuRecyclerView extends RecyclerView {
    public YoukuRecyclerView(Context context) {
        super(context);
    }

    public YoukuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoukuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void stopScroll() {
        try {
            super.stopScroll();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
