/*
 * Writes a string to a file and reads a whole file back as a string, and both are meant for worker
 * threads. Neither method throws. Each returns false or null on failure and logs the exception to
 * TLog. Streams are closed in finally blocks, and an error while closing is also only logged.
 */
package com.youku.usercenter.account.util;

import androidx.annotation.WorkerThread;

import com.taobao.tlog.adapter.AdapterForTLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 写文件和读文件
 */
public final class FileUtil2 {

    @WorkerThread
    public static boolean writeFile(File file, String content) {
        if (file != null && content != null) {
            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            try {
                boolean ok = true;
                if (!file.exists()) {
                    // A missing file is created first. If createNewFile returns false, nothing is
                    // written and the method falls through to return false.
                    ok = file.createNewFile();
                }

                if (ok) {
                    fos = new FileOutputStream(file);
                    // The writer uses the platform default charset. The stream is not opened in
                    // append mode, so any existing content is replaced.
                    osw = new OutputStreamWriter(fos);
                    osw.write(content);
                    osw.flush();
                    // True is returned only after the flush succeeds, and the finally block still
                    // runs to close both streams.
                    return true;
                }
            } catch (Throwable e) {
                AdapterForTLog.loge("YKLogin.FileUtil", "writeFile write dump", e);
            } finally {
                // The writer is closed before the raw stream. Each close has its own try, so a
                // failure in one cannot skip the other.
                if (osw != null) {
                    try {
                        osw.close();
                    } catch (IOException e) {
                        AdapterForTLog.loge("YKLogin.FileUtil", "writeFile osw.close dump", e);
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        AdapterForTLog.loge("YKLogin.FileUtil", "writeFile fos.close dump", e);
                    }

                }
            }
        }

        return false;
    }

    @WorkerThread
    public static String readFile(File file) {
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The buffer is sized from available(), which for a local file is its remaining
                // length, and it is filled by a single read call.
                byte[] buffer = new byte[fis.available()];
                int l = fis.read(buffer);
                // An empty file gives a zero-length buffer and a read count of at most 0, so it
                // yields null rather than an empty string.
                if (l > 0) {
                    // Decodes with the platform default charset, the same one writeFile encodes
                    // with.
                    return new String(buffer);
                }
            } catch (Throwable e) {
                AdapterForTLog.loge("YKLogin.FileUtil", "readFile dump", e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        AdapterForTLog.loge("YKLogin.FileUtil", "readFile fis.close dump", e);
                    }
                }
            }
        }

        return null;
    }
}
