/*
 * Gates stability events behind StabilityFeatures.reportEnabled, builds a clue message from the
 * domain, point, type, params and an optional throwable's trimmed stack trace, and logs it. Each
 * event then passes a cap of 10 per category, held in three counters that live as long as the
 * object and are not reset in this code: Java crashes, switch-center events, and one counter
 * shared by all other domains. An event within its cap is recorded as a ClueTracer trace and sent
 * to YoukuAlarmClient. Java crashes are also uploaded through CrashReporter, with URL-encoded tags
 * built from app info, CatcherManager state and extra fields returned by registered crash
 * listeners.
 */
package com.youku.stability

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.motu.crashreporter.MotuCrashReporter
import com.alibaba.motu.crashreporter2.CatcherManager
import com.youku.core.channel.ChannelIdProvider
import com.youku.middlewareservice.provider.info.AppInfoProvider2
import com.youku.middlewareservice.provider.youku.YoukuAlarmClient
import com.youku.phone.boot.BootMonitor
import com.youku.phone.boot.task.BootMonitorTask
import com.youku.phone.clue.ClueTracer
import com.youku.phone.clue.TagBuilder
import com.youku.stability.ext.getStringParam
import java.io.PrintWriter
import java.io.StringWriter
import java.net.URLEncoder
import kotlin.math.min

/**
 * 统一管理数据上传
 */
object StabilityReporter {

    /**
     * Shared cap counter for every domain other than JAVA_CRASH and SWITCH_CENTER.
     */
    private var javaCrashCount = 0
    /**
     * Counts JAVA_CRASH events that passed the cap; it is incremented before the upload, so an
     * upload that fails still uses up one of the 10 slots.
     */
    private var javaCrashReportCount = 0
    private var switchCenterReportCount = 0

    /**
     * 上报对外方法
     */
    @JvmStatic
    fun report(
        domain: StabilityDomain,
        point: String,
        type: String,
        params: Map<String, String>
    ) {
        // Passes no throwable or thread, so the message has no stack section and no crash upload
        // follows.
        reportWithThrowable(domain, point, type, params, null, null)
    }

    /**
     * 上报对外方法
     */
    @JvmStatic
    fun reportWithThrowable(
        domain: StabilityDomain,
        point: String,
        type: String,
        params: Map<String, String>,
        ex: Throwable?,
        thread: Thread?
    ) {
        // Checked first, so with the switch off nothing is traced, alarmed or counted; only this
        // log line is written.
        if (!StabilityFeatures.reportEnabled) {
            StabilityLogger.error("上报开关，未开启")
            return
        }
        val clueMsg = StringBuilder()
        // With domain info "x", point "p", type "t" and params {a=1,b=2}, the message starts
        // "from=x_p\ntype=t\na=1,b=2\n".
        clueMsg.append("from=${domain.info}_${point}\n")
        clueMsg.append("type=$type\n")
        // Becomes the trace's ext tag; empty params give an empty string, and the stack text is
        // appended below when a throwable is given.
        var kMsg = params.entries.joinToString(",") { "${it.key}=${it.value}" }
        clueMsg.append("${kMsg}\n")
        // Stays empty without a throwable, which makes uploadCrash return early.
        var exStr = ""
        if (ex != null) {
            clueMsg.append("==Throwable==\n")
            // Keeps at most 50 lines, each cut to 1000 characters.
            exStr = stackTraceToString(ex)
            clueMsg.append("$exStr")
            kMsg = "$kMsg\n$exStr"
        }
        StabilityLogger.error(clueMsg.toString())

        // 每个类别最多上报 10 次
        if (domain == StabilityDomain.JAVA_CRASH) {
            // Each branch checks its own counter before incrementing, so the 11th and later events
            // in a category skip the trace, upload and alarm and are only logged.
            val javaCrashMaxRptCount = 10
            if (javaCrashReportCount < javaCrashMaxRptCount) {
                ++javaCrashReportCount
                // Falls back to the name of StabilityPageType.UNKNOWN_PAGE when there is no
                // "pageType" param.
                val pageType = params.getStringParam(
                    "pageType", StabilityPageType.UNKNOWN_PAGE.name
                )
                recordEvent(domain, point, type, kMsg)
                uploadCrash(pageType, exStr, ex, thread)
                YoukuAlarmClient.alarm("OneStability", point, clueMsg.toString())
            } else {
                StabilityLogger.error("Crash 上报超过最大上报次数，${domain.info}")
            }
        } else if (domain == StabilityDomain.SWITCH_CENTER) {
            val switchCenterMaxRptCount = 10
            if (switchCenterReportCount < switchCenterMaxRptCount) {
                ++switchCenterReportCount
                recordEvent(domain, point, type, kMsg)
                YoukuAlarmClient.alarm("OneStability", point, clueMsg.toString())
            } else {
                StabilityLogger.error("SwitchCenter 上报超过最大上报次数，${domain.info}")
            }
        } else {
            val maxRptCount = 10
            // All remaining domains share javaCrashCount, so together they get 10 reports, not 10
            // each.
            if (javaCrashCount < maxRptCount) {
                ++javaCrashCount
                recordEvent(domain, point, type, kMsg)
                YoukuAlarmClient.alarm("OneStability", point, clueMsg.toString())
            } else {
                StabilityLogger.error("SwitchCenter 上报超过最大上报次数，${domain.info}")
            }
        }
    }

    /**
     * apply returns the tracer, so end() runs only after all four tags are added.
     */
    private fun recordEvent(domain: StabilityDomain, point: String, type: String, ext: String) {
        ClueTracer.startTraceDefault("OneStability").apply {
            addTag("domain", domain.info)
            addTag("point", point)
            addTag("type", type)
            addTag("ext", ext)
        }.end()
    }

    private fun uploadCrash(pageType: String, exceptionInfo: String, ex: Throwable?, thread: Thread?) {
        // Without a throwable and its stack text there is nothing to upload.
        if (exceptionInfo.isEmpty() || ex == null) {
            return
        }
        try {
            // Debuggable builds always upload; other builds need
            // StabilityFeatures.abirdInsightEnabled.
            if (!AppInfoProvider2.isDebuggable() && !StabilityFeatures.abirdInsightEnabled) {
                StabilityLogger.error("异常拦截，上报 AbirdInsight 开关为开启")
                return
            }
            val extParams = TagBuilder().apply {
                // The stack text is URL-encoded, while the app, build and channel fields are put
                // as returned.
                put("yc_errorMsg", exceptionInfo.encode())
                put("app_id", AppInfoProvider2.getAppKey())
                put("app_version", AppInfoProvider2.getVersionName())
                put("mtl_build_id", ChannelIdProvider.getBuildId())
                put("channel", AppInfoProvider2.getChannel())
                put("_foreground", CatcherManager.mIsForeground.toString())
                // start_time comes from getAppStartDuration; crash_time is the current wall clock
                // in milliseconds.
                put("start_time", getAppStartDuration().toString())
                put("crash_time", System.currentTimeMillis().toString())
                put("crash_type", "java")
                put("_controller", getCurrentViewName())
            }
            // Listener fields go into the same TagBuilder after the fixed tags.
            collectListenerInfo(thread, ex, extParams)
            if (AppInfoProvider2.isDebuggable()) {
                StabilityLogger.error("异常拦截，上报 AbirdInsight 数据：${JSON.toJSONString(extParams)}")
            }
            CrashReporter.reportJavaCrash(pageType, extParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun collectListenerInfo(thread: Thread?, ex: Throwable?, extParams: TagBuilder) {
        val collectExtInfo = mutableMapOf<String, Any?>()
        // Only UncaughtExceptionLinster listeners contribute, and their maps merge in list order,
        // so a later listener's key replaces an earlier one's value.
        for (listener in MotuCrashReporter.getInstance().myListenerList) {
            // The try wraps each listener separately, so one failing callback does not stop the
            // rest.
            try {
                if (listener is CatcherManager.UncaughtExceptionLinster) {
                    val ext = listener.onUncaughtException(thread, ex)
                    if (!ext.isNullOrEmpty()) {
                        collectExtInfo.putAll(ext)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        for (entry in collectExtInfo) {
            val k = entry.key
            // Null values are dropped.
            val v = entry.value ?: continue
            // A String over 1000 characters keeps only its first 1000 before encoding; a
            // 1500-character value loses its last 500. Other values use toString() with no cut.
            if (v is String && v.length > 1000) {
                extParams.put(k, v.substring(0, 1000).encode())
            } else {
                extParams.put(k, v.toString().encode())
            }
        }
    }

    private fun stackTraceToString(ex: Throwable): String {
        val sb = StringBuilder()
        try {
            // print stack trace
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            ex.printStackTrace(printWriter)
            printWriter.close()
            // Matches both \n and \r\n, so either line ending gives one entry per line.
            val lineSeparator = "\\r?\\n"
            val tempStr = stringWriter.toString().split(lineSeparator.toRegex())
            val endLine = 50
            // A 120-line trace yields its first 50 lines, each ended with \n.
            for (i in 0 until min(tempStr.size, endLine)) {
                val tempLine = tempStr[i]
                if (tempLine.length > 1000) {
                    sb.append(tempLine.substring(0, 1000))
                } else {
                    sb.append(tempLine)
                }
                sb.append("\n")
            }
        } catch (e: Throwable) {
            // Any failure while rendering gives a fixed placeholder instead of a partial string.
            return "[Custom] Unknown exception occurs"
        }
        return sb.toString()
    }

    private fun getAppStartDuration(): Long {
        val curTimeStamp = BootMonitor.getCurTimeStamp()
        val startTime = BootMonitorTask.BootMonitorInfo.getInstance().processStart
        // With curTimeStamp 5000 and processStart 2000, the result is the current time minus 3000.
        val duration = System.currentTimeMillis() - (curTimeStamp - startTime)
        StabilityLogger.error("异常拦截，App 启动时间：$duration")
        return duration
    }

    private fun getCurrentViewName(): String {
        var currViewName = CatcherManager.mCurrentViewName
        // A null or empty view name is replaced by a placeholder that still records whether the
        // app is in the foreground or background.
        if (TextUtils.isEmpty(currViewName)) {
            currViewName = if (CatcherManager.mIsForeground) {
                "noActivity:foreground"
            } else {
                "noActivity:background"
            }
        }
        return currViewName
    }

    private fun String.encode() : String {
        return try {
            // Spaces become + and newlines %0A; if encoding fails, the text is returned unchanged.
            URLEncoder.encode(this, "UTF-8")
        } catch (e: Throwable) {
            this
        }
    }
}
