/*
 * Checks stored native libraries against recorded metadata: size or MD5 for a SoFileEntry, whose
 * file is found through SoFileStorage, and MD5 for a SoLibrary at its own path. A null argument
 * gives false, as does an entry whose file SoFileStorage cannot locate.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.taobao.android.sopatch.log.PatchLogger;
import com.taobao.android.sopatch.model.SoFileEntry;
import com.taobao.android.sopatch.model.SoLibrary;
import com.taobao.android.sopatch.storage.SoFileStorage;

import java.io.File;

public class SoIntegrityUtils {
    public static boolean isSoFileSizeValid(SoFileEntry entry) {
        if (entry == null) {
            return false;
        }
        File soFile = SoFileStorage.getSoFile(entry);
        if (soFile != null) {
            try {
                // Only a length equal to the recorded size passes; this avoids hashing but cannot
                // see changed content of the same length.
                return soFile.exists() && soFile.isFile() && soFile.length() == entry.size();
            } catch (Throwable e) {
                PatchLogger.printThrowable(e);
            }
        }
        return false;
    }

    public static boolean isSoFileMd5Valid(SoFileEntry entry) {
        if (entry == null) {
            return false;
        }
        File soFile = SoFileStorage.getSoFile(entry);
        if (soFile == null) {
            return false;
        }
        // This reads the whole file; the recorded MD5 must be lowercase hex to match, since the
        // comparison is case-sensitive.
        String fileMd5 = Md5Utils.getFileMd5(soFile);
        return TextUtils.equals(entry.getMd5(), fileMd5);
    }

    /**
     * 检测文件md5值是否完整
     */
    public static boolean isFileValid(SoLibrary library) {
        if (library == null) {
            return false;
        }
        return isFileMd5Valid(library);
    }

    private static boolean isFileMd5Valid(SoLibrary library) {
        if (library != null) {
            String md5 = Md5Utils.getFileMd5(new File(library.getLibPath()));
            return TextUtils.equals(md5, library.getMd5());
        }
        return false;
    }
}
