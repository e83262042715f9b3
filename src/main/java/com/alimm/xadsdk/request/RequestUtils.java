package com.alimm.xadsdk.request;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.request.builder.PlayerAdRequestInfo;

import java.util.Iterator;
import java.util.Map;

/**
 * Param helpers shared by the ad request builders.
 */
public class RequestUtils {

    /** Puts the video keys of a player-bound request. */
    public static void addVideoParams(@NonNull PlayerAdRequestInfo info, @NonNull Map<String, String> params) {
        params.put("v", info.getVid());
    }

    /** Drops the keys whose value is null, so the finished map encodes cleanly. */
    public static void processParams(@NonNull Map<String, String> params) {
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getKey() == null || entry.getValue() == null) {
                it.remove();
            }
        }
    }

    /** Last step over a complete map (extras included). */
    public static void finalizeParams(@NonNull Map<String, String> params) {
        processParams(params);
    }
}
