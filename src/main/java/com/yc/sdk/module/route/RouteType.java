package com.yc.sdk.module.route;

/**
 * How a route opens: a web page, a dialog, or a native page.
 */
public enum RouteType {
    Http,
    Dialog,
    Native
}
