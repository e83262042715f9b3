/*
 * Reports failed video deletions to AppMonitor under "VideoDownload"/"delete_video_error".
 * reportDeleteFailure starts with every dimension set to an empty string. It then walks the save
 * path, deleting as it goes, to find the first entry that will not delete, and probes whether a
 * temp file can be created there. Last, it overwrites the download fields. reportDeleteErrorDetail
 * commits the same dimensions, filled from caller-supplied exception text instead. Each method
 * first asks AndroidInstantRuntime whether a replacement is registered under its key and, if so,
 * hands its arguments to that replacement and returns.
 */
package com.dalroria.android.playback.download;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;

import java.io.File;

public class MtopErrorInfo {
    private static transient IpChange $ipChange;

    public MtopErrorInfo() {
    }

    /**
     * Any failure, including a null delDownload reaching the field reads below, is swallowed by
     * the Throwable catch, and in that case nothing is committed.
     */
    public static void reportDeleteFailure(String inputMethod, String currentDownloadSDPath, DownloadInfo delDownload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14903")) {
            ipChange.ipc$dispatch("14903", new Object[]{inputMethod, currentDownloadSDPath, delDownload});
            return;
        }
        try {
            DimensionValueSet dimensionValues = DimensionValueSet.create();
            // Defaults go in first so that every dimension has a value even when a later step sets
            // nothing; for example, errorFile stays empty when everything deleted. sdPath1–sdPath4
            // are never set afterwards here.
            setDefaultValues(dimensionValues);
            // This runs before the write probe and may already have deleted the save directory
            // itself. In that case the probe's createNewFile can fail, and its exception is what
            // gets recorded.
            recordErrorFileState(delDownload, dimensionValues);
            probeSavePathWritable(delDownload, dimensionValues);
            dimensionValues.setValue("vid", delDownload.videoid);
            // Concatenating with "" turns the state value into a string.
            dimensionValues.setValue("downloadState", "" + delDownload.state);
            dimensionValues.setValue("inputMethod", inputMethod);
            dimensionValues.setValue("title", delDownload.title);
            dimensionValues.setValue("deleteFilePath", delDownload.getSavePath());
            dimensionValues.setValue("currentDownloadSDPath", currentDownloadSDPath);
            // A null measure set means only dimensions are reported.
            AppMonitor.Stat.commit("VideoDownload", "delete_video_error", dimensionValues, null);
        } catch (Throwable th) {
        }
    }

    // Tries to create and delete a temp file in the save path; records the exception if that fails.
    private static void probeSavePathWritable(DownloadInfo delDownload, DimensionValueSet dimensionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14899")) {
            ipChange.ipc$dispatch("14899", new Object[]{delDownload, dimensionValues});
            return;
        }
        File tmpFile = null;
        try {
            // The probe file is "statTmp" inside the save path, and any existing file of that name
            // gets deleted.
            tmpFile = new File(delDownload.getSavePath(), "statTmp");
            tmpFile.createNewFile();
            tmpFile.delete();
        } catch (Exception e) {
            // Only a failure sets these dimensions. The message may be null if the exception
            // carries none.
            dimensionValues.setValue("exception", e.getClass().getName());
            dimensionValues.setValue("exceptionMsg", e.getMessage());
        } finally {
            // Deleting again here makes sure a created probe file is not left behind if something
            // after createNewFile throws.
            if (tmpFile != null) {
                tmpFile.delete();
            }
        }
    }

    private static void setDefaultValues(DimensionValueSet dimensionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14791")) {
            ipChange.ipc$dispatch("14791", new Object[]{dimensionValues});
            return;
        }
        dimensionValues.setValue("vid", "");
        dimensionValues.setValue("sdPath1", "");
        dimensionValues.setValue("sdPath2", "");
        dimensionValues.setValue("sdPath3", "");
        dimensionValues.setValue("sdPath4", "");
        dimensionValues.setValue("errorFile", "");
        dimensionValues.setValue("errorFileState", "");
        dimensionValues.setValue("downloadState", "");
        dimensionValues.setValue("exception", "");
        dimensionValues.setValue("exceptionMsg", "");
        dimensionValues.setValue("inputMethod", "");
        dimensionValues.setValue("title", "");
        dimensionValues.setValue("deleteFilePath", "");
        dimensionValues.setValue("currentDownloadSDPath", "");
    }

    /**
     * The returned file's flags are packed in a fixed order. For example, an existing read-only
     * file without execute permission gives "noExecute|canRead|noWrite|exists". When nothing is
     * returned, or anything throws, both dimensions keep their empty defaults.
     */
    private static void recordErrorFileState(DownloadInfo delDownload, DimensionValueSet dimensionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14793")) {
            ipChange.ipc$dispatch("14793", new Object[]{delDownload, dimensionValues});
            return;
        }
        try {
            File errFile = findUndeletableFile(delDownload.getSavePath());
            if (errFile != null) {
                dimensionValues.setValue("errorFile", errFile.getAbsolutePath());
                StringBuilder extra = new StringBuilder();
                extra.append(errFile.canExecute() ? "canExecute" : "noExecute");
                extra.append(errFile.canRead() ? "|canRead" : "|noRead");
                extra.append(errFile.canWrite() ? "|canWrite" : "|noWrite");
                extra.append(errFile.exists() ? "|exists" : "|noExists");
                dimensionValues.setValue("errorFileState", extra.toString());
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Depth-first, this deletes each file, then each directory once its children are gone. It
     * returns the first entry that cannot be removed, or null when the whole tree, including path
     * itself, was deleted. The path must be non-null.
     */
    private static File findUndeletableFile(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14777")) {
            return (File) ipChange.ipc$dispatch("14777", new Object[]{path});
        }
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File savePathFile = new File(path);
        // A missing path, or one that is a plain file, is returned as the error file without any
        // delete attempt.
        if (!savePathFile.exists() || !savePathFile.isDirectory()) {
            return savePathFile;
        }
        File[] files = savePathFile.listFiles();
        File errFile = null;
        // A null listing (an I/O error) or an empty directory skips straight to deleting the
        // directory itself.
        if (files != null && files.length > 0) {
            int length = files.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                File f = files[i];
                if (f.isFile()) {
                    // The loop stops at the first failure, so later siblings and the parent are
                    // left in place. For example, with files "1" and "2", if "1" deletes but "2"
                    // does not, "2" is returned and the directory survives.
                    errFile = tryDeleteFile(f);
                    if (errFile != null) {
                        break;
                    }
                } else {
                    errFile = findUndeletableFile(f.getAbsolutePath());
                    if (errFile != null) {
                        break;
                    }
                }
                i++;
            }
        }
        if (errFile != null) {
            return errFile;
        }
        // This is reached only when every child was deleted. A directory that still refuses
        // deletion is reported itself.
        if (!savePathFile.delete()) {
            return savePathFile;
        }
        return null;
    }

    private static File tryDeleteFile(File f) {
        IpChange ipChange = $ipChange;
        // Returns null only when the file existed and was deleted. A file that has already
        // vanished, or that resists delete(), is returned as the failure.
        return AndroidInstantRuntime.support(ipChange, "14776") ? (File) ipChange.ipc$dispatch("14776", new Object[]{f}) : f.exists() ? f.delete() ? null : f : f;
    }

    /**
     * Builds the same 14 dimensions as reportDeleteFailure, but sets them explicitly and skips any
     * file-system checks. Only Exception is caught here, not Throwable.
     */
    public static void reportDeleteErrorDetail(String vid, String inputMethod, String exception, String exceptionMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14930")) {
            ipChange.ipc$dispatch("14930", new Object[]{vid, inputMethod, exception, exceptionMsg});
            return;
        }
        try {
            DimensionValueSet dimensionValues = DimensionValueSet.create();
            dimensionValues.setValue("vid", vid);
            dimensionValues.setValue("sdPath1", "");
            dimensionValues.setValue("sdPath2", "");
            dimensionValues.setValue("sdPath3", "");
            dimensionValues.setValue("sdPath4", "");
            dimensionValues.setValue("errorFile", "");
            dimensionValues.setValue("errorFileState", "");
            dimensionValues.setValue("downloadState", "");
            dimensionValues.setValue("exception", exception);
            dimensionValues.setValue("exceptionMsg", exceptionMsg);
            dimensionValues.setValue("inputMethod", inputMethod);
            dimensionValues.setValue("title", "");
            dimensionValues.setValue("deleteFilePath", "");
            dimensionValues.setValue("currentDownloadSDPath", "");
            AppMonitor.Stat.commit("VideoDownload", "delete_video_error", dimensionValues, null);
        } catch (Exception e) {
        }
    }
}
