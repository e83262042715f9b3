/*
 * Describes one cached video: the fields of the request, the fields filled from the server reply,
 * and download progress down to each segment. toString and jsonToDownloadInfo form a matched pair
 * that writes the fields to a JSON object and reads them back. The Parcelable form reuses that
 * same JSON string, so a field the pair does not cover is lost in a parcel or a reload. compareTo
 * orders infos by episode number or by creation time, as chosen by the static compareBy that all
 * comparisons share.
 */
package com.dalroria.android.playback.download.interfaces;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalroria.android.playback.download.bean.SubtitleInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One cached video: what was asked for, what UPS returned for it and how far its segments got.
 * toString() is the JSON kept in the "info" file of the save path; jsonToDownloadInfo reads it back.
 */
public class DownloadInfo implements Parcelable, Comparable<DownloadInfo> {

    /** File name postfixes a segment file may carry, e.g. "3.mp4". */
    public static final String[] FORMAT_POSTFIX = {"flv", "mp4", "ts", "m3u8", "hd2", "hd3"};

    /** Sort mode for compareTo: 0 by episode (show_videoseq), 1 by the time the task was made. */
    public static int compareBy = 0;

    public String taskId;
    public String videoid;
    public String title;
    public String showid;
    public String showname;
    public int show_videoseq;
    public int showepisode_total;
    public String cats;
    public String imgUrl;
    public String showVThumb;
    public String showW1H1ThumbUrl;
    public String language;
    public int format;
    public String drm_type;
    public String stream_type;
    public String videoDownloadPassword;
    public int versionCode;

    /**
     * -1 until a state is set; jsonToDownloadInfo also gives -1 when the key is missing.
     */
    public int state = -1;
    /**
     * retry, exceptionInfo and speed are not written by toString, so a parcelled or reloaded copy
     * holds 0 or null for them.
     */
    public int retry;
    public String exceptionInfo;
    public String speed;
    /**
     * A percent from 0 to 100, set by setProgress or read back from JSON.
     */
    public double progress;
    public long size;
    public long downloadedSize;
    public int seconds;
    public int playTime;
    public int lastPlayTime;
    public long createTime;
    public long startTime;
    public long finishTime;
    public long lastUpdateTime;
    public long getUrlTime;

    public boolean isAudio;
    public boolean isEncryption;
    public boolean isPushDownload;
    public boolean isVerticalVideo;
    public boolean isShowWatermark;
    public boolean canPlay;
    public boolean isPreviewDownloadFinished;
    public boolean isVideoThumbDownloadFinished;
    public int is_panorama;
    /**
     * Written as a JSON array only when it is not null.
     */
    public String[] video_type;

    public JSONObject preview;
    public JSONArray points;
    public JSONObject ad;
    public JSONArray stream;
    public JSONArray subtitlesJsonArray;
    /**
     * Rebuilt by parseSubtitles; only the raw array is stored.
     */
    public ArrayList<SubtitleInfo> subtitles = new ArrayList<>();

    /**
     * segCount is stored on its own. The arrays below are written and read with their own lengths,
     * which the code does not tie to segCount.
     */
    public int segCount;
    public long[] segsSize;
    public String[] segsUrl;
    public int[] segsSeconds;
    public String[] segsfileId;
    public ArrayList<SegInfo> segInfos;

    private String savePath;
    private int exceptionId;
    private String showHThumbUrl;
    private String localShowThumbUrl;
    private String localVideoThumbUrl;

    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel parcel) {
            // The parcel carries only the JSON string from writeToParcel; a string that won't
            // parse gives an empty DownloadInfo rather than null.
            DownloadInfo info = jsonToDownloadInfo(parcel.readString());
            return info != null ? info : new DownloadInfo();
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /** One downloadable piece of the video (or an ad clip put between pieces). */
    public static class SegInfo {
        public int id;
        public String url;
        public String fileid;
        public String md5;
        public long size;
        public long curPos;
        public boolean isAd;

        public SegInfo() {
        }

        public boolean isComplete() {
            // A segment of size 0 never counts as complete; with size 1000, a curPos of 1000 or
            // more does.
            return size > 0 && curPos >= size;
        }

        JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("id", id);
            o.put("url", url);
            o.put("fileid", fileid);
            o.put("md5", md5);
            o.put("size", size);
            o.put("curPos", curPos);
            o.put("isAd", isAd);
            return o;
        }

        /**
         * Missing keys give 0, false or null, so a partial entry still yields a SegInfo.
         */
        static SegInfo fromJson(JSONObject o) {
            SegInfo seg = new SegInfo();
            seg.id = o.optInt("id");
            seg.url = o.optString("url", null);
            seg.fileid = o.optString("fileid", null);
            seg.md5 = o.optString("md5", null);
            seg.size = o.optLong("size");
            seg.curPos = o.optLong("curPos");
            seg.isAd = o.optBoolean("isAd");
            return seg;
        }
    }

    public DownloadInfo() {
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getExceptionId() {
        return exceptionId;
    }

    public void setExceptionId(int exceptionId) {
        this.exceptionId = exceptionId;
    }

    public int getFormat() {
        return format;
    }

    public double getProgress() {
        return progress;
    }

    /** Percent of the bytes on disk, from downloadedSize and size. */
    public void setProgress() {
        // For example, size 2000 and downloadedSize 500 give 25.0. A downloadedSize above size is
        // capped at 100, and a size of 0 or less gives 0 without dividing.
        progress = size > 0 ? Math.min(100.0, downloadedSize * 100.0 / size) : 0;
    }

    public String getShowHThumbUrl() {
        return showHThumbUrl;
    }

    public void setShowHThumbUrl(String showHThumbUrl) {
        this.showHThumbUrl = showHThumbUrl;
    }

    public String getLocalShowThumbUrl() {
        return localShowThumbUrl;
    }

    public void setLocalShowThumbUrl(String localShowThumbUrl) {
        this.localShowThumbUrl = localShowThumbUrl;
    }

    public String getLocalVideoThumbUrl() {
        return localVideoThumbUrl;
    }

    public void setLocalVideoThumbUrl(String localVideoThumbUrl) {
        this.localVideoThumbUrl = localVideoThumbUrl;
    }

    public boolean isPanorama() {
        // Only the value 1 counts; any other number is false.
        return is_panorama == 1;
    }

    /** An episode of a show, as opposed to a single video. */
    public boolean isSeries() {
        // True when showid is neither null nor empty.
        return !TextUtils.isEmpty(showid);
    }

    /** Fills subtitles from subtitlesJsonArray (lang and attrachmenturl of each attachment). */
    public void parseSubtitles() {
        // The list is replaced even when there is no array, so each call clears any subtitles
        // parsed before.
        subtitles = new ArrayList<>();
        if (subtitlesJsonArray == null) {
            return;
        }
        for (int i = 0; i < subtitlesJsonArray.length(); i++) {
            JSONObject o = subtitlesJsonArray.optJSONObject(i);
            if (o != null) {
                // Each attachment's lang fills both of the first two SubtitleInfo arguments;
                // entries that are not objects are skipped.
                String lang = o.optString("lang", null);
                subtitles.add(new SubtitleInfo(lang, lang, o.optString("attrachmenturl", null)));
            }
        }
    }

    @Override
    public int compareTo(DownloadInfo other) {
        // Any compareBy other than 0 sorts by createTime. Episodes 3 and 5 compare as negative, so
        // an ascending sort puts episode 3 first.
        if (compareBy == 0) {
            return Integer.compare(show_videoseq, other.show_videoseq);
        }
        return Long.compare(createTime, other.createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The whole object travels as one JSON string, the same one that toString gives for the
        // info file.
        parcel.writeString(toString());
    }

    /** The JSON form kept in the "info" file. */
    @Override
    public String toString() {
        // Android's JSONObject.put with a null value removes the key, so null fields are left out
        // and read back as null through optString(key, null).
        JSONObject o = new JSONObject();
        try {
            o.put("taskId", taskId);
            o.put("videoid", videoid);
            o.put("title", title);
            o.put("showid", showid);
            o.put("showname", showname);
            o.put("show_videoseq", show_videoseq);
            o.put("showepisode_total", showepisode_total);
            o.put("cats", cats);
            o.put("imgUrl", imgUrl);
            o.put("showVThumb", showVThumb);
            o.put("showW1H1ThumbUrl", showW1H1ThumbUrl);
            o.put("showHThumbUrl", showHThumbUrl);
            o.put("localShowThumbUrl", localShowThumbUrl);
            o.put("localVideoThumbUrl", localVideoThumbUrl);
            o.put("language", language);
            o.put("format", format);
            o.put("drm_type", drm_type);
            o.put("stream_type", stream_type);
            o.put("videoDownloadPassword", videoDownloadPassword);
            o.put("versionCode", versionCode);
            o.put("savePath", savePath);
            o.put("state", state);
            o.put("exceptionId", exceptionId);
            o.put("progress", progress);
            o.put("size", size);
            o.put("downloadedSize", downloadedSize);
            o.put("seconds", seconds);
            o.put("playTime", playTime);
            o.put("lastPlayTime", lastPlayTime);
            o.put("createTime", createTime);
            o.put("startTime", startTime);
            o.put("finishTime", finishTime);
            o.put("lastUpdateTime", lastUpdateTime);
            o.put("getUrlTime", getUrlTime);
            o.put("isAudio", isAudio);
            o.put("isEncryption", isEncryption);
            o.put("isPushDownload", isPushDownload);
            o.put("isVerticalVideo", isVerticalVideo);
            o.put("isShowWatermark", isShowWatermark);
            o.put("canPlay", canPlay);
            o.put("isPreviewDownloadFinished", isPreviewDownloadFinished);
            o.put("isVideoThumbDownloadFinished", isVideoThumbDownloadFinished);
            o.put("is_panorama", is_panorama);
            o.put("preview", preview);
            o.put("points", points);
            o.put("ad", ad);
            o.put("stream", stream);
            // The key "subtitles" holds the raw array, not the parsed list.
            o.put("subtitles", subtitlesJsonArray);
            o.put("segCount", segCount);
            // Arrays are written only when they are not null; an empty array is written as [] and
            // reads back as a zero-length array.
            if (video_type != null) {
                JSONArray a = new JSONArray();
                for (String t : video_type) a.put(t);
                o.put("video_type", a);
            }
            if (segsSize != null) {
                JSONArray a = new JSONArray();
                for (long v : segsSize) a.put(v);
                o.put("segsSize", a);
            }
            if (segsSeconds != null) {
                JSONArray a = new JSONArray();
                for (int v : segsSeconds) a.put(v);
                o.put("segsSeconds", a);
            }
            if (segsUrl != null) {
                JSONArray a = new JSONArray();
                for (String v : segsUrl) a.put(v);
                o.put("segsUrl", a);
            }
            if (segsfileId != null) {
                JSONArray a = new JSONArray();
                for (String v : segsfileId) a.put(v);
                o.put("segsfileId", a);
            }
            if (segInfos != null) {
                JSONArray a = new JSONArray();
                for (SegInfo seg : segInfos) a.put(seg.toJson());
                o.put("segInfos", a);
            }
        } catch (JSONException e) {
            // put only throws for NaN or infinite numbers, which no field holds
        }
        return o.toString();
    }

    public static DownloadInfo jsonToDownloadInfo(String json) {
        return jsonToDownloadInfo(json, new DownloadInfo());
    }

    /** Reads the "info" JSON into info; null when json is empty or not JSON. */
    public static DownloadInfo jsonToDownloadInfo(String json, DownloadInfo info) {
        // A null info also gives null.
        if (TextUtils.isEmpty(json) || info == null) {
            return null;
        }
        JSONObject o;
        try {
            // Text that is not a JSON object ends here with null, and info is left untouched.
            o = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        // Every scalar field is overwritten, using null, 0, false, or -1 for state when a key is
        // missing, so refilling an existing info clears any values the JSON lacks.
        info.taskId = o.optString("taskId", null);
        info.videoid = o.optString("videoid", null);
        info.title = o.optString("title", null);
        info.showid = o.optString("showid", null);
        info.showname = o.optString("showname", null);
        info.show_videoseq = o.optInt("show_videoseq");
        info.showepisode_total = o.optInt("showepisode_total");
        info.cats = o.optString("cats", null);
        info.imgUrl = o.optString("imgUrl", null);
        info.showVThumb = o.optString("showVThumb", null);
        info.showW1H1ThumbUrl = o.optString("showW1H1ThumbUrl", null);
        info.showHThumbUrl = o.optString("showHThumbUrl", null);
        info.localShowThumbUrl = o.optString("localShowThumbUrl", null);
        info.localVideoThumbUrl = o.optString("localVideoThumbUrl", null);
        info.language = o.optString("language", null);
        info.format = o.optInt("format");
        info.drm_type = o.optString("drm_type", null);
        info.stream_type = o.optString("stream_type", null);
        info.videoDownloadPassword = o.optString("videoDownloadPassword", null);
        info.versionCode = o.optInt("versionCode");
        info.savePath = o.optString("savePath", null);
        info.state = o.optInt("state", -1);
        info.exceptionId = o.optInt("exceptionId");
        // optDouble falls back to 0 when progress is missing or is not a number.
        info.progress = o.optDouble("progress", 0);
        info.size = o.optLong("size");
        info.downloadedSize = o.optLong("downloadedSize");
        info.seconds = o.optInt("seconds");
        info.playTime = o.optInt("playTime");
        info.lastPlayTime = o.optInt("lastPlayTime");
        info.createTime = o.optLong("createTime");
        info.startTime = o.optLong("startTime");
        info.finishTime = o.optLong("finishTime");
        info.lastUpdateTime = o.optLong("lastUpdateTime");
        info.getUrlTime = o.optLong("getUrlTime");
        info.isAudio = o.optBoolean("isAudio");
        info.isEncryption = o.optBoolean("isEncryption");
        info.isPushDownload = o.optBoolean("isPushDownload");
        info.isVerticalVideo = o.optBoolean("isVerticalVideo");
        info.isShowWatermark = o.optBoolean("isShowWatermark");
        info.canPlay = o.optBoolean("canPlay");
        info.isPreviewDownloadFinished = o.optBoolean("isPreviewDownloadFinished");
        info.isVideoThumbDownloadFinished = o.optBoolean("isVideoThumbDownloadFinished");
        info.is_panorama = o.optInt("is_panorama");
        info.preview = o.optJSONObject("preview");
        info.points = o.optJSONArray("points");
        info.ad = o.optJSONObject("ad");
        info.stream = o.optJSONArray("stream");
        info.subtitlesJsonArray = o.optJSONArray("subtitles");
        // Runs after subtitlesJsonArray is set, so subtitles matches the array just read.
        info.parseSubtitles();
        info.segCount = o.optInt("segCount");
        // Unlike the scalars, the array fields are assigned only when their key is present, so an
        // info being refilled keeps any arrays it already held.
        JSONArray a = o.optJSONArray("video_type");
        if (a != null) {
            info.video_type = new String[a.length()];
            // optString(i) gives "" for a missing entry, while the segsUrl and segsfileId loops
            // below give null.
            for (int i = 0; i < a.length(); i++) info.video_type[i] = a.optString(i);
        }
        a = o.optJSONArray("segsSize");
        if (a != null) {
            info.segsSize = new long[a.length()];
            // Entries that are not numbers become 0.
            for (int i = 0; i < a.length(); i++) info.segsSize[i] = a.optLong(i);
        }
        a = o.optJSONArray("segsSeconds");
        if (a != null) {
            info.segsSeconds = new int[a.length()];
            for (int i = 0; i < a.length(); i++) info.segsSeconds[i] = a.optInt(i);
        }
        a = o.optJSONArray("segsUrl");
        if (a != null) {
            info.segsUrl = new String[a.length()];
            for (int i = 0; i < a.length(); i++) info.segsUrl[i] = a.optString(i, null);
        }
        a = o.optJSONArray("segsfileId");
        if (a != null) {
            info.segsfileId = new String[a.length()];
            for (int i = 0; i < a.length(); i++) info.segsfileId[i] = a.optString(i, null);
        }
        a = o.optJSONArray("segInfos");
        if (a != null) {
            info.segInfos = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                JSONObject seg = a.optJSONObject(i);
                // Entries that are not objects are skipped, so segInfos can be shorter than the
                // stored array.
                if (seg != null) info.segInfos.add(SegInfo.fromJson(seg));
            }
        }
        // The same instance that was passed in, now filled.
        return info;
    }
}
