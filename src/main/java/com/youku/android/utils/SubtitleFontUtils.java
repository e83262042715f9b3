/*
 * Keeps two subtitle fonts, one for rare characters and one standard, in a "font" folder under the
 * app files directory. Name, URL and MD5 for each come from remote config with built-in defaults,
 * and loadFontConfigs derives each local path from the URL's last segment. isSubtitleFontReady
 * checks both files against their MD5 and, if either fails, calls downloadFontsAsync, which queues
 * downloadFonts on the "OPR" task group. Config fields are written and copied under mConfigLock,
 * so a background download sees one consistent set.
 */
package com.youku.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SubtitleFontUtils {

    // 生僻字
    private final String DEFAULT_RARE_FONT_NAME = "yk_spz";
    private final String DEFAULT_RARE_FONT_URL = "https://ykimg.alicdn.com/product/xfile/2024-12-20/dfa91910bb315de20b45c69df69647ca.ttf";
    private final String DEFAULT_RARE_FONT_MD5 = "dac259bc90956ac734ef079c8a1e6491";

    /**
     * Overwritten on every loadFontConfigs call; the download task reads it only through the copy
     * taken in downloadFonts.
     */
    public String rareFontName = DEFAULT_RARE_FONT_NAME;
    public String rareFontUrl = DEFAULT_RARE_FONT_URL;
    public String rareFontMd5 = DEFAULT_RARE_FONT_MD5;

    private final String DEFAULT_STANDARD_FONT_NAME = "yk_standard";
    private final String DEFAULT_STANDARD_FONT_URL = "https://g.alicdn.com/eva-assets/63c3c4bb5def3043c5b12dc0a8dd81be/0.0.1/tmp/358f885/45d9ef03-1ea7-411c-8398-c6b3346d625a.otf";
    private final String DEFAULT_STANDARD_FONT_MD5 = "947974b84d04613cb8aa206f60a756f6";

    public String standardFontName = DEFAULT_STANDARD_FONT_NAME;
    public String standardFontUrl = DEFAULT_STANDARD_FONT_URL;
    public String standardFontMd5 = DEFAULT_STANDARD_FONT_MD5;

    /**
     * Empty until loadFontConfigs runs, then the full local file path for each font.
     */
    public String rareFontPath = "";
    public String standardFontPath = "";

    /**
     * Guards the config and path fields so a download task never copies them halfway through an
     * update.
     */
    private final Object mConfigLock = new Object();

    private volatile static SubtitleFontUtils instance;

    private SubtitleFontUtils() { }

    /**
     * Double-checked locking; volatile on instance makes other threads see a fully built object.
     */
    public static SubtitleFontUtils getInstance() {
        if (instance == null) {
            synchronized (SubtitleFontUtils.class) {
                if (instance == null) {
                    instance = new SubtitleFontUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否需要下载字体
     */
    public boolean isSubtitleFontReady() {
        // Returns false if anything throws. The result reflects the files on disk at call time,
        // not the download it triggers, and every false call queues another download task.
        boolean isReady = false;
        try {
            Context context = OPRUtils.getContext();
            synchronized (mConfigLock) { loadFontConfigs(context); }
            isReady = OPRUtils.isFileReady(rareFontPath, rareFontMd5) && OPRUtils.isFileReady(standardFontPath, standardFontMd5);
            OprLogUtils.TLogPrintWithLogcat("OPR_v3_SubtitleFontUtils", "isSubtitleFontReady: "
                    + isReady + ", mRareFontFilePath: " + rareFontPath + ", mStandardFontFilePath: " + standardFontPath);
            if (!isReady) {
                downloadFontsAsync(context);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return isReady;
    }

    /**
     * 异步下载生僻字字体和非生僻字字体
     */
    public void downloadFontsAsync(Context context) {
        try {
            // Config is read on the caller's thread, and the task takes a consistent copy of the fields.
            synchronized (mConfigLock) { loadFontConfigs(context); }
            TaskManager.initTaskGroup("OPR", 2);
            TaskManager.runTask("OPR", "OPRSubtitleModule", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
                @Override
                public void run() {
                    downloadFonts();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Refreshes all config fields and paths. With files dir "/d/files" and a rare URL ending in
     * "a.ttf", rareFontPath becomes "/d/files/font/a.ttf"; with no usable context fontPath is
     * empty and the paths start at "/".
     */
    private void loadFontConfigs(Context context) {
        // 读取字体配置
        String subtitleRareConfig = "ns_opr2_subtitle_rare";
        rareFontName = ApsConfigUtils.getInstance().getConfig(subtitleRareConfig, "font_name", DEFAULT_RARE_FONT_NAME);
        rareFontUrl = ApsConfigUtils.getInstance().getConfig(subtitleRareConfig, "font_url", DEFAULT_RARE_FONT_URL);
        rareFontMd5 = ApsConfigUtils.getInstance().getConfig(subtitleRareConfig, "font_md5", DEFAULT_RARE_FONT_MD5);
        String subtitleStandardConfig = "ns_opr2_subtitle_standard";
        standardFontName = ApsConfigUtils.getInstance().getConfig(subtitleStandardConfig, "font_name", DEFAULT_STANDARD_FONT_NAME);
        standardFontUrl = ApsConfigUtils.getInstance().getConfig(subtitleStandardConfig, "font_url", DEFAULT_STANDARD_FONT_URL);
        standardFontMd5 = ApsConfigUtils.getInstance().getConfig(subtitleStandardConfig, "font_md5", DEFAULT_STANDARD_FONT_MD5);
        String fontPath = (context != null && context.getFilesDir() != null) ? context.getFilesDir().getAbsolutePath() + "/font" : "";
        File file = new File(fontPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // getFileName falls back to name plus extension only when the URL is empty or has no
        // slash.
        rareFontPath = fontPath + "/" + getFileName(rareFontUrl, (rareFontName + ".ttf"));
        standardFontPath = fontPath + "/" + getFileName(standardFontUrl, (standardFontName + ".otf"));
    }

    /**
     * Synchronized on the instance so queued tasks run one at a time; a later task checks each
     * font again and skips any that an earlier task already fetched.
     */
    private synchronized void downloadFonts() {
        String rName, rUrl, rMd5, rPath, sName, sUrl, sMd5, sPath;
        synchronized (mConfigLock) {
            rName = rareFontName; rUrl = rareFontUrl; rMd5 = rareFontMd5; rPath = rareFontPath;
            sName = standardFontName; sUrl = standardFontUrl; sMd5 = standardFontMd5; sPath = standardFontPath;
        }
        // 生僻字字体
        OprLogUtils.TLogPrintWithLogcat("OPR_v3_SubtitleFontUtils", "mRareFontFilePath: " + rPath + ", mStandardFontFilePath: " + sPath);
        if (!OPRUtils.isFileReady(rPath, rMd5)) {
            downloadFont(rName, rUrl, rMd5, rPath);
        }
        // 标准字字体
        if (!OPRUtils.isFileReady(sPath, sMd5)) {
            downloadFont(sName, sUrl, sMd5, sPath);
        }
    }

    /**
     * Returns without any network access when name, URL or MD5 is empty. The download is written
     * straight to fontFilePath, and this method never checks it against fontMd5;
     * OPRUtils.isFileReady does that on the next readiness check.
     */
    private void downloadFont(String fontName, String fontUrl, String fontMd5, String fontFilePath) {
        OprLogUtils.TLogPrintWithLogcat("OPR_v3_SubtitleFontUtils", "DownloadOPRSubtitleFontConfigs fontUrl: " + fontUrl + ", fontFilePath: " + fontFilePath);
        if (TextUtils.isEmpty(fontName) || TextUtils.isEmpty(fontUrl) || TextUtils.isEmpty(fontMd5)) {
            return;
        }
        HttpURLConnection c;
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            Log.d("OPR_v3_SubtitleFontUtils", "begin to download files");
            file = new File(fontFilePath);
            URL uUrl = new URL(fontUrl);
            c = (HttpURLConnection) uUrl.openConnection();
            // Three-second connect and read timeouts; failures are only logged, and the next
            // isSubtitleFontReady call decides whether to try again.
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            is = c.getInputStream();

            fos = new FileOutputStream(file);
            int len;
            byte[] b1 = new byte[1024];
            while ((len = is.read(b1)) != -1) {
                fos.write(b1, 0, len);
            }
            Log.d("OPR_v3_SubtitleFontUtils", "finish downloading files");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (file != null) {
                    file.length();
                }
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private String getFileName(String url, String defaultName) {
        if (TextUtils.isEmpty(url)) {
            return defaultName;
        }
        int index = url.lastIndexOf("/");
        if(index == -1) {
            return defaultName;
        }
        return url.substring(index + 1);
    }
}
