/*
 * Downloads a segmentation model zip, checks it against a fixed MD5, unpacks it under the app
 * files directory, and separately requests three remote native libraries whose paths land in
 * public fields. startDownload queues downloadFiles on the "OPR" task group and then calls
 * fetchRemoteSos on the caller's thread. fillResult reports the directory only once isFilesReady
 * sees both a matching zip and a non-empty unpacked folder. The singleton from getInstance holds
 * the shared path fields.
 */
package com.youku.android.utils;

import android.content.Context;
import android.util.Log;

import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PixelAIManager {
    // file config
    private final String moduleName = "PixelAISegment";
    private final String zipFileName = "PixelAISegment.zip";
    private final String downloadUrl = "https://pcclient.download.youku.com/YKSRConfig/PixelAISegment.zip";
    /**
     * Expected digest of the downloaded zip; downloadFiles deletes a zip that does not match it,
     * and isFilesReady reports not ready on a mismatch.
     */
    private final String md5 = "2576efb113b63b105de38002666e37ca";
    /**
     * Set by a fetchRemoteSos callback and stays empty until that library is reported as
     * downloaded; the next two fields work the same way.
     */
    public String pixelAIPath = "";
    public String aliCVKitPath = "";
    public String oprCvPath = "";

    public PixelAIManager() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that lazy creation thread-safe.
     */
    private static class InstanceHolder {
        private final static PixelAIManager INSTANCE = new PixelAIManager();
    }

    public static PixelAIManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Leaves pixelAIResult untouched and returns false unless the files are ready; on success
     * segmentDir is the files directory root, not the module subfolder, so callers join it with
     * moduleName.
     */
    public boolean fillResult(Context context, PixelAIResult pixelAIResult) {
        if (!isFilesReady(context)) {
            return false;
        }
        pixelAIResult.segmentDir = getFilesPath(context);
        pixelAIResult.moduleName = moduleName;
        return true;
    }


    /**
     * The task group is initialized before the download task is queued; fetchRemoteSos runs
     * immediately and does not depend on how the download ends.
     */
    public void startDownload(final Context context) {
        TaskManager.initTaskGroup("OPR", 2);
        TaskManager.runTask("OPR", "OPRPixelAITask", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {

            @Override
            public void run() {
                downloadFiles(context);
            }
        });
        // 拉取 so 路径
        fetchRemoteSos();
    }

    /**
     * Synchronized so overlapping tasks run one after another; a second call sees isFilesReady
     * succeed and returns without downloading again.
     */
    private synchronized void downloadFiles(Context context) {
        Log.d("OPR_v3_PixelAIMananger", "downLoadFromUrl");
        if (isFilesReady(context)) {
            Log.d("OPR_v3_PixelAIMananger", "file already exists");
            return;
        }
        // Remote config may replace the download URL; downloadUrl is only the fallback.
        String url = ConfigFetcher.getInstance().getConfig("ns_dna2_opr2"
                , "player_pixelai_url", downloadUrl);
        String unzipFilePath = getFilesPath(context);
        // The zip sits in the files directory root and is unpacked into a sibling folder named
        // after moduleName.
        String fileName = unzipFilePath + "/" + zipFileName;
        HttpURLConnection c;
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            Log.d("OPR_v3_PixelAIMananger", "begin to download files");
            File fileZipUnZip = new File(unzipFilePath);
            if (!fileZipUnZip.exists()) {
                fileZipUnZip.mkdirs();
            }
            file = new File(fileName);
            URL uUrl = new URL(url);
            c = (HttpURLConnection) uUrl.openConnection();
            // Three-second connect and read timeouts; a timeout lands in the catch and leaves a
            // missing or partial zip, which the digest check below rejects.
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            is = c.getInputStream();

            fos = new FileOutputStream(file);
            int len;
            byte[] b1 = new byte[1024];
            while ((len = is.read(b1)) != -1) {
                fos.write(b1, 0, len);
            }

        } catch (Exception e) {
            // Download errors are only logged; the digest check after the finally block decides
            // whether to continue.
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // close failures are ignored
            }
        }
        // A missing zip or a digest mismatch deletes the file, so the next startDownload fetches
        // it again from scratch.
        if (file == null || !file.exists() || !md5.equals(OPRUtils.getFileMD5NotUsed(fileName))) {
            Log.d("OPR_v3_PixelAIMananger", "md5 check failed, skip unZipFile");
            if (file != null) {
                file.delete();
            }
            return;
        }
        try {
            Log.d("OPR_v3_PixelAIMananger", "begin to unZipFile");
            unzipFile(file, unzipFilePath + "/" + moduleName);
        } catch (Exception e) {
            e.printStackTrace();
            // An extraction failure also deletes the zip, which makes isFilesReady false and
            // forces a fresh download next time.
            file.delete();
        }
    }

    /**
     * Ready needs the zip to exist, its digest to equal md5, and the module folder to be a
     * directory with at least one entry; for example a matching zip with an empty folder gives
     * false.
     */
    private boolean isFilesReady(Context context) {
        String filePath = getFilesPath(context) + "/" + zipFileName;
        boolean isFileDownloaded = new File(filePath).exists();
        String fileMd5 = "";
        boolean isPixelAIFilesReady = false;
        if (isFileDownloaded) {
            fileMd5 = OPRUtils.getFileMD5NotUsed(filePath);
            Log.d("OPR_v3_PixelAIMananger", "isPixelAIFilesReady fileMd5: " + fileMd5);
            if (fileMd5.equals(md5)) {
                File file = new File(getFilesPath(context) + "/" + moduleName);
                if (file.isDirectory() && file.list().length > 0) {
                    isPixelAIFilesReady = true;
                }
            }
        }
        OprLogUtils.TLogPrintWithLogcat("OPR_v3_PixelAIMananger", "filename: " + filePath + ", md5: " + fileMd5 + "isPixelAIFilesReady ready: " + isPixelAIFilesReady);
        return isPixelAIFilesReady;
    }

    /**
     * Falls back to a fixed files-directory path when the context or its files directory is null.
     */
    private String getFilesPath(Context context) {
        if (context != null && context.getFilesDir() != null) {
            return context.getFilesDir().getAbsolutePath();
        }
        return "/data/data/com.youku.phone/files";
    }


    /**
     * Three independent requests, each with a callback that overwrites one path field when
     * OPRUtils reports that library; they can complete in any order.
     */
    private void fetchRemoteSos() {
        // 拉取 libAliCVKit.so
        OPRUtils.getRemoteSo("mediasdk", "libAliCVKit.so", new OPRUtils.OnRemoteSoListener() {
            @Override
            public void onRemoteSoDownloaded(String path) {
                aliCVKitPath = path;
                Log.d("OPR_v3_PixelAIMananger", "onRemoteSoDownloaded mAliCVKitPath: " + aliCVKitPath);
            }
        });
        // 拉取 libopr_cv.so
        OPRUtils.getRemoteSo("mediasdk", "libopr_cv.so", new OPRUtils.OnRemoteSoListener() {
            @Override
            public void onRemoteSoDownloaded(String path) {
                oprCvPath = path;
                Log.d("OPR_v3_PixelAIMananger", "onRemoteSoDownloaded mOPRCVPath: " + oprCvPath);
            }
        });
        // 拉取 libpixelai.so
        OPRUtils.getRemoteSo("AX3DEngineSDK", "libpixelai.so", new OPRUtils.OnRemoteSoListener() {
            @Override
            public void onRemoteSoDownloaded(String path) {
                pixelAIPath = path;
                Log.d("OPR_v3_PixelAIMananger", "onRemoteSoDownloaded mPixelAIPath: " + pixelAIPath);
            }
        });
    }

    /**
     * 解压缩功能.
     * 将zipFile文件解压到folderPath目录下.
     *
     * @throws Exception
     */
    public void unzipFile(File zipFile, String folderPath) throws Exception {
        // Walks every entry, creating directory entries as folders and streaming file entries
        // through a 1 KB buffer to folderPath plus the entry name. An entry name containing "../"
        // closes the zip and aborts the whole extraction with an exception.
        ZipFile zfile = new ZipFile(zipFile);
        Enumeration zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        while (zList.hasMoreElements()) {
            ze = (ZipEntry) zList.nextElement();
            String zeName = ze.getName();
            if (zeName.contains("../")) {
                zfile.close();
                throw new Exception("unsecurity zipfile!");
            }
            if (ze.isDirectory()) {
                String dirstr = folderPath + "/" + zeName;
                File f = new File(dirstr);
                if (!f.exists()) {
                    f.mkdirs();
                }

            } else {
                // Parent folder from the last slash; folderPath "/f/PixelAISegment" and entry
                // "models/a.bin" give subDir "/f/PixelAISegment/models".
                int index = (folderPath + "/" + zeName).lastIndexOf("/");
                String subDir = (folderPath + "/" + zeName).substring(0, index);
                File temp = new File(subDir);
                if (!temp.exists()) {
                    temp.mkdirs();
                }
                OutputStream os = null;
                InputStream is = null;
                try {
                    os = new BufferedOutputStream(new FileOutputStream(folderPath + "/" + zeName));
                    is = new BufferedInputStream(zfile.getInputStream(ze));
                    int readLen = 0;
                    while ((readLen = is.read(buf)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                } catch (IOException e) {
                    // Closes the zip here because the rethrow skips the close after the loop.
                    zfile.close();
                    throw e;
                } finally {
                    // Nested finally so os is still closed when is.close throws.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } finally {
                        if (os != null) {
                            os.close();
                        }
                    }
                }
            }
        }
        zfile.close();
    }
}
