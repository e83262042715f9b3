/*
 * Answers the player's free-data-traffic questions by asking FreeFlowApi for a result under a
 * given request type. Three of the queries first check the player config switch and return false
 * or an empty string when it is off. The carrier lookup skips that switch and always asks under
 * the "onDemand" type. No method reads the Context it is given, and nothing here reads the public
 * override flag.
 */
package com.youku.playerservice.axp.p2p;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.config.AlixPlayerConfig;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.freeflow.YKFreeFlowResult;

public class FreeFlowHelper {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method forwards
     * its arguments to this object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    public static boolean freeFlowOverride;

    public FreeFlowHelper() {
    }

    /**
     * True only when the config switch is on and FreeFlowApi reports the request type as free
     * flow.
     */
    public static boolean isFreeFlow2(Context appCtx, String requestType) {
        if (AndroidInstantRuntime.support($ipChange, "13353")) {
            return ((Boolean) $ipChange.ipc$dispatch("13353", new Object[]{appCtx, requestType})).booleanValue();
        }
        if (!AlixPlayerConfig.getInstance().isFreeFlowEnabled()) {
            return false;
        }
        return FreeFlowApi.getFreeFlowResult(requestType).isFreeFlow();
    }

    /**
     * Maps the carrier to a string code: mobile "1", unicom "2", telecom "3". A null result, any
     * other carrier, or any exception gives "0".
     */
    public static String getCarrierCode(Context appCtx) {
        if (AndroidInstantRuntime.support($ipChange, "13317")) {
            return (String) $ipChange.ipc$dispatch("13317", new Object[]{appCtx});
        }
        try {
            YKFreeFlowResult result = FreeFlowApi.getFreeFlowResult("onDemand");
            if (result != null) {
                switch (result.getCarrierType()) {
                    case MOBILE:
                        return "1";
                    case UNICOM:
                        return "2";
                    case TELECOM:
                        return "3";
                    default:
                        return "0";
                }
            }
        } catch (Throwable ignored) {
            // Any failure falls back to the unknown carrier code
        }
        return "0";
    }

    /**
     * Stricter than isFreeFlow2, because the result must also be of proxy type.
     */
    public static boolean isFreeFlowProxy(Context appCtx, String requestType) {
        if (AndroidInstantRuntime.support($ipChange, "13354")) {
            return ((Boolean) $ipChange.ipc$dispatch("13354", new Object[]{appCtx, requestType})).booleanValue();
        }
        if (!AlixPlayerConfig.getInstance().isFreeFlowEnabled()) {
            return false;
        }
        YKFreeFlowResult result = FreeFlowApi.getFreeFlowResult(requestType);
        return result.isFreeFlow() && result.isProxyType();
    }

    public static String getFreeFlowPhoneNumber(Context appCtx, String requestType) {
        if (AndroidInstantRuntime.support($ipChange, "13368")) {
            return (String) $ipChange.ipc$dispatch("13368", new Object[]{appCtx, requestType});
        }
        if (!AlixPlayerConfig.getInstance().isFreeFlowEnabled()) {
            return "";
        }
        YKFreeFlowResult result = FreeFlowApi.getFreeFlowResult(requestType);
        boolean isFFProxy = result.isFreeFlow() && result.isProxyType();
        // The number is returned only for a proxy free-flow result with a non-empty number. For
        // example, a free-flow result that is not proxy type gives "" even if it carries a number.
        return (!isFFProxy || result.getPhoneNumber().length() <= 0) ? "" : result.getPhoneNumber();
    }
}
