/*
 * Builds play info for a downloaded copy of a video from its stream info and download task,
 * writing extra entries into the inherited properties map. When video info is given, the ad JSON
 * strings come from it. Otherwise the title, show data, panorama flag and any saved watermark come
 * from the download task, and its point list is split into cut video segments and standard
 * mid-roll ad items. Quality and language are read from the stream info, with fallbacks when it is
 * null.
 */
package com.youku.playerservice.playinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.business.common.model.MiddleAdItem;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.StreamInfo;
import com.youku.playerservice.axp.utils.FileUtils2;
import com.youku.service.download.DownloadTask2;
import com.youku.upsplayer.module.VideoInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflinePlayInfo extends VideoPlayInfo {
    private final StreamInfo bitStream;
    private final DownloadTask2 downloadTask;

    /** The download task of the cached copy. */
    public DownloadTask2 getDownloadInfo() {
        return downloadTask;
    }

    /**
     * When videoInfo is null, downloadTask must be non-null because its fields are read directly.
     * In that branch ykAdJson stays null, so only resultAdJson can be stored; if download.ad is
     * null, neither ad key is set.
     */
    public OfflinePlayInfo(@NonNull StreamInfo bitStream, VideoInfo videoInfo,
                           @NonNull DownloadTask2 downloadTask) {
        super(videoInfo);
        this.bitStream = bitStream;
        this.downloadTask = downloadTask;
        String resultAdJson = null, ykAdJson = null;
        if (videoInfo != null) {
            resultAdJson = videoInfo.getAd();
            ykAdJson = videoInfo.getYkAd();
        } else {
            DownloadTask2 download = this.downloadTask;
            fillFromDownload(download);
            // A null points array makes points.length() throw inside addPoints, where the
            // Throwable is caught, so no points are added and construction carries on.
            addPoints(download.points);
            if (download.ad != null) {
                resultAdJson = download.ad.toString();
            }
        }
        // Null or empty ad strings are skipped, so those keys are absent rather than empty.
        if (!android.text.TextUtils.isEmpty(resultAdJson)) {
            properties.put("resultAdJson", resultAdJson);
        }
        if (!android.text.TextUtils.isEmpty(ykAdJson)) {
            properties.put("ykAdJson", ykAdJson);
        }
    }

    private void fillFromDownload(DownloadTask2 downloadTask) {
        properties.put("title", downloadTask.title);
        properties.put("showId", downloadTask.showid);
        properties.put("showVideoSeq", downloadTask.show_videoseq);
        // The panorama flag is stored as the text "1" or "0", not as a boolean.
        properties.put("isPanorama", downloadTask.isPanorama() ? "1" : "0");
        properties.put("", downloadTask.exclusive);
        // The watermark is a file named watermark in the download's save folder. When it is
        // missing, no waterMarkJson key is set, and a failed read is printed and ignored.
        File watermarkFile = new File(downloadTask.getSavePath(), "watermark");
        if (watermarkFile.exists()) {
            try {
                String watermarkJson = FileUtils2.readFileToString(watermarkFile.getPath());
                properties.put("waterMarkJson", watermarkJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-object entries are skipped. Missing fields take org.json's opt defaults: NaN for start,
     * "" for strings and 0 for al.
     */
    private void addPoints(JSONArray points) {
        try {
            for (int i = 0; i < points.length(); i++) {
                JSONObject obj = points.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                AdCuePoint cuePoint = new AdCuePoint();
                cuePoint.startTime = obj.optDouble("start");
                cuePoint.type = obj.optString("ctype");
                cuePoint.title = obj.optString("title");
                cuePoint.desc = obj.optString("desc");
                cuePoint.cut_vid = obj.optString("cut_vid");
                cuePoint.alignment = obj.optInt("al");
                // cut_vid is checked first, so a point with both a cut_vid and ctype "standard"
                // lands only in cutVideoSegments. A point with neither is dropped.
                if (!TextUtils.isEmpty(cuePoint.cut_vid)) {
                    cutVideoSegments.add(cuePoint);
                } else if ("standard".equals(cuePoint.type)) {
                    MiddleAdItem adItem = new MiddleAdItem();
                    adItem.setStart(cuePoint.startTime);
                    adItem.setType(cuePoint.type);
                    adItem.setTitle(cuePoint.title);
                    adItem.setDesc(cuePoint.desc);
                    middleAds.add(adItem);
                }
            }
        } catch (Throwable throwable) {
            // Missing or malformed point data is ignored.
        }
    }

    public StreamInfo getBitStream() {
        return bitStream;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public DownloadTask2 getDownloadTask() {
        return downloadTask;
    }

    /**
     * Falls back to Quality.UNKNOWN when the stream info is null.
     */
    public Quality getQuality() {
        return bitStream != null? bitStream.getQuality() : Quality.UNKNOWN;
    }

    public String getLangCode() {
        return bitStream != null ? bitStream.getLangCode() : null;
    }

}
