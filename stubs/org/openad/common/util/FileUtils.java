// Stands in for the openad library's file helpers.
package org.openad.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class FileUtils {

    /** Deletes the file, or the directory with all it holds. True when nothing is left. */
    public static boolean deleteFileRecursive(String path) {
        return path != null && deleteRecursive(new File(path));
    }

    private static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /** Deletes everything under dir except the files in exclude (dir itself stays). */
    public static void deleteAll(File dir, List<File> exclude) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (exclude != null && exclude.contains(child)) {
                continue;
            }
            if (child.isDirectory()) {
                deleteAll(child, exclude);
            }
            child.delete();
        }
    }

    /** Makes the directory and its parents. True when it stands afterwards. */
    public static boolean createDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** How many files lie under the directory, counted through its subdirectories. */
    public static int calculateSubFiles(String path) {
        return path == null ? 0 : countFiles(new File(path));
    }

    private static int countFiles(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        int count = 0;
        for (File child : children) {
            count += child.isDirectory() ? countFiles(child) : 1;
        }
        return count;
    }

    /**
     * The file's text as UTF-8, or null when it can't be read. With keepLineBreaks false the
     * line breaks are dropped.
     */
    public static String readFile2String(String path, boolean keepLineBreaks) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String text = new String(buffer, 0, read, StandardCharsets.UTF_8);
            return keepLineBreaks ? text : text.replace("\r", "").replace("\n", "");
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text as UTF-8, appending or replacing. True when it was written. */
    public static boolean writeString2File(String path, String content, boolean append) {
        if (path == null || content == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
