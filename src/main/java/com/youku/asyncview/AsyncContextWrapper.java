package com.youku.asyncview;

import android.content.Context;
import android.content.MutableContextWrapper;

/**
 * The context views are inflated with ahead of use; the page that takes them sets its own context
 * in, so getCurrentContext() is the context the views now live in.
 */
public class AsyncContextWrapper extends MutableContextWrapper {

    public AsyncContextWrapper(Context base) {
        super(base);
    }

    public Context getCurrentContext() {
        return getBaseContext();
    }
}
