package com.alibaba.aliweex.adapter;

import android.content.Context;

/**
 * Opens a URL that a Weex page asks for.
 */
public interface IEventModuleAdapter {
    void openURL(Context context, String url);
}
