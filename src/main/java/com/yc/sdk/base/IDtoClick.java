package com.yc.sdk.base;

import android.content.Context;

import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.module.route.RouteParams;

/**
 * Click handlers for show, video, history and star DTOs. Each takes the item, a Context and the
 * poped flag, and returns RouteParams built for that item.
 */
public interface IDtoClick {

    RouteParams clickShowDTO(ChildShowDTO item, Context context, boolean poped);

    RouteParams clickVideoDTO(ChildVideoDTO item, Context context, boolean poped);

    RouteParams clickHistoryDTO(ChildHistoryDTO item, Context context, boolean poped);

    RouteParams clickStarDTO(ChildStarDTO item, Context context, boolean poped);
}
