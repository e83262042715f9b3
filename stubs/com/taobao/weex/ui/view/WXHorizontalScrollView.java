// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class WXHorizontalScrollView extends HorizontalScrollView {
    public interface ScrollViewListener {
        void onScrollChanged(WXHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener listener;

    public WXHorizontalScrollView(Context context) {
        super(context);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
