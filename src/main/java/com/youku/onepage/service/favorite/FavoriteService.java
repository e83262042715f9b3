package com.youku.onepage.service.favorite;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;

import java.util.Map;

/**
 * 长视频收藏接口服务
 */
@Keep
public interface FavoriteService extends IPageService {

    /**
     * Event key string. Sender and subscriber must use this exact text, so renaming it cuts them
     * apart.
     */
    String EVENT_FAV_RESULT_NOTIFY = "kubus://fav/result/notify";

    /**
     * 判断是否收藏
     * @param context 用于toast提示，showToast设置true时生效
     * @param showId 收藏展id
     * @param videoId 收藏视频id
     * @param playlistId 收藏视频列表id
     * @param src 透传字段，回调时, 使用此字段作为判断FavoriteResultInfo.src
     * @param listener 结果回调
     */
    void checkFavorite(Context context, String showId, String videoId, String playlistId, String src, OnFavoriteListener listener);

    /**
     *
     * @param context 用于toast提示，showToast设置true时生效
     * @param isFavorite 是否收藏，true为收藏
     * @param showId 收藏展id
     * @param videoId 收藏视频id
     * @param playlistId 收藏视频列表id
     * @param bizType 收藏业务类型
     *  Type                             biz_type
     * 视频直播间                          LIVE_ROOM
     * 别名直播间                          LIVE_ROOM_ALIAS
     * 直播间直播                          LIVE_ROOM_VIDEO
     * 直播间回看                          LIVE_ROOM_REPLAY_VIDEO
     * 短视频                             SHORT
     * 其他（回看、直播、综艺、 音乐等长视频）STANDARD
     * @param src 透传字段，回调时, 使用此字段作为判断FavoriteResultInfo.src
     * @param showToast 是否使用toast提示收藏结果，true为toast提示，false为不提示。
     * @param onFavoriteListener 是否收藏的监听回调
     */
    void addOrCancelFavorite(Context context, boolean isFavorite, String showId, String videoId, String playlistId, String bizType, String src, String propertyType, boolean showToast, Map<String,Object> initMap, OnFavoriteListener onFavoriteListener);

    /**
     * One listener serves both calls. Read favoriteResultInfo.type to tell a check from an add or
     * cancel, and src to tell callers apart.
     */
    interface OnFavoriteListener {
        void onFavoriteResult(FavoriteResultInfo favoriteResultInfo);
    }
}
