/*
 * Keeps string data, normally JSON text, as "<key>.json" files in a fixed folder under the app's
 * private files directory, with bundled assets under "data/" as the fallback. readCache tries the
 * cache file first and reads the asset of the same key when that gives null. writeCache writes to
 * a "<key>_write.json" temp file and renames it onto the real file. Every path goes through
 * getCacheFile, so a key containing "/" lands in a subfolder.
 */
package com.dalroria.android.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.FileUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class DataCacheHelper {
    public static final String CACHE_ROOT = Environment.getExternalStorageDirectory().getPath() + "/youku/cacheData/";

    /**
     * Resolved from the application object on every call; the folder itself is only created by
     * writeCache.
     */
    public static File getCacheDir() {
        Context context = AppInfo2.getApplication().getApplicationContext();
        return new File(context.getFilesDir(), "ykchild-weex/data-cache/");
    }

    /**
     * Example: key "home/list" maps to home/list.json inside the cache folder.
     */
    private static File getCacheFile(String path) {
        return new File(getCacheDir(), path + ".json");
    }

    private static String getAssetPath(String path) {
        return "data/" + path + ".json";
    }

    /**
     * An empty or null key returns null at once, without the asset fallback. A missing file or a
     * read error leaves result null and falls through to readAsset, but an existing empty file
     * yields "" and the asset is not read.
     */
    public static String readCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String result = null;
        InputStream inputStream = null;
        try {
            if (getCacheFile(key).exists()) {
                inputStream = new FileInputStream(getCacheFile(key));
                result = readStream(inputStream);
            }
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // 缓存中没有时读取内置的 asset 数据
        if (result == null) {
            result = readAsset(key);
        }
        return result;
    }

    /**
     * Any failure, including a missing asset, is logged and gives null; for key "home" the path
     * opened is data/home.json.
     */
    public static String readAsset(String key) {
        String result = null;
        InputStream inputStream = null;
        try {
            inputStream = AppInfo2.getApplication().getAssets().open(getAssetPath(key));
            result = readStream(inputStream);
        } catch (Throwable throwable) {
            Log.e("DataCacheHelper", "readAsset 失败，文件名：" + key);
            throwable.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Null or empty content returns false without touching disk; the key itself is not checked.
     */
    public static boolean writeCache(String key, String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            // The temp file sits in the same folder as the target, so creating its parent also
            // creates the folder for keys with "/" in them.
            File cacheDir = getCacheFile(key + "_write").getParentFile();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File cacheFile = getCacheFile(key + "_write");
            outputStream = new FileOutputStream(cacheFile);
            outputStream.write(result.getBytes("utf-8"));
            // The old file is deleted first so the temp file can take its name.
            File destFile = getCacheFile(key);
            destFile.delete();
            cacheFile.renameTo(destFile);
            // Removes the temp file if it is still there after the rename.
            cacheFile.delete();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static void deleteCache(String path) {
        FileUtils2.deleteFile(getCacheFile(path));
    }

    /**
     * Lines are joined without separators, so "a\nb" comes back as "ab". An IOException while
     * reading is printed and gives null, and closing the reader also closes the stream passed in.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        String result = null;
        BufferedReader bufferedReader = null;
        try {
            BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
            bufferedReader = new BufferedReader(new InputStreamReader(bufferedStream));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String ch = bufferedReader.readLine();
                if (ch == null) {
                    break;
                }
                stringBuilder.append(ch);
            }
            result = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignore) {
                }
            }
        }
        return result;
    }
}
