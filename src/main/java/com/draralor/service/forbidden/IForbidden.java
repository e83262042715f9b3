package com.draralor.service.forbidden;

import android.content.Context;

import com.draralor.entity.YoukuShowAllBaseRBO;

import java.util.List;

/**
 * 隔离服务
 */
public interface IForbidden<T> {

    /**
     * 获取隔离数据
     */
    List<YoukuShowAllBaseRBO> getForbiddenItems(Context context);

    /**
     * 隔离数据加载
     */
    void loadForbidden(Context context);

    /**
     * 隔离检测
     * @param itemData 隔离数据
     * @param onlyCheck 仅隔离检测
     * @param callBack 隔离检测回调
     */
    void checkForbidden(Context context , String itemData , boolean onlyCheck , OnForbiddenCallBack callBack);

    /**
     * 清除隔离数据
     */
    void clearForbidden(Context context);

    /**
     * Receives the result of checkForbidden: onSuccess means playback is allowed, onFailure means
     * it is forbidden, and both receive the url.
     */
    interface OnForbiddenCallBack {
        /** 允许播放 */
        void onSuccess(String url);
        /** 禁止播放 */
        void onFailure(String url);
    }
}
