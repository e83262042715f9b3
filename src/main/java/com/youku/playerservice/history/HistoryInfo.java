package com.youku.playerservice.history;

/**
 * The play history of one video: where its cached file lies and the position to start again at.
 * Stored as one JSON object per line, so the fields are public and it has an empty constructor.
 */
public class HistoryInfo {
    public String vid;
    public String url;
    public String fileId;
    public int startPosition;
    public int width;

    public HistoryInfo() {
    }

    public HistoryInfo(HistoryInfo other) {
        this.vid = other.vid;
        this.url = other.url;
        this.fileId = other.fileId;
        this.startPosition = other.startPosition;
        this.width = other.width;
    }
}
