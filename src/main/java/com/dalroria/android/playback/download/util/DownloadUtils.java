/*
 * Fetches a video's playback info over HTTP for offline download, picks a stream that matches the
 * wanted audio language and format code, and fills a DownloadInfo with show metadata and
 * per-segment URLs, sizes and durations. The filled record is written to an "info" file, and a
 * local M3U8 playlist is built from its segment durations, with cached ad clips placed between
 * downloaded segment files. Format codes tie the methods together: getFormatByStreamType maps
 * stream types to codes, the two selection methods search for a code and step down 8, 7, 1, 5 when
 * it is missing, and isSupportedFormat and getFormatName accept or label the same codes.
 * Preferences live in one shared-preferences file. Other helpers build child video cards, ask the
 * download service whether a video is downloaded or downloading, and show the dialogs for
 * downloading without Wi-Fi. Each method body checks the $ipChange hook before its own logic, and
 * when the hook reports support it returns the dispatched result instead.
 */
package com.dalroria.android.playback.download.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.StringUtils2;
import com.yc.module.player.data.VideoCardModel;
import com.yc.module.player.data.VideoItemDTO;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.simplebase.ChildLockDialog;
import com.yc.sdk.base.NetworkConfig;
import com.yc.sdk.base.SdkConfig;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.phone.keycenter.AppKeys;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.NetworkResponse;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.Attachment;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.Preview;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.util.LogUtil2;
import com.youku.upsplayer.util.UtAntiTheftLogger;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.UpsRequestBuilder;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.Errors;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.download.v2.DownloadTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUtils {

    private static final DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private static final String TAG = "Download_Utils";
    /**
     * Name of the single shared-preferences file that every savePreference and getPreference
     * overload opens; values saved under another name would not be seen by these readers.
     */
    public static final String PREFERENCE_NAME = "com.youku.phone.download_preferences";
    /**
     * Consulted at the top of every method body; when AndroidInstantRuntime.support accepts the
     * method's string key, the arguments are forwarded to ipc$dispatch and the local code is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Called by showNotWifiDialog only on its branch where cellular download is allowed, and only
     * after the user presses that dialog's confirm button.
     */
    public interface NotWifiDownloadCallback {
        void onConfirm();
    }

    /**
     * Maps a stream_type string to the numeric format code used across this class, for example
     * "mp4hd2" gives 7 and "flvhd" gives 5. The comparisons call equals on the literals, so a null
     * type is allowed and, like any unknown type, yields 0, which isSupportedFormat rejects.
     */
    public static int getFormatByStreamType(String streamType) {
        if (AndroidInstantRuntime.support($ipChange, "15534")) {
            return ((Integer) $ipChange.ipc$dispatch("15534", new Object[]{streamType})).intValue();
        }
        if ("flvhd".equals(streamType)) {
            return 5;
        }
        if ("mp4hd".equals(streamType)) {
            return 1;
        }
        if ("mp4hd2".equals(streamType)) {
            return 7;
        }
        if ("mp4hd3".equals(streamType)) {
            return 8;
        }
        return 0;
    }

    /**
     * Writes download.toString() to "info.tmp" in the save directory and then renames it to
     * "info", so the final name only appears after the content has been fully written and closed.
     * The method is synchronized on the class, so two calls never interleave writes to the same
     * temp file. An exception id of 40002 makes it return true at once without writing anything;
     * null input returns false.
     */
    public static synchronized boolean makeDownloadInfoFile(DownloadInfo download) {
        if (AndroidInstantRuntime.support($ipChange, "15775")) {
            return ((Boolean) $ipChange.ipc$dispatch("15775", new Object[]{download})).booleanValue();
        }
        if (download == null) {
            return false;
        }
        if (download.getExceptionId() == 40002) {
            return true;
        }
        BufferedWriter writer = null;
        try {
            // The save path is joined by plain concatenation, so getSavePath must already end with
            // a path separator.
            File tmpFile = new File(download.getSavePath() + "info.tmp");
            // The directory is only created when the temp file is missing; the mkdirs result is
            // not checked, and a directory that still does not exist shows up as the
            // FileNotFoundException handled below.
            if (!tmpFile.exists()) {
                File dir = new File(download.getSavePath());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmpFile)));
            writer.write(download.toString());
            // Closing here flushes the buffered text before the rename; the second close in the
            // finally block is then a no-op for BufferedWriter.
            writer.close();
            // The rename's boolean result is not consulted, so the returned value reflects only
            // whether the write succeeded.
            tmpFile.renameTo(new File(download.getSavePath() + "info"));
        } catch (FileNotFoundException e) {
            Logger2.error(TAG, e);
            download.setExceptionId(1);
            return false;
        } catch (IOException e) {
            Logger2.error(TAG, e);
            download.setExceptionId(8);
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e);
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds the playlist file in the save directory from download.segsSeconds, but only for a
     * supported format with at least one segment duration. Segment n (0-based) is the file named
     * n+1, bare or with one of the DownloadInfo.FORMAT_POSTFIX extensions, and a cached ad clip
     * may be written before any segment. IOExceptions are logged and swallowed, so the caller
     * cannot tell whether the playlist was written.
     */
    public static void makeM3U8File(DownloadInfo download) {
        if (AndroidInstantRuntime.support($ipChange, "15823")) {
            $ipChange.ipc$dispatch("15823", new Object[]{download});
            return;
        }
        if (download == null || !isSupportedFormat(download.format) || download.segsSeconds == null || download.segsSeconds.length == 0) {
            return;
        }
        // Playlist entries are built as path plus file name, so the save path must end with a
        // separator here too.
        String path = download.getSavePath();
        File parentFile = new File(path);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        File m3u8File = new File(path + "youku.m3u8");
        // An earlier playlist is removed first so that createNewFile below starts from a fresh,
        // empty file.
        if (m3u8File.exists() && m3u8File.isFile()) {
            m3u8File.delete();
        }
        BufferedWriter writer = null;
        try {
            m3u8File.createNewFile();
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m3u8File)));
            // Total seconds of ad clips whose files are already on disk; it is added to the main
            // duration in the header line below.
            int adTimes = 0;
            // Sum the durations of the cached ad clips; a malformed point ends the summing
            try {
                for (int i = 0; i < download.points.length(); i++) {
                    JSONObject point = download.points.optJSONObject(i);
                    if ("cut".equals(point.optString("ctype")) || "contentad".equals(point.optString("ctype"))) {
                        String cutVid = point.optString("cut_vid");
                        // The "al" value is divided by 1000 with integer division, so an "al" of
                        // "15500" adds 15 seconds; clips whose cut_vid file is not under path add
                        // nothing.
                        adTimes += new File(path, cutVid).exists() ? Integer.parseInt(point.optString("al")) / 1000 : 0;
                    }
                }
            } catch (Exception e) {
            }
            writer.write("#PLSEXTM3U\r\n");
            // Written as the total playlist length in seconds, main video plus cached ads: with
            // seconds 1200 and one 15-second clip on disk the line reads 1215.
            writer.write("#EXT-X-TARGETDURATION:" + (download.seconds + adTimes) + "\r\n");
            writer.write("#EXT-X-VERSION:2\r\n");
            writer.write("#EXT-X-DISCONTINUITY\r\n");
            int[] segsSeconds = download.segsSeconds;
            int length = segsSeconds.length;
            // Running position in seconds, counting both segments and inserted ad clips; each ad
            // point's start time is compared against it to decide where a clip goes.
            int playedSeconds = 0;
            for (int seg = 0; seg < length; seg++) {
                if (download.points != null) {
                    // Insert the first cached ad clip that starts within 6 seconds of the current position
                    for (int i = 0; i < download.points.length(); i++) {
                        JSONObject point;
                        String cutVid;
                        int seconds;
                        try {
                            point = download.points.optJSONObject(i);
                            if (!"cut".equals(point.optString("ctype")) && !"contentad".equals(point.optString("ctype"))) {
                                continue;
                            }
                            cutVid = point.optString("cut_vid");
                            if (TextUtils.isEmpty(cutVid)) {
                                continue;
                            }
                            // A point with the wrong ctype or an empty cut_vid is skipped, but an
                            // exception while reading one (such as a non-numeric "al") ends the
                            // search before this segment.
                            seconds = Integer.parseInt(point.optString("al")) / 1000;
                        } catch (Exception e) {
                            break;
                        }
                        try {
                            // The start value is converted from milliseconds to whole seconds and
                            // matched within 6 seconds: start "300000" gives 300, and with
                            // playedSeconds at 296 the difference is 4, so that clip is written.
                            // After one clip is written the loop breaks, so at most one clip goes
                            // before each segment.
                            if (Math.abs(Integer.parseInt(point.optString("start")) / 1000 - playedSeconds) <= 6
                                    && new File(path, cutVid).exists()) {
                                writer.write("#EXTINF:" + seconds + "\r\n");
                                writer.write(path + cutVid + "\r\n");
                                playedSeconds += seconds;
                                break;
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
                // The position is advanced before the next segment's ad search, so that search
                // compares against the end of this segment.
                playedSeconds += segsSeconds[seg];
                writer.write("#EXTINF:" + segsSeconds[seg] + "\r\n");
                // Segment files on disk are numbered from 1, so segsSeconds[0] belongs to the file
                // named "1".
                int segNo = seg + 1;
                File segmentFile = new File(path, String.valueOf(segNo));
                // The bare number is tried first, then each postfix in FORMAT_POSTFIX order; the
                // first file that exists is used.
                if (!segmentFile.exists()) {
                    for (String postfix : DownloadInfo.FORMAT_POSTFIX) {
                        segmentFile = new File(path, String.valueOf(segNo) + "." + postfix);
                        if (segmentFile.exists()) {
                            break;
                        }
                    }
                }
                if (segmentFile.exists()) {
                    writer.write(segmentFile.getAbsolutePath() + "\r\n");
                } else {
                    // When no file exists yet, the expected bare path is listed anyway, so the
                    // playlist always holds one entry per element of segsSeconds.
                    writer.write(path + segNo + "\r\n");
                }
            }
            writer.write("#EXT-X-ENDLIST\r\n");
            // A trailing line starting with "#" records the writing thread and the time; it comes
            // after the end tag.
            writer.write("#Created by " + Thread.currentThread() + "@2 at " + new Date() + "\r\n");
        } catch (IOException e) {
            Logger2.error(TAG, "makeM3U8File fail", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e);
                }
            }
        }
    }

    /**
     * Reads the "definition" preference as an int; if it was stored as a string,
     * SharedPreferences.getInt throws ClassCastException and the string is parsed instead. A
     * missing key or a stored 0 gives 7, and an empty or non-numeric stored string makes parseInt
     * throw out of this method.
     */
    public static int getDownloadFormat() {
        if (AndroidInstantRuntime.support($ipChange, "15527")) {
            return ((Integer) $ipChange.ipc$dispatch("15527", new Object[0])).intValue();
        }
        int definition;
        try {
            definition = getPreferenceInt("definition");
        } catch (Exception e) {
            definition = Integer.parseInt(getPreference("definition"));
        }
        if (definition == 0) {
            return 7;
        }
        return definition;
    }

    public static void savePreference(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "15868")) {
            $ipChange.ipc$dispatch("15868", new Object[]{key, value});
            return;
        }
        // Mode 4 is Context.MODE_MULTI_PROCESS; commit() writes synchronously and blocks the
        // calling thread until the file is saved.
        AppInfo2.getApplication().getSharedPreferences(PREFERENCE_NAME, 4).edit().putString(key, value).commit();
    }

    public static void savePreference(String key, int value) {
        if (AndroidInstantRuntime.support($ipChange, "15869")) {
            $ipChange.ipc$dispatch("15869", new Object[]{key, Integer.valueOf(value)});
            return;
        }
        // Saved with putInt, so the key must later be read with getPreferenceInt; getPreference on
        // the same key throws ClassCastException because the stored type differs.
        AppInfo2.getApplication().getSharedPreferences(PREFERENCE_NAME, 4).edit().putInt(key, value).commit();
    }

    public static void savePreference(String key, Boolean value) {
        if (AndroidInstantRuntime.support($ipChange, "15872")) {
            $ipChange.ipc$dispatch("15872", new Object[]{key, value});
            return;
        }
        // The Boolean is unboxed, so passing null throws NullPointerException before anything is
        // written.
        AppInfo2.getApplication().getSharedPreferences(PREFERENCE_NAME, 4).edit().putBoolean(key, value.booleanValue()).commit();
    }

    public static String getPreference(String key) {
        if (AndroidInstantRuntime.support($ipChange, "15543")) {
            return (String) $ipChange.ipc$dispatch("15543", new Object[]{key});
        }
        // A missing key yields the empty string, never null.
        return AppInfo2.getApplication().getSharedPreferences(PREFERENCE_NAME, 4).getString(key, "");
    }

    public static int getPreferenceInt(String key) {
        if (AndroidInstantRuntime.support($ipChange, "15560")) {
            return ((Integer) $ipChange.ipc$dispatch("15560", new Object[]{key})).intValue();
        }
        // A missing key yields 0, which getDownloadFormat turns into format 7.
        return AppInfo2.getApplication().getSharedPreferences(PREFERENCE_NAME, 4).getInt(key, 0);
    }

    public static boolean getPreferenceBoolean(String key, boolean defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "15552")) {
            return ((Boolean) $ipChange.ipc$dispatch("15552", new Object[]{key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        // defaultValue is returned only when the key is absent; a key stored with another type
        // throws ClassCastException.
        return AppInfo2.getApplication().getSharedPreferences(PREFERENCE_NAME, 4).getBoolean(key, defaultValue);
    }

    /**
     * Stores two values from the chosen stream in the security component's dynamic data store
     * under keys made from the video id: for id "abc" they are "abc_encryptR_server" and
     * "abc_copyright_key". stream.stream_ext must be non-null. If the manager or data store is
     * null nothing is stored, and only SecException is caught and logged.
     */
    private static void saveEncryptKeys(Stream stream, String videoId) {
        if (AndroidInstantRuntime.support($ipChange, "15875")) {
            $ipChange.ipc$dispatch("15875", new Object[]{stream, videoId});
            return;
        }
        String encryptRKey = videoId + "_encryptR_server";
        String copyrightKey = videoId + "_copyright_key";
        try {
            SecurityGuardManager manager = SecurityGuardManager.getInstance(AppInfo2.getApplication());
            if (manager != null) {
                IDynamicDataStoreComponent dataStore = manager.getDynamicDataStoreComp();
                if (dataStore != null) {
                    dataStore.putString(encryptRKey, stream.encryptR_server);
                    dataStore.putString(copyrightKey, stream.stream_ext.copyright_key);
                }
            }
        } catch (SecException e) {
            Logger2.error(TAG, e);
        }
    }

    /**
     * Builds a Preview from a JSON object whose "thumb" array is required: a missing array makes
     * getJSONArray throw and the method returns null, and an empty array also returns null. A
     * missing "timespan" becomes the empty string.
     */
    public static Preview parsePreview(JSONObject previewInfo) {
        if (AndroidInstantRuntime.support($ipChange, "15842")) {
            return (Preview) $ipChange.ipc$dispatch("15842", new Object[]{previewInfo});
        } else if (previewInfo == null) {
            return null;
        } else {
            try {
                JSONArray thumbJsonArray = previewInfo.getJSONArray("thumb");
                String timespan = previewInfo.optString("timespan");
                int count = thumbJsonArray.length();
                if (count == 0) {
                    return null;
                }
                String[] thumb = new String[count];
                for (int i = 0; i < count; i++) {
                    thumb[i] = thumbJsonArray.optString(i);
                }
                Preview previewTmp = new Preview();
                previewTmp.thumb = thumb;
                previewTmp.timespan = timespan;
                return previewTmp;
            } catch (JSONException e) {
                Logger2.error(TAG, e);
                return null;
            }
        }
    }

    /**
     * Turns a Preview back into the JSON shape parsePreview reads. When thumb is null the result
     * is an empty object, and timespan is left out as well, since it is only written together with
     * the thumb array.
     */
    private static JSONObject previewToJson(Preview preview) {
        if (AndroidInstantRuntime.support($ipChange, "15572")) {
            return (JSONObject) $ipChange.ipc$dispatch("15572", new Object[]{preview});
        } else if (preview == null) {
            return null;
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                if (preview.thumb != null) {
                    JSONArray thumb = new JSONArray();
                    for (String item : preview.thumb) {
                        thumb.put(item);
                    }
                    jsonObject.put("thumb", thumb);
                    jsonObject.put("timespan", preview.timespan);
                }
            } catch (JSONException e) {
                Logger2.error(TAG, e);
            }
            return jsonObject;
        }
    }

    /**
     * Maps each stored thumb path to m3u8Url + "thumb/" + its last path part, so m3u8Url must end
     * with a separator: with "/s/v1/" and "a/b/c.jpg" the result is "/s/v1/thumb/c.jpg". The
     * output has the same length as the input, with null or empty entries left null; null input
     * returns null.
     */
    public static String[] buildThumbUrls(String[] thumbs, String m3u8Url) {
        if (AndroidInstantRuntime.support($ipChange, "15538")) {
            return (String[]) $ipChange.ipc$dispatch("15538", new Object[]{thumbs, m3u8Url});
        } else if (thumbs == null) {
            return null;
        } else {
            int length = thumbs.length;
            String[] thumbUrls = new String[length];
            String baseUrl = m3u8Url + "thumb/";
            for (int i = 0; i < length; i++) {
                if (!TextUtils.isEmpty(thumbs[i])) {
                    // The extracted name drops its leading "/". For "a/b/c.jpg" it is "c.jpg".
                    String name = thumbs[i].substring(thumbs[i].lastIndexOf("/") + 1);
                    // A thumb ending in "/" leaves an empty name, so the array index is used
                    // instead: "x/" at index 3 gives ".../thumb/3".
                    if (TextUtils.isEmpty(name)) {
                        name = String.valueOf(i);
                    }
                    thumbUrls[i] = baseUrl + name;
                }
            }
            return thumbUrls;
        }
    }

    /**
     * Returns a display label for each known format code; 8 gives "1080P" and any other unlisted
     * code is returned as its decimal text, for example 0 gives "0".
     */
    public static String getFormatName(int format) {
        if (AndroidInstantRuntime.support($ipChange, "15867")) {
            return (String) $ipChange.ipc$dispatch("15867", new Object[]{Integer.valueOf(format)});
        }
        if (format == 1) {
            return "\u9ad8\u6e05";
        }
        if (format == 2) {
            return "\u7701\u6d41";
        }
        if (format == 5) {
            return "\u6807\u6e05";
        }
        if (format == 7) {
            return "\u8d85\u6e05";
        }
        if (format == 8) {
            return "1080P";
        }
        return "" + format;
    }

    /**
     * Keeps only start, title, desc and ctype for each point. makeM3U8File also reads cut_vid and
     * al, which these objects lack; getDownloadData replaces this array with the raw point array
     * from the response body whenever that body parses.
     */
    private static JSONArray pointsToJson(Point[] points) {
        if (AndroidInstantRuntime.support($ipChange, "15540")) {
            return (JSONArray) $ipChange.ipc$dispatch("15540", new Object[]{points});
        } else if (points == null) {
            return null;
        } else {
            JSONArray pointsJsonArray = new JSONArray();
            try {
                for (Point ipoint : points) {
                    JSONObject point = new JSONObject();
                    point.put("start", ipoint.start);
                    point.put("title", ipoint.title);
                    point.put("desc", ipoint.desc);
                    point.put("ctype", ipoint.ctype);
                    pointsJsonArray.put(point);
                }
            } catch (JSONException e) {
                Logger2.error(TAG, e);
            }
            return pointsJsonArray;
        }
    }

    /**
     * Keeps lang and the attachment URL per subtitle; the URL goes under the key exactly as
     * spelled here, and anything reading subtitlesJsonArray must use that same key.
     */
    private static JSONArray attachmentsToJson(Attachment[] attachments) {
        if (AndroidInstantRuntime.support($ipChange, "15599")) {
            return (JSONArray) $ipChange.ipc$dispatch("15599", new Object[]{attachments});
        } else if (attachments == null) {
            return null;
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                for (Attachment attachment : attachments) {
                    JSONObject attachmentObj = new JSONObject();
                    attachmentObj.put("lang", attachment.lang);
                    attachmentObj.put("attrachmenturl", attachment.url);
                    jsonArray.put(attachmentObj);
                }
            } catch (JSONException e) {
                Logger2.error(TAG, e);
            }
            return jsonArray;
        }
    }

    /**
     * With a language, narrows the list to "standard" streams in that audio language and searches
     * them by format with step-down. If no stream has that language, or none of them matches any
     * step, it searches all streams and ignores language. Example: language "en", format 8, and
     * the only "en" stream is "mp4hd", so the search steps 8, 7, 1, returns that stream and sets
     * format to 1.
     */
    private static Stream selectStream(DownloadInfo downloadInfo, Stream[] streams, String language, int format) {
        if (AndroidInstantRuntime.support($ipChange, "15576")) {
            return (Stream) $ipChange.ipc$dispatch("15576", new Object[]{downloadInfo, streams, language, Integer.valueOf(format)});
        } else if (streams == null) {
            return null;
        } else {
            if (TextUtils.isEmpty(language)) {
                return selectStreamFromArray(downloadInfo, streams, format);
            }
            ArrayList<Stream> list = new ArrayList<>();
            for (Stream stream : streams) {
                if ("standard".equals(stream.media_type) && language.equals(stream.audio_lang)) {
                    list.add(stream);
                }
            }
            if (list.size() == 0) {
                return selectStreamFromArray(downloadInfo, streams, format);
            }
            Stream targetStream = selectStreamByFormat(downloadInfo, list, format);
            if (targetStream == null) {
                return selectStreamFromArray(downloadInfo, streams, format);
            }
            return targetStream;
        }
    }

    /**
     * Scans the already filtered list for the first stream whose type maps to format and writes
     * the matched code into downloadInfo.format. On a miss it recurses one step down the chain 8,
     * 7, 1, 5, so the recursion is at most four calls deep; a miss at 5, or a starting code
     * outside the chain, returns null.
     */
    private static Stream selectStreamByFormat(DownloadInfo downloadInfo, ArrayList<Stream> streams, int format) {
        if (AndroidInstantRuntime.support($ipChange, "15592")) {
            return (Stream) $ipChange.ipc$dispatch("15592", new Object[]{downloadInfo, streams, Integer.valueOf(format)});
        } else if (streams == null) {
            return null;
        } else {
            int length = streams.size();
            for (int i = 0; i < length; i++) {
                Stream stream = streams.get(i);
                int streamFormat = getFormatByStreamType(stream.stream_type);
                if (format == streamFormat) {
                    downloadInfo.format = streamFormat;
                    return stream;
                }
            }
            if (format == 8) {
                Logger2.debug(TAG, "Format downgrade to FORMAT_HD2");
                return selectStreamByFormat(downloadInfo, streams, 7);
            } else if (format == 7) {
                Logger2.debug(TAG, "Format downgrade to FORMAT_MP4");
                return selectStreamByFormat(downloadInfo, streams, 1);
            } else if (format != 1) {
                return null;
            } else {
                Logger2.debug(TAG, "Format downgrade to FORMAT_FLV");
                return selectStreamByFormat(downloadInfo, streams, 5);
            }
        }
    }

    /**
     * Does the same search over the raw array, keeping only "standard" media streams, and uses the
     * same 8, 7, 1, 5 chain. Only a final miss at code 5 sets exception id 5; a start code outside
     * the chain, such as 2, returns null without setting an id.
     */
    private static Stream selectStreamFromArray(DownloadInfo downloadInfo, Stream[] streams, int format) {
        if (AndroidInstantRuntime.support($ipChange, "15596")) {
            return (Stream) $ipChange.ipc$dispatch("15596", new Object[]{downloadInfo, streams, Integer.valueOf(format)});
        } else if (streams == null) {
            return null;
        } else {
            for (Stream stream : streams) {
                if ("standard".equals(stream.media_type) && format == getFormatByStreamType(stream.stream_type)) {
                    downloadInfo.format = format;
                    return stream;
                }
            }
            if (format == 8) {
                Logger2.debug(TAG, "Format downgrade to FORMAT_HD2");
                return selectStreamFromArray(downloadInfo, streams, 7);
            } else if (format == 7) {
                Logger2.debug(TAG, "Format downgrade to FORMAT_MP4");
                return selectStreamFromArray(downloadInfo, streams, 1);
            } else if (format != 1) {
                if (format == 5) {
                    downloadInfo.setExceptionId(5);
                }
                return null;
            } else {
                Logger2.debug(TAG, "Format downgrade to FORMAT_FLV");
                return selectStreamFromArray(downloadInfo, streams, 5);
            }
        }
    }

    /**
     * Fetches playback info for download.videoid and, on success, fills the show, video, preview,
     * point, subtitle, stream and segment fields of download, stores the stream's keys and returns
     * true. passwordErrorRetryCount works as an attempt budget: 0 returns false at once; timeouts,
     * unknown hosts, other IOExceptions and segments without an http URL retry with the count
     * reduced by 1, and at count 1 they throw instead. Example: count 3 with two timeouts then a
     * good response returns true from the third call. Non-200 status, an empty body or an unparsed
     * response return false without retrying.
     */
    public static boolean getDownloadData(DownloadInfo download, int passwordErrorRetryCount) throws Errors.UnableToFetchVideoInfo {
        if (AndroidInstantRuntime.support($ipChange, "15343")) {
            return ((Boolean) $ipChange.ipc$dispatch("15343", new Object[]{download, Integer.valueOf(passwordErrorRetryCount)})).booleanValue();
        }
        if (passwordErrorRetryCount == 0) {
            return false;
        }
        // Cleared on every attempt, so a successful retry does not keep the id recorded by an
        // earlier failed attempt; the early false returns below leave it at 0.
        download.setExceptionId(0);
        UpsRequestBuilder requestBuilder = new UpsRequestBuilder(download.videoid, download.language, download.videoDownloadPassword);
        requestBuilder.init();
        RequestData requestData = requestBuilder.getRequestData();
        if (TextUtils.isEmpty(requestData.url)) {
            return false;
        }
        ConnectStat connectStat = new ConnectStat();
        connectStat.url = requestData.url;
        connectStat.success = false;
        InputStream inputStream = null;
        try {
            // With the proxy allowed and enabled, the fixed API host in the URL is swapped for the
            // configured upsHost and the connection goes through an HTTP proxy at proxyHost on
            // port 80.
            boolean useProxy = SdkConfig.isProxyAllowed() && NetworkConfig.getInstance().proxyConfig.enableProxy;
            String url = requestData.url;
            if (useProxy) {
                url = url.replace("ups.youku.com", NetworkConfig.getInstance().proxyConfig.upsHost);
            }
            URL requestUrl = new URL(url);
            String urlString = requestUrl.toString();
            Logger2.debug(TAG, "connectAPI url " + urlString);
            AdapterForTLog.logi("YKDownload.getDownloadData", "url:" + urlString);
            URLConnection urlConnection;
            if (useProxy) {
                urlConnection = requestUrl.openConnection(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(NetworkConfig.getInstance().proxyConfig.proxyHost, 80)));
            } else {
                urlConnection = requestUrl.openConnection();
            }
            // Timeouts come from the request data; hitting one raises SocketTimeoutException,
            // which is handled by the first catch block below.
            urlConnection.setConnectTimeout(requestData.connectTimeout);
            urlConnection.setReadTimeout(requestData.readTimeout);
            HttpURLConnection connection = (HttpURLConnection) urlConnection;
            connection.setAllowUserInteraction(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            if (!TextUtils.isEmpty(requestData.cookie)) {
                connection.setRequestProperty("Cookie", requestData.cookie);
            }
            // requestData.headers must be non-null; the User-Agent header is only set when it has
            // a value there.
            if (!TextUtils.isEmpty(requestData.headers.get("User-Agent"))) {
                connection.setRequestProperty("User-Agent", requestData.headers.get("User-Agent"));
            }
            // The builder's two key values are URL-encoded into headers, and the builder's client
            // timestamp is sent as "x-t".
            connection.setRequestProperty("x-sgext", URLEncoder.encode(requestBuilder.getCkeyPrimary()));
            connection.setRequestProperty("x-mini-wua", URLEncoder.encode(requestBuilder.getCkeySecondary()));
            connection.setRequestProperty("x-appkey", AppKeys.getAppKey());
            connection.setRequestProperty("x-pv", "5.1");
            connection.setRequestProperty("x-t", requestBuilder.getClientTs());
            LogUtil2.d(TAG, "before http connect");
            // connectTime covers only connect(); httpConnTime covers the wait until
            // getResponseCode returns the status.
            long connectStart = System.currentTimeMillis();
            connection.connect();
            connectStat.connectTime = System.currentTimeMillis() - connectStart;
            long responseStart = System.currentTimeMillis();
            connectStat.responseCode = connection.getResponseCode();
            Logger2.debug(TAG, "http connect status :" + connectStat.responseCode);
            connectStat.httpConnTime = System.currentTimeMillis() - responseStart;
            Logger2.debug(TAG, "httpConn time=" + connectStat.httpConnTime + "ms");
            connectStat.header = connection.getHeaderFields();
            AdapterForTLog.logi("YKDownload.getDownloadData", "response_code:" + connectStat.responseCode);
            // Any non-200 status ends the fetch without a retry: 404 records id 10404 and every
            // other status records 10500.
            if (connectStat.responseCode != 200) {
                connection.disconnect();
                if (connectStat.responseCode != 404) {
                    AdapterForTLog.logi("YKDownload.getDownloadData", "connectStat.errMsg:" + connectStat.errMsg);
                    download.setExceptionId(10500);
                    return false;
                }
                download.setExceptionId(10404);
                return false;
            }
            connectStat.success = true;
            inputStream = connection.getInputStream();
            String upsBody = StringUtils2.convertStreamToString(inputStream);
            if (TextUtils.isEmpty(upsBody)) {
                return false;
            }
            NetworkResponse response = new NetworkResponse(upsBody, connectStat.header, connectStat);
            Logger2.debug(TAG, "UPS content :" + response.data);
            // The raw data is passed to recordUpsBody before parsing.
            recordUpsBody(download, response.data);
            VideoInfo videoInfo = requestBuilder.processResponse(response);
            if (videoInfo == null) {
                return false;
            }
            requestBuilder.fillAntiTheftBean(videoInfo, response);
            // A start event is logged on every successful parse, and a second event only when
            // connectStat.antiTheaft is present and flags a ckey error.
            UtAntiTheftLogger.log(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.DOWNLOADSTART,
                    connectStat.antiTheaft);
            if (connectStat.antiTheaft != null && connectStat.antiTheaft.isCkeyError) {
                UtAntiTheftLogger.log(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.CKEYERROR,
                        connectStat.antiTheaft);
            }
            if (videoInfo.getError() != null) {
                // Only a -5001 error is retried
                if (videoInfo.getError().code != -5001 || passwordErrorRetryCount <= 0) {
                    int exceptionId;
                    // The error code is turned into an id by adding 20000 to its absolute value:
                    // -2002 gives 22002, and -4007 with no pay info is first mapped to 4001,
                    // giving 24001. DownloadForbidden is then thrown and, being an IOException, is
                    // rethrown by the handler below with this id kept.
                    if (videoInfo.getPay() == null && videoInfo.getError().code == -4007) {
                        exceptionId = 4001;
                    } else {
                        exceptionId = Math.abs(videoInfo.getError().code);
                    }
                    download.setExceptionId(exceptionId + 20000);
                    throw new Errors.DownloadForbidden(videoInfo.getError().code, requestData.url);
                }
                return getDownloadData(download, passwordErrorRetryCount - 1);
            }
            // The raw body is kept only when download is a DownloadTask.
            if (download instanceof DownloadTask) {
                ((DownloadTask) download).upsBody = upsBody;
            }
            Show show = videoInfo.getShow();
            // Without show data, showid is reset to "" while the other show fields keep whatever
            // they held before.
            if (show != null) {
                download.showid = show.encodeid;
                download.showname = show.title;
                download.show_videoseq = show.stage;
                download.cats = show.showcategory;
                download.showepisode_total = show.episode_total;
                download.showVThumb = !TextUtils.isEmpty(show.show_vthumburl_huge)
                        ? show.show_vthumburl_huge : show.show_vthumburl;
                download.setShowHThumbUrl(!TextUtils.isEmpty(show.show_thumburl_huge)
                        ? show.show_thumburl_huge : show.show_thumburl);
            } else {
                download.showid = "";
            }
            Video video = videoInfo.getVideo();
            // video.type must be non-null; is_panorama is only ever set to 1 here, never cleared.
            if (video != null) {
                download.imgUrl = video.logo;
                String[] types = video.type;
                download.video_type = types;
                for (String type : types) {
                    if ("panorama".equals(type)) {
                        download.is_panorama = 1;
                    }
                }
            }
            Preview preview = videoInfo.getPreview();
            if (preview != null) {
                download.preview = previewToJson(preview);
            }
            Dvd dvd = videoInfo.getDvd();
            // The points converted here are usually replaced below by the raw point array;
            // parseSubtitles runs right after the subtitle array is set.
            if (dvd != null) {
                download.points = pointsToJson(dvd.point);
                download.subtitlesJsonArray = attachmentsToJson(dvd.attachment);
                download.parseSubtitles();
            }
            Controller controller = videoInfo.getController();
            if (controller != null) {
                download.isVerticalVideo = "1".equals(controller.is_phone_stream);
            }
            Stream[] streams = videoInfo.getStream();
            // selectStream may lower download.format to the code it actually found; with no match
            // the error message records the format and language that were wanted.
            Stream targetStream = selectStream(download, streams, download.language, download.format);
            if (targetStream == null) {
                throw new Errors.UnableToFetchVideoInfo(String.format("format: %s, lang: %s",
                        Integer.valueOf(download.format), download.language));
            }
            try {
                // Summarises every stream in the response, not only the chosen one; an exception
                // here leaves download.stream unchanged.
                JSONArray streamArray = new JSONArray();
                for (Stream stream : streams) {
                    JSONObject streamObject = new JSONObject();
                    streamObject.put("stream_type", stream.stream_type);
                    streamObject.put("media_type", stream.media_type);
                    streamObject.put("audio_lang", stream.audio_lang);
                    streamObject.put("size", stream.size);
                    streamArray.put(streamObject);
                }
                download.stream = streamArray;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Replaces the points with the raw array so makeM3U8File can read cut_vid and al.
                // A missing "data" or "dvd" object, or ad text that is not valid JSON, is
                // swallowed, and any assignment that already ran stays in place.
                download.points = new JSONObject(upsBody).optJSONObject("data").optJSONObject("dvd").optJSONArray("point");
                download.ad = new JSONObject(videoInfo.getAd());
            } catch (Exception e) {
            }
            // The stored language follows the chosen stream, which can differ from the requested
            // one after a fallback.
            if (!TextUtils.isEmpty(targetStream.audio_lang)) {
                download.language = targetStream.audio_lang;
            }
            Segs[] segs = targetStream.segs;
            // The watermark flag is true for exactly the two logo values tested here and false for
            // any other, including null.
            if ("youku".equals(targetStream.logo) || "tudou".equals(targetStream.logo)) {
                download.isShowWatermark = true;
            } else {
                download.isShowWatermark = false;
            }
            // Milliseconds become whole seconds by truncation: 90999 ms gives 90.
            download.seconds = targetStream.milliseconds_video / 1000;
            download.drm_type = targetStream.drm_type;
            download.stream_type = targetStream.stream_type;
            int length = segs.length;
            download.segCount = length;
            long[] segsSize = new long[length];
            String[] segsUrl = new String[length];
            String[] segsFileId = new String[length];
            int[] segsSeconds = new int[length];
            ArrayList<DownloadInfo.SegInfo> segInfos = new ArrayList<>();
            long totalSize = 0L;
            // Every segment must have a cdn_url starting with "http" (case-insensitive). Segment
            // ids are 1-based while the arrays use id - 1, which equals i. One bad URL retries the
            // whole fetch, or at count 1 throws MalformedVideoInfo, which the handler below
            // records as 24007.
            for (int i = 0; i < length; i++) {
                DownloadInfo.SegInfo segInfo = new DownloadInfo.SegInfo();
                if (segs[i].cdn_url != null && segs[i].cdn_url.toLowerCase().startsWith("http")) {
                    segInfo.id = i + 1;
                    segInfo.url = segs[i].cdn_url;
                    segInfo.fileid = segs[i].fileid;
                    segInfo.size = segs[i].size;
                    segInfo.md5 = segs[i].md5;
                    segInfos.add(segInfo);
                    int index = segInfo.id - 1;
                    segsUrl[index] = segInfo.url;
                    segsSeconds[index] = segs[i].total_milliseconds_video / 1000;
                    segsFileId[index] = segInfo.fileid;
                    segsSize[index] = segInfo.size;
                    totalSize += segInfo.size;
                } else {
                    if (passwordErrorRetryCount == 1) {
                        throw new Errors.MalformedVideoInfo(String.format("seg: %s, ups: %s", segs[i].cdn_url, requestData.url));
                    }
                    return getDownloadData(download, passwordErrorRetryCount - 1);
                }
            }
            // When the existing segInfos list has the same length, url, size and md5 are refreshed
            // in place, so other state on those objects is kept. Below versionCode 96 fileid is
            // copied as well; otherwise the first fileid mismatch swaps in the fresh list. A list
            // of any other length is simply replaced.
            if (download.segInfos != null && download.segInfos.size() != 0 && download.segInfos.size() == length) {
                for (int i = 0; i < length; i++) {
                    download.segInfos.get(i).url = segInfos.get(i).url;
                    download.segInfos.get(i).size = segInfos.get(i).size;
                    download.segInfos.get(i).md5 = segInfos.get(i).md5;
                    if (download.versionCode < 96) {
                        download.segInfos.get(i).fileid = segInfos.get(i).fileid;
                    } else if (!segInfos.get(i).fileid.equals(download.segInfos.get(i).fileid)) {
                        download.segInfos = segInfos;
                        break;
                    }
                }
            } else {
                download.segInfos = segInfos;
            }
            // The arrays are published only after every segment passed the URL check; getUrlTime
            // records when this fetch completed, in epoch milliseconds.
            download.segsSize = segsSize;
            download.segsUrl = segsUrl;
            download.segsSeconds = segsSeconds;
            download.segsfileId = segsFileId;
            download.size = totalSize;
            download.getUrlTime = System.currentTimeMillis();
            // Keys are saved last, so a failure earlier in the method never stores them.
            saveEncryptKeys(targetStream, download.videoid);
            return true;
        } catch (SocketTimeoutException e) {
            Logger2.error(TAG, "getDownloadData():" + download.title + "/" + download.videoid, e);
            AdapterForTLog.logi("YKDownload.getDownloadData", "SocketTimeoutException:" + e.getMessage());
            download.setExceptionId(10002);
            if (passwordErrorRetryCount == 1) {
                throw new Errors.UnableToFetchVideoInfo(e);
            }
            return getDownloadData(download, passwordErrorRetryCount - 1);
        } catch (UnknownHostException e) {
            Logger2.error(TAG, "getDownloadData():" + download.title + "/" + download.videoid, e);
            AdapterForTLog.logi("YKDownload.getDownloadData", "UnknownHostException:" + e.getMessage());
            download.setExceptionId(10000);
            if (passwordErrorRetryCount == 1) {
                throw new Errors.UnableToFetchVideoInfo(e);
            }
            return getDownloadData(download, passwordErrorRetryCount - 1);
        } catch (IOException e) {
            Logger2.error(TAG, "getDownloadData():" + download.title + "/" + download.videoid, e);
            AdapterForTLog.logi("YKDownload.getDownloadData", "IOException:" + e.getMessage());
            // Exceptions thrown on purpose above also land here: MalformedVideoInfo records 24007
            // and DownloadForbidden keeps its id, and both are rethrown without a retry.
            if (e instanceof Errors.MalformedVideoInfo) {
                download.setExceptionId(24007);
                throw (Errors.MalformedVideoInfo) e;
            }
            if (e instanceof Errors.DownloadForbidden) {
                throw (Errors.DownloadForbidden) e;
            }
            download.setExceptionId(10002);
            if (passwordErrorRetryCount == 1) {
                throw new Errors.UnableToFetchVideoInfo(e);
            }
            return getDownloadData(download, passwordErrorRetryCount - 1);
        } catch (Exception e) {
            connectStat.errMsg = e.toString();
            Logger2.error(TAG, Log.getStackTraceString(e));
            Logger2.error(TAG, "getDownloadData():" + download.title + "/" + download.videoid, e);
            AdapterForTLog.logi("YKDownload.getDownloadData", "Exception:" + e.getMessage());
            download.setExceptionId(40000);
            throw new Errors.FetchVideoInfoError(e);
        } finally {
            // Only the response stream is closed here; for each recursive retry this runs after
            // the nested call has returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e);
                }
            }
        }
    }

    // Hot-patch hook; has no effect of its own
    public static void recordUpsBody(DownloadInfo download, String upsBody) {
        // getDownloadData calls this with the response data before parsing it; the call does
        // nothing unless the hook supports the key.
        if (AndroidInstantRuntime.support($ipChange, "15839")) {
            $ipChange.ipc$dispatch("15839", new Object[]{download, upsBody});
        }
    }

    /**
     * Accepts exactly the codes 5, 1, 7 and 8, the nonzero values getFormatByStreamType can
     * return; makeM3U8File does nothing for any other code.
     */
    public static boolean isSupportedFormat(int format) {
        boolean supported = false;
        if (AndroidInstantRuntime.support($ipChange, "15766")) {
            return ((Boolean) $ipChange.ipc$dispatch("15766", new Object[]{Integer.valueOf(format)})).booleanValue();
        } else if (format == 5 || format == 1 || format == 7 || format == 8) {
            supported = true;
        }
        return supported;
    }

    /**
     * Indexes the items of videoListDTO by vid, keeping items whose limit is not 1 or that report
     * onlyVipDownload, with a later duplicate vid replacing an earlier one. It then makes one card
     * per child video whose id is in that index, in childVideoDTOList order. Child entries that
     * are null, have an empty id or are not indexed are dropped, duplicates give duplicate cards,
     * and an empty or null child list returns an empty list, never null.
     */
    public static List<VideoCardModel> buildChildVideoList(VideoListDTO videoListDTO, List<ChildVideoDTO> childVideoDTOList) {
        if (AndroidInstantRuntime.support($ipChange, "15890")) {
            return (List) $ipChange.ipc$dispatch("15890", new Object[]{videoListDTO, childVideoDTOList});
        }
        Map<String, VideoItemDTO> map = new HashMap<>();
        List<VideoCardModel> cards = new ArrayList<>();
        if (!(videoListDTO == null || videoListDTO.getVideoList() == null)) {
            for (VideoItemDTO dto : videoListDTO.getVideoList()) {
                if (dto.limit != 1 || dto.onlyVipDownload()) {
                    map.put(dto.vid, dto);
                }
            }
        }
        if (childVideoDTOList == null || childVideoDTOList.size() == 0) {
            return cards;
        }
        for (ChildVideoDTO childVideo : childVideoDTOList) {
            if (!(childVideo == null || TextUtils.isEmpty(childVideo.videoId) || !map.containsKey(childVideo.videoId))) {
                VideoCardModel card = new VideoCardModel();
                card.setVid(childVideo.videoId);
                card.setTitle(childVideo.title);
                card.setImage(childVideo.thumbUrl);
                card.setPaid(childVideo.paid);
                card.showVideoType = childVideo.showVideoType;
                // Corner marks are copied only when present, so otherwise the card keeps its own
                // defaults.
                if (childVideo.cornerMark != null) {
                    card.cornerMark = childVideo.cornerMark;
                }
                if (childVideo.cornerMarkV2 != null) {
                    card.cornerMarkV2 = childVideo.cornerMarkV2;
                }
                VideoItemDTO item = map.get(card.getVid());
                if (item != null) {
                    card.setVideoItem(item);
                }
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * Returns the first item whose vid equals the argument, or null; each item's vid must be
     * non-null because equals is called on it, and a null argument matches nothing.
     */
    public static VideoItemDTO findVideoItem(VideoListDTO videoListDTO, String vid) {
        if (AndroidInstantRuntime.support($ipChange, "15335")) {
            return (VideoItemDTO) $ipChange.ipc$dispatch("15335", new Object[]{videoListDTO, vid});
        } else if (videoListDTO == null || !ListUtil.isNotEmpty(videoListDTO.videoList)) {
            return null;
        } else {
            for (VideoItemDTO itemDTO : videoListDTO.videoList) {
                if (itemDTO.vid.equals(vid)) {
                    return itemDTO;
                }
            }
            return null;
        }
    }

    /**
     * Compares typeName with localized resource strings, so only names in the app's current
     * language match. For paired types, videotype above 1 picks the second code: a movie with
     * videotype 2 gives 302 and with 1 gives 301. The memory pair gives 400 above 1 and 401
     * otherwise, music and ugc ignore videotype, and an unmatched name gives 0.
     */
    public static int getTypeId(String typeName, int videotype) {
        if (AndroidInstantRuntime.support($ipChange, "15603")) {
            return ((Integer) $ipChange.ipc$dispatch("15603", new Object[]{typeName, Integer.valueOf(videotype)})).intValue();
        }
        int type = 0;
        Context ctx = AppInfo2.getApplication();
        if (ctx.getResources().getString(R.string.detail_tv).equals(typeName)) {
            type = videotype > 1 ? 304 : 303;
        } else if (ctx.getResources().getString(R.string.detail_movie).equals(typeName)) {
            type = videotype > 1 ? 302 : 301;
        } else if (ctx.getResources().getString(R.string.detail_variety).equals(typeName)) {
            type = videotype > 1 ? 306 : 305;
        } else if (ctx.getResources().getString(R.string.detail_cartoon).equals(typeName)) {
            type = videotype > 1 ? 308 : 307;
        } else if (ctx.getResources().getString(R.string.detail_music).equals(typeName)) {
            type = 309;
        } else if (ctx.getResources().getString(R.string.detail_memory).equals(typeName)) {
            type = videotype > 1 ? 400 : 401;
        } else if (ctx.getResources().getString(R.string.detail_education).equals(typeName)) {
            type = videotype > 1 ? 403 : 402;
        } else if (ctx.getResources().getString(R.string.detail_ugc).equals(typeName)) {
            type = 404;
        } else if (ctx.getResources().getString(R.string.detail_special).equals(typeName)) {
            type = videotype > 1 ? 406 : 405;
        }
        return type;
    }

    /**
     * Scans the values of the service's downloaded map for a matching videoid. TextUtils.equals
     * treats two nulls as equal, so a null id matches an entry whose videoid is null. With no
     * service or no map the result is false.
     */
    public static boolean isDownloaded(String videoId) {
        DownloadInfo downloadInfo;
        if (AndroidInstantRuntime.support($ipChange, "15615")) {
            return ((Boolean) $ipChange.ipc$dispatch("15615", new Object[]{videoId})).booleanValue();
        }
        if (ServiceManager.getService(IDownload.class) == null) {
            return false;
        }
        Map<String, DownloadInfo> downloadedData = ServiceManager.getService(IDownload.class).getDownloadedData();
        if (downloadedData != null) {
            for (String key : downloadedData.keySet()) {
                downloadInfo = downloadedData.get(key);
                if (downloadInfo != null && TextUtils.equals(videoId, downloadInfo.videoid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same scan over the service's map of downloads in progress, with the same null handling.
     */
    public static boolean isDownloading(String videoId) {
        DownloadInfo downloadInfo;
        if (AndroidInstantRuntime.support($ipChange, "15760")) {
            return ((Boolean) $ipChange.ipc$dispatch("15760", new Object[]{videoId})).booleanValue();
        }
        if (ServiceManager.getService(IDownload.class) == null) {
            return false;
        }
        Map<String, DownloadInfo> downloadingData = ServiceManager.getService(IDownload.class).getDownloadingData();
        if (downloadingData != null) {
            for (String key : downloadingData.keySet()) {
                downloadInfo = downloadingData.get(key);
                if (downloadInfo != null && TextUtils.equals(videoId, downloadInfo.videoid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows one of two confirmation dialogs. If the download service is missing or cellular
     * download is not allowed, confirm opens a child lock dialog, and passing it routes to the
     * parent settings tab; callback is never called on that branch. Otherwise confirm calls
     * callback.onConfirm and then cancels the dialog. In both dialogs cancel dismisses it and
     * close does nothing.
     */
    public static void showNotWifiDialog(final Activity activity, final NotWifiDownloadCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "15327")) {
            $ipChange.ipc$dispatch("15327", new Object[]{activity, callback});
        } else if (ServiceManager.getService(IDownload.class) == null || !ServiceManager.getService(IDownload.class).canUse3GDownload()) {
            DialogBuilder.create(activity).setTitle(activity.getString(R.string.child_tips)).setContentText(activity.getString(R.string.child_goto_allow_3g_setting)).setTitleTexts(activity.getString(R.string.child_alert_dialog_cancel), activity.getString(R.string.child_continue_cache)).setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onCancel(Dialog dialog) {
                    if (AndroidInstantRuntime.support($ipChange, "15293")) {
                        $ipChange.ipc$dispatch("15293", new Object[]{this, dialog});
                    } else {
                        dialog.cancel();
                    }
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    if (AndroidInstantRuntime.support($ipChange, "15306")) {
                        $ipChange.ipc$dispatch("15306", new Object[]{this, dialog});
                        return;
                    }
                    // This dialog is not cancelled on confirm; the lock dialog is shown
                    // immersively on top of it.
                    ChildLockDialog mDialog = new ChildLockDialog(activity);
                    mDialog.setVertifyCallback(new ILock.IVertifyCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClose() {
                            if (AndroidInstantRuntime.support($ipChange, "15276")) {
                                $ipChange.ipc$dispatch("15276", new Object[]{this});
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (AndroidInstantRuntime.support($ipChange, "15285")) {
                                $ipChange.ipc$dispatch("15285", new Object[]{this});
                            } else {
                                // Opens the parent settings tab so the user can allow cellular
                                // download there.
                                RouterUtils.openRoute(activity, "youku://child/parent/home?tab=setting");
                            }
                        }

                        @Override
                        public void onFail() {
                            if (AndroidInstantRuntime.support($ipChange, "15281")) {
                                $ipChange.ipc$dispatch("15281", new Object[]{this});
                            }
                        }
                    });
                    DialogDisplay.showImmersive(mDialog, activity);
                }

                @Override
                public void onClose(Dialog dialog) {
                    if (AndroidInstantRuntime.support($ipChange, "15301")) {
                        $ipChange.ipc$dispatch("15301", new Object[]{this, dialog});
                    }
                }
            }).show();
        } else {
            DialogBuilder.create(activity).setTitle(activity.getString(R.string.child_tips)).setContentText(activity.getString(R.string.child_download_nowifi)).setTitleTexts(activity.getString(R.string.child_alert_dialog_cancel), activity.getString(R.string.child_continue_cache)).setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onCancel(Dialog dialog) {
                    if (AndroidInstantRuntime.support($ipChange, "15944")) {
                        $ipChange.ipc$dispatch("15944", new Object[]{this, dialog});
                    } else {
                        dialog.cancel();
                    }
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    if (AndroidInstantRuntime.support($ipChange, "15970")) {
                        $ipChange.ipc$dispatch("15970", new Object[]{this, dialog});
                        return;
                    }
                    // callback must be non-null on this branch; it runs before the dialog is
                    // cancelled.
                    callback.onConfirm();
                    dialog.cancel();
                }

                @Override
                public void onClose(Dialog dialog) {
                    if (AndroidInstantRuntime.support($ipChange, "15965")) {
                        $ipChange.ipc$dispatch("15965", new Object[]{this, dialog});
                    }
                }
            }).show();
        }
    }
}
