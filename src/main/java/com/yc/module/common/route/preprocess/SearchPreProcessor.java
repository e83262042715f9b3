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
            // replaceAll takes a regex, but "search" has no special characters, so every literal
            // occurrence in the whole string is replaced, query included.
            String url = routeUri.uriString.replaceAll("search", "child/search");
            routeUri.setUriString(url);
        }
        return false;
    }

}
