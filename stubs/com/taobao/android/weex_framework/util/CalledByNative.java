// Stand-in for the Weex 2 (MUS) engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.android.weex_framework.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CalledByNative {
}
