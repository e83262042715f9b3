package com.yc.module.simplebase.preload;

import android.content.Context;

import com.yc.sdk.module.route.PreProcessor;
import com.yc.sdk.module.route.RouteRequest;
import com.yc.sdk.module.route.RouteUri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class WhitelistPreProcessor implements PreProcessor {

    /**
     * Entries are matched exactly against routeUri.path, including the one without a leading
     * slash.
     */
    private static Set<String> whitelistPaths = new HashSet<>();
    private static HashMap<String,String> tagMap;

    static {
        whitelistPaths.add("/picture_book/home");//绘本馆
        whitelistPaths.add("/topic/home");//专题
        whitelistPaths.add("/learn/home");//学堂
        whitelistPaths.add("/star/list");//明星
        whitelistPaths.add("/parent/ranklist");
        whitelistPaths.add("h_watch_learn");

        whitelistPaths.add("/brand/list");
        whitelistPaths.add("/interaction/main");
        whitelistPaths.add("/interaction/task");
        whitelistPaths.add("/filter");

        whitelistPaths.add("/picture_book/detail");//绘本详情页
        whitelistPaths.add("/picture_book/series");//绘本系列详情页
        whitelistPaths.add("/picture_book/series_v");
        whitelistPaths.add("/search");//搜索页

        // Statistics tags per path. A whitelisted path with no entry passes a null tag.
        tagMap = new HashMap<>();
        tagMap.put("/picture_book/home","绘本首页");
        tagMap.put("/topic/home","专题页");
        tagMap.put("/learn/home","学堂页");
        tagMap.put("/playlist/home","播单页");
        tagMap.put("/star/list","动画明星");
    }

    // Starts the page's preload for a whitelisted path. The route goes on whether or not a preload
    // could start (a link without nodeId, say): the page opens and asks for its data itself.
    @Override
    public boolean handleUri(Context context, RouteRequest request) {
        RouteUri routeUri = request.routeUri;
        // Only whitelisted paths create a PreloadTask.
        if (whitelistPaths.contains(routeUri.path)) {
            PageCache.getInstance().open(routeUri.path, routeUri.uri , tagMap.get(routeUri.path) );
        }
        return false;
    }

}
