// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.adapter;

import android.graphics.drawable.Drawable;

/** Loads a drawable for a page element. */
public interface IDrawableLoader {
    interface DrawableTarget {
    }

    interface StaticTarget extends DrawableTarget {
        void setDrawable(Drawable drawable, boolean resetBounds);
    }

    interface AnimatedTarget extends DrawableTarget {
        void setAnimatedDrawable(Drawable drawable);
    }

    void setDrawable(String url, DrawableTarget target, DrawableStrategy strategy);
}
