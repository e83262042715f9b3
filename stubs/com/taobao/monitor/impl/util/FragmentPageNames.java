// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.impl.util;

import androidx.fragment.app.Fragment;

public class FragmentPageNames {
    public static String getPageName(Fragment fragment) {
        return fragment == null ? null : fragment.getClass().getName();
    }
}
