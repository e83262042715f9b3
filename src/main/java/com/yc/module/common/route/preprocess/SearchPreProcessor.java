package com.yc.module.common.route.preprocess;

import android.content.Context;

import com.yc.sdk.module.route.PreProcessor;
import com.yc.sdk.module.route.RouteRequest;
import com.yc.sdk.module.route.RouteUri;

public class SearchPreProcessor implements PreProcessor {


    @Override
    public boolean handleUri(Context ctx, RouteRequest object) {
        RouteUri routeUri = object.routeUri;
        // Exact match on authority and path "search"; returning false lets routing continue with
        // the rewritten URI.
        if (routeUri.authorityAndPath.equals("search")) {
            // replaceFirst takes a regex, but "search" has no special characters, so only the first
            // literal occurrence (the authority) is replaced and the query is left untouched.
            String url = routeUri.uriString.replaceFirst("search", "child/search");
            routeUri.setUriString(url);
        }
        return false;
    }

}
