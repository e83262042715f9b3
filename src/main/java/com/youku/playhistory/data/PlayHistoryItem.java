/*
 * Mutable record of one play-history entry as it is stored and uploaded, combining video, show,
 * playback-position and upload-state fields. It can be built empty or wrapped around a
 * PlayHistoryInfo, which getInfo returns unchanged.
 */
package com.youku.playhistory.data;

import com.youku.playhistory.strategy.upload.constants.UploadChanceConstants;

import org.json.JSONObject;

public class PlayHistoryItem {
    public String videoId;
    public String videoType;
    public String showId;
    public String folderId;
    public String title;
    public long albumId;
    public long albumSeq;
    public String showName;
    public String showKind;
    public int type = 0;
    @TP
    public int tp;
    public int hd;
    public long lastUpdate;
    public int playTime;
    public long duration;
    public String img;
    public String showImg;
    public String showVImg;
    public String showW1H1ThumbUrl;
    public String ytid;
    public long point;
    public String utdid;
    public String captionLang;
    public String langName;
    @Deprecated
    public int lang = 1;
    public boolean hasNext;
    public boolean needPay;
    public boolean audioOnly;
    public int stage;
    public String category;
    /**
     * An item whose source is never set counts as a default video, the same value Source.getSource
     * falls back to for unknown ids.
     */
    public Source source = Source.DEFAULT_VIDEO;
    public int folderPlace;
    public int logType = 1;
    //额外信息
    public JSONObject extras = new JSONObject();
    //是否脏数据
    private boolean dirty;
    public int downloadStatus = 0;
    public int definition = 0;
    public boolean isUploaded = false;
    //记录数据上传的时机
    @UploadChanceConstants.UploadChanceType
    public String uploadChance;
    /**
     * Only the one-argument constructor sets this field; the no-argument constructor leaves it
     * null, so callers of getInfo must handle null.
     */
    private PlayHistoryInfo info;

    public PlayHistoryItem() {}
    public PlayHistoryItem(PlayHistoryInfo info) {
        this.info = info;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public JSONObject jsonData;

    public PlayHistoryInfo getInfo() {
        return info;
    }
}
