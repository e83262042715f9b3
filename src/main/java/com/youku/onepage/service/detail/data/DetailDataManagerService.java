/*
 * Declares a page service that reads and updates interaction state for a detail page: like, follow
 * and live-follow data, the bottom bar's praise and favorite JSON, reservation results, the
 * default share channel and the current video. Update methods take result objects from the praise,
 * favorite and reservation services, or a uid with a follow flag.
 */
package com.youku.onepage.service.detail.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.youku.newdetail.data.NowPlayingVideo;
import com.youku.onepage.core.IPageService;
import com.youku.onepage.service.cache.GlobalDetailVideoInfo;
import com.youku.onepage.service.cache.IDetailFollowData;
import com.youku.onepage.service.cache.IDetailLikeData;
import com.youku.onepage.service.favorite.FavoriteResultInfo;
import com.youku.onepage.service.praise.PraiseResultInfo;
import com.youku.onepage.service.reservation.ReservationResultInfo;
import com.youku.share.sdk.shareinterface.ShareInfo;

/**
 * DetailDataManagerService, 管理点赞、预约等多次流程交互数据
 */
@Keep
public interface DetailDataManagerService extends IPageService {

    /**
     *
     * @return 获取默认分享渠道
     */
    ShareInfo.SHARE_OPENPLATFORM_ID getCurrentShareChannel();

    /**
     * 获取点赞信息
     */
    IDetailLikeData getDetailLikeData();

    /**
     * 获取关注信息
     */
    IDetailFollowData getDetailFollowData();

    /**
     * 获取直播关注信息
     */
    IDetailFollowData getDetailGuidFollowData();

    /**
     * 获取底部bar组件点赞信息
     */
    JSONObject getPraiseDataFromBottomBarComponent();

    /**
     * 获取底部bar组件收藏信息
     */
    JSONObject getFavDataFromBottomBarComponent();

    /**
     * 点赞信息更新
     *
     */
    void updatePraiseData(PraiseResultInfo praiseData);

    /**
     * Favorite counterpart of updatePraiseData, taking a FavoriteResultInfo.
     */
    void updateFavData(FavoriteResultInfo favData);

    /**
     * Takes the page id as a plain string; the interface fixes no format.
     */
    void setPageId(String pageId);

    /**
     * 预约信息更新
     *
     */
    void updateReservationData(ReservationResultInfo reservationData);

    /**
     * Sets the follow state for one user id, where hasFollow true means followed.
     */
    void updateFollowState(String uid, boolean hasFollow);

    /**
     * 获取当前播放全局视频信息
     */
    GlobalDetailVideoInfo getDetailVideoInfo();

    /**
     * Returns a NowPlayingVideo, a different type from the GlobalDetailVideoInfo that
     * getDetailVideoInfo returns.
     */
    NowPlayingVideo getNowPlayingVideo();


}
