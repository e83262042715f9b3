/*
 * File helpers for downloaded resources: queuing a download, writing the resource info JSON,
 * creating files, copying a stream or bitmap to disk, and reporting a download outcome as a custom
 * tracking event. The methods share no state and need no particular call order. download2 and
 * reportDownloadResult are the only ones that call outside services, the Downloader and the
 * IUTBase service from ServiceManager. Both writers first remove any existing file at the path and
 * delete the file again if an IOException occurs.
 */
package com.dalroria.android.resource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.service.IUTBase;
import com.dalroria.android.db.room.ResourceUpdateInfoDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ResourceFileUtil {
    private static transient IpChange $ipChange;
    private static final String TAG = "f";

    public static void download2(final String url, final String fileStoreDir, final String fileName, DefaultDownloadListener defaultDownloadListener) {
        if (AndroidInstantRuntime.support($ipChange, "11833")) {
            $ipChange.ipc$dispatch("11833", new Object[]{url, fileStoreDir, fileName, defaultDownloadListener});
            return;
        }
        // The directory is created before the request so the downloader has a place to store the
        // file.
        FileUtils2.createDirectory(fileStoreDir);
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadParam.fileStorePath = fileStoreDir;
        downloadRequest.downloadParam.priority = 10;
        // Each request holds one item, so the file at url is stored in fileStoreDir under the name
        // fileName.
        Item item = new Item(url);
        item.name = fileName;
        downloadRequest.downloadList.add(item);
        downloadRequest.downloadParam.bizId = "ykkids";
        // A listener from the caller replaces the default one entirely, so it also takes over
        // cleanup of failed downloads.
        if (defaultDownloadListener != null) {
            Downloader.getInstance().download(downloadRequest, defaultDownloadListener);
        } else {
            Downloader.getInstance().download(downloadRequest, new DefaultDownloadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onDownloadError(String downloadUrl, int errorCode, String errorMsg) {
                    if (AndroidInstantRuntime.support($ipChange, "12063")) {
                        $ipChange.ipc$dispatch("12063", new Object[]{this, downloadUrl, Integer.valueOf(errorCode), errorMsg});
                        return;
                    }
                    // The cleanup path below is built by plain concatenation, so fileStoreDir
                    // needs a trailing separator: "/data/res/" with "a.zip" gives
                    // "/data/res/a.zip".
                    Logger2.debug(ResourceFileUtil.TAG, "onDownloadError: " + downloadUrl + "  " + errorMsg + " " + errorCode);
                    // Remove the partially downloaded file
                    FileUtils2.deleteFile(fileStoreDir + fileName);
                }

                @Override
                public void onDownloadFinish(String downloadUrl, String filePath) {
                    if (AndroidInstantRuntime.support($ipChange, "12065")) {
                        $ipChange.ipc$dispatch("12065", new Object[]{this, downloadUrl, filePath});
                        return;
                    }
                    // Success is only logged; a caller that needs to learn of completion has to
                    // pass its own listener.
                    Logger2.debug(ResourceFileUtil.TAG, "onDownloadFinish url:" + downloadUrl + " aFilePath:" + filePath);
                }
            });
        }
    }

    public static void saveResourceInfo(String resourceInfoJson) {
        if (AndroidInstantRuntime.support($ipChange, "11901")) {
            $ipChange.ipc$dispatch("11901", new Object[]{resourceInfoJson});
            return;
        }
        String resourceInfoPath = ResourcePaths.getResourceInfoPath();
        // The JSON is written only when the file already exists or could be created; otherwise it
        // is dropped without notice.
        if (ensureFileExists(resourceInfoPath)) {
            Logger2.debug(TAG, "saveResourceInfoJson pFilePath:" + resourceInfoPath + " pResourceInfoJson:" + resourceInfoJson);
            FileUtils2.writeStringToFile(resourceInfoPath, resourceInfoJson);
        }
    }

    public static boolean ensureFileExists(String filePath) {
        if (AndroidInstantRuntime.support($ipChange, "11832")) {
            return ((Boolean) $ipChange.ipc$dispatch("11832", new Object[]{filePath})).booleanValue();
        }
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        // A path ending in a separator names a directory, so for "/data/res/" no file is created
        // and false is returned.
        if (filePath.endsWith(File.separator)) {
            return false;
        }
        // Missing parent directories are created first; if that fails, the method returns false.
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared after the exists check, and that
            // false is passed on.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void writeStreamToFile(InputStream inputStream, String filePath) {
        if (AndroidInstantRuntime.support($ipChange, "11885")) {
            $ipChange.ipc$dispatch("11885", new Object[]{inputStream, filePath});
            return;
        }
        // A null stream is ignored. Any other stream is closed in the finally block, so the caller
        // hands over ownership of it.
        if (inputStream == null) {
            return;
        }
        Logger2.debug(TAG, "rawToFile,filePath:" + filePath);
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // The old file is removed so the copy starts from an empty file. If the delete
                // fails, exists() stays true and nothing is written.
                file.delete();
            }
            if (!file.exists() && file.createNewFile()) {
                fileOutputStream = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1 at end of stream; a 2500-byte
                // stream is written as 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            // Do not leave a partially written file behind
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            Logger2.debug(e.getMessage());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger2.debug(e.getMessage());
                }
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger2.debug(e.getMessage());
            }
        }
    }

    public static void saveDrawableToFile(Drawable drawable, String filePath, Bitmap.CompressFormat compressFormat) {
        if (AndroidInstantRuntime.support($ipChange, "11835")) {
            $ipChange.ipc$dispatch("11835", new Object[]{drawable, filePath, compressFormat});
            return;
        }
        // A null drawable returns before any file is touched, so an existing file at the path is
        // kept.
        if (drawable == null) {
            return;
        }
        Logger2.debug(TAG, "drawableToFile,filePath:" + filePath);
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists() && file.createNewFile()) {
                fileOutputStream = new FileOutputStream(file);
                // Only BitmapDrawable content is written; for any other drawable the file is
                // created but left empty.
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().compress(compressFormat, 100, fileOutputStream);
                }
            }
        } catch (IOException e) {
            // Do not leave a partially written file behind
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            Logger2.debug(e.getMessage());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void reportDownloadResult(ResourceUpdateInfoDTO resourceUpdateInfoDTO, boolean success, long downloadTime, String downloadError, String downloadMsg) {
        if (AndroidInstantRuntime.support($ipChange, "11892")) {
            $ipChange.ipc$dispatch("11892", new Object[]{resourceUpdateInfoDTO, Boolean.valueOf(success), Long.valueOf(downloadTime), downloadError, downloadMsg});
            return;
        }
        // Numbers are stored as strings through String.valueOf, and success is stored as "1" or
        // "0".
        HashMap hashMap = new HashMap();
        hashMap.put("spm", IUTBase.SITE + ".Page_Xkid_ResourcePlugin.ResDownloadResult");
        // resourceUpdateInfoDTO must not be null, because its id, name, version and MD5 are read
        // directly.
        hashMap.put("resourceId", String.valueOf(resourceUpdateInfoDTO.id));
        hashMap.put("resourceName", resourceUpdateInfoDTO.name);
        hashMap.put("resourceVersion", resourceUpdateInfoDTO.version);
        hashMap.put("resourceMd5", resourceUpdateInfoDTO.resourceMd5);
        hashMap.put("downloadTime", String.valueOf(downloadTime));
        hashMap.put("downloadResult", success ? "1" : "0");
        hashMap.put("downloadError", downloadError);
        hashMap.put("downloadMsg", downloadMsg);
        // The page and event names passed here match the ones in the spm value set above.
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_ResourcePlugin", 19999, "ResDownloadResult", null, hashMap);
    }
}
