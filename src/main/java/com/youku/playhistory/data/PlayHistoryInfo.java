package com.youku.playhistory.data;

import java.io.Serializable;

/**
 * One stored or fetched play-history record: a row of the play_history table, or a server record
 * mapped by fastjson. point, duration and lastUpdate are in seconds.
 */
public class PlayHistoryInfo extends PlayHistoryBase implements Serializable {
    public boolean audioOnly;
    public String videoId;
    public String title;
    public String displayTitle;
    public String showId;
    public String category;
    public String img;
    public String hdImg;
    public String langName;
    public int lang;
    public int hd;
    public int tp;
    public long playPercent;
    public long point;
    public long duration;
    public Source source = Source.DEFAULT_VIDEO;
    public HWClass hwClass = HWClass.PHONE;
    public boolean hasNext;
    public String showKind;
    public String showImg;
    public String showVImg;
    public String showW1H1ThumbUrl;
    public String showName;
    public String showVideoType;
    public int showVideoSeq;
    public int stage;
    public String pubDate;
    public boolean needPay;
    public String folderId;
    public int folderPlace;
    public long albumId;
    public long albumSeq;
    public int folderVideoCount;
    public String deviceName;
    public String deviceNameReal;
    public boolean isUploaded;
    public String captionLang;
    public boolean isPlayable = true;
    public int playTime;
    public int ogcVideo;
    public String utdid;

    private transient String jsonRaw;

    public String getJsonRaw() {
        return jsonRaw;
    }

    public void setJsonRaw(String jsonRaw) {
        this.jsonRaw = jsonRaw;
    }

    /**
     * An episode of a series (it has an episode number): the history lists only the newest
     * episode watched of each show.
     */
    public boolean isNeedMergeWithShowId() {
        return showVideoSeq > 0;
    }

    /**
     * Watched to the end: less than 30 s left of a video over 10 minutes, less than 10 s of a
     * shorter one. Unknown duration (0) is never at its end.
     */
    public boolean isPlayEnd() {
        if (duration <= 0) {
            return false;
        }
        return duration - point < (duration > 10 * 60 ? 30 : 10);
    }
}
