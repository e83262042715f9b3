/*
 * Holds one download task's identity, segment lists and progress, and carries it in three forms:
 * as a Parcel across Binder calls, as JSON text for the task's info file, and through compareTo
 * for sorting under a mode shared by the whole process. The Parcel constructor and writeToParcel
 * must read and write the same fields in the same order, while toString and jsonToDownloadInfo
 * pair up by key. setState is where persistence hooks in: when a StateListener is attached, every
 * state change passes through it. The thread and listener fields are in neither the Parcel nor the
 * JSON form.
 */
package com.eltevel.download.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One cached (downloaded or downloading) video of the download service: what it is, where its
 * segments are saved and how far the download got. Crosses the service's process boundary as a
 * Parcelable.
 */
public class DownloadInfo implements Parcelable, Comparable<DownloadInfo> {

    /** File name endings by format index. */
    public static final String[] FORMAT_POSTFIX = {"flv", "mp4", "ts", "m3u8", "hd2", "hd3"};

    /** 1: episode order; 4: newest show first; any other: newest download first. */
    private static int sCompareMode = 0;

    public String taskId;
    public String videoid;
    public String title;
    public String subtitle;
    public String showid;
    public String showname;
    public int show_videoseq;
    public int show_videostage;
    public int seriesmode;
    public String imgUrl;
    public String language;
    public String langcode;
    public int format;
    public String media_type;
    public String license_num;
    public String register_num;
    public String savePath;
    /**
     * -1 means no state set yet, and jsonToDownloadInfo uses the same default. States the code
     * sets include 6 when a task is created, 7 when FileDownloadThread starts fetching, 5 on an
     * exception and 1 when finished.
     */
    public int state = -1;
    public int retry;
    public String speed;
    /**
     * Percent from 0 to 100: FileDownloadThread computes downloadedSize * 100.0 / size, and
     * onFinish sets it to exactly 100.
     */
    public double progress;
    public long size;
    public long downloadedSize;
    public int seconds;
    public int playTime;
    public long lastPlayTime;
    public long createTime;
    public long albumCreateTime;
    public long startTime;
    public long lastUpdateTime;
    public long getUrlTime;
    public int segCount;
    /**
     * Index of the segment being fetched, set by FileDownloadThread before each segment request.
     */
    public int segId;
    public String segUrl;
    /**
     * The three segs arrays are parallel and indexed by segment; toString writes one entry per
     * segsSize element, so URLs or durations beyond that length are not saved.
     */
    public long[] segsSize;
    public String[] segsUrl;
    public int[] segsSeconds;
    /**
     * Set by DownloadListenerImpl.onException; FileDownloadThread passes 5 when there are no
     * segment URLs and 8 on an I/O failure.
     */
    private int exceptionId;
    /** The thread downloading this task, in the download service only. */
    public transient Thread thread;
    /** Persists and reports state changes, in the download service only. */
    public transient StateListener downloadListener;

    /** Told of each state change of a task. */
    public interface StateListener {
        void onStateChanged(boolean notify);
    }

    public DownloadInfo() {
    }

    /**
     * Must mirror writeToParcel field for field and in the same order, or every later field is
     * read from the wrong offset. A received copy has no thread or listener, so setState on it
     * only changes the field.
     */
    protected DownloadInfo(Parcel in) {
        taskId = in.readString();
        videoid = in.readString();
        title = in.readString();
        subtitle = in.readString();
        showid = in.readString();
        showname = in.readString();
        show_videoseq = in.readInt();
        show_videostage = in.readInt();
        seriesmode = in.readInt();
        imgUrl = in.readString();
        language = in.readString();
        langcode = in.readString();
        format = in.readInt();
        media_type = in.readString();
        license_num = in.readString();
        register_num = in.readString();
        savePath = in.readString();
        state = in.readInt();
        retry = in.readInt();
        speed = in.readString();
        progress = in.readDouble();
        size = in.readLong();
        downloadedSize = in.readLong();
        seconds = in.readInt();
        playTime = in.readInt();
        lastPlayTime = in.readLong();
        createTime = in.readLong();
        albumCreateTime = in.readLong();
        startTime = in.readLong();
        lastUpdateTime = in.readLong();
        getUrlTime = in.readLong();
        segCount = in.readInt();
        segId = in.readInt();
        segUrl = in.readString();
        // The create*Array calls return null when the writer passed a null array, so null segment
        // lists survive the trip.
        segsSize = in.createLongArray();
        segsUrl = in.createStringArray();
        segsSeconds = in.createIntArray();
        exceptionId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(taskId);
        out.writeString(videoid);
        out.writeString(title);
        out.writeString(subtitle);
        out.writeString(showid);
        out.writeString(showname);
        out.writeInt(show_videoseq);
        out.writeInt(show_videostage);
        out.writeInt(seriesmode);
        out.writeString(imgUrl);
        out.writeString(language);
        out.writeString(langcode);
        out.writeInt(format);
        out.writeString(media_type);
        out.writeString(license_num);
        out.writeString(register_num);
        out.writeString(savePath);
        out.writeInt(state);
        out.writeInt(retry);
        out.writeString(speed);
        out.writeDouble(progress);
        out.writeLong(size);
        out.writeLong(downloadedSize);
        out.writeInt(seconds);
        out.writeInt(playTime);
        out.writeLong(lastPlayTime);
        out.writeLong(createTime);
        out.writeLong(albumCreateTime);
        out.writeLong(startTime);
        out.writeLong(lastUpdateTime);
        out.writeLong(getUrlTime);
        out.writeInt(segCount);
        out.writeInt(segId);
        out.writeString(segUrl);
        out.writeLongArray(segsSize);
        out.writeStringArray(segsUrl);
        out.writeIntArray(segsSeconds);
        out.writeInt(exceptionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; ICallback.Stub.readInfo uses it to rebuild the info sent with each
     * callback.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * The mode is static, so it changes the order of every later sort in the process, not just one
     * list; set it just before sorting.
     */
    public static void setCompareMode(int mode) {
        sCompareMode = mode;
    }

    @Override
    public int compareTo(DownloadInfo other) {
        // Example in mode 4: a task with albumCreateTime 0 and createTime 500 ranks by 500, and
        // one with albumCreateTime 900 ranks by 900, so the second sorts first because the
        // comparison is descending. Two different tasks can compare as 0, even though equals looks
        // only at taskId.
        switch (sCompareMode) {
            case 1:
                return Integer.compare(show_videoseq, other.show_videoseq);
            case 4:
                long mine = albumCreateTime > 0 ? albumCreateTime : createTime;
                long theirs = other.albumCreateTime > 0 ? other.albumCreateTime : other.createTime;
                return Long.compare(theirs, mine);
            default:
                return Long.compare(other.createTime, createTime);
        }
    }

    /** Two infos are the same download when their task ids match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadInfo)) {
            return false;
        }
        // TextUtils.equals treats two null ids as equal, so two infos that both lack a taskId
        // count as the same download; hashCode gives 0 for them, which keeps the two methods
        // consistent.
        return TextUtils.equals(taskId, ((DownloadInfo) o).taskId);
    }

    @Override
    public int hashCode() {
        return taskId != null ? taskId.hashCode() : 0;
    }

    public String getVid() {
        return videoid;
    }

    /** An episode of a show rather than a single video. */
    public boolean isSeries() {
        // A null or empty showid gives false.
        return !TextUtils.isEmpty(showid);
    }

    public int getState() {
        return state;
    }

    /**
     * Shortcut that always notifies clients.
     */
    public void setState(int state) {
        setState(state, true);
    }

    /**
     * In the download service the change is saved and, with notify, reported to the clients;
     * elsewhere only the field changes.
     */
    public void setState(int state, boolean notify) {
        // The field is set before the listener runs, so the saved file and the broadcasts carry
        // the new state.
        this.state = state;
        if (downloadListener != null) {
            downloadListener.onStateChanged(notify);
        }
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

    public void setFormat(int format) {
        this.format = format;
    }

    /** The quality index the player uses for this download's format. */
    public int getQualityType() {
        // Returns the format index unchanged.
        return format;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public int getSegCount() {
        return segCount;
    }

    public int getPlayTime() {
        return playTime;
    }

    /** The JSON form that DownloadUtils.saveDownloadInfo writes to the task's info file. */
    @Override
    public String toString() {
        // savePath, speed, thread and downloadListener are not written; BaseDownload.readInfoFile
        // rebuilds savePath from the folder the file was found in.
        JSONObject o = new JSONObject();
        try {
            o.put("taskId", taskId).put("videoid", videoid).put("title", title).put("subtitle", subtitle)
                    .put("showid", showid).put("showname", showname).put("show_videoseq", show_videoseq)
                    .put("show_videostage", show_videostage).put("seriesmode", seriesmode).put("imgUrl", imgUrl)
                    .put("language", language).put("langcode", langcode).put("format", format)
                    .put("media_type", media_type).put("license_num", license_num).put("register_num", register_num)
                    .put("state", state).put("retry", retry).put("progress", progress).put("size", size)
                    .put("downloadedSize", downloadedSize).put("seconds", seconds).put("playTime", playTime)
                    .put("lastPlayTime", lastPlayTime).put("createTime", createTime).put("albumCreateTime", albumCreateTime)
                    .put("startTime", startTime).put("lastUpdateTime", lastUpdateTime).put("getUrlTime", getUrlTime)
                    .put("segCount", segCount).put("segId", segId).put("segUrl", segUrl).put("exceptionId", exceptionId);
            JSONArray segs = new JSONArray();
            // For each segment a missing URL is stored as null and a missing duration as 0.
            // Example: with two sizes and only one URL, the second entry gets a null url and 0
            // seconds.
            for (int i = 0; segsSize != null && i < segsSize.length; i++) {
                segs.put(new JSONObject().put("size", segsSize[i])
                        .put("url", segsUrl != null && i < segsUrl.length ? segsUrl[i] : null)
                        .put("seconds", segsSeconds != null && i < segsSeconds.length ? segsSeconds[i] : 0));
            }
            o.put("segs", segs);
        } catch (JSONException e) {
            // only thrown for non-finite numbers, which progress never holds
        }
        return o.toString();
    }

    /** Reads the form written by toString; null when the text is not such a JSON object. */
    public static DownloadInfo jsonToDownloadInfo(String json) {
        // A key that is absent leaves the default shown: null for strings, 0 for numbers, -1 for
        // state and 0 for progress.
        try {
            JSONObject o = new JSONObject(json);
            DownloadInfo info = new DownloadInfo();
            info.taskId = o.optString("taskId", null);
            info.videoid = o.optString("videoid", null);
            info.title = o.optString("title", null);
            info.subtitle = o.optString("subtitle", null);
            info.showid = o.optString("showid", null);
            info.showname = o.optString("showname", null);
            info.show_videoseq = o.optInt("show_videoseq");
            info.show_videostage = o.optInt("show_videostage");
            info.seriesmode = o.optInt("seriesmode");
            info.imgUrl = o.optString("imgUrl", null);
            info.language = o.optString("language", null);
            info.langcode = o.optString("langcode", null);
            info.format = o.optInt("format");
            info.media_type = o.optString("media_type", null);
            info.license_num = o.optString("license_num", null);
            info.register_num = o.optString("register_num", null);
            info.state = o.optInt("state", -1);
            info.retry = o.optInt("retry");
            info.progress = o.optDouble("progress", 0);
            info.size = o.optLong("size");
            info.downloadedSize = o.optLong("downloadedSize");
            info.seconds = o.optInt("seconds");
            info.playTime = o.optInt("playTime");
            info.lastPlayTime = o.optLong("lastPlayTime");
            info.createTime = o.optLong("createTime");
            info.albumCreateTime = o.optLong("albumCreateTime");
            info.startTime = o.optLong("startTime");
            info.lastUpdateTime = o.optLong("lastUpdateTime");
            info.getUrlTime = o.optLong("getUrlTime");
            info.segCount = o.optInt("segCount");
            info.segId = o.optInt("segId");
            info.segUrl = o.optString("segUrl", null);
            info.exceptionId = o.optInt("exceptionId");
            // Without a segs array the three segment arrays stay null. segCount is read on its own
            // and is not checked against the array length.
            JSONArray segs = o.optJSONArray("segs");
            if (segs != null) {
                int n = segs.length();
                info.segsSize = new long[n];
                info.segsUrl = new String[n];
                info.segsSeconds = new int[n];
                for (int i = 0; i < n; i++) {
                    // getJSONObject throws when an element is not an object, and that makes the
                    // whole result null rather than a partial info.
                    JSONObject seg = segs.getJSONObject(i);
                    info.segsSize[i] = seg.optLong("size");
                    info.segsUrl[i] = seg.optString("url", null);
                    info.segsSeconds[i] = seg.optInt("seconds");
                }
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
