package com.youku.onepage.service.praise;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;

import java.util.HashMap;

@Keep
public interface PraiseService extends IPageService {

    /**
     * Event key string. Sender and subscriber must match it exactly.
     */
    String EVENT_LIKE_RESULT_NOTIFY = "kubus://like/result/notify";
    /**
     * @param bLikeStatus 点赞状态。true为点赞状态，false为取消点赞状态
     * @param strPsId 点赞id
     * @param nPvCount 点赞数
     * @param strScm 透传参数
     * @param mapParams 扩展参数
     * @param listener 状态回调
     */
    void addOrCancelPraise(boolean bLikeStatus, String strPsId, int nPvCount, int nContentType, String strScm, HashMap<String,Object> mapParams, OnPraiseResultListener listener);
    /**
     * 获取点赞状态
     * @param strPsId 点赞id
     * @return 是否已点赞。true为已点赞，false为未点赞。
     */
    boolean getPraiseStatus(String strPsId);
    /**
     * 获取点赞数
     * @param strPsId 点赞id
     * @return 点赞数
     */
    int getPraiseCount(String strPsId);
    /**
     * 获取点赞数
     * @param strPsId 点赞id
     * @return 点赞数
     */
    String getPraiseCountStr(String strPsId);
    /**
     * 初始化点赞数据
     * @param strPsId 待添加的数据对应的点赞id
     * @param nPraiseCount 待添加的数据点赞数
     * @param bPrasieStatus 待添加的数据点赞状态
     */
    void initPraiseData(String strPsId,int nPraiseCount,boolean bPrasieStatus);

    /**
     * Reports only the status and the id. Read the updated count with getPraiseCount.
     */
    interface OnPraiseResultListener {
        void onPraiseResult(boolean bLikeStatus,String strPsId);
    }
}
