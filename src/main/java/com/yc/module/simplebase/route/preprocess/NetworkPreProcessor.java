/*
 * Stops navigation to a fixed set of routes while the device has no internet connection, and shows
 * a no-network tip instead. The constructor fills a set of authority-and-path keys from
 * defaultBlockedUris, and handleUri checks each request's authorityAndPath against it before
 * testing connectivity.
 */
package com.yc.module.simplebase.route.preprocess;

import android.content.Context;

import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.R;
import com.yc.sdk.module.route.PreProcessor;
import com.yc.sdk.module.route.RouteRequest;
import com.yc.sdk.module.route.RouteUri;
import com.yc.sdk.util.ChildUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Blocks routes that need the network while the device is offline.
 */
public class NetworkPreProcessor implements PreProcessor {

    private Set<String> blockedUris = new HashSet<>();

    public NetworkPreProcessor() {
        loadBlockedUris();
    }

    public static List<String> defaultBlockedUris() {
        List<String> uris = new ArrayList<>();
        uris.add("youku://child/search_voice");
        uris.add("youku://child/black_list");
        uris.add("youku://child/recommend_list");
        return uris;
    }

    private void loadBlockedUris() {
        List<String> uris = defaultBlockedUris();
        if (ListUtil.isNotEmpty(uris)) {
            for (String uri : uris) {
                // Keys are reduced to authority and path with RouteUri's static helper, which
                // matches the authorityAndPath field compared in handleUri.
                blockedUris.add(RouteUri.extractAuthorityPath(uri));
            }
        }
    }

    @Override
    public boolean handleUri(Context context, RouteRequest request) {
        RouteUri routeUri = request.routeUri;
        if (blockedUris.contains(routeUri.authorityAndPath)) {
            if (!DeviceUtil.hasInternet()) {
                ChildUtils.showTips(R.string.child_tips_no_network);
                // True ends the route here; routes outside the set, or any route while online,
                // return false and go on.
                return true;
            }
        }

        return false;
    }
}
