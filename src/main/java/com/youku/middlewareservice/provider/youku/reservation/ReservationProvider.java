package com.youku.middlewareservice.provider.youku.reservation;

import android.content.Context;
import android.content.Intent;

import com.youku.middlewareservice.provider.youku.reservation.IReservationCallback.IOnAddReservationListener;
import com.youku.middlewareservice.provider.youku.reservation.IReservationCallback.IOnBatchAddReservationListener;
import com.youku.middlewareservice.provider.youku.reservation.IReservationCallback.IOnCancelReservationListener;

import java.util.List;
import java.util.Map;

/**
 * Each call names a user by logonId and a show by showId, or a list of showIds for the batch add.
 * Results come back through listeners rather than return values, except for
 * getReservationBizIdByType. The batch add takes its source as a Map, while the single calls take
 * a String. Its parameter named cancelListener is the batch add callback.
 * onRequestPermissionsResult and onRequestActivityResult take the same parameters as the Activity
 * callbacks of those names, so a caller can pass them on unchanged.
 * ReservationProviderProxy.getProvider returns the shared instance.
 */
public interface ReservationProvider {
    /**
     * 添加预约（需要提示对应的Title）
     * @param context
     * @param logonId 登录id
     * @param showId contentid
     * @param showTitle 用于提示的title
     * @param isBack 是否回退（影响反馈文字）
     * @param sourcemap 数据上报来源
     * @param reserveId 预约id
     * @param mReservationAddListener 预约回调
     */
    void reservationAdd4Promotion(Context context, String logonId, String showId, String showTitle, boolean isBack, String sourcemap, String reserveId, IOnAddReservationListener mReservationAddListener);

    /**
     * 取消预约（需要提示对应的title）
     * @param context
     * @param logonId 登录id
     * @param showId contentid
     * @param isBack 是否回退（影响反馈文字）
     * @param sourceMap 数据上报来源
     * @param reservationCancelListener 预约取消回调
     */
    void reservationCancel4Promotion(Context context, String logonId, String showId, boolean isBack, String sourceMap, IOnCancelReservationListener reservationCancelListener);

    /**
     * 添加预约
     * @param context
     * @param logonId 登录id
     * @param showId contentid
     * @param attachInfo 额外信息
     * @param sourcemap 数据上报来源
     * @param mReservationAddListener 预约回调
     */
    void reservationAdd(Context context, String logonId, String showId, Map<String, String> attachInfo, String sourcemap, IOnAddReservationListener mReservationAddListener);

    /**
     * 取消预约
     * @param context
     * @param logonId 登录id
     * @param showId contentid
     * @param sourceMap 数据上报来源
     * @param reservationCancelListener 预约取消回调
     */
    void reservationCancel(Context context, String logonId, String showId, String sourceMap, IOnCancelReservationListener reservationCancelListener);

    /**
     * 批量添加预约（需要提示对应的title）
     * @param context
     * @param logonId 登录id
     * @param showIds contentids
     * @param bizType 业务类型
     * @param attachInfo 额外信息
     * @param reserveId 预约id
     * @param sourceMap 数据上报来源
     * @param cancelListener 预约回调
     */
    void reservationBatchAdd(Context context, String logonId, List<String> showIds, String bizType, Map<String, String> attachInfo, String reserveId, Map<String, String> sourceMap, IOnBatchAddReservationListener cancelListener);

    /**
     * 添加预约(需要显示的bizId)
     * @param context
     * @param logonId 登录id
     * @param showId contentid
     * @param attachInfo 额外信息
     * @param bizType 业务类型
     * @param bizId 业务id
     * @param mReservationAddListener 预约回调
     */
    void reservationAddWithBizId(Context context, String logonId, String showId, Map<String, String> attachInfo, String bizType, String bizId, IOnAddReservationListener mReservationAddListener);

    /**
     * 取消预约(需要提示对应的bizId)
     * @param context
     * @param logonId 登录id
     * @param showId contentid
     * @param source 数据上报来源
     * @param bizId 业务id
     * @param cancelListener 预约取消回调
     */
    void reservationCancelWithBizId(Context context, String logonId, String showId, String source, String bizId, IOnCancelReservationListener cancelListener);

    /**
     * 获取对应的预约类型
     * @param reserveId 预约ID
     * @return
     */
    String getReservationBizIdByType(String reserveId);

    /**
     * Callback when Request Permission
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 添加权限
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onRequestActivityResult(int requestCode, int resultCode, Intent data);

}
