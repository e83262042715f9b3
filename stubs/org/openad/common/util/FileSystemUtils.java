// Stands in for the openad library's file-system helper: the sizes of the volume holding a path.
package org.openad.common.util;

import java.io.File;

public class FileSystemUtils {
    private static final long MB = 1024L * 1024L;

    /** Total and free megabytes of the volume of path (0 when it can't be read). */
    public static XFSDescriptor getSDCardFSDesByPath(String path) {
        XFSDescriptor descriptor = new XFSDescriptor();
        File file = path != null ? new File(path) : null;
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file != null) {
            descriptor.totalSize = (int) (file.getTotalSpace() / MB);
            descriptor.freeSize = (int) (file.getUsableSpace() / MB);
        }
        return descriptor;
    }
}
