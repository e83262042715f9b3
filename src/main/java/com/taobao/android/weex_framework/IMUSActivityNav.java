package com.taobao.android.weex_framework;

import android.content.Context;

/** Opens and closes screens for a page's navigator calls; true when handled. */
public interface IMUSActivityNav {
    boolean push(Context context, MUSInstance instance, String param);

    boolean pop(Context context, MUSInstance instance, String param);
}
