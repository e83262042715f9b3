package com.taobao.android.weex_framework.ui;

/** A page's root view when the platform renders it. */
public interface IMUSView {
    void setRecycleWhenDetach(boolean recycleWhenDetach);

    void release(boolean all);
}
