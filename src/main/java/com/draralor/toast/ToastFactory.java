/*
 * Turns a string resource into a toast: makeToast resolves the id through the context's resources
 * and hands the text to the subclass's createToast.
 */
package com.draralor.toast;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * Toast工厂类
 */

public abstract class ToastFactory {

    protected Context context;

    public ToastFactory(Context context) {
        this.context = context;
    }

    public DefaultToast makeToast(@StringRes int id) {
        String content = context.getResources().getString(id);
        return createToast(content);
    }

    public abstract DefaultToast createToast(String content);

}
