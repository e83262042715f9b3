package com.youku.basic.net;

import com.youku.phone.keycenter.AppKeys;

public class RequestConstants {

    public static final String BUILD_VERSION;

    static {
        BUILD_VERSION = "2019040300";
    }

    public static class UCADVERT {

    }

    /**
     * Starts as null and is then set by the static block below, because static initializers run in
     * textual order.
     */
    public static String appKey = null;

    static {
        appKey = AppKeys.getClientId();
    }
}
