/*
 * Walks up the view tree to find the Activity context behind a view.
 */
package com.youku.responsive.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.youku.asyncview.AsyncContextWrapper;

public class ViewContextResolver {
    /**
     * Returns the first Activity context on the view or an ancestor. An AsyncContextWrapper ends
     * the walk with its current context. If the root is reached, the root's own context is
     * returned even when it is not an Activity.
     */
    public static Context findActivityContext(View view) {
        Context context = view.getContext();
        if (context instanceof Activity) {
            return context;
        }

        if (context instanceof AsyncContextWrapper) {
            return ((AsyncContextWrapper) context).getCurrentContext();
        }

        // 向上查找父 View 的 Context
        if (view.getParent() instanceof View) {
            return findActivityContext((View) view.getParent());
        }
        return context;
    }
}
