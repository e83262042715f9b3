/*
 * Helpers for files in a download's save directory. saveInfo writes the info's text to a
 * timestamped temporary file and then renames it to "info". canWrite probes the nearest existing
 * directory by creating and deleting a test file. The class also deletes files, either at the top
 * level of the save directory or a whole tree, and reads a file or stream into one string. The
 * methods share no state; saveInfo, deleteFiles and canWrite take their directory from
 * getSavePath().
 */
package com.dalroria.android.playback.download.v2;

import com.yc.foundation.util.Logger2;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.Errors;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class DownloadFiles {
    public static boolean saveInfo(DownloadInfo info) throws Errors.UnableToCreateFile
    {
        File saveTo = new File(info.getSavePath(), "info");
        // With exception id 40002 the method reports success without writing anything.
        if (info.getExceptionId() == 40002) return true;

        try {
            File parent = saveTo.getParentFile();
            parent.mkdirs();
            // The timestamp gives each save its own temporary file, so the existing "info" file is
            // untouched until the rename at the end.
            File tmpFile = new File(saveTo.getAbsolutePath() + ".tmp" + System.currentTimeMillis());
            tmpFile.createNewFile();
            BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFile));
            try {
                writer.write(info.toString());
                // Closing inside the try means a failure while flushing also deletes the temporary
                // file and is rethrown.
                writer.close();
            } catch (IOException e) {
                closeQuietly(writer);
                tmpFile.delete();
                throw e;
            }
            if (!tmpFile.renameTo(saveTo)) throw new Errors.UnableToCreateFile("rename info");
        } catch (IOException e) {
            // Any IOException, including the rethrown write failure, reaches the caller as
            // UnableToCreateFile.
            throw new Errors.UnableToCreateFile(e);
        }
        return true;
    }

    public static void deleteFiles(DownloadInfo info) {
        File[] files = new File(info.getSavePath()).listFiles();
        // listFiles returns null when the path is missing or not a directory, so nothing happens
        // then. Only regular files at the top level are removed; subdirectories stay.
        if (files == null) return;
        for (File file : files) {
            if (file.isFile()) file.delete();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            // Any exception from close is swallowed, including the NullPointerException from a
            // null argument.
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static boolean canWrite(DownloadInfo info) {
        try {
            File dir = new File(info.getSavePath());
            // Walks up to the first existing directory. For /a/b/c where only /a exists, the test
            // file goes in /a; if no ancestor exists the result is false.
            while (dir != null) {
                if (!dir.exists() || !dir.isDirectory()) dir = dir.getParentFile();
                else break;
            }
            if (dir == null) return false;
            File test = new File(dir, ".test-" + System.currentTimeMillis());
            // If createNewFile returns false because the name already exists, the probe counts as
            // not writable.
            if (test.createNewFile() && test.delete()) return true;
        }catch (Exception e){
            Logger2.debug("FileHelper", e.getMessage());
            return false;
        }

        return false;
    }

    private static boolean deleteFile(File file) {
        // A directory or a missing path counts as success, so only a failed delete of a real file
        // returns false.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 删除指定目录及其中的所有内容 *@param path 要删除的目录 *@return 目录不存在或删除成功返回 true，否则返回 false。
     */
    public static boolean deleteRecursively(String path) {
        // flag stays false when the path exists but is a plain file, so such a file is neither
        // deleted nor reported as success.
        boolean flag = false;
        // 如果path不以文件分隔符结尾，自动添加文件分隔符
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        File dirFile = new File(path);
        // 如果dir对应的文件不存在，则直接返回
        if (!dirFile.exists()) {
            return true;
        }
        if (dirFile.isDirectory()) {
            // 删除文件夹下的所有文件(包括子目录 )
            Boolean value = true;
            File[] files = dirFile.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {

                    //判断是不是文件，如果是，直接删除
                    if (files[i].isFile()) {
                        // The non-short-circuit & keeps deleting the remaining entries after a
                        // failure while remembering that it failed.
                        value = value & deleteFile(files[i]);
                    } else {
                        //如果是文件夹，递归下一层
                        value = value & deleteRecursively(files[i].getAbsolutePath());
                    }
                }
            }
            //删除当前文件夹
            Logger2.debug("FileHelper Path:" + dirFile.getAbsolutePath());
            // The directory is deleted only after its children, and this delete fails if any child
            // is left.
            boolean delete = dirFile.delete();
            Logger2.debug("FileHelper,flag:" + value + " delete:" + delete);
            if (value && delete) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public static String readFile(File file) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            return readStream(is);
        } finally {
            // Closes the stream even when reading throws.
            if (is != null) is.close();
        }
    }

    public static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len;
        while ((len = bis.read(buffer)) > 0) {
            // Chunks of up to 4096 bytes are collected and decoded together with the platform
            // default charset.
            bos.write(buffer, 0, len);
        }
        // Decoding once after all chunks are collected means a multi-byte character split across
        // two 4096-byte reads is still decoded whole.
        sb.append(bos.toString());
        return sb.toString();
    }

}
