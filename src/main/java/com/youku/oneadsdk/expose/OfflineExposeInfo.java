package com.youku.oneadsdk.expose;

/**
 * The ad exposures stored while they could not be sent, as read back by OfflineExposeCache.
 */
public class OfflineExposeInfo {
}
