/*
 * Process-wide singleton holding ad data shared between components: bid infos in a concurrent map
 * keyed by impression id, and one long attribute per ad slot type in a lazily created sparse
 * array. Bids are stored with putBidInfo, fetched by impression id and dropped with removeBidInfo.
 */
package com.youku.xadsdk.base.info;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdInfoManager {
    private static final String TAG = "AdInfoManager";

    private static volatile AdInfoManager sInstance;
    private Map<String, BidInfo> bidInfoMap = new ConcurrentHashMap<>(16);
    private SparseArray<Long> attributesByAdType;

    private AdInfoManager() {
    }

    public static AdInfoManager getInstance() {
        // Double-checked locking: the volatile field lets this unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (sInstance == null) {
            synchronized (AdInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new AdInfoManager();
                    LogUtils.d(TAG, "getInstance: new sInstance = " + sInstance);
                }
            }
        }
        return sInstance;
    }

    /*
     * bid 出价相关.
     */
    public void putBidInfo(BidInfo bidInfo) {
        // Bids without an impression id are ignored; putting two bids with the same id keeps only
        // the later one.
        if (bidInfo != null && !TextUtils.isEmpty(bidInfo.getImpressionId())) {
            bidInfoMap.put(bidInfo.getImpressionId(), bidInfo);
        }

    }

    public void removeBidInfo(BidInfo bidInfo) {
        if (bidInfo != null && !TextUtils.isEmpty(bidInfo.getImpressionId())) {
            bidInfoMap.remove(bidInfo.getImpressionId());
        }
    }

    public BidInfo getBidInfo(String impressionId) {
        // Null or empty ids return null without touching the map.
        if (!TextUtils.isEmpty(impressionId)) {
            return bidInfoMap.get(impressionId);
        }
        return null;
    }

    /*
     * AdAttribute，保存一些常用下全局广告数据，用点位类型来区分.
     */
    public void setAttribute(int adSlotType, long attribute) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setAttribute: adType = " + adSlotType + ", attribute = " + attribute);
        }

        if (attributesByAdType == null) {
            attributesByAdType = new SparseArray<>();
        }
        attributesByAdType.put(adSlotType, attribute);
    }

    public void removeAttribute(int adSlotType) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "removeAttribute: adType = " + adSlotType);
        }

        if (attributesByAdType != null) {
            attributesByAdType.remove(adSlotType);
        }
    }

}
