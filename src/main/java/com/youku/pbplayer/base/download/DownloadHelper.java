/*
 * Works out where picture book files live on disk and frees cache space. Paths sit under the
 * app-private "pb" directory, split into Cache, Downloaded and Downloading folders by task type;
 * zip names come from the book name, or the id when the name is empty. trimCache uses
 * needDeleteCache as its stop test and rechecks it after every deletion. It never deletes a folder
 * that holds a reading_flag file. cacheSize is a shared static limit that setCacheSize replaces.
 */
package com.youku.pbplayer.base.download;

import android.content.Context;
import android.text.TextUtils;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.PbReadRecord;
import com.yc.main.db.PbReadRecordDB;
import com.youku.pbplayer.core.file.FileUtils2;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadHelper {

    private static int retryCounter = 0;
    /**
     * Default is 1024^3 = 1,073,741,824 bytes. It only matters when trimCache runs with
     * useUsedSize true.
     */
    public static long cacheSize = 1024L * 1024L * 1024L;

    public static void setCacheSize(long totalSize){
        DownloadHelper.cacheSize = totalSize;
    }
    /**
     * Example: TYPE_CACHE gives <pb dir>/childyouku/picturebook/Cache/. Any other type except
     * TYPE_DOWNLOAD, including TYPE_ALL, maps to Downloading/.
     */
    public static String getBookDirectory(int type){
        StringBuilder builder = new StringBuilder(getDefaultStoragePath());
        builder.append("/childyouku/picturebook/");
        switch (type){
            case PbLoaderTask.TaskType.TYPE_CACHE:
            {
                builder.append("Cache/");
                break;
            }
            case PbLoaderTask.TaskType.TYPE_DOWNLOAD:
            {
                builder.append("Downloaded/");
                break;
            }
            default:
            {
                builder.append("Downloading/");
                break;
            }
        }

        return builder.toString();
    }


    public static String getDefaultStoragePath(){
        Context context = AppInfo2.getApplication();
        String path = context.getDir("pb", Context.MODE_PRIVATE).getAbsolutePath();
        return path;
    }

    /***
     * 删除文件夹和文件夹里面的文件,但要排除某些文件夹
     * @param file
     * @param path
     */
    public static void deleteExcluding(File file,List<String> path) {
        try {
            if (!file.exists()) {
                return;
            }
            if (path.contains(file.getAbsolutePath())) {
                return;
            }
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    deleteExcluding(files[i],path);
                }
                file.delete();
            }
        }catch (Exception e){
            Logger2.error("DownloadHelper","deleteExclude fail : "+e.getMessage());
        }
    }


    public static void trimCache(Context context, String cacheFolder, long requestSize, boolean useUsedSize){

        File file = new File(cacheFolder);
        if(!needDeleteCache(requestSize,cacheFolder,useUsedSize)){
            return;
        }
        List<PbReadRecord> records = PbReadRecordDB.getInstance(context).getPbReadRecordDao().getAllPicBookReadRecord();
        if(records == null || records.isEmpty()){
            return;
        }
        // The DAO's list is reversed, so the second pass walks the records from the end of that
        // list.
        Collections.reverse(records);

        // Ids are stored as strings so they can be compared with the names of cache entries.
        Set<Object> idSet = new HashSet<>();
        for (PbReadRecord record : records) {
            idSet.add(String.valueOf(record.bookId));
        }

        boolean isDirectoryCleared = false;

        File [] cacheFiles = file.listFiles();

        if (cacheFiles != null) {
            for (File cacheFile : cacheFiles) {
                boolean isReading = new File(cacheFile, "reading_flag").exists();
                // First pass: entries whose name is not a recorded book id and that are not being
                // read are deleted first.
                if (!idSet.contains(cacheFile.getName()) && !isReading) {
                    //非当前阅读书籍，直接删除
                    FileUtils2.deleteFile(cacheFile);
                    if (!needDeleteCache(requestSize, cacheFolder, useUsedSize)) {
                        isDirectoryCleared = true;
                        break;
                    }
                }
            }
        }
        // The second pass runs only when the first one did not free enough space.
        if (isDirectoryCleared) {
            return;
        }

        for (PbReadRecord book : records) {
            if (book == null) {
                continue;
            }
            try {
                // Always uses the Cache folder: the book's files are in Cache/<bookId>/, and its
                // zip is Cache/<getZipName>.
                String cacheDirPath = getBookDirectory(PbLoaderTask.TaskType.TYPE_CACHE) + book.bookId + File.separator;
                File cacheDir = new File(cacheDirPath);

                boolean isReading = new File(cacheDir, "reading_flag").exists();

                if (!isReading) {
                    FileUtils2.deleteFile(getBookDirectory(PbLoaderTask.TaskType.TYPE_CACHE) + getZipName(book.bookName, book
                            .bookId));
                    FileUtils2.deleteFile(cacheDirPath);
                    if (!needDeleteCache(requestSize, cacheFolder, useUsedSize)) {
                        return;
                    }
                }
            } catch (Exception e) {
                // A failure on one book is logged and the loop moves on to the next.
                Logger2.error(e.getMessage());
            }
        }
    }

    /**
     * Asks for 1.5 times the request. Example: requestSize 100 MB gives 150 MB, and 120 MB free
     * returns true. With 500 MB free and useUsedSize false it returns false. With useUsedSize true
     * and 900 MB used, 900+150=1050 MB is above 1024 MB, so it returns true. Free size 0 or less
     * always returns true.
     */
    private static boolean needDeleteCache(long requestSize, String cacheFolder, boolean useUsedSize) {
        long reqSize = (long) (requestSize * 1.5f);
        long cacheFolderFreeSize = FileUtils2.getAvailableSize(cacheFolder);
        Logger2.debug("DownloadHelper", "needDeleteCache,cacheFolderFreeSize=" + cacheFolderFreeSize + "  requestSize=" + reqSize);
        if (cacheFolderFreeSize > 0 && reqSize < cacheFolderFreeSize) {
            if (!useUsedSize) {
                return false;
            }
            long cacheFolderUsedSize = FileUtils2.getFileSize(new File(cacheFolder));
            Logger2.debug("DownloadHelper", "needDeleteCache,cacheFolderUsedSize=" + cacheFolderUsedSize + "  requestSize=" + reqSize);
            if (cacheFolderUsedSize + reqSize < cacheSize) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据绘本名称，如果绘本名称为空采用ID，获取已经下载的zip路径（全路径）
     */
    public static String getDownloadedZipPath(String bookName, long bookId){
        // Type 2 equals TaskType.TYPE_DOWNLOAD, so the zip is looked up in Downloaded/.
        String bookDirectory = DownloadHelper.getBookDirectory(2);
        String name = getNewZipName( bookName, bookId);
        return new StringBuilder(bookDirectory).append(name).toString();
    }

    /**
     * 提供下载ZIP的名称（仅名称）
     */
    public static String getNewZipName(String bookName, long bookId){
        // Example: name "Cat" gives NEW_Cat.zip; a null or empty name with id 42 gives NEW_42.zip.
        return !TextUtils.isEmpty(bookName) ? "NEW_" + bookName + ".zip" : "NEW_" + (bookId) + ".zip";
    }
    public static String getZipName(String bookName, long bookId) {
        // Same rule without the NEW_ prefix; trimCache uses it to find cached zips.
        return !TextUtils.isEmpty(bookName) ? new StringBuilder(bookName).append(".zip").toString() : new StringBuilder(String.valueOf(bookId)).append(".zip").toString();
    }
}
