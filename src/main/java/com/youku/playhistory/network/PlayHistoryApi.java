/*
 * Holds the remote API names for play-history operations and exposes each through a static getter.
 * HistoryRequest reads the push, batch-push, get and getVideoInfo names.
 */
package com.youku.playhistory.network;

public class PlayHistoryApi {

    /**
     * Private and read only through the getters. The delete, batch-delete, clear and batch-sync
     * names are not used by HistoryRequest.
     */
    private static String pushApi = "mtop.youku.playlog.open.push";
    private static String batchPushApi = "mtop.youku.playlog.open.batch.push";
    private static String deleteApi = "mtop.youku.playlog.open.delete";
    private static String batchDeleteApi = "mtop.youku.playlog.open.batch.delete";
    private static String getApi = "mtop.youku.playlog.open.get";
    private static String clearApi = "mtop.youku.playlog.open.clear";
    private static String batchSyncApi = "mtop.youku.playlog.open.batch.sync";
    private static String getVideoInfoApi = "mtop.youku.playlog.open.getVideoInfo";

    public static String getPushApi() {
        return pushApi;
    }

    public static String getBatchPushApi() {
        return batchPushApi;
    }

    public static String getDeleteApi() {
        return deleteApi;
    }

    public static String getBatchDeleteApi() {
        return batchDeleteApi;
    }

    public static String getGetApi() {
        return getApi;
    }

    public static String getClearApi() {
        return clearApi;
    }

    public static String getBatchSyncApi() {
        return batchSyncApi;
    }

    public static String getGetVideoInfoApi() {
        return getVideoInfoApi;
    }
}
