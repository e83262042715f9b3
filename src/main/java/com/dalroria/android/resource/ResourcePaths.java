/*
 * Builds the fixed file locations used by the resource update and display code: one directory
 * under the application's files path, with the downloaded package, its JSON info file and
 * extracted image and video files inside it. The directory is computed once at class
 * initialization, and each getter either returns a stored name or joins that directory to a file
 * name. Each method first offers the call to the IpChange runtime and runs its own body only when
 * no replacement is registered.
 */
package com.dalroria.android.resource;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.FileUtils2;

import java.io.File;

public class ResourcePaths {
    private static transient IpChange $ipChange;
    private static String BLOW_IMAGE_NAME = "child_ip_blow";
    private static String BOOT_VIDEO_NAME = "bootVideo";
    private static String LOADING_IMAGE_NAME = "child_ip_loading";
    private static String NO_RESULT_IMAGE_NAME = "child_ip_search_no_result";
    private static String PACKAGE_NAME = "com.yc.resource.plugin";
    private static String RESOURCE_APK_NAME = "resource.apk";
    /**
     * Evaluated once during class initialization, so every path below shares this value; it
     * already ends in a separator, which is why file names are appended directly.
     */
    private static String RESOURCE_DIR_NAME = buildResourceDir("resource");
    /**
     * Depends on the textual order of static initializers: because these fields are not final,
     * moving this line above RESOURCE_DIR_NAME or RESOURCE_APK_NAME would read null and yield a
     * path containing the text null.
     */
    private static String RESOURCE_APK_PATH = (RESOURCE_DIR_NAME + RESOURCE_APK_NAME);
    private static String RESOURCE_INFO_FILE_NAME = "resourceInfo.json";
    private static String RESOURCE_INFO_PATH = (RESOURCE_DIR_NAME + RESOURCE_INFO_FILE_NAME);

    /**
     * Joins the FileUtils2 files path for the application, the target name and separators on both
     * sides, e.g. a files path of /data/app/files with separator / gives /data/app/files/resource/
     * for "resource".
     */
    public static String buildResourceDir(String targetDir) {
        IpChange ipChange$iv = $ipChange;
        // When the runtime reports a replacement for this key, the argument is forwarded to it and
        // its result is returned instead of the body below.
        if (AndroidInstantRuntime.support(ipChange$iv, "11934")) {
            return (String) ipChange$iv.ipc$dispatch("11934", new Object[]{targetDir});
        }
        return FileUtils2.getFilesDirPath(AppInfo2.getApplication()) + File.separator + targetDir + File.separator;
    }

    public static String getResourceApkName() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "11947")) {
            return (String) ipChange$iv.ipc$dispatch("11947", new Object[0]);
        }
        return RESOURCE_APK_NAME;
    }

    public static String getResourceDir() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "11940")) {
            return (String) ipChange$iv.ipc$dispatch("11940", new Object[0]);
        }
        return RESOURCE_DIR_NAME;
    }

    public static String getPackageName() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "11931")) {
            return (String) ipChange$iv.ipc$dispatch("11931", new Object[0]);
        }
        return PACKAGE_NAME;
    }

    public static String getResourceApkPath() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "11950")) {
            return (String) ipChange$iv.ipc$dispatch("11950", new Object[0]);
        }
        return RESOURCE_APK_PATH;
    }

    public static String getResourceInfoPath() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "11943")) {
            return (String) ipChange$iv.ipc$dispatch("11943", new Object[0]);
        }
        return RESOURCE_INFO_PATH;
    }

    public static String getBlowImagePath() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "11917")) {
            return (String) ipChange$iv.ipc$dispatch("11917", new Object[0]);
        }
        return RESOURCE_DIR_NAME + BLOW_IMAGE_NAME;
    }

    public static String getLoadingImagePath() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "11921")) {
            return (String) ipChange$iv.ipc$dispatch("11921", new Object[0]);
        }
        return RESOURCE_DIR_NAME + LOADING_IMAGE_NAME;
    }

    public static String getNoResultImagePath() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "11928")) {
            return (String) ipChange$iv.ipc$dispatch("11928", new Object[0]);
        }
        return RESOURCE_DIR_NAME + NO_RESULT_IMAGE_NAME;
    }

    public static String getBootVideoPath() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "11913")) {
            return (String) ipChange$iv.ipc$dispatch("11913", new Object[0]);
        }
        return RESOURCE_DIR_NAME + BOOT_VIDEO_NAME;
    }
}
