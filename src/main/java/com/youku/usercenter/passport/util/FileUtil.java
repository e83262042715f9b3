/*
 * Static helpers that read files into strings and write strings to files, either from app assets
 * or from plain File objects. Every method catches its own errors and signals failure through its
 * return value: an empty string, false or null. getRegionData builds on readAssetsFile: it parses
 * the "region.dat" asset as JSON into a flat list of region models for the region picker.
 */
package com.youku.usercenter.passport.util;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.fragment.RegionListFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FileUtil {

    /**
     * 读取Assets中文件内容
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 返回文件内容
     */
    public static String readAssetsFile(Context context, String fileName) {
        // Try-with-resources closes the asset stream on every path, including when open or read
        // throws.
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            if (inputStream != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                // Copies in 4096-byte chunks until read returns -1, so assets of any size are read
                // in full.
                while ((length = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                // Bytes are decoded with the platform default charset.
                return new String(out.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the asset is missing or any read error occurs, so callers cannot tell a
        // failure apart from an empty asset.
        return "";
    }

    /**
     * 把数据写入文件
     *
     * @param fileName 文件
     * @param data     数据
     * @return TRUE 写入成功
     */
    @WorkerThread
    public static boolean writeFile(File fileName, String data) {
        // Null arguments return false without touching the disk.
        if (fileName == null || data == null) {
            return false;
        }
        boolean writeResult = false;
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            // Writes only if the file already exists or could be created. FileOutputStream
            // truncates existing content, so data replaces the file rather than appending.
            if (fileName.exists() || fileName.createNewFile()) {
                fos = new FileOutputStream(fileName);
                osw = new OutputStreamWriter(fos);
                osw.write(data);
                osw.flush();
                // True only once flush has succeeded; errors while closing afterwards are printed
                // and do not change the result.
                writeResult = true;
            }
        } catch (Throwable th) {
            Logger.logStackTrace(th);
        } finally {
            // Closing the writer also closes the underlying stream, so the later fos.close() is a
            // harmless second close.
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return writeResult;
    }

    /**
     * 读取文件内容
     *
     * @param fileName 文件
     * @return 读取到的内容
     */
    @WorkerThread
    public static String readFile(File fileName) {
        String fileContent = null;
        if (fileName != null && fileName.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(fileName);
                // Uses available() as the file size and reads in a single call. For an empty file
                // the buffer has length 0, read returns 0, and null is returned.
                int length = fis.available();
                byte[] buffer = new byte[length];
                if (fis.read(buffer) > 0) {
                    // Decoded with the platform default charset; a missing file or any error also
                    // leaves the result null.
                    fileContent = new String(buffer);
                }
            } catch (Throwable th) {
                Logger.logStackTrace(th);
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return fileContent;
    }

    /**
     * 国家列表
     */
    public static List<RegionListFragment.RegionModel> getRegionData(Context context) {
        // The expected shape is an array of groups, each with a "countries" array of objects with
        // "name", "code" and "region" fields. A parse error stops the loop but keeps the models
        // already added. For example, if the second group lacks "countries", only the first
        // group's entries are returned.
        List<RegionListFragment.RegionModel> models = new ArrayList<>();
        String regionData = FileUtil.readAssetsFile(context, "region.dat");
        try {
            JSONArray data = new JSONArray(regionData);
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                JSONArray countries = jsonObject.getJSONArray("countries");
                for (int j = 0; j < countries.length(); j++) {
                    JSONObject item = countries.getJSONObject(j);
                    RegionListFragment.RegionModel model = new RegionListFragment.RegionModel();
                    model.mRegionName = item.getString("name");
                    model.mDialCode = item.getString("code");
                    model.mRegionCode = item.getString("region");
                    models.add(model);
                }
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        return models;
    }
}
