/*
 * Reports hbr and fvv support as status strings from PlayerCapability and persists the last
 * definite answer in a key-value store. Each getter asks PlayerCapability first. A "-1" there
 * falls back to the stored value, which itself defaults to "-1". A "1" or "0" is written only when
 * it differs from the hbrStatus or fvvStatus field, so repeated identical answers skip the write.
 * Both getters follow the same steps, each with its own key and field.
 */
package com.youku.middlewareservice_impl.provider.youku.player;

import android.util.Log;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.middlewareservice.provider.youku.player.PlayerSupportManagerProvider;
import com.youku.player2.PlayerCapability;

@Keep
public class PlayerSupportManagerProviderImpl implements PlayerSupportManagerProvider {

    private static final String TAG = "SupportManager";

    private static final String PLAYER_SUPPORT_MANAGER_SP_CONFIG_FILE = "player_support_manager";
    private static final String PLAYER_SUPPORT_MANAGER_SP_KEY_CHANNEL_KEYS = "hbr_status";
    private static final String PLAYER_SUPPORT_MANAGER_SP_KEY_FVV_KEYS = "fvv_status";

    /**
     * Last value this instance wrote. It starts null, so the first "1" or "0" after creation is
     * always written, even if the store already holds it.
     */
    private String hbrStatus = null;
    private String fvvStatus = null;

    @Override
    public boolean supportHbr() {
        return PlayerCapability.supportHbr();
    }

    private String getetSupportHbrStatusFromHighPerfSP() {
        // Falls back to "-1" when nothing has been stored yet.
        String status = KvDataProvider.getString(PLAYER_SUPPORT_MANAGER_SP_CONFIG_FILE, PLAYER_SUPPORT_MANAGER_SP_KEY_CHANNEL_KEYS, "-1");
        if (AppInfoProvider2.isDebuggable())
            Log.d(TAG, "getSupportHbrStatusFromHighPerfSP() status:" + status);
        return status;
    }

    private String getSupportFvvStatusFromHighPerfSP() {
        String status = KvDataProvider.getString(PLAYER_SUPPORT_MANAGER_SP_CONFIG_FILE, PLAYER_SUPPORT_MANAGER_SP_KEY_FVV_KEYS, "-1");
        if (AppInfoProvider2.isDebuggable())
            Log.d(TAG, "getSupportFvvStatusFromHighPerfSP() status:" + status);
        return status;
    }

    @Override
    public String getSupportHbrStatus() {
        String status = "-1";
        // Start time for the debug log's duration figure.
        long tt = System.currentTimeMillis();
        try {
            String supportStatus = PlayerCapability.getSupportHbrStatus();
            // 为-1时读取本地缓存的状态
            if ("-1".equals(supportStatus)) {
                status = getetSupportHbrStatusFromHighPerfSP();
            } else {
                // Example: capability returns "1" while hbrStatus is null, so "1" is stored and
                // cached. A second "1" skips the write. A later "0" writes again.
                if ((("1".equals(supportStatus)) || (("0".equals(supportStatus))))) {
                    if (!supportStatus.equals(hbrStatus)) {
                        KvDataProvider.putString(PLAYER_SUPPORT_MANAGER_SP_CONFIG_FILE, PLAYER_SUPPORT_MANAGER_SP_KEY_CHANNEL_KEYS, supportStatus);
                        hbrStatus = supportStatus;
                    }
                }
                // Any other value, including null or something other than "1" or "0", is returned
                // as is but never stored.
                status = supportStatus;
            }
        } catch (Throwable throwable) {
            if (AppInfoProvider2.isDebuggable())
                throwable.printStackTrace();
        }
        if (AppInfoProvider2.isDebuggable())
            Log.d(TAG, "getSupportHbrStatus()  status:" + status + " run times:" + (System.currentTimeMillis() - tt));
        return status;
    }

    @Override
    public String getSupportFvvStatus() {
        String status = "-1";
        long tt = System.currentTimeMillis();
        try {
            String supportStatus = PlayerCapability.getSupportFvvStatus();
            // 为-1时读取本地缓存的状态
            if ("-1".equals(supportStatus)) {
                status = getSupportFvvStatusFromHighPerfSP();
            } else {
                if ((("1".equals(supportStatus)) || (("0".equals(supportStatus))))) {
                    // Same rules as the hbr getter, using the fvv key and the fvvStatus field.
                    if (!supportStatus.equals(fvvStatus)) {
                        KvDataProvider.putString(PLAYER_SUPPORT_MANAGER_SP_CONFIG_FILE, PLAYER_SUPPORT_MANAGER_SP_KEY_FVV_KEYS, supportStatus);
                        fvvStatus = supportStatus;
                    }
                }
                status = supportStatus;
            }
        } catch (Throwable throwable) {
            if (AppInfoProvider2.isDebuggable())
                throwable.printStackTrace();
        }
        if (AppInfoProvider2.isDebuggable())
            Log.d(TAG, "getSupportFvvStatus()  status:" + status + " run times:" + (System.currentTimeMillis() - tt));
        return status;
    }
}
