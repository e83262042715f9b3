/*
 * Plain data holder for one cache download task: identity and trace ids, the video and format
 * chosen, progress counters, stream and DRM details, and storage paths. Every field is public and
 * mutable, with no validation or defaults beyond Java's zero, false and null. @Keep stops code
 * shrinking from removing or renaming the class, so code that reaches its fields by name, through
 * reflection or JNI, keeps finding them. Only phase carries a declared value range; state,
 * errorCode, formatType and downloadType are plain ints whose meaning is set by whoever fills
 * them.
 */
package com.youku.flash.downloader.jni.model;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class CacheTaskItem {

    /**
     * The phases are numbered 0 through 4, and phase holds one of them via the TaskDownloadPhase
     * annotation below.
     */
    public static final int TaskDownloadPhaseNone = 0;
    public static final int TaskDownloadPhaseUps = 1;
    public static final int TaskDownloadPhaseM3u8 = 2;
    public static final int TaskDownloadPhaseFile = 3;
    public static final int TaskDownloadPhaseTs = 4;

    @IntDef({TaskDownloadPhaseNone, TaskDownloadPhaseUps, TaskDownloadPhaseM3u8, TaskDownloadPhaseFile, TaskDownloadPhaseTs})
    @Retention(RetentionPolicy.CLASS)
    public @interface TaskDownloadPhase {}

    public int versionCode;//内部使用

    public String versionName;//内部使用
    /**
     * 任务管理的唯一标识
     */
    public String taskId;
    /**
     * 链路跟踪标识
     */
    public String traceId;
    public String showId;
    public String vid;
    public String title;
    public String password;
    /**
     * 是否全景视频（true-是、false-否）
     * 默认为false
     */
    public boolean panorama;
    /**
     * 是否竖版视频（true-是、false-否）
     * 默认为false
     */
    public boolean verticalVideo;
    /**
     * 格式类型，Highest-超清、High-高清、Medium-标清
     * 默认标清
     */
    public int formatType;

    /**
     * 语言类型，对应语言标准,如中文为zh-hans
     * 默认原声
     */
    public String languageType;

    public int state;
    public int errorCode;
    @TaskDownloadPhase
    public int phase;
    public String displayText;
    /**
     * 已下载的大小，单位为KB
     */
    public long downloadSize;

    /**
     * 下载的进度，取值0-100
     */
    public double progress;

    public long baseSpeed;
    public long vipSpeed;
    public String extraJsonStr;

    public String savePath;

    public long totalSize;
    public long startTime;
    /**
     * 区分大小视频（a-1080p、i-720p）
     * 格式 String
     */
    public String fileFormat;
    /**
     * 区分DRM流（n-普通流、b-DRM流）
     * 格式 String
     */
    public String streamType;
    public String streamToken;
    public String drmType;
    public String encryptRServer;
    public String copyrightKey;
    public String showName;

    public String cacheSource;
    public String R1;//1:表示MCA2下载 2：表示自动处理下载
    public boolean canPlay;
    public int downloadType;//0->第一播放器下载,1->信源正片下载
    public String saveRootPath;//缓存根路径
    public long playableDuration;// 已缓存的视频时长
    public boolean needRepair;
    public String m3u8Url;
    public int totalVideoSeconds;


    /**
     * Builds a debug string from most fields; panorama, verticalVideo, startTime, cacheSource and
     * totalVideoSeconds are left out, and unset strings print as null.
     */
    @Override
    public String toString() {
        return "CacheTaskItem{" +
                "taskId='" + taskId + '\'' +
                "traceId='" + traceId + '\'' +
                "versionCode='" + versionCode + '\'' +
                "versionName='" + versionName + '\'' +
                ", showId='" + showId + '\'' +
                ", vid='" + vid + '\'' +
                ", title='" + title + '\'' +
                ", password='" + password + '\'' +
                ", formatType=" + formatType +
                ", languageType='" + languageType + '\'' +
                ", state=" + state +
                ", errorCode=" + errorCode +
                ", phase=" + phase +
                ", displayText='" + displayText + '\'' +
                ", downloadSize=" + downloadSize +
                ", progress=" + progress +
                ", baseSpeed=" + baseSpeed +
                ", vipSpeed=" + vipSpeed +
                ", extraJsonStr='" + extraJsonStr + '\'' +
                ", savePath='" + savePath + '\'' +
                ", totalSize=" + totalSize +
                ", fileFormat='" + fileFormat + '\'' +
                ", streamType='" + streamType + '\'' +
                ", streamToken='" + streamToken + '\'' +
                ", drmType='" + drmType + '\'' +
                ", encryptRServer='" + encryptRServer + '\'' +
                ", copyrightKey='" + copyrightKey + '\'' +
                ", showName='" + showName + '\'' +
                ", R1=" + R1 +
                ", canPlay=" + canPlay +
                ", downloadType=" + downloadType +
                ", needRepair=" + needRepair +
                ", saveRootPath=" + saveRootPath +
                ", playableDuration=" + playableDuration +
                ", m3u8Url=" + m3u8Url +
                '}';
    }
}
