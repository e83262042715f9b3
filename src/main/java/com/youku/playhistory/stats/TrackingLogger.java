/*
 * Tracking entry points whose log methods have empty bodies, so every logEvent, logError and
 * logResult call has no effect. getActionType turns an API name into a short action tag for those
 * calls.
 */
package com.youku.playhistory.stats;

import com.youku.playhistory.network.PlayHistoryApi;

public class TrackingLogger {

    private static volatile boolean debugEnabled = false;
    private static Object debugLock = new Object();

    private static volatile boolean uploadEnabled = false;
    private static Object uploadLock = new Object();

    private static volatile boolean statsEnabled = false;
    private static Object statsLock = new Object();

    public static void logEvent(String eName, String params) {

    }

    public static void logError(String eName, String params) {

    }

    public static void logResult(String eName, String params) {

    }

    /**
     * Checks the PlayHistoryApi names in order and returns the tag of the first match. An
     * unmatched name gives "get", the same as the get API, while the batch sync API gives
     * "batch_push2".
     */
    public static String getActionType(String api) {
        String actionType = "get";
        if (PlayHistoryApi.getPushApi().equals(api)) {
            actionType = "push";
        } else if (PlayHistoryApi.getBatchPushApi().equals(api)) {
            actionType = "batch_push";
        } else if (PlayHistoryApi.getDeleteApi().equals(api)) {
            actionType = "delete";
        } else if (PlayHistoryApi.getBatchDeleteApi().equals(api)) {
            actionType = "batch_delete";
        } else if (PlayHistoryApi.getClearApi().equals(api)) {
            actionType = "clear";
        } else if (PlayHistoryApi.getGetApi().equals(api)) {
            actionType = "get";
        } else if (PlayHistoryApi.getBatchSyncApi().equals(api)) {
            actionType = "batch_push2";
        }
        return actionType;
    }
}
