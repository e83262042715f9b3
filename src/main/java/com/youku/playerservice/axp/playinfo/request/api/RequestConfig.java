/*
 * Turns a remote comma-separated config string into an int array of ups retry intervals, with
 * "5000,30000" as the default.
 */
package com.youku.playerservice.axp.playinfo.request.api;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.media.arch.instruments.ConfigFetcher;

public class RequestConfig {
    private static transient IpChange $ipChange;

    /**
     * Parses the comma-separated ups retry intervals from config; returns null if any entry is invalid.
     */
    public static int[] getUpsRetryIntervals() {
        IpChange switchr = $ipChange;
        // When a runtime patch is registered under this id, the call is handed to it and the body
        // below is skipped.
        if (AndroidInstantRuntime.support(switchr, "18139")) {
            return (int[]) switchr.ipc$dispatch("18139", new Object[0]);
        }
        int[] newInt = null;

        String config = ConfigFetcher.getInstance().getConfig("player_network_ups", "ups_retry", "5000,30000");
        if (!TextUtils.isEmpty(config)) {
            int i;
            // For example, "5000,30000" gives {5000, 30000}. "5000,,30000" has an empty entry that
            // Integer.valueOf rejects, so the result is null rather than partial. split drops
            // trailing empty entries, so "5000," gives {5000}.
            String[] list = config.split(",");
            int length = list.length;
            if (length > 0) {
                newInt = new int[length];
                for (i = 0; i < length; i++) {
                    try {
                        if (list[i] == null) {
                            newInt = null;
                            break;
                        }
                        newInt[i] = Integer.valueOf(list[i]);
                    } catch (Exception e) {
                        newInt = null;
                        break;
                    }
                }
            }
        }
        return newInt;
    }
}
