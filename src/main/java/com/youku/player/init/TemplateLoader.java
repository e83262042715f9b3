/*
 * Decides whether subtitles can be shown, and gets two font files, wryh.ttf and fzht_GBK.ttf, into
 * the directory named by sFontFileDir. initFontDownload reads a config value: "2" hands the work
 * to downloadAllFontFiles, which checks files by exact length and queues XcdnEngine downloads
 * whose callback later sets the ready flags. Any other value runs a background task that checks
 * files by the hash from getFileMd5 and fetches missing ones over plain HTTP through
 * openUrlStream. All state sits in static fields shared by both paths, and isSubtitleEnabled reads
 * sWRYHReady, so it returns false until some check or download has marked that file ready.
 */
package com.youku.player.init;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draralor.utils.LogUtils2;
import com.taobao.android.task.Coordinator;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.core.context.AppContext;
import com.youku.phone.xcdnengine.XcdnEngine;
import com.youku.player.config.PlayerConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字体文件下载工具类
 *
 */
public class TemplateLoader {


    /**
     * Overwritten by every isSubtitleEnabled call, so it only holds the most recent decision.
     */
    private static boolean subtitleEnabled = true;
    /**
     * Set true by either download path when its file passes that path's check, and set false when
     * the check or download fails.
     */
    private static boolean sWRYHReady;
    private static boolean sFZHTReady;
    private static File WRYHFile;
    private static File FZHTFile;
    /**
     * Counts XcdnEngine tasks that were created but have not yet reported a final event;
     * downloadAllFontFiles only queues new tasks while this is zero.
     */
    public static int sPendingDownloads = 0;
    /**
     * Must be set before either download path runs; a null or empty value makes both return
     * without doing anything.
     */
    public static String sFontFileDir;
    /**
     * Last strings computed by getFileMd5 for each font, in the complemented hex form that
     * bytesToHex produces.
     */
    public static String sWRYHMd5;
    public static String sFZHTMd5;
    public static boolean sIsLoading = false;// 字体文件下载状态标识，使用Http方式下载字体文件时使用

    /**
     * Returns true only when enable_subtitle equals "1", the vid is not on the blacklist,
     * sWRYHReady is set and the subtitle library path is non-null. The FZHT font is not consulted.
     */
    public static boolean isSubtitleEnabled(String vid) {
        String subtitleConfig = PlayerConfigManager.getInstance().getPlayerConfig().subtitleConfig.enable_subtitle;
        String closeSubtitleVid = PlayerConfigManager.getInstance().getPlayerConfig().subtitleConfig.blacklist;
        LogUtils2.d("SubtitleUtils", "AliSubtitle1 moreSubtitleConfig: " + PlayerConfigManager.getInstance().getPlayerConfig().moreSubtitleConfig.moreSubtitleConfigValue);
        List<String> closeSubtitleVidList = new ArrayList<String>();

        // The blacklist is a ";"-separated list matched by exact string: with "a1;b2", vid "b2" is
        // blocked but "b" is not.
        if (!TextUtils.isEmpty(closeSubtitleVid)) {
            try {
                String[] closeSubtitleVids = closeSubtitleVid.split(";");
                for(int i =0;i<closeSubtitleVids.length;i++){
                    closeSubtitleVidList.add( closeSubtitleVids[i]) ;
                }
            } catch (Exception e) {
                LogUtils2.d("SubtitleUtils", "closeSubtitleVidList failed");
            }
        }
        boolean isCloseSubtitleVid = false;
        if(closeSubtitleVidList.size() > 0){
            isCloseSubtitleVid = closeSubtitleVidList.contains(vid);
        }

        if ("1".equals(subtitleConfig)  && !isCloseSubtitleVid
                && sWRYHReady && RemoteSoLoader.subtitleSoPath != null) {
            subtitleEnabled = true;
        } else {
            subtitleEnabled = false;
        }
        LogUtils2.d("SubtitleUtils", "AliSubtitle1 isEnableSubtitle1: " + subtitleEnabled + ", sWRYHReady: " + sWRYHReady
                + ", SUBTITLE_SO_PATH: " + RemoteSoLoader.subtitleSoPath);
        return subtitleEnabled;
    }

    /**
     * Reads the file in 1024-byte chunks into an MD5 digest and returns bytesToHex of it, so every
     * byte of the result is complemented before hex encoding. Any exception, such as a missing
     * file, yields an empty string, which never equals an expected hash.
     */
    public static String getFileMd5(File file) {
        StringBuffer sb = new StringBuffer();
        FileInputStream fis = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer, 0, 1024)) != -1) {
                messagedigest.update(buffer, 0, len);
            }
            // Closed here and again in finally; the second close covers the path where reading
            // throws partway.
            fis.close();
            sb.append(bytesToHex(messagedigest.digest()));
        } catch (Exception e) {
            LogUtils2.e("getFileMD5 failed!!");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtils2.e("getFileMD5 failed!!");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 下载字体文件
     */
    public static void downloadAllFontFiles(Context context) {
        // Readiness here means an exact byte length, not a hash, so a file of the right size but
        // wrong content still counts as ready. Returns early if both files are already ready, if
        // the directory is unset, or if both lengths match.
        LogUtils2.d("SubtitleUtils", "downloadAllFontFileXcdn");
        if (sWRYHReady && sFZHTReady) {
            LogUtils2.d("SubtitleUtils", "sWRYHReady and sFZHTReady return!");
            return;
        }
        if (TextUtils.isEmpty(sFontFileDir)) {
            LogUtils2.e("SubtitleUtils", "wrong font_dir");
            return;
        }
        File font_dir = new File(sFontFileDir);
        WRYHFile = new File(sFontFileDir + "/wryh.ttf");
        FZHTFile = new File(sFontFileDir + "/fzht_GBK.ttf");
        if (!font_dir.exists()) {
            // mkdir creates only the last directory level; if it fails, the download targets below
            // simply will not be writable.
            if (font_dir.mkdir()) {// 创建文件夹
                LogUtils2.d("SubtitleUtils", "create font dir success!");
            }
        } else {
            LogUtils2.d("SubtitleUtils", "font folder is exist.");
        }
        // Any length other than the exact expected value, including a partial earlier download,
        // marks the file not ready so it is fetched again.
        if (WRYHFile.exists() && WRYHFile.length() == 1840388) {
            LogUtils2.d("SubtitleUtils", "Download WRYH font file is ready!");
            sWRYHReady = true;
        } else {
            sWRYHReady = false;
        }
        if (FZHTFile.exists() && FZHTFile.length() == 10210812) {
            LogUtils2.d("SubtitleUtils", "Download FZHT font file is ready!");
            sFZHTReady = true;
        } else {
            sFZHTReady = false;
        }
        if (sWRYHReady && sFZHTReady) {
            LogUtils2.d("SubtitleUtils", "Download WRYH and FZHT font file is ready! return");
            return;
        }

        // A new engine and a new taskIds map are made on each call; the callback captures that map
        // to tell which font a finished task belongs to.
        final XcdnEngine xcdnEngine = new XcdnEngine(context);
        final Map<Long, String> taskIds = new HashMap<Long, String>();
        XcdnEngine.Callback scb = new XcdnEngine.Callback() {
            @Override
            public void onEvent(long taskId, int EvtCode, int errCode, String errMsg) {
                // Only event code 8 changes state: errCode 32 marks the matching font ready and
                // anything else marks it not ready. Both branches decrement sPendingDownloads so
                // later calls can queue again.
                if (EvtCode == 8) {
                    if (errCode == 32) {
                        if (taskIds.containsKey(taskId) && taskIds.get(taskId).equals("/wryh.ttf")) {
                            sWRYHReady = true;
                        } else if (taskIds.containsKey(taskId) && taskIds.get(taskId).equals("/fzht_GBK.ttf")) {
                            sFZHTReady = true;
                        }
                        sPendingDownloads--;
                    } else {
                        AdapterForTLog.loge("SubtitleUtils", "onDownloadError, taskId: " + taskId + ", errCode: " + errCode
                                + ", errMsg: " + errMsg);
                        if (taskIds.containsKey(taskId) && taskIds.get(taskId).equals("/wryh.ttf")) {
                            sWRYHReady = false;
                        } else if (taskIds.containsKey(taskId) && taskIds.get(taskId).equals("/fzht_GBK.ttf")) {
                            sFZHTReady = false;
                        }
                        sPendingDownloads--;
                    }
                }
            }
        };

        long taskId;
        // While earlier tasks are still pending, this call queues nothing, even for a font that
        // became not ready since.
        if (sPendingDownloads == 0) {
            String fonts = PlayerConfigManager.getInstance().getPlayerConfig().subtitleConfig.fonts;
            String WRYHFontUrl = null;
            String FZHTFontUrl = null;
            try {
                // Both font objects are looked up before either url is read. If parsing or a
                // lookup throws, a url assigned before the throw is kept and the other stays null,
                // so only that font is skipped.
                JSONObject fontUrl = JSONObject.parseObject(fonts);
                JSONObject WRYHFontUrls = fontUrl.getJSONObject("MicrosoftYaHei");
                JSONObject FZHTFontUrls = fontUrl.getJSONObject("FZHei-B01");
                WRYHFontUrl = WRYHFontUrls.getString("url");
                FZHTFontUrl = FZHTFontUrls.getString("url");
            } catch (Exception e) {
                LogUtils2.e("SubtitleUtils", "construct fonturlmap failed!");
            }
            if (WRYHFontUrl != null && !sWRYHReady) {
                String path = sFontFileDir;
                // Ensures exactly one separator: "/sdcard/fonts" becomes "/sdcard/fonts/" and,
                // with name "wryh.ttf", the target is "/sdcard/fonts/wryh.ttf".
                if (!path.endsWith("/")) {
                    path += "/";
                }
                String name = "/wryh.ttf".substring(1);

                Map<String, String> params = new HashMap<String, String>();
                params.put("md5", "c8bc06e8bf8999f95501618c93e1136a");
                params.put("dwn_prio", 1 + "");
                params.put("biz_id", "2");
                // The md5 param is handed to the engine as is; this class does not verify the
                // downloaded file on this path.
                taskId = xcdnEngine.xcdnDownload(WRYHFontUrl, path + name, params, scb);
                LogUtils2.d("SubtitleUtils", "XcdnEngine.createDownloadTask path: " + path + ", name: " + name);
                // Only a positive task id is counted and mapped; otherwise no callback is expected
                // and the pending count is left alone.
                if (taskId > 0) {
                    LogUtils2.d("SubtitleUtils", "XcdnEngine.createDownloadTask succeed: " + WRYHFontUrl);
                    sPendingDownloads++;
                    taskIds.put(taskId, "/wryh.ttf");
                } else {
                    AdapterForTLog.loge("SubtitleUtils", "createDownloadTask failed, taskId: " + taskId
                            + ", url: " + WRYHFontUrl);
                }
            }
            if (FZHTFontUrl != null && !sFZHTReady) {
                String path = sFontFileDir;
                if (!path.endsWith("/")) {
                    path += "/";
                }
                String name = "/fzht_GBK.ttf".substring(1);
                Map<String, String> params = new HashMap<String, String>();
                params.put("md5", "1328d3a2a45477fb3342ed6b844e380e");
                params.put("dwn_prio", 1 + "");
                params.put("biz_id", "2");
                taskId = xcdnEngine.xcdnDownload(FZHTFontUrl, path + name, params, scb);
                LogUtils2.d("SubtitleUtils", "XcdnEngine.createDownloadTask path: " + path + ", name: " + name);
                if (taskId > 0) {
                    LogUtils2.d("SubtitleUtils", "XcdnEngine.createDownloadTask succeed: " + FZHTFontUrl);
                    sPendingDownloads++;
                    taskIds.put(taskId, "/fzht_GBK.ttf");
                } else {
                    AdapterForTLog.loge("SubtitleUtils", "createDownloadTask failed, taskId: "
                            + taskId + ", url: " + FZHTFontUrl);
                }
            }
        }
    }

    /**
     * Entry point for font setup. The xcdn branch runs on the calling thread, while the HTTP
     * branch is posted through Coordinator.execute and returns at once.
     */
    public static void initFontDownload() {
        String subtitleFont = PlayerConfigManager.getInstance().getPlayerConfig().subtitleConfig.subtitle_font_pcdn;
        LogUtils2.e("SubtitleUtils", "subtitle download config:" + subtitleFont);

        if ("2".equals(subtitleFont)) {
            downloadAllFontFiles(AppContext.getApplicationContext());
        } else {
            if (sWRYHReady && sFZHTReady) {
                LogUtils2.d("SubtitleUtils", "sWRYHReady and sFZHTReady return!");
                return;
            }
            // If both files are already ready, nothing is posted; otherwise the task recomputes
            // readiness from disk, so an earlier true flag can be reset.
            Coordinator.execute(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(sFontFileDir)) {
                        LogUtils2.d("SubtitleUtils", "wrong font_dir");
                        return;
                    }
                    File font_dir = new File(sFontFileDir);
                    WRYHFile = new File(sFontFileDir + "/wryh.ttf");
                    FZHTFile = new File(sFontFileDir + "/fzht_GBK.ttf");
                    if (!font_dir.exists()) {
                        if (font_dir.mkdir()) {// 创建文件夹
                            LogUtils2.d("SubtitleUtils", "create font dir success!");
                        }
                    } else {
                        LogUtils2.d("SubtitleUtils", "font folder is exist.");
                    }
                    // Readiness on this path needs the file hash to match the expected string
                    // exactly; a missing file or a failed hash, which returns an empty string,
                    // leaves the font not ready.
                    if (WRYHFile.exists()) {
                        sWRYHMd5 = getFileMd5(WRYHFile);
                        if ("3743f91740766606aafe9e736c1eec95".equals(sWRYHMd5)) {
                            LogUtils2.d("SubtitleUtils", "Download WRYH font file is ready!");
                            sWRYHReady = true;
                        } else {
                            sWRYHReady = false;
                        }
                    } else {
                        sWRYHReady = false;
                    }
                    // FZHT is checked only after WRYH passes. Otherwise sFZHTReady keeps its
                    // earlier value, and that value decides whether FZHT is fetched below.
                    if (sWRYHReady) {
                        if (FZHTFile.exists()) {
                            sFZHTMd5 = getFileMd5(FZHTFile);
                            if ("ecd72c5d5bab8804ccbd12947bb1c7f1".equals(sFZHTMd5)) {
                                LogUtils2.d("SubtitleUtils", "Download FZHT font file is ready! return!");
                                sFZHTReady = true;
                            } else {
                                sFZHTReady = false;
                            }
                        } else {
                            sFZHTReady = false;
                        }
                        if (sFZHTReady) {
                            return;
                        }
                    }
                    // Stops a second task from downloading while one is running; the flag is set
                    // only after the disk checks and cleared at the very end.
                    if(sIsLoading)
                        return;
                    sIsLoading = true;
                    String fonts = PlayerConfigManager.getInstance().getPlayerConfig().subtitleConfig.fonts;
                    String WRYHFontUrl = null;
                    String FZHTFontUrl = null;
                    try {
                        JSONObject fontUrl = JSONObject.parseObject(fonts);
                        JSONObject WRYHFontUrls = fontUrl.getJSONObject("MicrosoftYaHei");
                        JSONObject FZHTFontUrls = fontUrl.getJSONObject("FZHei-B01");
                        WRYHFontUrl = WRYHFontUrls.getString("url");
                        FZHTFontUrl = FZHTFontUrls.getString("url");
                    } catch (Exception e) {
                        LogUtils2.e("SubtitleUtils", "construct fonturlmap failed!");
                    }

                    // The file is created if missing and then overwritten from the HTTP stream in
                    // 4096-byte chunks.
                    if (WRYHFontUrl != null && !sWRYHReady) {
                        InputStream isWRYH = null;
                        OutputStream osWRYH = null;
                        try {
                            if (!WRYHFile.exists())
                                WRYHFile.createNewFile();
                            isWRYH = openUrlStream(WRYHFontUrl);
                            osWRYH = new FileOutputStream(WRYHFile);
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = isWRYH.read(buffer)) != -1) {
                                osWRYH.write(buffer, 0, len);
                            }
                            // Streams are closed before hashing so all written bytes are in the
                            // file that getFileMd5 reads; finally closes them again for the
                            // exception path.
                            isWRYH.close();
                            osWRYH.close();
                            sWRYHMd5 = getFileMd5(WRYHFile);
                            // A hash mismatch deletes the file, so the next run downloads it fresh
                            // rather than trusting a corrupt copy.
                            if ("3743f91740766606aafe9e736c1eec95".equals(sWRYHMd5)) {
                                sWRYHReady = true;
                            } else {
                                LogUtils2.e("SubtitleUtils", "WRYH font file md5 mismatch");
                                WRYHFile.delete();
                                sWRYHReady = false;
                            }
                        } catch (Exception e) {
                            // Any failure, including timeouts from openUrlStream, deletes the
                            // partial file; sWRYHReady needs no reset because this block only runs
                            // when it is already false.
                            WRYHFile.delete();
                        } finally {
                            try {
                                if (osWRYH != null) {
                                    osWRYH.close();
                                }
                                if (isWRYH != null) {
                                    isWRYH.close();
                                }
                            } catch (IOException e) {
                                LogUtils2.e("Downloading font file failed!!");
                            }
                        }
                    }
                    if (FZHTFontUrl != null && !sFZHTReady) {
                        InputStream isFZHT = null;
                        OutputStream osFZHT = null;
                        try {
                            if (!FZHTFile.exists())
                                FZHTFile.createNewFile();
                            isFZHT = openUrlStream(FZHTFontUrl);
                            osFZHT = new FileOutputStream(FZHTFile);
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = isFZHT.read(buffer)) != -1) {
                                osFZHT.write(buffer, 0, len);
                            }
                            isFZHT.close();
                            osFZHT.close();
                            sFZHTMd5 = getFileMd5(FZHTFile);
                            if ("ecd72c5d5bab8804ccbd12947bb1c7f1".equals(sFZHTMd5)) {
                                sFZHTReady = true;
                            } else {
                                LogUtils2.e("SubtitleUtils", "FZHT font file md5 mismatch");
                                FZHTFile.delete();
                                sFZHTReady = false;
                            }
                        } catch (Exception e) {
                            FZHTFile.delete();
                        } finally {
                            try {
                                if (osFZHT != null) {
                                    osFZHT.close();
                                }
                                if (isFZHT != null) {
                                    isFZHT.close();
                                }
                            } catch (IOException e) {
                                LogUtils2.e("Downloading font file failed!!");
                            }
                        }
                    }
                    // Reached after both download blocks, including when they fail. The early
                    // returns above happen before sIsLoading is set, so none of them leave it
                    // true.
                    sIsLoading = false;
                }
            }, 30);
        }
    }

    /**
     * Opens a GET connection with 15-second connect and read timeouts. The caller owns the
     * returned stream and must close it; connection failures, and HTTP error statuses through
     * getInputStream, surface as IOException.
     */
    public static InputStream openUrlStream(String urlString) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection.getInputStream();
    }

    /**
     * 把字节数组按位取反后转成16进制字符串
     *
     * @param bts - 字节数组
     * @return 字符串，输入为空时返回null
     */
    public static String bytesToHex(byte[] bts) {
        // Returns null for a null or empty array; an MD5 digest is always 16 bytes, so getFileMd5
        // always gets a 32-character string.
        StringBuilder des = new StringBuilder("");
        String tmp;
        if (bts != null && bts.length > 0) {
            for (int i = 0; i < bts.length; i++) {
                // Each byte is complemented and masked to 0..255: 0x0F gives 0xF0, written "f0",
                // and 0xFF gives 0, written "0".
                tmp = (Integer.toHexString(~bts[i] & 0xFF));

                // Pads single-digit values to two characters, so the 0 from 0xFF becomes "00" and
                // every byte takes exactly two hex digits.
                if (tmp.length() < 2) {
                    des.append(0);
                }
                des.append(tmp);
            }
        } else {
            return null;
        }

        return des.toString();
    }

}
