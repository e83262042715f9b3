// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.request;

/** URL helpers under an older version's names; hand on to SchemeInfo. */
public class d {
    public static String iQ(int resId) {
        return SchemeInfo.wrapRes(resId);
    }
}
