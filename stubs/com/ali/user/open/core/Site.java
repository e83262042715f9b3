// Stand-in for the Alibaba member SDK's site names (outside code, not served by any registry).
package com.ali.user.open.core;

public class Site {

    public static final String TAOBAO = "taobao";

    /** The MTOP instance a site's requests go through: the site's own name. */
    public static String getMtopInstanceTag(String site) {
        return site;
    }
}
