package com.youku.uplayer;

import java.util.Map;

/**
 * Lets the app choose the host the player downloads from.
 */
public interface OnPlayerHostListener {

    String getHost(String host, Map<String, String> params);

    boolean isDoubleChannelEnable(Map<String, String> params);
}
