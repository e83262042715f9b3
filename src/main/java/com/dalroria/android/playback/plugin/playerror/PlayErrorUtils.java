/*
 * Sorts integer playback error codes into ranges and groups, maps a few special codes to display
 * codes, and picks the user-facing message resource for a code. All methods are static and read
 * only the fixed code tables, and getErrorMessage checks for network loss before any other
 * category.
 */
package com.dalroria.android.playback.plugin.playerror;

import android.content.Context;

import com.yc.foundation.util.DeviceUtil;
import com.yc.module.player.error.PageDataErrorMapper;
import com.youku.playerservice.error.PlayErrorInfo;
import com.dalroria.android.R;

/**
 *
 * 播放器错误处理时用到的常量和方法
 */
public class PlayErrorUtils {

    /** 专门需要显示特殊错误码的错误 */
    private static int[] specialErrorCodes = {-5001, -6001, -6003, -6004, -6006, -6007, -6008};
    //节点不存在空数据
    private static int noDataErrorCode = 26007;
    //空数据
    private static int emptyDataErrorCode = -4001;
    //播控空数据
    private static int bokongErrorCode = -1002;
    //数据有误
    private static int invalidDataErrorCode = -3003;
    //缺少解码key
    public static int noDrmKeyErrorCode = 28004;


    public static int unknownErrorCode=-999999;

    /**
     * 是否显示简短错误信息：
     * 空数据、缺少解码key和直播错误范围内的错误码不是简短错误，其余都是。
     */
    public static boolean isSimpleError(int errorCode) {
        // Codes in the live range, bounded by PageDataErrorMapper constants, count as non-simple
        // along with the three listed codes; every other code, unknown ones included, is simple.
        if (errorCode == noDataErrorCode || errorCode == emptyDataErrorCode || errorCode == noDrmKeyErrorCode || isLiveErrorRange(errorCode)) {
            return false;
        }
        return true;
    }

    /**
     * 状态为200且错误码属于特殊错误码时，转换为 20000 - errorCode，否则原样返回。
     */
    public static int mapErrorCode(PlayErrorInfo errorInfo) {
        int down = errorInfo.getRetryCount();
        int errorCode = errorInfo.getErrorCode();
        // Mapping happens only when the value read from getRetryCount is exactly 200; e.g. -6003
        // becomes 6003 + 20000 = 26003, while -6002 is not listed and stays -6002.
        if (down == 200) {
            if (contains(errorCode))  {
                errorCode = -1 * errorCode + 20000;
            }
        }
        return errorCode;
    }

    /**
     * 格式化错误码，errorCode大于0时拼接为 "totalErrorCode-errorCode"
     */
    public static String formatErrorCode(int totalErrorCode, int errorCode) {
        // Zero and negative sub-codes are dropped: (5, 12) gives "5-12", (5, 0) gives "5".
        if (errorCode > 0) {
            return String.valueOf(totalErrorCode) + "-" + String.valueOf(errorCode);
        }
        return String.valueOf(totalErrorCode);
    }

    public static boolean isPlayerErrorRange(int errorCode) {
        // Both bounds are inclusive; isLiveErrorRange uses the same upper bound with a different
        // lower one.
        return errorCode >= PageDataErrorMapper.unknownErrorCode && errorCode<=PageDataErrorMapper.languageErrorCode;
    }

    public static boolean isLiveErrorRange(int errorCode) {
        return errorCode >= PageDataErrorMapper.payTypeErrorCode && errorCode<=PageDataErrorMapper.languageErrorCode;
    }

    public static String getErrorMessage(Context context, int error, int code, String message, boolean drmMode) {
        // Network loss wins over every other branch: even a player-range code gets the network
        // text when DeviceUtil reports no internet.
        if (isNoNetworkError(error) || !DeviceUtil.hasInternet()) {
            message = context.getString(R.string.child_player_error_network_simple);
        } else if (isPlayerErrorRange(error)) {
            //播放器错误范围内保留传入的错误信息
        } else if (error == noDataErrorCode || error == emptyDataErrorCode || error == bokongErrorCode  || error == invalidDataErrorCode) {
            //空片
            message = context.getString(R.string.child_player_error_no_data_bokong);
        } else {
            // Code 28004 gets the missing-key text only in DRM mode; with drmMode false it falls
            // to the default text.
            if(drmMode && error == noDrmKeyErrorCode){
                //缺少解码key
                message =  context.getString(R.string.child_player_error_no_drm_key);
            }else {
                message = context.getString(R.string.child_player_error_simple_default);
            }
        }
        return message;
    }


    /**
     * Linear scan over the seven special codes, called only by mapErrorCode.
     */
    private static boolean contains(int errorCode) {
        for (int code : specialErrorCodes) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }



    /**
     * 是否可以“重新加载”
     */
    public static boolean isRecoverableError(int errorCode) {
        // Ranges are inclusive: 22001 through 22005 are not recoverable, while 22006 and any
        // unlisted code return true.
        if (errorCode == 21002 || (errorCode >= 22001 && errorCode <= 22005) || errorCode == 24006 || errorCode == 24002 || errorCode == 24001) {
            return false;
        }
        return true;
    }

    /**
     * 是否是缓存错误
     */
    public static boolean isCacheErrorRange(int error) {
        return error >= 31001 && error <= 31612;
    }

    /**
     * 是否是网络错误
     */
    public static boolean isNoNetworkError(int error) {
        return error == 400 || error == 29200;
    }


}
