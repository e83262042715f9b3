/*
 * Holds the fallback ccode, read once from AppKeys when the class loads.
 */
package com.youku.playerservice.data.request;

import com.youku.phone.keycenter.AppKeys;

public class RequestConstants2 {

    public static final String defaultCcode = AppKeys.getClientVersion();
}
