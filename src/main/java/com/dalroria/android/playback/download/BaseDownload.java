/*
 * Resolves downloaded-video metadata from an "info" JSON file under each video's VideoCache
 * directory and repairs it on load. getDownloadInfo builds the save path and calls
 * getDownloadInfoBySavePath2. That method serves a cached DownloadInfo while the file's
 * modification time is unchanged; otherwise it parses the file and runs fixDownloadInfo and
 * insertAdSegments before caching the result. The cache is a static map shared by every instance,
 * and records in state 4 are treated as absent at both levels.
 */
package com.dalroria.android.playback.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.StringUtils2;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.download.util.DownloadPathUtils;
import com.dalroria.android.playback.download.util.DownloadUtils;
import com.dalroria.android.playback.download.v2.DownloadFiles;
import com.dalroria.android.playback.download.v2.ExceptionReporter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseDownload implements IDownload
{
    private static transient IpChange $ipChange;
    public Context context;
    /**
     * Maps a save path to its parsed info and is created lazily by getDownloadInfoBySavePath2; an
     * entry is reused only while its getUrlTime equals the info file's lastModified, so rewriting
     * the file invalidates it.
     */
    static Map<String, DownloadInfo> infoCache;
    @Override
    public final boolean existsDownloadInfo(final String s) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime reports support for the current change object, the call goes
        // to ipc$dispatch and the body below is skipped; the same guard recurs in the methods that
        // follow.
        if (AndroidInstantRuntime.support(change, "21981")) {
            return (Boolean) change.ipc$dispatch("21981", new Object[]{this, s});
        }
        return this.getDownloadInfo(s) != null;
    }
    
    @Override
    public final boolean isDownloadFinished(final String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22002")) {
            return (Boolean) change.ipc$dispatch("22002", new Object[]{this, s});
        }
        final DownloadInfo downloadInfo = this.getDownloadInfo(s);
        // True only for a loaded record in state 1; a missing, unreadable or state-4 record gives
        // false.
        return downloadInfo != null && downloadInfo.getState() == 1;
    }
    
    @Override
    public final DownloadInfo getDownloadInfo(final String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21989")) {
            return (DownloadInfo) change.ipc$dispatch("21989", new Object[]{this, s});
        }
        final String externalFilesPath = DownloadPathUtils.getExternalFilesPath();
        if (!TextUtils.isEmpty(externalFilesPath)) {
            // Example: with an external files path of /x and id abc, the save path is
            // /x/VideoCache/abc/ and the file read is /x/VideoCache/abc/info; an empty external
            // path returns null without touching the cache.
            final DownloadInfo downloadInfoBySavePath2 = getDownloadInfoBySavePath2(externalFilesPath + "/VideoCache/" + s + "/");
            if (downloadInfoBySavePath2 != null && downloadInfoBySavePath2.state != 4) {
                return downloadInfoBySavePath2;
            }
        }
        return null;
    }
    
    /**
     * The pathname must end with a separator because "info" is appended directly. Any exception
     * while reading or parsing is logged and yields null, as does a missing file or a state-4
     * record; none of these are cached, so the next call reads the file again.
     */
    public static final DownloadInfo getDownloadInfoBySavePath2(final String pathname) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21992")) {
            return (DownloadInfo) change.ipc$dispatch("21992", new Object[]{pathname});
        }
        try {
            if (infoCache == null) {
                infoCache = new ConcurrentHashMap<String, DownloadInfo>();
            }
            final DownloadInfo downloadInfo = infoCache.get(pathname);
            final File file = new File(pathname + "info");
            if (downloadInfo != null && downloadInfo.getUrlTime == file.lastModified()) {
                return downloadInfo;
            }
            if (file.exists() && file.isFile()) {
                // Each parse yields a fresh object, so the repair and ad insertion below apply
                // once per load rather than piling up on a cached record.
                final DownloadInfo jsonToDownloadInfo = DownloadInfo.jsonToDownloadInfo(StringUtils2.convertStreamToString(new FileInputStream(file)));
                if (jsonToDownloadInfo != null && jsonToDownloadInfo.getState() != 4) {
                    jsonToDownloadInfo.setSavePath(pathname);
                    fixDownloadInfo(jsonToDownloadInfo);
                    insertAdSegments(jsonToDownloadInfo);
                    jsonToDownloadInfo.getUrlTime = file.lastModified();
                    infoCache.put(pathname, jsonToDownloadInfo);
                    return jsonToDownloadInfo;
                }
            }
        }
        catch (Exception ex) {
            Logger2.error("Download_BaseDownload", "getDownloadInfoBySavePath()#savePath:" + pathname, ex);
        }
        return null;
    }
    
    /**
     * Mutates the record in place. A zero format gets the current default format whatever the
     * state, but the segment repair runs only for state 1. An empty segment list is restored from
     * info.dat in the save path, and then any segment whose file (named by its id) exists but
     * whose curPos differs from size is marked complete.
     */
    static void fixDownloadInfo(final DownloadInfo downloadInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21984")) {
            change.ipc$dispatch("21984", new Object[]{downloadInfo});
            return;
        }
        if (downloadInfo.format == 0) {
            downloadInfo.format = DownloadUtils.getDownloadFormat();
        }
        if (downloadInfo.getState() != 1) {
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        boolean metaFixed = false;
        boolean segFixed = false;
        boolean hasBackup = false;
        if (downloadInfo.segInfos == null || downloadInfo.segInfos.size() == 0) {
            // restore the segment list from the backup copy
            try {
                final File file = new File(downloadInfo.getSavePath(), "info.dat");
                hasBackup = file.exists();
                final DownloadInfo backupInfo = DownloadInfo.jsonToDownloadInfo(DownloadFiles.readFile(file));
                if (backupInfo.segInfos != null && backupInfo.segInfos.size() > 0) {
                    downloadInfo.segInfos = backupInfo.segInfos;
                    segFixed = true;
                }
            }
            catch (Exception ex) {
                // A missing or unparsable backup lands here, including a null parse result, which
                // throws when its segInfos is read; the list stays empty.
                segFixed = false;
            }
        }
        if (downloadInfo.segInfos != null && downloadInfo.segInfos.size() != 0) {
            // a finished download whose segment file exists is complete
            for (DownloadInfo.SegInfo segInfo : downloadInfo.segInfos) {
                final File segFile = new File(downloadInfo.getSavePath(), segInfo.id + "");
                // Example: a segment with size 5000 and curPos 3000 whose file exists gets curPos
                // 5000; a segment without a file is left as is.
                if (segInfo.size != segInfo.curPos && segFile.exists()) {
                    segInfo.curPos = segInfo.size;
                    metaFixed = true;
                }
            }
            if (segFixed || metaFixed) {
                ExceptionReporter.reportException("download/check", 2, new MetadataFixed("seg_fixed=" + segFixed + ", meta_fixed=" + metaFixed));
            }
        }
        else {
            // Reached when neither the record nor the backup supplied segments; has_backup tells
            // whether info.dat existed.
            ExceptionReporter.reportException("download/check", 2, new MalformedMetadata("has_backup=" + hasBackup));
        }
        Log.d("Download.V2", "fix download info costs " + (System.currentTimeMillis() - currentTimeMillis) + "ms, backup=" + hasBackup + ", meta_fixed=" + metaFixed + ", seg_fixed=" + segFixed);
    }
    
    /**
     * Splices ad segments into segInfos. Each BFVAL VID is mapped to a SegInfo built from the
     * first stream under BFSTREAM whose type matches the record's format, taking that stream's
     * first cdn_url. The content segments are then walked while position tracks elapsed seconds.
     * At most one ad goes before each segment, and only when a cut or contentad point names that
     * VID, its file exists in the save path, and the point's start lies within 6 seconds of
     * position.
     */
    static void insertAdSegments(final DownloadInfo downloadInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21995")) {
            change.ipc$dispatch("21995", new Object[]{downloadInfo});
            return;
        }
        if (downloadInfo.ad != null && downloadInfo.points != null) {
            try {
                final Map<String, DownloadInfo.SegInfo> adSegments = new HashMap<>();
                final JSONObject adStreams = downloadInfo.ad.optJSONObject("BFSTREAM");
                final JSONArray adValues = downloadInfo.ad.optJSONArray("BFVAL");
                if (adValues != null && adValues.length() > 0 && downloadInfo.points != null) {
                    for (int i = 0; i < adValues.length(); i++) {
                        final String vid = adValues.getJSONObject(i).optString("VID");
                        final JSONArray streams = adStreams.optJSONObject(vid).optJSONArray("stream");
                        // take the first stream matching the download format
                        for (int j = 0; j < streams.length(); j++) {
                            final JSONObject stream = streams.getJSONObject(j);
                            if (DownloadUtils.getFormatByStreamType(stream.optString("stream_type", "flv")) == downloadInfo.format) {
                                final DownloadInfo.SegInfo segInfo = new DownloadInfo.SegInfo();
                                segInfo.isAd = true;
                                segInfo.fileid = vid;
                                segInfo.url = stream.optJSONArray("segs").getJSONObject(0).optString("cdn_url");
                                adSegments.put(vid, segInfo);
                                break;
                            }
                        }
                    }
                }
                final List<DownloadInfo.SegInfo> segments = new ArrayList<>();
                int position = 0;
                // Example: with segsSeconds {300, 300} and a point with start 300000 and al 15000,
                // at i=0 |300-0| exceeds 6, so seg0 is added and position becomes 300. At i=1 the
                // ad matches, position becomes 315, and seg1 brings it to 615, giving seg0, ad,
                // seg1.
                for (int i = 0; i < downloadInfo.segsSeconds.length; i++) {
                    // put a downloaded ad before the segment starting near its cut point
                    for (int j = 0; j < downloadInfo.points.length(); j++) {
                        final JSONObject point = downloadInfo.points.optJSONObject(j);
                        if ("cut".equals(point.optString("ctype")) || "contentad".equals(point.optString("ctype"))) {
                            final String cutVid = point.optString("cut_vid");
                            if (!TextUtils.isEmpty(cutVid) && new File(downloadInfo.getSavePath(), cutVid).exists() && adSegments.containsKey(cutVid)) {
                                final int adSeconds = Integer.parseInt(point.optString("al")) / 1000;
                                if (Math.abs(Integer.parseInt(point.optString("start")) / 1000 - position) <= 6) {
                                    // The ad length advances the clock, so later cut points are
                                    // matched against a timeline that includes earlier ads.
                                    position += adSeconds;
                                    segments.add(adSegments.get(cutVid));
                                    break;
                                }
                            }
                        }
                    }
                    segments.add(downloadInfo.segInfos.get(i));
                    position += downloadInfo.segsSeconds[i];
                }
                // Equal sizes mean no ad was inserted; otherwise the same list object is cleared
                // and refilled.
                if (downloadInfo.segInfos.size() != segments.size()) {
                    downloadInfo.segInfos.clear();
                    downloadInfo.segInfos.addAll(segments);
                }
            }
            catch (Exception ex) {
                // malformed ad data leaves the segments unchanged
            }
        }
    }
    
    @Override
    public boolean makeDownloadInfoFile(final DownloadInfo downloadInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22007")) {
            return (Boolean) change.ipc$dispatch("22007", new Object[]{this, downloadInfo});
        }
        return DownloadUtils.makeDownloadInfoFile(downloadInfo);
    }
    
    /**
     * Nothing here throws it; it only carries a message to ExceptionReporter when a finished
     * download ends up with no segments.
     */
    static class MalformedMetadata extends Exception
    {
        public MalformedMetadata(final String s) {
            super(s);
        }
    }
    
    /**
     * Likewise a report payload, sent when segments were restored from backup or marked complete.
     */
    static class MetadataFixed extends Exception
    {
        public MetadataFixed(final String s) {
            super(s);
        }
    }
}
