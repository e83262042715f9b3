/*
 * Gathers diagnostics when playback of a downloaded video fails and commits them to AppMonitor
 * under "video-download"/"download_paly_video_error". reportPlayError hands the work to a new
 * thread. That thread takes the vid, error code and extra from the Intent, falling back to the
 * shared pendingVid, and looks up the DownloadInfo. It then reads the playlist file, lists the
 * numerically named segment files with their sizes, and passes a filled CachedPlayError to
 * commitPlayError. commitPlayError registers the dimension set once, before its first commit. Each
 * method first checks AndroidInstantRuntime for a registered replacement under its key and
 * dispatches to it instead.
 */
package com.dalroria.android.playback.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.StringUtils2;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.util.DownloadPathUtils;
import com.dalroria.android.playback.download.v2.VideoDownloadManager;

import java.io.File;
import java.io.FileInputStream;

public class VideoPlayErrorReporter {
    private static transient IpChange $ipChange;
    private static boolean commitPending;
    /**
     * Set before register() is called, so later commits skip registration.
     */
    private static boolean monitorRegistered;
    /**
     * A fallback vid, used only when the Intent has none. The reporting thread reads it and clears
     * it under the class lock, so at most one report consumes it.
     */
    public static String pendingVid;

    public VideoPlayErrorReporter() {
    }

    /**
     * Holds one string per registered dimension. Fields never assigned are committed as empty
     * strings, although values copied from Intent extras can be null.
     */
    public static class CachedPlayError {
        private static transient IpChange $ipChange;
        public String segs = "";
        public String m3u8 = "";
        public String currentPath = "";
        public String error = "";
        public String segInPhoneInfo = "";
        public String pathsCount = "";
        public String paths = "";
        public String extra = "";
        public String vid = "";

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            // Only vid, currentPath, error, pathsCount and paths go into the text; segs, m3u8,
            // segInPhoneInfo and extra are left out.
            return AndroidInstantRuntime.support(ipChange, "15268") ? (String) ipChange.ipc$dispatch("15268", new Object[]{this}) : "CachedPlayError.toString() vid : " + this.vid + " currentPath : " + this.currentPath + "  error : " + this.error + "  pathsCount : " + this.pathsCount + "  paths : " + this.paths;
        }
    }

    private static void commitPlayError(final CachedPlayError cachedError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22390")) {
            ipChange.ipc$dispatch("22390", new Object[]{cachedError});
            return;
        }
        // Registration happens lazily on the first commit, so the dimension set exists before any
        // value is sent.
        if (!monitorRegistered) {
            monitorRegistered = true;
            register();
        }
        DimensionValueSet dim = DimensionValueSet.create();
        dim.setValue("vid", cachedError.vid);
        dim.setValue("segs", cachedError.segs);
        dim.setValue("m3u8", cachedError.m3u8);
        dim.setValue("currentPath", cachedError.currentPath);
        dim.setValue("error", cachedError.error);
        dim.setValue("segInPhoneInfo", cachedError.segInPhoneInfo);
        dim.setValue("pathsCount", cachedError.pathsCount);
        dim.setValue("paths", cachedError.paths);
        dim.setValue("extra", cachedError.extra);
        AppMonitor.Stat.commit("video-download", "download_paly_video_error", dim, null);
    }

    private static void register() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22397")) {
            ipChange.ipc$dispatch("22397", new Object[0]);
            return;
        }
        // These nine names must match the keys set in commitPlayError.
        AppMonitor.register("video-download", "download_paly_video_error", null, DimensionSet.create().addDimension("vid").addDimension("segs").addDimension("m3u8").addDimension("currentPath").addDimension("error").addDimension("segInPhoneInfo").addDimension("pathsCount").addDimension("paths").addDimension("extra"));
    }

    /**
     * Returns immediately; all file and database work happens on the new thread. A null context or
     * intent produces no report.
     */
    public static void reportPlayError(final Context context, final Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22388")) {
            ipChange.ipc$dispatch("22388", new Object[]{context, intent});
            return;
        }
        Logger2.debug("VideoPlayErrorCommit");
        new Thread() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14176")) {
                    ipChange.ipc$dispatch("14176", new Object[]{this});
                    return;
                }
                super.run();
                if (context == null) {
                    return;
                }
                if (intent != null) {
                    CachedPlayError cachedError = new CachedPlayError();
                    cachedError.vid = intent.getStringExtra("play_error_vid");
                    // With no vid in the Intent, the pending vid is taken and cleared under the
                    // class lock. If there is none either, the thread ends without reporting.
                    if (TextUtils.isEmpty(cachedError.vid)) {
                        Logger2.debug("error.vid 为空");
                        synchronized (VideoPlayErrorReporter.class) {
                            if (!TextUtils.isEmpty(VideoPlayErrorReporter.pendingVid)) {
                                cachedError.vid = VideoPlayErrorReporter.pendingVid;
                                VideoPlayErrorReporter.pendingVid = null;
                            } else {
                                return;
                            }
                        }
                    }
                    Logger2.debug("VideoPlayErrorCommit  vid : " + cachedError.vid);
                    VideoDownloadManager mgr = VideoDownloadManager.getInstance(context);
                    DownloadInfo download = mgr.getDownloadInfo(cachedError.vid);
                    // A vid with no download record produces no report.
                    if (download == null) {
                        return;
                    }
                    // The segs dimension carries the whole DownloadInfo string form.
                    cachedError.segs = download.toString();
                    // The file name is appended without a separator, so this resolves inside the
                    // folder only when getSavePath() ends with one.
                    File m3u8 = new File(download.getSavePath() + "youku.m3u8");
                    cachedError.m3u8 = "";
                    try {
                        if (m3u8.exists() && m3u8.isFile()) {
                            cachedError.m3u8 = StringUtils2.convertStreamToString(new FileInputStream(m3u8));
                        }
                    } catch (Exception e) {
                        // A failed read replaces the playlist text with the exception message, so
                        // the report still goes out.
                        cachedError.m3u8 = "read m3u8 file failed , exception info : " + e.getMessage();
                        Logger2.debug("VideoPlayErrorCommit  m3u8 : " + cachedError.m3u8);
                    }
                    cachedError.currentPath = mgr.getCurrentDownloadSDCardPath();
                    // Missing extras leave error and extra null.
                    cachedError.error = intent.getStringExtra("play_error_code");
                    cachedError.extra = intent.getStringExtra("play_error_extra");
                    Logger2.debug("VideoPlayErrorCommit  error : " + cachedError.error);
                    File saveDir = new File(download.getSavePath());
                    if (saveDir.exists() && saveDir.isDirectory()) {
                        File[] fs = saveDir.listFiles();
                        int count = fs.length;
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < count; i++) {
                            File f = fs[i];
                            if (f.isFile()) {
                                String name = f.getName();
                                // Only names made entirely of digits count as segments. For
                                // example, a file "0" of 1048576 bytes adds "0:1048576;", while
                                // the playlist file is skipped.
                                if (name.matches("[0-9]*")) {
                                    sb.append(name);
                                    sb.append(":");
                                    sb.append(f.length());
                                    sb.append(";");
                                }
                            }
                        }
                        cachedError.segInPhoneInfo = sb.toString();
                    } else if (!saveDir.exists()) {
                        // The save path is described in text instead of listed when it is missing
                        // or is not a directory.
                        cachedError.segInPhoneInfo = download.getSavePath() + " is not exist";
                    } else if (!saveDir.isDirectory()) {
                        cachedError.segInPhoneInfo = download.getSavePath() + " is not Directory";
                    } else {
                        cachedError.segInPhoneInfo = download.getSavePath() + " is unknown error";
                    }
                    // pathsCount is always "1", and paths is the single external files path.
                    cachedError.pathsCount = String.valueOf(1);
                    cachedError.paths = DownloadPathUtils.getExternalFilesPath();
                    VideoPlayErrorReporter.commitPlayError(cachedError);
                }
            }
        }.start();
    }
}
