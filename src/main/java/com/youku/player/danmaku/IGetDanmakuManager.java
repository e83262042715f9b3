/*
 * Contract for fetching danmaku for a video's minute range, or its danmaku status, with the
 * outcome reported through an IDanmakuInfoCallBack.
 */
package com.youku.player.danmaku;

import android.content.Context;

public interface IGetDanmakuManager {
    void fetchDanmaku(String vid, int startMinute, int endMinute, IDanmakuInfoCallBack callBack, Context mContext);

    void fetchDanmakuStatus(String vid, int showId, IDanmakuInfoCallBack callBack, Context mContext);
}
