// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.request;

/** URL helpers under this version's names; hand on to SchemeInfo. */
public class c_2 {
    public static String n(int resId) {
        return SchemeInfo.wrapRes(resId);
    }

    public static String bs(String path) {
        return SchemeInfo.wrapFile(path);
    }
}
