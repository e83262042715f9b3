package com.youku.service.download;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A download as the player plays it offline: the saved video's points, ad, licences and segments. */
public class DownloadTask2 extends DownloadInfo {
    public JSONArray points;
    public JSONObject ad;
    public boolean isShowWatermark;
    public String youku_register_num;
    public String license_num;
    public String exclusive;
    public boolean panorama;
    /** Seconds of the video saved so far. */
    public double downloadedDuration;
    private final List<DownloadResult> downloadResults = new ArrayList<>();
    private final Map<String, Object> extraInfo = new HashMap<>();

    public boolean isPanorama() {
        return panorama;
    }

    public double getDownloadedDuration() {
        return downloadedDuration;
    }

    public List<DownloadResult> getDownloadResults() {
        return downloadResults;
    }

    /** Extra values carried with the task, such as its "traceId". */
    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    /** The task's fields for play-state reports. */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("vid", videoid);
        map.put("showId", showid);
        map.put("title", title);
        map.put("state", String.valueOf(state));
        map.put("language", language);
        map.put("downloadedDuration", String.valueOf(downloadedDuration));
        return map;
    }
}
