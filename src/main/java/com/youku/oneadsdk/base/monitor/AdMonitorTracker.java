/*
 * Sends ad monitoring events to the adapter held by the SDK config, or writes eventId and arg to
 * Android Log under tag "YKAD.YKAD" when the SDK is not initialized, has no config, or the lookup
 * throws. The static logD, logW and logE are the entry points. A tracker instance, built by
 * create, forObject or forAdType, carries a target object and a parameter map that chained setters
 * fill with string values under ParamsKey names. debug, warn and error pass that object and map to
 * the static methods, so every event from one instance carries all parameters set so far.
 */
package com.youku.oneadsdk.base.monitor;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.oneadsdk.OneAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告监控埋点代理
 */
public class AdMonitorTracker implements
        IAdMonitorAdapter.ErrorCode,
        IAdMonitorAdapter.MonitorPoint,
        IAdMonitorAdapter.ParamsKey {

    /**
     * First argument of every adapter call from this instance; null for trackers from create and
     * forAdType.
     */
    private Object object;
    /**
     * Passed as the params map on each debug, warn and error call; setting a key again overwrites
     * the earlier value for all later events.
     */
    private Map<String, Object> extra = new HashMap<>(4);

    /**
     * Looks up the adapter anew on each call; an exception during lookup is logged and treated
     * like a missing adapter.
     */
    private static IAdMonitorAdapter getAdMonitor() {
        try {
            return OneAdSdk.getInstance().hasInit()
                    && OneAdSdk.getInstance().getConfig() != null
                    ? OneAdSdk.getInstance().getConfig().getAdMonitorAdapter() : null;
        } catch (Exception e) {
            Log.e("YKAD.YKAD", "getAdMonitor: ", e);
            e.printStackTrace();
            return null;
        }
    }

    public static void logD(@Nullable Object object, @NonNull String eventId, @Nullable String arg, @Nullable Map<String, Object> params) {
        // Without an adapter, object and params are dropped and only eventId and arg reach the
        // log.
        if (getAdMonitor() == null) {
            Log.i("YKAD.YKAD", eventId + ", msg = " + arg);
            return;
        }
        getAdMonitor().logD(object, eventId, arg, params);
    }

    public static void logW(@Nullable Object object, @NonNull String eventId, @Nullable String arg, @Nullable Map<String, Object> params) {
        if (getAdMonitor() == null) {
            Log.w("YKAD.YKAD", eventId + ", msg = " + arg);
            return;
        }
        getAdMonitor().logW(object, eventId, arg, params);
    }

    public static void logE(@Nullable Object object, @NonNull String eventId, @Nullable String arg, @Nullable Map<String, Object> params) {
        if (getAdMonitor() == null) {
            Log.e("YKAD.YKAD", eventId + ", msg = " + arg);
            return;
        }
        getAdMonitor().logE(object, eventId, arg, params);
    }

    public static void logDebug(@Nullable Object object, @NonNull String eventId, @Nullable String arg) {
        logD(object, eventId, arg, null);
    }

    public void debug(@NonNull String eventId, @Nullable String arg) {
        logD(object, eventId, arg, extra);
    }

    public void warn(@NonNull String eventId, @Nullable String arg) {
        logW(object, eventId, arg, extra);
    }

    public void error(@NonNull String eventId, @Nullable String arg) {
        logE(object, eventId, arg, extra);
    }

    private AdMonitorTracker(Object object) {
        this.object = object;
    }

    public static AdMonitorTracker create() {
        return new AdMonitorTracker(null);
    }

    public static AdMonitorTracker forObject(Object object) {
        return new AdMonitorTracker(object);
    }

    public static AdMonitorTracker forAdType(int adType) {
        return new AdMonitorTracker(null).setAdTypeCode(adType);
    }

    /**
     * Null keys are skipped and null values are stored; returns this so setters chain.
     */
    public AdMonitorTracker put(String key, Object value) {
        if (key != null) {
            extra.put(key, value);
        }
        return this;
    }

    public AdMonitorTracker setAdTypeCode(int adType) {
        return setAdType(String.valueOf(adType));
    }

    public AdMonitorTracker setAdType(String adType) {
        return put(AD_TYPE, adType);
    }

    public AdMonitorTracker setInteractType(String interactType) {
        return put(INTERACT_TYPE, interactType);
    }

    public AdMonitorTracker setJumpType(int jumpType) {
        return put(JUMP_TYPE, String.valueOf(jumpType));
    }

    public AdMonitorTracker setExposeType(String exposeType) {
        return put(EXPOSE_TYPE, exposeType);
    }

    public AdMonitorTracker setErrorCode(int errCode) {
        return put(ERROR_CODE, String.valueOf(errCode));
    }

    /**
     * Example: ("CUM", 60002) stores exposeType "CUM" and err "70002".
     */
    public AdMonitorTracker setExposeResult(String exposeType, int errCode) {
        return put(EXPOSE_TYPE, exposeType).put(ERROR_CODE, String.valueOf(mapExposeError(exposeType, errCode)));
    }

    public AdMonitorTracker setSubError(int subErrCode) {
        return put(SUB_ERROR, String.valueOf(subErrCode));
    }

    /**
     * 按曝光类型将曝光错误码映射为对应的错误码
     */
    public static int mapExposeError(String exposeType, int errCode) {
        // Example: 60001 stays 60001 for "SUS", becomes 70001 for "CUM", and becomes 90001 for any
        // other type, null included, since equals is called on the literal.
        if (errCode == ERR_EXPOSE_EMPTY) {
            if ("SUS".equals(exposeType)) {
                return ERR_EXPOSE_EMPTY;
            } else if ("CUM".equals(exposeType)) {
                return ERR_CLICK_EMPTY;
            }
            return ERR_MONITOR_EMPTY;
        } else if (errCode == ERR_EXPOSE_FAIL) {
            if ("SUS".equals(exposeType)) {
                return ERR_EXPOSE_FAIL;
            } else if ("CUM".equals(exposeType)) {
                return ERR_CLICK_FAIL;
            }
            return ERR_MONITOR_FAIL;
        }
        // Codes other than 60001 and 60002 pass through unchanged.
        return errCode;
    }
}
