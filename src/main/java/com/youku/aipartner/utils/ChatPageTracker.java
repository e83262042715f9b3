/*
 * Sends chat-page lifecycle analytics. Each track method builds a fresh parameter map from a
 * ChatPageInfoValue and passes the info's page name, a step and an action to reportEvent. The send
 * step covers mtop_send_success and mtop_send_fail. The consume step covers start, stream_start,
 * stream_first_send, stream_end, search, sug and end. The open, close and stop steps each have a
 * success and a fail action. createTraceId builds a hashed identifier from the device and the
 * current time.
 */
package com.youku.aipartner.utils;

import android.content.Context;

import com.ut.device.UTDevice;
import com.youku.aipartner.dto.ChatPageInfoValue;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.HashMap;
import java.util.Map;

public class ChatPageTracker {
    /**
     * infoValue must be non-null in every track method, because getPageName is called on it.
     */
    public static void trackSendSuccess(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "send", "mtop_send_success", params);
    }

    public static void trackSendFail(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "send", "mtop_send_fail", params);
    }

    public static void trackConsumeStart(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "consume", "start", params);
    }

    public static void trackStreamStart(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "consume", "stream_start", params);
    }

    public static void trackStreamFirstSend(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "consume", "stream_first_send", params);
    }

    public static void trackStreamEnd(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "consume", "stream_end", params);
    }

    /**
     * Search and suggestion events fall under the consume step rather than a step of their own, so
     * only the action tells them apart.
     */
    public static void trackSearch(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "consume", "search", params);
    }

    public static void trackSuggestion(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "consume", "sug", params);
    }

    public static void trackConsumeEnd(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "consume", "end", params);
    }

    public static void trackOpenSuccess(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "open", "open_success", params);
    }

    public static void trackOpenFail(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "open", "open_fail", params);
    }

    public static void trackCloseSuccess(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "close", "close_success", params);
    }

    public static void trackCloseFail(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "close", "close_fail", params);
    }

    public static void trackStopSuccess(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "stop", "stop_success", params);
    }

    public static void trackStopFail(ChatPageInfoValue infoValue) {
        Map<String, String> params = createParams(infoValue);
        reportEvent(infoValue.getPageName(), "stop", "stop_fail", params);
    }


    /**
     * Each call builds a new map, so one event's parameters cannot leak into another's.
     */
    private static Map<String, String> createParams(ChatPageInfoValue infoValue) {
        Map<String, String> params = new HashMap<>();

        return params;
    }
    /**
     * step names the phase and action names the outcome within it. For example,
     * trackStreamFirstSend passes consume and stream_first_send, and trackCloseFail passes close
     * and close_fail.
     */
    private static void reportEvent(String pageName, final String step, final String action,
                                    Map<String, String> params) {
    }

    /**
     * The input joins the chat_android_ prefix, the device's UTDID and the current time in
     * milliseconds, and AiPartnerUtils.md5 turns that into the returned string. Two calls on the
     * same device within the same millisecond build identical input and so return the same id.
     */
    public static String createTraceId() {
        String traceId = "chat_android_" + UTDevice.getUtdid(AppInfoProvider2.getApplication()) + "_" + System.currentTimeMillis();
        return AiPartnerUtils.md5(traceId);
    }

    public static void reportOpenContext(Context mContext, String pageName, ChatPageInfoValue infoValue) {

    }

    public static void reportStatusCode(ChatPageInfoValue infoValue, String desc, int statusCode) {

    }

    public static void reportCloseContext(Context mContext, String pageName, ChatPageInfoValue infoValue) {

    }

    public static void reportStopContext(Context mContext, String pageName, ChatPageInfoValue infoValue) {

    }

    public static void reportErrorContext(Context context, String pageName, ChatPageInfoValue infoValue) {

    }

    public static void reportValue(ChatPageInfoValue infoValue) {

    }
}
