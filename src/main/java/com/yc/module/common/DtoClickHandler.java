/*
 * Turns clicks on show, video, star and history items into navigation through RouterUtils and
 * returns the resulting RouteParams, or null when there is nothing to route to. Show clicks alone
 * can be blocked by the blacklist when FeatureFlags.featureOne is on.
 */
package com.yc.module.common;

import android.content.Context;
import android.text.TextUtils;

import com.yc.foundation.util.AppInfo2;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.sdk.base.FeatureFlags;
import com.yc.sdk.base.IDtoClick;
import com.yc.sdk.business.IStarDirection;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;

public class DtoClickHandler implements IDtoClick {
    @Override
    public RouteParams clickShowDTO(ChildShowDTO showDTO, Context context, boolean isHl) {
        // The blacklist key depends on seriesId: null or 0 checks showId under "show", otherwise
        // the series id under "showseries". For example, seriesId 12 checks "12" against
        // "showseries".
        if (FeatureFlags.featureOne) {
            if (showDTO.seriesId == null || showDTO.seriesId == 0 ? BlackListManager.getInstance().isInBlack(showDTO.showId, "show")
                : BlackListManager.getInstance().isInBlack(String.valueOf(showDTO.seriesId), "showseries")
            ) {
                // 进入已被添加到黑名单的节目或系列后提示
                ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_addBlack_success);
                // A blacklisted item shows a tip and produces no route.
                return null;
            }
        }

        if (!TextUtils.isEmpty(showDTO.showId)) {
            // Audio-only shows use routeToShowFlags; every other show uses routeWithCacheAndIndex
            // with index 0.
            if (showDTO.audioOnly) {
                return RouterUtils.routeToShowFlags(context, showDTO.showId, false, isHl);
            }
            return RouterUtils.routeWithCacheAndIndex(context, showDTO.showId, false, isHl, 0);
        }
        return null;
    }

    @Override
    public RouteParams clickVideoDTO(ChildVideoDTO videoDTO, Context context, boolean isHl) {
        // Video routes need the parent showId; a video without one yields null.
        if (!TextUtils.isEmpty(videoDTO.showId)) {
            return RouterUtils.routeWithTitle(context, videoDTO.showId, videoDTO.videoId, isHl);
        }
        return null;
    }

    @Override
    public RouteParams clickStarDTO(ChildStarDTO starDTO, Context context, boolean isHl) {
        String uri = null;
        // A context implementing IStarDirection picks the URI variant through isH(); any other
        // context gets getUri(true).
        if (context instanceof IStarDirection) {
            uri = starDTO.getUri(((IStarDirection) context).isH());
        } else {
            uri = starDTO.getUri(true);
        }
        // A null or empty URI means no route.
        if (!TextUtils.isEmpty(uri)) {
            return RouterUtils.routeTo(context, uri, isHl);
        }
        return null;
    }

    @Override
    public RouteParams clickHistoryDTO(ChildHistoryDTO historyDTO, Context context, boolean isHl) {

        // Only history entries that have a showId are routed.
        if (!TextUtils.isEmpty(historyDTO.showId)) {
            return RouterUtils.routeToPage(context, historyDTO.showId, isHl);
        }
        return null;
    }
}
