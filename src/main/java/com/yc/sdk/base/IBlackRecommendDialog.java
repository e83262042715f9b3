package com.yc.sdk.base;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildStarBasicDTO;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;

/**
 * Contract for opening the black-recommend dialogs: from a Flutter action's JSON, from long-clicks
 * on history, video, show, star or basic-star DTOs, or directly from ids. Each handler returns a
 * boolean result.
 */
public interface IBlackRecommendDialog {
    boolean handleFlutterBlackAction(Context context, JSONObject jsonObject);
    boolean longClickHistoryDTO(ChildHistoryDTO childHistoryDTO, Context context);
    boolean longClickVideoDTO(ChildVideoDTO childVideoDTO, Context context);
    boolean longClickShowDTO(ChildShowDTO childShowDTO, Context context);
    boolean longClickStarDTO(ChildStarDTO childStarDTO, Context context);
    boolean longClickBasicStarDTO(ChildStarBasicDTO childStarBasicDTO, Context context);
    void showBlackRecommendDialog(Context context, String showId, String videoId);
    /**
     * Same as the overload above, with an extra playlist id.
     */
    void showBlackRecommendDialog(Context context, String showId, String videoId, String playlistId);
    void showStarBlackDialog(Context context, String starId);

}
