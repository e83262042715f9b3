/*
 * Turns a list of class names into a comma-separated text file, zips it, and submits the zip for
 * asynchronous upload through the uploader library, passing along SlimLadyManager's handler.
 * onDataReceive runs these steps in order and stops at the first failure, deleting the file that
 * step produced. Both files live in a fixed subdirectory of the app's external files directory and
 * are overwritten on each call. UploadTask supplies the path and metadata, and UploadTaskListener
 * removes the zip once the upload ends in success, failure or cancellation.
 */
package com.youku.arch.slimlady.consumer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.youku.arch.slimlady.SlimLadyManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadDataConsumer implements IDataConsumer {
    private File textFile;
    private File zipFile;
    private Context mContext;

    public UploadDataConsumer(Context context) {
        mContext = context;
        File externalFilesDir = mContext.getExternalFilesDir("slimlady");
        textFile = new File(externalFilesDir, "slimlady.txt");
        zipFile = new File(externalFilesDir, "slimlady.zip");
    }

    /**
     * Returns true as soon as the upload is queued. The upload's outcome only shows up in
     * UploadTaskListener, not in this return value.
     */
    @Override
    public boolean onDataReceive(List<String> classes) {
        String data = joinClassNames(classes);
        if (TextUtils.isEmpty(data)) {
            Log.d(SlimLadyManager.TAG, "内容为空，退出");
            return false;
        }
        boolean success = writeTextFile(data, textFile);
        if (!success) {
            Log.d(SlimLadyManager.TAG, "保存失败，退出");
            deleteFile(textFile);
            return false;
        }

        success = zipFiles(new File[]{textFile}, zipFile);
        if (!success) {
            Log.d(SlimLadyManager.TAG, "压缩失败，退出");
            deleteFile(zipFile);
            return false;
        }
        Log.d(SlimLadyManager.TAG, "zip path: " + zipFile.toString());
        UploaderCreator.get().uploadAsync(new UploadTask(zipFile.toString()),
                new UploadTaskListener(),
                SlimLadyManager.getInstance().getHandler());
        return true;
    }

    private void deleteFile(File textFile) {
        try {
            textFile.delete();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Appends a comma after each name and then cuts the last character, so ["a.B", "c.D"] becomes
     * "a.B,c.D". A null or empty list yields an empty string, which onDataReceive treats as
     * nothing to upload.
     */
    private String joinClassNames(List<String> classes) {
        if (classes == null || classes.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String className : classes) {
            builder.append(className);
            builder.append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }


    private boolean writeTextFile(String content, File file) {
        FileOutputStream fos = null;
        try {
            // Any previous file is deleted first, and getBytes encodes with the platform default
            // charset.
            file.delete();
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each input becomes one entry named after the text following its last slash, so a path ending
     * in slimlady/slimlady.txt is stored as slimlady.txt. Contents are copied in 6 KB chunks. Any
     * exception makes it return false, leaving the caller to delete the partial zip.
     */
    private boolean zipFiles(File[] files, File outputFile) {
        ZipOutputStream out = null;
        BufferedInputStream bis = null;
        try {
            outputFile.delete();
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
            int BUFFER_SIZE = 6 * 1024;
            byte[] data = new byte[BUFFER_SIZE];
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileStr = file.toString();
                FileInputStream fis = new FileInputStream(file);
                bis = new BufferedInputStream(fis, BUFFER_SIZE);
                ZipEntry entry = new ZipEntry(fileStr.substring(fileStr.lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;
                while ((count = bis.read(data, 0, BUFFER_SIZE)) != -1) {
                    out.write(data, 0, count);
                }

            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class UploadTask implements IUploaderTask {
        private String mFilePath;

        private UploadTask(String filePath) {
            mFilePath = filePath;
        }

        @Override
        public String getFilePath() {
            return mFilePath;
        }

        /**
         * Builds the upload directory from a formatted date, a path separator and the app's
         * build_id string resource. It falls back to none when getIdentifier finds no such
         * resource and returns 0.
         */
        @Override
        public Map<String, String> getMetaInfo() {
            SimpleDateFormat format = new SimpleDateFormat("", Locale.ENGLISH);
            String date = format.format(new Date());
            int buildId = mContext.getResources().getIdentifier("build_id",
                    "string", mContext.getApplicationContext().getPackageName());
            String buildIdStr = "none";
            if (buildId > 0) {
                buildIdStr = mContext.getResources().getString(buildId);
            }
            String dir = date + File.separator + buildIdStr;
            Log.d(SlimLadyManager.TAG, "dir: " + dir);
            Map<String, String> meta = new HashMap<>();
            meta.put("dir", dir);
            return meta;
        }

        @Override
        public String getBizType() {
            return "slimlady";
        }

        @Override
        public String getFileType() {
            return ".zip";
        }
    }

    /**
     * Most callbacks only log. onSuccess, onFailure and onCancel each delete the zip so it does
     * not linger after the upload ends, while the text file is kept until the next write replaces
     * it.
     */
    private class UploadTaskListener implements ITaskListener {
        @Override
        public void onWait(IUploaderTask task) {
            Log.d(SlimLadyManager.TAG, "onWait");
        }

        @Override
        public void onStart(IUploaderTask task) {
            Log.d(SlimLadyManager.TAG, "onStart");
        }

        @Override
        public void onResume(IUploaderTask task) {
            Log.d(SlimLadyManager.TAG, "onResume");
        }

        @Override
        public void onPause(IUploaderTask task) {
            Log.d(SlimLadyManager.TAG, "onPause");
        }

        @Override
        public void onSuccess(IUploaderTask task, ITaskResult result) {
            Log.e(SlimLadyManager.TAG, "");
            Log.d(SlimLadyManager.TAG, "onSuccess");
            // result is dereferenced here, so the uploader must pass a non-null result on success.
            Log.d(SlimLadyManager.TAG, "file_url:" + result.getFileUrl());
            Log.d(SlimLadyManager.TAG, "biz_result:" + result.getBizResult());
            deleteFile(zipFile);
        }

        @Override
        public void onFailure(IUploaderTask task, TaskError error) {
            Log.e(SlimLadyManager.TAG, "");
            Log.d(SlimLadyManager.TAG, "onFailure");
            deleteFile(zipFile);
        }

        @Override
        public void onCancel(IUploaderTask task) {
            Log.d(SlimLadyManager.TAG, "onCancel");
            deleteFile(zipFile);
        }

        @Override
        public void onProgress(IUploaderTask task, int percent) {
            Log.d(SlimLadyManager.TAG, "onProgress");
        }
    }
}
