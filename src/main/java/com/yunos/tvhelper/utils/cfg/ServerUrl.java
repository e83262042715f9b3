/*
 * Holds constant strings for the app-update host and request path segment and for the feedback
 * page address; nothing here is computed at runtime.
 */
package com.yunos.tvhelper.utils.cfg;

public class ServerUrl {

    public static final String APP_UPDATER_HOST = "appupdate.example";
    private static final String APP_UPDATER_HOST_debug = "10.125.58.111";
    private static final String APP_UPDATER_HOST_online = "appupdate.example";
    public static final String APP_UPDATER_SEGMENT = "appCheckUpdate.htm";

    public static final String H5_FEEDBACK = "http://h5.example/tv/feedback.html";
}
