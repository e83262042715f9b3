/*
 * Parses a route string and caches its Uri, path and authority-plus-path; both setters re-derive
 * these so the fields stay consistent with each other.
 */
package com.yc.sdk.module.route;

import android.net.Uri;

public class RouteUri {

    public String authorityAndPath;
    public String uriString;
    public String path;
    public Uri uri;


    public RouteUri(String uriString) {
        this.uriString = uriString;
        parse(uriString);
    }

    public static String extractAuthorityPath(String uri) {
        RouteUri routeUri = new RouteUri(uri);
        return routeUri.authorityAndPath;
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
        parse(uriString);
    }

    private void parse(String uri) {
        this.uri = Uri.parse(uri);
        refreshParts();
    }

    private void refreshParts() {
        String authority = uri.getAuthority();
        path = uri.getPath();
        authorityAndPath = authority + path;
    }

    public String getScheme() {
        return uri.getScheme();
    }

    /**
     * Regenerates uriString from the given Uri, the reverse direction of setUriString.
     */
    public void setParsedUri(Uri uri) {
        this.uri = uri;
        uriString = uri.toString();
        refreshParts();
    }

    public String getQueryParameter(String key) {
        return uri.getQueryParameter(key);
    }
}
