/*
 * Stops navigation to a fixed set of network-dependent pages while the device is offline, showing
 * a no-network tip and returning true instead. With a connection, or for any page not on the list,
 * it returns false.
 */
package com.yc.module.common.route.preprocess;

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

public class NoNetworkPreProcessor implements PreProcessor {
    /**
     * Stores the authority-and-path part extracted from each listed URI, which is compared with
     * each request's authorityAndPath.
     */
    private Set<String> blockedUris = new HashSet<>();

    public NoNetworkPreProcessor() {
        collectBlockedUris();
    }

    public static List<String> getBlockedUris() {
        List<String> list = new ArrayList<>();
        list.add("youku://child/search_voice");
        list.add("youku://child/black_list");
        list.add("youku://child/recommend_list");
        return list;
    }

    private void collectBlockedUris() {
        List<String> loginUris = getBlockedUris();
        if (ListUtil.isNotEmpty(loginUris)) {
            for (String loginUri : loginUris) {
                blockedUris.add(RouteUri.extractAuthorityPath(loginUri));
            }
        }
    }

    @Override
    public boolean handleUri(Context ctx, RouteRequest object) {
        RouteUri routeUri = object.routeUri;
        // The list match comes first, so pages not on the list open offline without a network
        // check.
        if (blockedUris.contains(routeUri.authorityAndPath)) {
            if (!DeviceUtil.hasInternet()) {
                ChildUtils.showTips(R.string.child_tips_no_network);
                return true;
            }
        }
        return false;
    }

}
