package com.youku.basic.net;

import com.youku.phone.keycenter.AppKeys;

public class RequestConstants {

    public static final String BUILD_VERSION;

    static {
        BUILD_VERSION = "2019040300";
    }

    /** The bizKey a phone client's requests carry unless a mode gives another. */
    public static final String yP = "youku_android_client";

    /** The ms_codes of requests in environment type 2 (the others use "2019041100"). */
    public static final String yO = BUILD_VERSION;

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
