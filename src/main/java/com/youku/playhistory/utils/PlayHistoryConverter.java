/*
 * Converts play-history records between PlayHistoryInfo and PlayHistoryItem by copying fields one
 * by one, and stamps an item with the user id, device id and update time. toHistoryData passes the
 * info to the item's constructor. toPlayHistoryInfo reuses an info the item already holds and
 * builds a new one only when there is none. The two directions copy different field sets, so a
 * round trip does not carry every field.
 */
package com.youku.playhistory.utils;

import android.content.Context;

import com.youku.middlewareservice.provider.login.LoginProvider2;
import com.youku.playhistory.data.PlayHistoryInfo;
import com.youku.playhistory.data.PlayHistoryItem;

public class PlayHistoryConverter
{

    /**
     * Hands the info to the item's constructor and also copies display and playback fields across;
     * isUploaded, extras and utdid are not copied in this direction.
     */
    public static PlayHistoryItem toHistoryData(PlayHistoryInfo historyInfo)
    {
        PlayHistoryItem historyData = new PlayHistoryItem(historyInfo);
        historyData.audioOnly = historyInfo.audioOnly;
        historyData.videoId = historyInfo.videoId;
        historyData.point = historyInfo.point;
        historyData.showId = historyInfo.showId;
        historyData.tp = historyInfo.tp;
        historyData.category = historyInfo.category;
        // The item's videoType takes the info's showVideoType.
        historyData.videoType = historyInfo.showVideoType;
        historyData.langName = historyInfo.langName;
        historyData.lastUpdate = historyInfo.lastUpdate;
        historyData.showKind = historyInfo.showKind;
        historyData.stage = historyInfo.stage;
        historyData.source = historyInfo.source;
        historyData.folderId = historyInfo.folderId;
        historyData.folderPlace = historyInfo.folderPlace;
        historyData.title = historyInfo.title;
        historyData.duration = historyInfo.duration;
        historyData.hasNext = historyInfo.hasNext;
        historyData.img = historyInfo.img;
        historyData.showName = historyInfo.showName;
        historyData.showImg = historyInfo.showImg;
        historyData.showVImg = historyInfo.showVImg;
        historyData.showW1H1ThumbUrl = historyInfo.showW1H1ThumbUrl;
        historyData.hd = historyInfo.hd;
        historyData.captionLang = historyInfo.captionLang;
        historyData.albumId = historyInfo.albumId;
        historyData.albumSeq = historyInfo.albumSeq;
        historyData.playTime = historyInfo.playTime;

        return historyData;
    }

    public static PlayHistoryInfo toPlayHistoryInfo(PlayHistoryItem historyItem)
    {
        // An item that wraps an info updates and returns it through copyUploadInfo instead of building a
        // fresh copy.
        PlayHistoryInfo historyInfo = historyItem.getInfo();
        if (historyInfo != null)
        {
            PlayHistoryUtils.copyUploadInfo(historyItem, historyInfo);
            return historyInfo;
        }

        historyInfo = new PlayHistoryInfo();
        historyInfo.audioOnly = historyItem.audioOnly;
        historyInfo.videoId = historyItem.videoId;
        historyInfo.point = historyItem.point;
        // A zero or negative duration leaves playPercent at its default instead of dividing by
        // zero.
        if (historyItem.duration > 0)
        {
            // 100L makes the product long before dividing; for example, point 300 and duration
            // 1200 give 300 * 100 / 1200 = 25, and integer division drops any remainder.
            historyInfo.playPercent = historyItem.point * 100L / historyItem.duration;
        }
        historyInfo.showId = historyItem.showId;
        historyInfo.tp = historyItem.tp;
        // ogcVideo mirrors tp, so both fields carry the same value.
        historyInfo.ogcVideo = historyItem.tp;
        historyInfo.category = historyItem.category;
        historyInfo.lastUpdate = historyItem.lastUpdate;

        historyInfo.showKind = historyItem.showKind;
        historyInfo.stage = historyItem.stage;

        historyInfo.source = historyItem.source;
        historyInfo.folderId = historyItem.folderId;
        historyInfo.folderPlace = historyItem.folderPlace;

        historyInfo.title = historyItem.title;
        historyInfo.duration = historyItem.duration;
        historyInfo.hasNext = historyItem.hasNext;

        historyInfo.showName = historyItem.showName;
        historyInfo.showImg = historyItem.showImg;
        historyInfo.showVImg = historyItem.showVImg;
        historyInfo.showW1H1ThumbUrl = historyItem.showW1H1ThumbUrl;

        historyInfo.hd = historyItem.hd;

        // This direction also carries isUploaded, extras and utdid, which toHistoryData leaves
        // out.
        historyInfo.isUploaded = historyItem.isUploaded;
        historyInfo.extras = historyItem.extras;

        historyInfo.captionLang = historyItem.captionLang;
        historyInfo.albumId = historyItem.albumId;
        historyInfo.albumSeq = historyItem.albumSeq;
        historyInfo.playTime = historyItem.playTime;

        // Both hdImg and img take the item's single img value.
        historyInfo.hdImg = historyItem.img;
        historyInfo.img = historyItem.img;

        historyInfo.utdid = historyItem.utdid;
        return historyInfo;
    }

    /**
     * Overwrites ytid every time, with the logged-in user's uid or with an empty string when no
     * one is logged in.
     */
    public static void fillYtid(PlayHistoryItem historyItem)
    {
        if (LoginProvider2.isLogin())
        {
            historyItem.ytid = LoginProvider2.getYoukuUid();
        }
        else
        {
            historyItem.ytid = "";
        }
    }

    public static void setUtdid(Context context, PlayHistoryItem historyItem)
    {
        // Gets an empty string when the device id lookup throws.
        historyItem.utdid = DeviceUtil.getUtdid(context);
    }

    public static void updateLastUpdate(final PlayHistoryItem historyItem)
    {
        // A positive timestamp is kept; otherwise the current time is used in seconds, so a clock
        // reading of 5,000,250 ms becomes 5,000.
        historyItem.lastUpdate = historyItem.lastUpdate > 0 ? historyItem.lastUpdate : System.currentTimeMillis() / 1000L;
    }
}
