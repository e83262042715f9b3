/*
 * Turns a downloaded patch archive into a list of native library entries for the running ABI.
 * extractSoFiles reuses a library already stored with a matching MD5; otherwise it unzips it
 * through extractEntryToFile, which hashes while copying, records that hash in a new entry and
 * moves the file into storage. isZipValid and downloadZip work on the same cached archive path
 * from SoFileStorage.getZipFile.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.taobao.android.sopatch.download.FileDownloader;
import com.taobao.android.sopatch.download.HttpFileDownloader;
import com.taobao.android.sopatch.log.PatchLogger;
import com.taobao.android.sopatch.model.PatchEntry;
import com.taobao.android.sopatch.model.PatchFactory;
import com.taobao.android.sopatch.model.SoFileEntry;
import com.taobao.android.sopatch.storage.SoFileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoPatchZipUtils {

    /**
     * 遍历zip包，查找被使用的so文件
     *
     * @return 用于校验的Entry
     */
    public static List<SoFileEntry> extractSoFiles(PatchEntry patchEntry) {
        List<SoFileEntry> soFileEntries = new ArrayList<>();
        File zipFile = SoFileStorage.getZipFile(patchEntry);
        // Only an existing, non-empty .zip or .aar file is opened; anything else yields an empty
        // list.
        if (zipFile == null || !zipFile.exists() || !zipFile.isFile() || (!zipFile.getName().endsWith(".zip") && !zipFile.getName().endsWith(".aar"))
                || zipFile.length() == 0) {
            return soFileEntries;
        }

        String cpuAbi = RuntimeAbiUtils.getCpuAbi();

        ZipFile srcZipFile = null;
        try {
            srcZipFile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = srcZipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Matching is by substring and suffix, so e.g. "jni/arm64-v8a/libfoo.so" is taken
                // when the ABI is arm64-v8a, then looked up in the patch by its bare name
                // "libfoo.so".
                if (!entry.isDirectory() && entryName.contains(cpuAbi)
                        && entryName.endsWith(".so")) {
                    String soFileName = FileUtils2.getFileName(entryName);
                    // A name not listed in the patch gives null, which fails the MD5 check and
                    // leads to extraction.
                    SoFileEntry soFileEntry = patchEntry.findEntry(soFileName);
                    if (SoIntegrityUtils.isSoFileMd5Valid(soFileEntry)) {
                        //文件存在，并且md5值校验通过
                        soFileEntries.add(soFileEntry);
                    } else {
                        // Writing to a temporary file first keeps an interrupted copy away from
                        // the final storage path.
                        File fileToSave = SoFileStorage.getTempSoFile(soFileName, entry.getSize());
                        String md5 = extractEntryToFile(srcZipFile, entry, fileToSave);
                        // A null hash means the copy failed; the whole list is dropped, so callers
                        // get all matched libraries or none.
                        if (TextUtils.isEmpty(md5)) {
                            soFileEntries.clear();
                            break;
                        }

                        // 构造用于md5文件校验的Entry
                        SoFileEntry soFileEntry1 = PatchFactory.createEntry(soFileName, md5, fileToSave.length(), patchEntry.getPatchVersion());
                        FileUtils2.moveFile(fileToSave, SoFileStorage.getSoFile(soFileEntry1));
                        soFileEntries.add(soFileEntry1);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from opening the archive, empties the list for the same
            // all-or-nothing result.
            soFileEntries.clear();
            PatchLogger.printThrowable(e);
        } finally {
            if (srcZipFile != null) {
                try {
                    srcZipFile.close();
                } catch (Exception e) {
                    PatchLogger.printThrowable(e);
                }
            }
        }


        return soFileEntries;
    }

    private static String extractEntryToFile(ZipFile srcZipFile, ZipEntry entry, File fileToSave) {
        // Returns the hex MD5 of the copied bytes, or null when there is no target file or the
        // copy throws; both streams are closed either way.
        if (fileToSave != null) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = srcZipFile.getInputStream(entry);
                out = new FileOutputStream(fileToSave);
                return StreamHashUtils.copyAndHashStream(in, out);
            } catch (Exception e) {
                PatchLogger.printThrowable(e);
            } finally {
                CloseUtils.close(in);
                CloseUtils.close(out);
            }
        }
        return null;
    }


    /**
     * 判断aar包存在并md5是否校验通过
     */
    public static boolean isZipValid(PatchEntry entry) {
        File patchEntryCacheFile = SoFileStorage.getZipFile(entry);
        // A missing cache file counts as invalid; the patch MD5 must equal the lowercase hex
        // digest of the file.
        if (patchEntryCacheFile != null && patchEntryCacheFile.exists()) {
            String fileMd5 = Md5Utils.getFileMd5(patchEntryCacheFile);
            return TextUtils.equals(entry.getMd5(), fileMd5);
        }
        return false;
    }

    /**
     * 下载aar包
     */
    public static void downloadZip(PatchEntry patchEntry, FileDownloader.Callback callback) {
        File patchEntryCacheFile = SoFileStorage.getZipFile(patchEntry);
        // With no cache location the callback fails at once without a download; otherwise the
        // downloader writes the patch URL to that file and reports through the same callback.
        if (patchEntryCacheFile != null) {
            HttpFileDownloader fileDownloader = new HttpFileDownloader();
            fileDownloader.download(patchEntry.url(), patchEntryCacheFile, callback);
        } else {
            callback.onFail();
        }
    }
}
