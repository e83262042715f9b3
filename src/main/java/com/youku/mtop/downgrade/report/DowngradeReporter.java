/*
 * Reports each stage of recovering from a failed MTOP request through two channels: an analytics
 * event and a sampled alarm. Each public report method first calls its matching track method,
 * which logs when MtopLog is on and sends a custom analytics event only while the user-track
 * switch is open. All report methods except reportMtopNoDowngrade then ask shouldSample and, if
 * the device falls in the sampled bucket range, build a '::key#value' message and pass it to
 * sendAlarm. Sampling rests on a bucket cached in the static rate, derived once per process from
 * the device utdid via SHA-1, hex encoding and String.hashCode.
 */
package com.youku.mtop.downgrade.report;

import android.text.TextUtils;

import com.youku.analytics.AnalyticsTracker;
import com.youku.appalarm.AlarmHelper;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.youku.mtop.downgrade.config.DowngradeSwitches;
import com.youku.mtop.downgrade.util.MtopLog;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DowngradeReporter {

    /**
     * Cached sampling bucket: -1 means not yet computed, and 1000 marks an empty utdid; once set,
     * it is not recomputed for the life of the process.
     */
    private static int rate = -1;

    private static void sendAlarm(String bizType, String errorCode, String pageName, String errorMsg) {
        // The page is methodId prefixed with 'business#', so methodId 'home' gives
        // 'business#home'; the alarm gets bizType, the code as a string, the message and the page,
        // followed by seven null arguments.
        String page = "business#" + pageName;
        AlarmHelper.alarm(bizType, errorCode, errorMsg, page, null, null, null, null, null, null, null);
        if (MtopLog.isEnable()) {
            MtopLog.logDebug("DowngradeReport", "alarmWithPageName, pageName:" + page + "   bizType:" + bizType + "  errorCode:" + errorCode + "  errorMsg:" + errorMsg);
        }
    }

    /**
     * 接口请求失败  每个接口都会带入上报
     *
     * @param apiName
     * @param methodId
     * @param recover
     * @param errorCode
     */
    public static void reportMtopFail(String apiName, String methodId, String recover, String eagleeyeId, String errorCode,RecoverTrackInfo recoverTrackinfo) {
        // Tracking runs before and apart from sampling, so every failure reaches analytics (while
        // the user-track switch is open) even when no alarm follows.
        trackMtopFailure(apiName, eagleeyeId,methodId,recover, errorCode,recoverTrackinfo); // 请求失败总数

        // For a given alarm rate the decision is the same for every call in this process, because
        // the bucket is cached.
        if (!shouldSample()) {
            return;
        }

        if (MtopLog.isEnable()) {
            MtopLog.logDebug("DowngradeReport", "#LEVEL1#, mtop failed. apiName:" + apiName + "   methodId:" + methodId + "  error:" + errorCode);
        }

        //错误码数量
        sendAlarm(DowngradeAlarmEnum.MTOP_FAIL_ERROR.bizType, String.valueOf(DowngradeAlarmEnum.MTOP_FAIL_ERROR.errorCode),
                methodId,"::apiName#::" + apiName + "::method_id#" + methodId + "::recoverType#"+recover+"::eagleeye_id#" + eagleeyeId + "::error_code#"+errorCode+ RecoverTrackInfo.format(recoverTrackinfo));
    }

    /**
     * 接口请求失败  且返回的code匹配到需要降级cdn数据  默认从cdn配置降级文件中
     *
     * @param apiPrefix
     * @param apiName
     * @param methodId
     * @param recover
     * @param evenId
     * @param errorCode
     * @param recoverTrackinfo
     */
    public static void reportMtopNeedDowngrade(String apiPrefix, String apiName, String methodId, String recover, String evenId, String errorCode,RecoverTrackInfo recoverTrackinfo) {
        // Unlike reportMtopFail, the alarm message below starts with apiPrefix and the api name
        // joined by '::' rather than an '::apiName#' tag.
        trackShouldUseCdn(apiName, evenId,methodId,recover,errorCode,recoverTrackinfo);

        if (!shouldSample()) {
            return;
        }

        // 需要使用cdn恢复
        sendAlarm(DowngradeAlarmEnum.MTOP_NEED_DOWNGRADE.bizType, String.valueOf(DowngradeAlarmEnum.MTOP_NEED_DOWNGRADE.errorCode), methodId,
                apiPrefix + "::" + apiName + "::method_id#" + methodId + "::recoverType#"+recover+"::eagleeye_id#" + evenId + "::error_code#" + errorCode+RecoverTrackInfo.format(recoverTrackinfo));
    }

    /**
     * Only tracks: no sampling check and no alarm for this outcome, and neither eagleeyeId nor
     * recover is passed on.
     */
    public static void reportMtopNoDowngrade(String apiName, String methodId, String errorCode,RecoverTrackInfo recoverTrackinfo) {
        trackMtopNoDowngrade(apiName, methodId, errorCode, recoverTrackinfo);
    }

    /**
     * cdn 降级失败
     *
     * @param apiPrefix
     * @param apiName
     * @param methodId
     * @param recover
     * @param eagleeyeId
     * @param url
     * @param cdnErrorCode
     * @param cdnRecoverTime
     * @param errorCode
     * @param recoverTrackinfo
     */
    public static void reportCdnDowngradeError(String apiPrefix, String apiName, String methodId, String recover, String eagleeyeId, String url, String cdnErrorCode, String cdnRecoverTime, String errorCode,RecoverTrackInfo recoverTrackinfo) {
        // Fixed arguments: success '0', cdnRecoverTime as reason, cdnSuccess '0', and cdnErrorCode
        // given both as the CDN error code and as the CDN reason.
        trackFailWithCdn(apiName, eagleeyeId, methodId,recover,"0",errorCode,cdnRecoverTime,"0",url,cdnErrorCode,cdnErrorCode,recoverTrackinfo);

        if (!shouldSample()) {
            return;
        }

        // A null or empty cdnRecoverTime is written as 'unknown' in the reason segment, while the
        // analytics event above received the raw value.
        String errorMsg = apiPrefix + "::" + apiName +"::method_id#" + methodId + "::recoverType#" + recover + "::eagleeye_id#" + eagleeyeId + "::cdn_url#" + url + "::cdn_error_code#" + cdnErrorCode + "::reason#" + (TextUtils.isEmpty(cdnRecoverTime) ? "unknown" : cdnRecoverTime) + "::error_code#" +
                errorCode + RecoverTrackInfo.format(recoverTrackinfo);
        sendAlarm(DowngradeAlarmEnum.CDN_DOWNGRADE_ERROR_CODE.bizType,
                String.valueOf(DowngradeAlarmEnum.CDN_DOWNGRADE_ERROR_CODE.errorCode),
                methodId, errorMsg);
    }

    /**
     * 统计降级cdn 访问的url
     *
     * @param apiPrefix
     * @param apiName
     * @param methodId
     * @param recover
     * @param eagleeyeId
     * @param downgradeUrl     cdn拼接访问的url
     * @param errorCode
     * @param recoverTrackinfo
     */
    public static void reportCdnRequestUrl(String apiPrefix, String apiName, String methodId, String recover, String eagleeyeId, String downgradeUrl, String errorCode,RecoverTrackInfo recoverTrackinfo) {
        // The URL reaches analytics only when non-empty (see trackCdnRequested), but it is always
        // concatenated into the alarm message, appearing as 'null' if null.
        trackCdnRequested(apiName, eagleeyeId,methodId,recover,errorCode,downgradeUrl,recoverTrackinfo);

        if (!shouldSample()) {
            return;
        }

        // cdn拼接访问的url
        String errorMsg = apiPrefix + "::" + apiName +"::method_id#" + methodId + "::recoverType#" + recover + "::eagleeye_id#" + eagleeyeId + "::cdn_url#" +
                downgradeUrl +"::error_code#" + errorCode + RecoverTrackInfo.format(recoverTrackinfo);
        sendAlarm(DowngradeAlarmEnum.CDN_REQUEST_URL.bizType,
                String.valueOf(DowngradeAlarmEnum.CDN_REQUEST_URL.errorCode),
                methodId, errorMsg);
    }

    /**
     * Mirrors reportCdnDowngradeError with cdnSuccess '1' and no CDN error code; the alarm message
     * likewise shows 'unknown' for an empty cdnRecoverTime.
     */
    public static void reportCdnDowngradeSuccess(String apiPrefix, String apiName, String methodId, String recover, String eagleeyeId, String url, String cdnRecoverTime, String errorCode, RecoverTrackInfo recoverTrackinfo) {
        // statics
        trackSuccessWithCdn(apiName, eagleeyeId, methodId,recover,"0",errorCode,cdnRecoverTime,"1",url,recoverTrackinfo);

        if (!shouldSample()) {
            return;
        }

        String reason = TextUtils.isEmpty(cdnRecoverTime) ? "unknown" : cdnRecoverTime;
        String errorMsg = apiPrefix + "::" + apiName + "::method_id#" + methodId +"::recoverType#" + recover +"::eagleeye_id#" + eagleeyeId +"::cdn_url#" + url
                +"::reason#" + reason+"::error_code#" + errorCode + RecoverTrackInfo.format(recoverTrackinfo);
        sendAlarm(DowngradeAlarmEnum.CDN_DOWNGRADE_SUCCESS_CODE.bizType,String.valueOf(DowngradeAlarmEnum.CDN_DOWNGRADE_SUCCESS_CODE.errorCode),
                methodId, errorMsg);
    }

    /**
     * A non-positive alarm rate turns alarms off. Otherwise a device is sampled when its bucket is
     * at most the rate: with rate 50, buckets 0 to 50 pass, 51 of the 1000 normal values, about
     * 5.1% of devices; a device with an empty utdid (bucket 1000) passes only at rate 1000 or
     * more.
     */
    private static boolean shouldSample() {
        int threshold = DowngradeSwitches.getAlarmRate();

        if (threshold <= 0) {
            return false;
        }

        int value = computeBucket();
        if (value <= threshold) {
            return true;
        }
        else {
            return false;
        }
    }

    // 由utdid的SHA-1哈希得到0~999的分桶值，utdid为空时为1000
    private static int computeBucket() {
        // The utdid is read and hashed only on the first call; if it is empty at that moment, 1000
        // stays cached even if a utdid appears later.
        if (rate == -1) {
            String utdid = UtdidProvider.getInstance().getUtdid();

            if (!TextUtils.isEmpty(utdid)) {
                String rateStr = sha1Hex(utdid.getBytes());
                // The bucket is the absolute value of the hex digest's String.hashCode, taken
                // modulo 1000.
                rate = Math.abs(rateStr.hashCode()) % 1000;
            }
            else {
                rate = 1000;
            }
        }

        return rate;
    }


    //-----------------------------------------------------
    // 编码
    //-----------------------------------------------------

    private static String sha1Hex(final byte[] data) {
        // Null input yields null instead of reaching MessageDigest.
        return data == null ? null : digestHex(data, "SHA-1");
    }

    private static String digestHex(final byte[] data, final String protocol) {
        return toHex(digest2(data, protocol));
    }


    /**
     * Compute the digest using the specified protocol.
     * @param data input bytes for digest
     * @param protocol digest algorithm
     * @return digest data
     */
    private static byte[] digest2(final byte[] data, String protocol) {
        // A new MessageDigest is fetched per call; an unknown algorithm name raises a checked
        // GeneralSecurityException, rethrown as an unchecked IllegalStateException so callers need
        // no throws clause.
        try {
            return MessageDigest.getInstance(protocol).digest(data);
        } catch (GeneralSecurityException gse) {
            throw new IllegalStateException("Security exception", gse);
        }
    }

    /**
     * Encode in hex string format
     * @param bytes
     * @return string
     */
    private static String toHex(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder(128);
        // Null or empty input returns null rather than an empty string.
        if (bytes == null || (bytes.length <= 0)) {
            return null;
        }
        for (byte b : bytes) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 becomes 'ff'
            // rather than 'ffffffff'.
            final String s = Integer.toHexString(b & 0xFF);
            // A one-digit value gets a leading zero so each byte takes exactly two characters:
            // 0x0a gives '0a', and a 20-byte SHA-1 digest gives 40 characters.
            if (s.length() < 2) {
                sb.append(0);
            }
            sb.append(s);
        }
        return sb.toString();
    }


    //-----------------------------------------------------------------
    // 统计
    //-----------------------------------------------------------------

    // 接口请求成功
    public static void trackMtopSuccess(String apiName, String eagleeyeId, String methodId, RecoverTrackInfo recoverTrackinfo) {

        // 需要开关打开才进行统计
        if (!DowngradeSwitches.isUserTrackOpen2()) {
            return;
        }

        // Unlike the failure trackers, this one logs nothing and sends no errorCode or
        // recoverType; success '1' with trackType 'mtop' marks a successful request.
        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("eagleeyeId", eagleeyeId);
        params.put("id", methodId);
        params.put("method", apiName);
        params.put("version", "1.0.1");
        params.put("success", "1");
        params.put("trackType", "mtop");
        // cdnPageInfo is stored as is, possibly null, while logKeys and debugKeys go through
        // putExtra, which adds them only when the log-key switch is on and the value is non-empty.
        if (recoverTrackinfo != null) {
            params.put("cdnPageInfo", recoverTrackinfo.cdnPageInfo);
            putExtra(params, "logKeys", recoverTrackinfo.logKeys);
            putExtra(params, "debugKeys", recoverTrackinfo.debugKeys);
        }

        // Every tracker sends the same event name and id, so outcomes are told apart only by the
        // trackType, trackTypeValue and success fields.
        AnalyticsTracker.utCustomEvent("com.youku.YKMtopRecover", 19999,
                "com.youku.YKMtopRecover",
                "",
                "", params);
    }

    // 接口请求失败
    public static void trackMtopFailure(String apiName, String eagleeyeId, String methodId, String recover, String errorCode, RecoverTrackInfo recoverTrackinfo) {
        // Logging happens before the switch check, so debug output appears even when analytics
        // tracking is off.
        if (MtopLog.isEnable()) {
            logTrack("trackAPIFailure", apiName, eagleeyeId, methodId, errorCode, null,recoverTrackinfo);
        }

        // 需要开关打开才进行统计
        if (!DowngradeSwitches.isUserTrackOpen2()) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>(6);
        params.put("eagleeyeId", eagleeyeId);
        params.put("id", methodId);
        params.put("method", apiName);
        params.put("version", "1.0.1");
        // success '0' with trackType 'mtop' marks a failed MTOP call, as opposed to the 'cdn'
        // stage events below.
        params.put("success", "0");
        params.put("errorCode", errorCode);
        params.put("trackType", "mtop");

        params.put("recoverType",recover);
        if (recoverTrackinfo != null) {
            params.put("cdnPageInfo", recoverTrackinfo.cdnPageInfo);
            putExtra(params, "logKeys", recoverTrackinfo.logKeys);
            putExtra(params, "debugKeys", recoverTrackinfo.debugKeys);
        }

        AnalyticsTracker.utCustomEvent("com.youku.YKMtopRecover", 19999,
                "com.youku.YKMtopRecover",
                "",
                "", params);
    }

    // cdn统计请求的url
    public static void trackCdnRequested(String apiName, String eagleeyeId, String methodId, String recover, String errorCode, String cdnUrl, RecoverTrackInfo recoverTrackinfo) {
        if (MtopLog.isEnable()) {
            logTrack("trackCDNRequest", apiName, eagleeyeId, methodId, errorCode, cdnUrl, recoverTrackinfo);
        }

        // 需要开关打开
        if (!DowngradeSwitches.isUserTrackOpen2()) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>(11);
        params.put("eagleeyeId", eagleeyeId);
        params.put("id", methodId);
        params.put("method", apiName);
        params.put("version", "1.0.1");
        params.put("errorCode", errorCode);
        // Only this tracker skips an empty CDN URL; trackFailWithCdn and trackSuccessWithCdn store
        // cdnUrl unconditionally.
        if (!TextUtils.isEmpty(cdnUrl)) {
            params.put("cdnUrl", cdnUrl);
        }
        params.put("trackType", "cdn");
        // trackTypeValue names the CDN stage: 'cdnHasRequest' here, and 'shouldRecover',
        // 'notNeedRecover', 'cdnFail' or 'cdnSuccess' in the trackers below.
        params.put("trackTypeValue", "cdnHasRequest");
        params.put("recoverType",recover);
        if (recoverTrackinfo != null) {
            params.put("cdnPageInfo", recoverTrackinfo.cdnPageInfo);
            putExtra(params, "logKeys", recoverTrackinfo.logKeys);
            putExtra(params, "debugKeys", recoverTrackinfo.debugKeys);
        }

        AnalyticsTracker.utCustomEvent("com.youku.YKMtopRecover", 19999,
                "com.youku.YKMtopRecover",
                "",
                "", params);
    }

    // 接口请求的返回code在需要cdn恢复，统计这个pv
    public static void trackShouldUseCdn(String apiName, String eagleeyeId, String methodId,String recover, String errorCode, RecoverTrackInfo recoverTrackinfo) {
        if (MtopLog.isEnable()) {
            logTrack("trackShouldUseCDNRecover", apiName, eagleeyeId, methodId, errorCode, null, recoverTrackinfo);
        }

        // 需要开关打开
        if (!DowngradeSwitches.isUserTrackOpen2()) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>(11);
        params.put("eagleeyeId", eagleeyeId);
        params.put("id", methodId);
        params.put("method", apiName);
        params.put("version", "1.0.1");
        params.put("errorCode", errorCode);
        params.put("trackType", "cdn");
        // As in trackCdnRequested, no success field is set for this stage.
        params.put("trackTypeValue", "shouldRecover");
        params.put("recoverType",recover);
        if (recoverTrackinfo != null) {
            params.put("cdnPageInfo", recoverTrackinfo.cdnPageInfo);
            putExtra(params, "logKeys", recoverTrackinfo.logKeys);
            putExtra(params, "debugKeys", recoverTrackinfo.debugKeys);
        }

        // 需要cdn恢复的pv
        AnalyticsTracker.utCustomEvent("com.youku.YKMtopRecover", 19999,
                "com.youku.YKMtopRecover",
                "",
                "", params);
    }


    // 返回码在需要cdn恢复中，但是该接口没必要恢复
    public static void trackMtopNoDowngrade(String apiName, String methodId, String errorCode, RecoverTrackInfo recoverTrackinfo) {
        if (MtopLog.isEnable()) {
            // eagleeyeId is logged as null because this path does not receive one.
            logTrack("trackMtopFailButNoNeedDowngrade", apiName, null, methodId, errorCode, null,recoverTrackinfo);
        }

        // 需要开关打开
        if (!DowngradeSwitches.isUserTrackOpen2()) {
            return;
        }

        // The event carries neither eagleeyeId nor recoverType.
        HashMap<String, String> params = new HashMap<String, String>(11);
        params.put("id", methodId);
        params.put("method", apiName);
        params.put("version", "1.0.1");
        params.put("errorCode", errorCode);
        params.put("trackType", "cdn");
        params.put("trackTypeValue", "notNeedRecover");
        if (recoverTrackinfo != null) {
            params.put("cdnPageInfo", recoverTrackinfo.cdnPageInfo);
            putExtra(params, "logKeys", recoverTrackinfo.logKeys);
            putExtra(params, "debugKeys", recoverTrackinfo.debugKeys);
        }

        AnalyticsTracker.utCustomEvent("com.youku.YKMtopRecover", 19999,
                "com.youku.YKMtopRecover",
                "",
                "", params);
    }

    // 接口请求失败，网络成功，cdn回来的数据是失败的
    public static void trackFailWithCdn(String apiName, String eagleeyeId, String methodId,String recover,String success,String errorCode,String reason,
                                        String cdnsuccess,String cdnUrl,String cdnErrorCode,String cdnReason,RecoverTrackInfo recoverTrackinfo) {
        // success and cdnsuccess arrive as strings ('0' or '1' from the report methods) and are
        // stored unchanged; null arguments become null map values, which HashMap accepts.
        if (MtopLog.isEnable()) {
            logTrack("trackAPIFailureWithCDN", apiName, eagleeyeId, methodId, errorCode, cdnUrl, recoverTrackinfo);
        }

        // 需要开关打开
        if (!DowngradeSwitches.isUserTrackOpen2()) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>(11);
        params.put("eagleeyeId", eagleeyeId);
        params.put("id", methodId);
        params.put("method", apiName);
        params.put("version", "1.0.1");
        params.put("success", success);
        params.put("errorCode", errorCode);
        params.put("reason", reason);
        params.put("cdnSuccess", cdnsuccess);
        params.put("cdnUrl", cdnUrl);
        // When called from reportCdnDowngradeError, cdnReason holds the same value as
        // cdnErrorCode.
        params.put("cdnErrorCode", cdnErrorCode);
        params.put("cdnReason", cdnReason);
        params.put("trackType", "cdn");
        params.put("trackTypeValue", "cdnFail");
        params.put("recoverType",recover);
        if (recoverTrackinfo != null) {
            params.put("cdnPageInfo", recoverTrackinfo.cdnPageInfo);
            putExtra(params, "logKeys", recoverTrackinfo.logKeys);
            putExtra(params, "debugKeys", recoverTrackinfo.debugKeys);
        }


        AnalyticsTracker.utCustomEvent("com.youku.YKMtopRecover", 19999,
               "com.youku.YKMtopRecover",
               "",
               "", params);
    }


    // 接口请求失败，网络成功，cdn回来的数据是成功的
    public static void trackSuccessWithCdn(String apiName, String eagleeyeId, String methodId,String recover,String success,String errorCode,String reason,
                                           String cdnsuccess,String cdnUrl,RecoverTrackInfo recoverTrackinfo) {
        // Same fields as trackFailWithCdn except that there is no CDN error code or reason, and
        // trackTypeValue is 'cdnSuccess'.
        if (MtopLog.isEnable()) {
            logTrack("trackAPISuccessWithCDN", apiName, eagleeyeId, methodId, errorCode, cdnUrl, recoverTrackinfo);
        }

        // 需要开关打开
        if (!DowngradeSwitches.isUserTrackOpen2()) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>(11);
        params.put("eagleeyeId", eagleeyeId);
        params.put("id", methodId);
        params.put("method", apiName);
        params.put("version", "1.0.1");
        params.put("success", success);
        params.put("errorCode", errorCode);
        // reason carries cdnRecoverTime as given; unlike the alarm message, it is not replaced
        // with 'unknown' when empty.
        params.put("reason", reason);
        params.put("cdnSuccess", cdnsuccess);
        params.put("cdnUrl", cdnUrl);
        params.put("trackType", "cdn");
        params.put("trackTypeValue", "cdnSuccess");
        params.put("recoverType",recover);
        if (recoverTrackinfo != null) {
            params.put("cdnPageInfo", recoverTrackinfo.cdnPageInfo);
            putExtra(params, "logKeys", recoverTrackinfo.logKeys);
            putExtra(params, "debugKeys", recoverTrackinfo.debugKeys);
        }


        AnalyticsTracker.utCustomEvent("com.youku.YKMtopRecover", 19999,
                "com.youku.YKMtopRecover",
                "",
                "", params);
    }

    // ---------------------------------------------
    // 统计结果打印
    // ---------------------------------------------

    private static void putExtra(Map<String, String> params, String key, String value) {
        // The log-key switch is read on every call, so changing it affects the next event.
        if (!DowngradeSwitches.isLogKeyEnabled()) {
            return;
        }

        if (params == null || value == null) {
            return;
        }

        // Empty keys or values are not stored as empty strings; the event simply lacks the field.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        params.put(key, value);
    }

    // 组建logKey,用&连接起来
    public static String joinValues(Map<String,String> params) {

        // Returns an empty string, not null, when the log-key switch is off or the map is null or
        // empty.
        if (!DowngradeSwitches.isLogKeyEnabled() || params == null || params.isEmpty()) {
            return "";
        }

        // Only the values are joined, in the map's iteration order; keys are not included.
        List<String> list = new ArrayList<String>(params.values());
        StringBuilder sb = new StringBuilder();
        int len = list.size();
        for(int i = 0; i < len; ++i) {
            String s = list.get(i);
            // A value equal to 'token' in any letter case is dropped without adding a separator,
            // so values a, TOKEN, b give 'a&b'.
            if("token".equalsIgnoreCase(s)) {
                continue;
            }
            String v = "";
            // A null or empty value still takes a slot: values a, '', b give 'a&&b'.
            if(TextUtils.isEmpty(s)) {
                if (MtopLog.isEnable()) {
                    MtopLog.logDebug("MtopRecover", "ignore error value:  " + s);
                }

            } else {
                // 参数大于200 过滤掉
                if (s.length() > 200) {
                    if (MtopLog.isEnable()) {
                        MtopLog.logDebug("MtopRecover", "ignore error value:  " + s);
                    }

                    // A value over 200 characters is replaced by a length marker, so a
                    // 250-character value becomes 'toolong250'.
                    v = "toolong" + s.length();
                } else {
                    v = s;
                }
            }

            sb.append(v);
            // No '&' is appended after the element at the last index.
            if(i<(len-1)) {
                sb.append("&");
            }
        }

        String result = sb.toString();

        if (MtopLog.isEnable()) {
            MtopLog.logDebug("MtopRecover", "LogKeys:  " + result);
        }
        return result;
    }

    /**
     * Writes at error level through MtopLog.logError; a null recoverTrackinfo appends '::null'.
     */
    private static void logTrack(String prefix,String apiName,String eagleeyeId,String methodId,String errorCode,String cdnUrl,RecoverTrackInfo recoverTrackinfo) {
        if (MtopLog.isEnable()) {
            MtopLog.logError("DowngradeReport", prefix + " , apiName:" + apiName + "   eagleId:" + eagleeyeId + "  methodId:" + methodId + "  errorCode:" + errorCode + "cdnUrl:" + cdnUrl + RecoverTrackInfo.format(recoverTrackinfo));
        }
    }

}
