/*
 * Sums the byte lengths of all files under a directory, recursing into each subdirectory, and
 * keeps no state between calls. When $ipChange is set and supports the method's key, the call is
 * handed to it instead.
 */
package com.youku.playerservice.axp.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

public class FolderSizeUtil {

    private static transient IpChange $ipChange;

    public static long getFolderSize(File file) {
        long total = 0;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21639")) {
            return ((Long) change.ipc$dispatch("21639", new Object[]{file})).longValue();
        }
        try {
            // listFiles gives null for a plain file or an unreadable directory, so passing a plain
            // file gives 0, not its length.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                int i = 0;
                while (i < fileList.length) {
                    boolean isDir = fileList[i].isDirectory();
                    // Example: a folder holding a 100-byte file and a subfolder with a 50-byte
                    // file gives 100 + 50 = 150.
                    total += isDir ? getFolderSize(fileList[i]) : fileList[i].length();
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }
}
