/*
 * Decides whether play-history data is fetched from the network or served locally, and logs each
 * decision. Two static fields, shared by all callers, hold the state: a force flag set through
 * setForceUpdate, and the time of the last fetch recorded by markFetched. Callers call markFetched
 * after a network fetch so that later checks can be throttled.
 */
package com.youku.playhistory.strategy;

import android.content.Context;

import com.youku.playhistory.db.PassportPreference2;
import com.youku.playhistory.stats.TrackingLogger;
import com.youku.playhistory.utils.DeviceUtil;

/**
 * 是否从网络拉取数据的策略
 */
public class FetchFromNetStrategy {

    /**
     * 是否强制从本地数据库取数据更新
     */
    private static volatile boolean forceUpdate = false;

    /**
     * 上次网络拉取时间
     */
    private static volatile long lastFetchTime = 0;

    /**
     * Clearing lastFetchTime makes the next STRATEGY_DEFAULT check choose the network, whatever
     * the flag is set to.
     */
    public static synchronized void setForceUpdate(boolean forceUpdate) {
        FetchFromNetStrategy.forceUpdate = forceUpdate;
        lastFetchTime = 0;
    }

    public static synchronized void markFetched() {
        lastFetchTime = System.currentTimeMillis();
    }

    /**
     * A null strategy is treated as STRATEGY_DEFAULT. Both network strategies need an active
     * network and a logged-in user, and STRATEGY_FAST always leaves the result false.
     */
    public static boolean shouldFetchFromNet(Context context, Strategy strategy) {
        boolean result = false;
        if (null == strategy) {
            strategy = Strategy.STRATEGY_DEFAULT;
        }
        switch (strategy) {
        case STRATEGY_FORCE_UPDATE: {
            result = DeviceUtil.hasActiveNetwork(context) && DeviceUtil.isLoggedIn(context);
        }
        break;
        case STRATEGY_DEFAULT: {
            if (DeviceUtil.hasActiveNetwork(context) && DeviceUtil.isLoggedIn(context)) {
                // Local data is chosen only when all four hold: a fetch was recorded, forceUpdate
                // is true, the local database is marked synced, and at most 300000 ms have passed.
                // For example, with markFetched at t, the flag set and the database synced, a
                // check at t+200000 gives local and a check at t+300001 gives network.
                synchronized (FetchFromNetStrategy.class) {
                    // 距上次拉取超过5分钟则重新从网络拉取
                    if (0 == FetchFromNetStrategy.lastFetchTime
                        || !FetchFromNetStrategy.forceUpdate || !PassportPreference2.getInstance(context).isSqliteSynced()
                        || (System.currentTimeMillis() - FetchFromNetStrategy.lastFetchTime) > 300000L) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        }
        break;
        case STRATEGY_FAST: {
        }
        break;

        default: {
            result = true;
        }
        break;
        }
        TrackingLogger.logError(strategy.getStrategyStr(), result ? "network" : "local");
        return result;
    }

    /**
     * 数据获取策略
     */
    public enum Strategy {

        /**
         * 强更新
         */
        STRATEGY_FORCE_UPDATE(1),

        /**
         * 本地缓存没有数据/第一次拉取数据/本地数据超过拉取频次
         */
        STRATEGY_DEFAULT(2),

        /**
         * 直接从本地拿数据
         */
        STRATEGY_FAST(3);

        private int mId;

        Strategy(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        public String getStrategyStr() {
            String ret = "default";
            switch (mId) {
            case 1:
                ret = "force_net";
                break;
            case 2:
                ret = "default";
                break;
            case 3:
                ret = "local";
            }
            return ret;
        }
    }
}
