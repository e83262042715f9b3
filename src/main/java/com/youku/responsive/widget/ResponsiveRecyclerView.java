/*
 * RecyclerView variant whose listener setter adapts the parent library's size callback to this
 * package's OnResponsiveListener and ResponsiveSize. The one- and two-argument constructors chain
 * to the three-argument one with null attrs and style 0.
 */
package com.youku.responsive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class ResponsiveRecyclerView extends com.alibaba.responsive.widget.ResponsiveRecyclerView {
    public ResponsiveRecyclerView(Context context) {
        this(context, null);
    }

    public ResponsiveRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResponsiveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnResponsiveListener(final OnResponsiveListener listener) {
        // An adapter is registered even for a null listener. Each callback copies the four values
        // into a new ResponsiveSize and does nothing when the listener or the size is null.
        super.setOnResponsiveListener(new com.alibaba.responsive.widget.size.OnResponsiveListener() {
            @Override
            public void onResponsive(com.alibaba.responsive.widget.size.ResponsiveSize size) {
                if (listener != null && size != null) {
                    ResponsiveSize responsiveSize = new ResponsiveSize();
                    responsiveSize.setScreenWidth(size.getScreenWidth());
                    responsiveSize.setScreenHeight(size.getScreenHeight());
                    responsiveSize.setSuggestWidth(size.getSuggestWidth());
                    responsiveSize.setSuggestHeight(size.getSuggestHeight());
                    listener.onResponsive(responsiveSize);
                }
            }

        });
    }
}
