/*
 * Builds the on-disk paths for launch-screen images under the app's files directory, with separate
 * phone and tablet subfolders, and checks whether the folder for the current device type holds
 * anything.
 */
package com.dalroria.android.home.launchoperation;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.FileUtils2;
import com.yc.sdk.util.ChildUtils;

import java.io.File;

/**
 * 开屏资源文件路径管理
 */
public class LaunchOperationPaths {
    public static boolean ensureLaunchImageDir() {
        String launchImageDir = ChildUtils.isTablet() ? getPadImageDir() : getImageDir();
        return FileUtils2.isDirectoryNotEmpty(launchImageDir);
    }

    public static String getImageDir() {
        return getResDir("launchRes") + "image" + File.separator;
    }

    public static String getPadImageDir() {
        return getResDir("launchRes") + "image_pad" + File.separator;
    }

    /**
     * 获取res资源目录
     */
    public static String getResDir(String productKind) {
        // The trailing separator lets callers append a subfolder directly, giving paths like
        // <files dir>/launchRes/image/.
        return FileUtils2.getFilesDirPath(AppInfo2.getApplication()) + File.separator + productKind + File.separator;
    }
}
