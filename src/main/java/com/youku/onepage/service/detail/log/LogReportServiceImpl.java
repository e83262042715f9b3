/*
 * Writes detail-page log entries to TLog and, depending on each module's channel strategy, also to
 * ClueTracer spans and a UT custom event. The reportXxxLog methods each check a remote config
 * switch and a configured threshold level. They then write one TLog line whose tag is built from
 * play mode, module and tag, and whose content starts with the page trace id. Both quickLog
 * overloads go through reportByLogStrategy, which looks up the module's ChannelStrategy. Channel 1
 * writes a START, content and END triple of TLog lines that share one generated id; channel 2 ends
 * a span, and channel 3 sends an analytics event. The id lives in static fields, so every instance
 * shares it, and it is reset after each triple.
 */
package com.youku.onepage.service.detail.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPlugin;
import com.youku.onepage.service.detail.log.strategy.ChannelStrategy;
import com.youku.onepage.service.detail.log.strategy.LogReportConfig;
import com.youku.onepage.service.detail.stat.TrackUtils;
import com.youku.onepage.service.helper.PlayModeUtil;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.RootSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class LogReportServiceImpl implements LogReportService {
    private static final String TLOG_MODULE = "DetailPage";
    /**
     * Module name passed to TLog for all three lines of a channel-1 triple.
     */
    private static final String LOG_MODULE = "SpanLog";

    /**
     *引擎打印日志开关
     */
    private boolean isEnableLogMonitor() {
        // Defaults to "1" when the key is absent; any value other than exactly "1" turns engine
        // logging off.
        String is_enable_log_monitor = ConfigProvider.getConfig("detail_log_config", "is_enable_log_monitor", "1");
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("LogReportServiceImpl", "is_enable_log_monitor = " + is_enable_log_monitor);
        }
        return "1".equals(is_enable_log_monitor);
    }

    /**
     *获取引擎打印日志的等级
     */
    private int getConfigLevel() {
        // Defaults to "2". A non-numeric value makes Integer.valueOf throw NumberFormatException,
        // and the reportXxxLog callers do not catch it.
        return Integer.valueOf(ConfigProvider.getConfig("detail_log_config", "log_level", "2"));
    }

    /**
     *针对旧版的tlog上报，不建议使用。新的改造遵循logD,logI,logW,logE
     */
    @Deprecated
    @Override
    public void reportTLog(String module, String tag, @NonNull String content) {
        // Gated only by the switch, never by the configured level, and always written at error
        // level.
        if (isEnableLogMonitor()) {
            TLog.loge(null, generateLogTag(module, tag), generateLogContent(content));
        }
    }

    //区分TLog开发/生产级别，进行日志上报
    @Override
    public void reportDebugLog(String module, String tag, String content) {
        // Written only if the configured level is strictly below LOGD's level; if the two are
        // equal, the debug line is dropped. The warn, error and info methods below apply the same
        // rule with their own levels.
        if (isEnableLogMonitor() && getConfigLevel() < LogReportDefine.LogReportLevel.LOGD.getLevel()) {
            TLog.logd(null, generateLogTag(module, tag), generateLogContent(content));
        }
    }

    @Override
    public void reportWarnLog(String module, String tag, String content) {
        if (isEnableLogMonitor() && getConfigLevel() < LogReportDefine.LogReportLevel.LOGW.getLevel()) {
            TLog.logw(null, generateLogTag(module, tag), generateLogContent(content));
        }
    }

    @Override
    public void reportErrorLog(String module, String tag, String content) {
        if (isEnableLogMonitor() && getConfigLevel() < LogReportDefine.LogReportLevel.LOGE.getLevel()) {
            TLog.loge(null, generateLogTag(module, tag), generateLogContent(content));
        }
    }

    @Override
    public void reportInfoLog(String module, String tag, String content) {
        if (isEnableLogMonitor() && getConfigLevel() < LogReportDefine.LogReportLevel.LOGI.getLevel()) {
            TLog.logi(null, generateLogTag(module, tag), generateLogContent(content));
        }
    }

    @Override
    public void quickLog(String module, String tag, String content, LOG_LEVEL logLevel, String errorCode) {
        // Both overloads share one generic path, and the runtime type of content (String or
        // HashMap) decides how each channel renders it.
        reportByLogStrategy(module, tag, content, logLevel, errorCode);
    }

    @Override
    public void quickLog(String module, String tag, Map<String, Object> content, LOG_LEVEL logLevel, String errorCode) {
        reportByLogStrategy(module, tag, content, logLevel, errorCode);
    }

    @Override
    public void setClueTrace(RootSpan rootSpan) {

    }

    /**
     * Synchronized on the class so that one entry's START, content and END lines are not
     * interleaved with another call on any instance. The trace-id fields these lines share are static.
     */
    private synchronized <T> void reportByLogStrategy(String module, String tag, T content, LOG_LEVEL logLevel, String errorCode) {
        synchronized (LogReportServiceImpl.class) {
        try {
            // A module with no strategy, or a strategy with no channel list, reports nothing on
            // any channel.
            ChannelStrategy channelStrategy = LogReportConfig.getStrategy(module);
            if (channelStrategy == null) return;
            // Minimum LOG_LEVEL level for channel 1 only; channels 2 and 3 ignore it.
            int level = channelStrategy.getLevel();
            List<Integer> channels = channelStrategy.getChannels();
            if (channels == null) return;
            //TLog分级上报
            if (LogReportConfig.isTlogChannelDowngraded()) {
                //使用与reportTLog相同的上报方式
                if (isEnableLogMonitor()) {
                    // While TLog is downgraded, the level filter, the channel-1 membership check
                    // and the trace-id triple are all bypassed. One error-level line is written
                    // whatever logLevel is, gated only by the switch.
                    TLog.loge(null, generateLogTag(module, tag), generateStrategyContent(content));
                }
            } else {
                if (channels.contains(1)) {
                    // A null logLevel throws NullPointerException here; the catch below swallows
                    // it, so channels 2 and 3 are skipped too.
                    if (logLevel.getLevel() >= level) {
                        // Sets the static logTraceId, which the START, content and END lines all
                        // embed so the three can be matched up.
                        generateLogTraceId();
                        // The four level checks are separate ifs; a logLevel that passes the
                        // threshold but matches none of them writes nothing on channel 1.
                        if (LOG_LEVEL.ERROR.getLevel() == logLevel.getLevel()) {
                            if (AppInfoProvider2.isDebuggable()) {
                                // Debuggable builds also echo the rendered content to logcat,
                                // under the tag wrapped in angle brackets.
                                Log.e("<" + tag + ">", generateStrategyContent(content));
                            }
                            // The lines go out in START, content, END order, and the class lock
                            // keeps another entry's lines from landing between them.
                            TLog.loge(LOG_MODULE, generateStartOrEndLog(module, tag, errorCode, true), "START");
                            TLog.loge(LOG_MODULE, generateReleaseLog(module, tag, content), "");
                            TLog.loge(LOG_MODULE, generateStartOrEndLog(module, tag, errorCode, false), "END");
                        }
                        if (LOG_LEVEL.INFO.getLevel() == logLevel.getLevel()) {
                            if (AppInfoProvider2.isDebuggable()) {
                                Log.i("<" + tag + ">", generateStrategyContent(content));
                            }
                            TLog.logi(LOG_MODULE, generateStartOrEndLog(module, tag, errorCode, true), "START");
                            TLog.logi(LOG_MODULE, generateReleaseLog(module, tag, content), "");
                            TLog.logi(LOG_MODULE, generateStartOrEndLog(module, tag, errorCode, false), "END");
                        }
                        if (LOG_LEVEL.DEBUG.getLevel() == logLevel.getLevel()) {
                            if (AppInfoProvider2.isDebuggable()) {
                                Log.d("<" + tag + ">", generateStrategyContent(content));
                            }
                            TLog.logd(LOG_MODULE, generateStartOrEndLog(module, tag, errorCode, true), "START");
                            TLog.logd(LOG_MODULE, generateReleaseLog(module, tag, content), "");
                            TLog.logd(LOG_MODULE, generateStartOrEndLog(module, tag, errorCode, false), "END");
                        }
                        if (LOG_LEVEL.WARNING.getLevel() == logLevel.getLevel()) {
                            if (AppInfoProvider2.isDebuggable()) {
                                Log.w("<" + tag + ">", generateStrategyContent(content));
                            }
                            TLog.logw(LOG_MODULE, generateStartOrEndLog(module, tag, errorCode, true), "START");
                            TLog.logw(LOG_MODULE, generateReleaseLog(module, tag, content), "");
                            TLog.logw(LOG_MODULE, generateStartOrEndLog(module, tag, errorCode, false), "END");
                        }
                        // After this reset the next entry takes a fresh timestamp with counter 1,
                        // so ids produced by this path always end in "01".
                        isLogTraceIdGenerated = false;
                        logTraceIdGenerateCount = 1;
                    }
                }
            }
            // Channel 2 needs both the global VPM switch and channel 2 in the module's list.
            if (LogReportConfig.isVpmChannelOpen()) {
                //VPM上报通道
                if (channels.contains(2)) {
                    RootSpan rootSpan = ClueTracer.startTrace(module);
                    if (content instanceof String) {
                        //对于大的数据，只取前面 Max值大小的数据进行上传
                        if (((String) content).length() > LogReportConfig.getSingleLogMaxLength()) {
                            content = ((T) ((String) content).substring(0, LogReportConfig.getSingleLogMaxLength()));
                        }
                        rootSpan.addTag("content", (String) content);
                    }
                    // Only HashMap instances become tags. Other Map types add no tags. Values are
                    // converted to text. A key that is not a String throws ClassCastException, and
                    // the catch then skips end() and channel 3.
                    if (content instanceof HashMap) {
                        HashMap<?, ?> hashMap = (HashMap<?, ?>) content;
                        for (Map.Entry<?, ?> r : hashMap.entrySet()) {
                            rootSpan.addTag((String) r.getKey(), String.valueOf(r.getValue()));
                        }
                    }
                    rootSpan.end();
                }
            }
            if (LogReportConfig.isCriticalLinkChannelOpen()) {
                //关键链路上报通道
                if (channels.contains(3)) {
                    // The event is sent even when content is neither a String nor a HashMap;
                    // params is then empty.
                    Map<String, String> params = new HashMap<String, String>();
                    if (content instanceof String) {
                        //对于大的数据，只取前面 Max值大小的数据进行上传
                        if (((String) content).length() > LogReportConfig.getSingleLogMaxLength()) {
                            content = ((T) ((String) content).substring(0, LogReportConfig.getSingleLogMaxLength()));
                        }
                        params.put("content", (String) content);
                        params.put("tag", tag);
                    }
                    // Entries are flattened as key:value followed by a comma, so {a=1} gives
                    // "a:1,". The whole string is then cut to the maximum, not each value
                    // separately.
                    if (content instanceof HashMap) {
                        HashMap<?, ?> contentMap = (HashMap<?, ?>) content;
                        StringBuilder builder = new StringBuilder();
                        for (Map.Entry<?, ?> entry : contentMap.entrySet()) {
                            builder.append((String) entry.getKey());
                            builder.append(":");
                            builder.append(entry.getValue());
                            builder.append(",");
                        }
                        if (builder.length() > LogReportConfig.getSingleLogMaxLength()) {
                            params.put("content", builder.substring(0, LogReportConfig.getSingleLogMaxLength()));
                        } else {
                            params.put("content", builder.toString());
                        }
                        params.put("tag", tag);
                    }
                    AnalyticsProviderProxy.utCustomEvent("page_playpage", 19999, "playpage_criticalLink", null, null, params);
                }
            }
        } catch (Exception e) {
            // A failure in any step is printed and swallowed, and every later step and channel for
            // this entry is skipped.
            e.printStackTrace();
        }
        }
    }

    /**
     * Builds the START line (prefix "1") or END line (prefix "3"). After a 0x01 separator come
     * comma-separated fields: encoded trace id, raw tag, current time, "business", play mode,
     * module, and a status of "2" when errorCode is set, otherwise "1". After "||" come an
     * optional errorCode=... field and a detailTlog=time:fixed-number: field, which ends with the
     * encoded error code. The two currentTimeMillis calls may differ by a millisecond.
     */
    private String generateStartOrEndLog(String module, String tag, String errorCode, boolean isStart) {
        StringBuilder startLogBuilder = new StringBuilder();
        if (isStart) {
            startLogBuilder.append("1");
        } else {
            startLogBuilder.append("3");
        }
        startLogBuilder.append((char) 1)
                .append(urlEncode(logTraceId))
                .append(",")
                .append("0")
                .append(",")
                .append(tag)
                .append(",")
                .append(System.currentTimeMillis())
                .append(",")
                .append("0")
                .append(",")
                .append(urlEncode("business"))
                .append(",")
                .append(urlEncode(PlayModeUtil.getPlayMode(TrackUtils.getPageCode())))
                .append(",")
                .append("")
                .append(",")
                .append(urlEncode(module))
                .append(",");
        // A null or empty errorCode gives status 1 and leaves both error slots after the
        // separators blank.
        if (!TextUtils.isEmpty(errorCode)) {
            startLogBuilder.append("2");
        } else {
            startLogBuilder.append("1");
        }
        startLogBuilder.append("|");
        startLogBuilder.append("|");
        if (!TextUtils.isEmpty(errorCode)) {
            startLogBuilder.append("errorCode=").append(urlEncode(errorCode));
        }
        startLogBuilder
                .append("|")
                .append(urlEncode("detailTlog"))
                .append("=")
                .append(System.currentTimeMillis())
                .append(":")
                .append("0.05688477")
                .append(":");
        if (!TextUtils.isEmpty(errorCode)) {
            startLogBuilder.append(urlEncode(errorCode));
        }
        return  startLogBuilder.toString();
    }

    /**
     * Builds the content line (type "2") of the triple with the same trace id, then module and
     * detailTlog, a "|" separator, a [DETAIL_PLAYER][playMode] prefix, the tag without brackets,
     * and the rendered content.
     */
    private <T> String generateReleaseLog(String module, String tag, T content) {
        StringBuilder releaseLogBuilder = new StringBuilder();
        releaseLogBuilder.append("2")
                .append((char) 1)
                .append(urlEncode(logTraceId))
                .append(",")
                .append("0")
                .append(",")
                .append(urlEncode(module))
                .append(",")
                .append(urlEncode("detailTlog"))
                .append("|");
        releaseLogBuilder.append("[DETAIL_PLAYER]").append("[").append(urlEncode(PlayModeUtil.getPlayMode(TrackUtils.getPageCode()))).append("]");
        if (!TextUtils.isEmpty(tag)) {
            releaseLogBuilder.append(tag);
        }
        releaseLogBuilder.append(generateStrategyContent(content));
        return releaseLogBuilder.toString();
    }

    /**
     * Null or empty input is returned unchanged. UTF-8 encoding turns a space into "+", a comma
     * into "%2C" and "|" into "%7C", so an encoded value cannot break the field separators. If
     * encoding failed, the raw value would be returned.
     */
    public  String urlEncode(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                value = URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return value;
    }

    //将 content 转成特定格式的日志
    private <T> String generateStrategyContent(T content) {
        // A String is used as is and a HashMap is rendered as key:value pairs. Anything else,
        // including null and other Map types, becomes null, which generateLogContent omits,
        // leaving only [traceId].
        String content_string = null;
        if (content instanceof String) {
            content_string = (String) content;
        }
        if (content instanceof HashMap) {
            HashMap<?, ?> contentMap = (HashMap<?, ?>) content;
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<?, ?> entry : contentMap.entrySet()) {
                builder.append((String) entry.getKey());
                builder.append(":");
                builder.append(entry.getValue());
                builder.append(",");
            }
            content_string = builder.toString();
        }
        // This cap uses getSingleReleaseLogMaxLength, a limit separate from the
        // getSingleLogMaxLength used by channels 2 and 3.
        int maxLength = LogReportConfig.getSingleReleaseLogMaxLength();
        if (content_string != null && content_string.length() > maxLength) {
            content_string = content_string.substring(0, maxLength);
        }
        return generateLogContent(content_string);
    }


    private List<Integer> getLogStrategy(String module) {
        List<Integer> ints = new ArrayList<>();
        ints.add(1);
        return ints;
    }

    /**
     * With play mode "x", module "m" and tag "t", the result is [DETAIL_PLAYER][x][m][t]. An empty
     * module or tag drops its bracket pair, and nothing here is URL-encoded.
     */
    private String generateLogTag(String module, String tag) {
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append("[DETAIL_PLAYER]").append("[").append(PlayModeUtil.getPlayMode(TrackUtils.getPageCode())).append("]");
        if (!TextUtils.isEmpty(module)) {
            tagBuilder.append("[").append(module).append("]");
        }
        if (!TextUtils.isEmpty(tag)) {
            tagBuilder.append("[").append(tag).append("]");
        }
        return tagBuilder.toString();
    }

    /**
     * Always starts with the TrackUtils trace id; trace id "id" with content "c" gives
     * [id][content:c].
     */
    private String generateLogContent(String content) {
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append("[").append(TrackUtils.getTraceId()).append("]");
        if (!TextUtils.isEmpty(content)) {
            contentBuilder.append("[").append("content:").append(content).append("]");
        }
        return contentBuilder.toString();
    }

    @Override
    public String getServiceName() {
        // Returns the same name LogReportServiceLocator passes to ProxyManager when it looks up
        // this service.
        return LogReportService.class.getName();
    }

    /**
     * Static, so all instances and pages share one id. reportByLogStrategy reads and resets it
     * under the class lock, while onServiceWillDetach clears the flag outside that lock.
     */
    private static String logTraceId = null;
    /**
     * Counter appended after a "0" at the end of the id, and reset to 1 after each channel-1
     * entry.
     */
    private static int logTraceIdGenerateCount = 1;
    private static boolean isLogTraceIdGenerated = false;
    /**
     * Timestamp taken when an id is first generated, and reused while the flag stays set.
     */
    private static long mCurrentTimestamp;


    @Override
    public void onServiceAttached(@NonNull IPage page, @Nullable IPlugin plugin) {
        if (AppInfoProvider2.isDebuggable()) {
            // Only ever switches TLog debug mode on; detaching does not switch it off.
            TLogInitializer.getInstance().setDebugMode(true);
        }
    }

    @Override
    public void onServiceWillDetach() {
        // Makes the next channel-1 entry take a new timestamp; the counter is left as it is.
        isLogTraceIdGenerated = false;
    }

    /**
     * Builds "01" + timestamp + "0" + counter, so timestamp 123 with counter 1 gives "0112301". A
     * second call before the flag is reset keeps the timestamp and bumps the counter, giving
     * "0112302". If the clock has moved backwards, the id is left unchanged.
     */
    private void generateLogTraceId() {
        if (isLogTraceIdGenerated) {
            if ((System.currentTimeMillis() - mCurrentTimestamp) >= 0) {
                logTraceIdGenerateCount++;
                logTraceId = "01" + mCurrentTimestamp + "0" + logTraceIdGenerateCount;
            }
        } else {
            mCurrentTimestamp = System.currentTimeMillis();
            logTraceId = "01" + mCurrentTimestamp + "0" + logTraceIdGenerateCount;
            isLogTraceIdGenerated = true;
        }
    }

}
