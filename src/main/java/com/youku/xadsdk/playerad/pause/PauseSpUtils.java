/*
 * Stores the time of the last pause-ad close in key-value storage and treats the following
 * muteDuration as a mute period. isMuted compares the current time against that stored time.
 */
package com.youku.xadsdk.playerad.pause;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.xadsdk.DebugConfig;

public class PauseSpUtils {
    private static volatile long lastCloseTime;
    /**
     * 24*60*60*1000 = 86,400,000 ms, which fits in int arithmetic.
     */
    private static long muteDuration = 1 * 24 * 60 * 60 * 1000;//默认值1天

    public static void saveCloseTime() {
        // The stored time is overwritten only once the previous one is older than muteDuration,
        // e.g. closes at T and T+2h keep T, so muting ends at T+24h.
        lastCloseTime = getCloseTime();
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCloseTime <= muteDuration) {
            return;
        }
        try {
            KvDataProvider.putLong("pause_data", "keyPauseCloseTime", currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getCloseTime() {
        long result = 0l;
        try {
            // A read failure or missing key yields 0, which lies far outside the window, so
            // isMuted returns false.
            result = KvDataProvider.getLong("pause_data", "keyPauseCloseTime",0l);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isMuted() {
        //在静默期：禁止投放广告，客户出现关闭动作后这个广告在一天内禁止投放 此前未关闭过，默认不在静默期
        long now = System.currentTimeMillis();
        // The boundary is inclusive: exactly muteDuration after a close still counts as muted.
        if (now - getCloseTime() <= muteDuration) {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PauseSpUtils", "getMuteState Mute true");
            }
            return true;
        } else {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PauseSpUtils", "getMuteState Mute false");
            }
            return false;
        }
    }
}
