/*
 * Builds an extra-information block for a crash report: maps a numeric crash code to a type name,
 * adds CPU ABI, 64-bit support, foreground state and time since process start, then serializes the
 * record to JSON wrapped in ykCustom tags. Fields this method does not set keep their placeholder
 * defaults.
 */
package com.youku.reporter;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.youku.phone.boot.BootMonitor;
import com.youku.phone.boot.task.BootMonitorTask;
import com.youku.phone.boot.utils.ToolUtils;
import com.youku.phone.lifecycle.LifeCycleManager;

public class YKExtraCrashReport {

    public static String buildExtraInfo(int type) {
        YKExtraCrashInfo crashInfo = new YKExtraCrashInfo();

        // Codes that match no constant give "unKnow".
        crashInfo.type = CrashType.getTypeByCode(type).name;
        crashInfo.cpuArm = String.valueOf(ToolUtils.getCpuAbi());
        crashInfo.abiSupport64 = String.valueOf(ToolUtils.isAbi64FromApk());
        crashInfo.isForeground = LifeCycleManager.instance.isForGround().name();

        // sinceBoot is set only when a process start time is recorded (above 0); otherwise it
        // stays -1.
        if(BootMonitorTask.BootMonitorInfo.getInstance().getProcessStart() > 0){
            crashInfo.sinceBoot = BootMonitor.getCurTimeStamp() - BootMonitorTask.BootMonitorInfo.getInstance().getProcessStart();
        }

        // Output looks like <ykCustom>{"type":"java",...}</ykCustom>.
        return "<ykCustom>" + JSON.toJSONString(crashInfo) + "</ykCustom>";
    }

    /**
     * Keep stops shrinking tools from stripping or renaming the fields, whose names become the
     * JSON keys.
     */
    @Keep
    public static class YKExtraCrashInfo {
        public String type = CrashType.UN_KNOW.name;                     // 崩溃类型
        public String processName = "null";                             // 进程名称
        public String fileName = "null";                                // 文件名
        public String isForeground = "null";                            // 是否处于前台
        public String crashTime = "null";                               // 崩溃时间
        public String bootTimestamp = "null";                           // 启动时间戳
        public String activity = "null";                                // 当前页面名称
        public long sinceBoot = -1;                                     // 距进程启动的时长
        public String abiSupport64 = "null";                            // 是否支持64位架构
        public String cpuArm = "null";                                  // 当前cpu架构
        public String isForegroundANR = "unknown";                      // 是否ANR触发时刻处于前台
        public String crashVersion = "unknown";

        /**
         * Debug text only; buildExtraInfo serializes with JSON instead.
         */
        @Override
        public String toString() {
            return "YKExtraCrashInfo{" +
                    "type='" + type + '\'' +
                    ", processName='" + processName + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", isForeground='" + isForeground + '\'' +
                    ", crashTime='" + crashTime + '\'' +
                    ", bootTimestamp='" + bootTimestamp + '\'' +
                    ", activity='" + activity + '\'' +
                    ", sinceBoot='" + sinceBoot + '\'' +
                    ", abiSupport64='" + abiSupport64 + '\'' +
                    ", cpuArm='" + cpuArm + '\'' +
                    ", isForegroundANR='" + isForegroundANR + '\'' +
                    ", crashVersion='" + crashVersion + '\'' +
                    '}';
        }
    }

    /**
     * Codes are single bits (ANR 1<<20 = 1048576, JAVA 16, NATIVE 1) plus -1 for unknown.
     */
    public enum CrashType {
        UN_KNOW(-1, "unKnow"),
        ANR(1 * 1024 * 1024, "anr"),
        JAVA_CRASH(1 << 4, "java"),
        NATIVE_CRASH(1 << 0, "native");

        public final int code;
        public final String name;

        CrashType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * Matches by exact equality, so a code with several bits set, e.g. 17, returns UN_KNOW.
         */
        public static CrashType getTypeByCode(int code) {
            CrashType[] values = CrashType.values();
            for (CrashType value : values) {
                if (value.code == code) {
                    return value;
                }
            }
            return UN_KNOW;
        }
    }
}
