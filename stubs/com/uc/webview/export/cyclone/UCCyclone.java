// Stand-in for the UC WebView core SDK (outside code, not served by any registry).
package com.uc.webview.export.cyclone;

import android.content.Context;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Archive helper of the UC core: unpacks a zip archive into a folder. */
public class UCCyclone {
    /**
     * Unpacks the archive into destDir unless it was unpacked there before (a marker file named
     * after the archive's size and date). Returns whether destDir holds the unpacked files.
     */
    public static boolean decompressIfNeeded(Context context, String type, File archive, File destDir,
            FilenameFilter filter, boolean clearFirst) {
        if (archive == null || !archive.isFile() || destDir == null) {
            return false;
        }
        File marker = new File(destDir, "." + archive.length() + "_" + archive.lastModified());
        if (marker.exists() && !clearFirst) {
            return true;
        }
        if (clearFirst) {
            deleteChildren(destDir);
        }
        destDir.mkdirs();
        String root;
        try {
            root = destDir.getCanonicalPath() + File.separator;
        } catch (IOException e) {
            return false;
        }
        try (ZipFile zip = new ZipFile(archive)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buf = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                File out = new File(destDir, e.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (filter != null && !filter.accept(out.getParentFile(), out.getName())) {
                    continue;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(e); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
            marker.createNewFile();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteChildren(f);
            }
            f.delete();
        }
    }
}
