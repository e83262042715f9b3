/*
 * Represents one watch history entry as a home card. It sorts newest first by lastupdate and
 * classifies itself as a show row or a playlist row. It supplies the card's image, title, size,
 * corner marks and tracking parameters from its show or folder fields. Clicks and long clicks go
 * to the IDtoClick and IBlackRecommendDialog services looked up through ServiceManager. getType()
 * fills the cached type on its first call, while getCDImgUrl, getCDTitle and getUtCommonParam read
 * the field directly, so their playlist branches apply only after getType() or setType has set it.
 */
package com.yc.sdk.business.common.dto;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.base.IDtoClick;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.BaseViewHolderDTO;
import com.yc.sdk.base.card.CardSizes;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.card.IVideoInfo;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

/**
 * 已看记录内容
 */
public class ChildHistoryDTO extends BaseDTO implements BaseViewHolderDTO,ICardData,IVideoInfo,
        Comparable<ChildHistoryDTO> {

    /**
     * Sorts by lastupdate with the newest first. Equal timestamps return 0.
     */
    @Override
    public int compareTo(@NonNull ChildHistoryDTO o) {
        // A null argument compares as greater, so this item is placed before it.
        if(o==null)return -1;
        return Long.compare(o.lastupdate, this.lastupdate);
    }

    public static final int VIEW_TYPE_HISTORY_SHOW = 0;
    public static final int VIEW_TYPE_HISTORY_PLAYLIST = 1;
    public String videoThumbUrl;
    public String showId;
    public String showName;
    public String videoId;
    public String sid;
    public String videoTitle;
    public String category;
    public String showKind;
    public String seriesId;
    public int stage;
    public int lang = 1;
    public String showVthumbUrl;
    public String showThumbUrl;
    public String showW1H1ThumbUrl;
    public long ytid;
    public int tp = 1;
    public int hwClass = 4;
    public String deviceName = "Android";

    //此行数据对应的类型集
    private int type = -1;

    public int getType() {
        // On the first call type is still -1: a non-empty folderId gives playlist (1), otherwise
        // show (0). The result is cached, so a later change to folderId has no effect unless
        // setType(-1) clears it.
        if (type == -1) {
            if (!TextUtils.isEmpty(folderId)) {
                type = 1;
            } else {
                type = 0;
            }
        }
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLeXueStudyShow;//LeXue学习专区的数据标记
    /**
     * 观看时长（已经看了多久）
     */
    public long seconds;
    /**
     * 观看时的时间点（看到了哪里）
     */
    public long point;
    /**
     * 更新时间:时间戳
     */
    public long lastupdate;
    /**
     * 退出观看时已播放百分比
     */
    public int playPercent;

    public String folderId;

    public FolderDTO folderInfo;

    public int folderPlace;

    public String getCDImgUrl() {
        // Audio-only items prefer the square thumbnail and fall back to showThumbUrl when it is
        // empty.
        if (audioOnly) {
            return !TextUtils.isEmpty(showW1H1ThumbUrl)?showW1H1ThumbUrl: showThumbUrl;
        }
        String imgUrl = showThumbUrl;
        // Reads the field, not getType(), so while type is still -1 the show thumbnail is used
        // even when folderId is set.
        switch (type) {
            case VIEW_TYPE_HISTORY_PLAYLIST:
                if (folderInfo != null) {
                    // Takes the first horizontal folder picture; a missing folder or an empty list
                    // keeps showThumbUrl.
                    if (!ListUtil.isEmpty(folderInfo.horizontalPicUrls)) {
                        imgUrl = folderInfo.horizontalPicUrls.get(0);
                    }
                }
                break;
            default:
                imgUrl = showThumbUrl;
        }
        return imgUrl;
    }

    public String getCDTitle() {
        switch (type) {
            case VIEW_TYPE_HISTORY_PLAYLIST:
                // A playlist with folder info returns the folder title, even when that title is
                // null; every other case falls through to showName.
                if (folderInfo != null) {
                    return folderInfo.title;
                }
        }
        return showName;
    }

    @Override
    public String getCDMarkIcon() {
        return cornerMarkV2 != null ? cornerMarkV2.icon : null;
    }

    @Override
    public String getCDMarkText() {
        return cornerMarkV2 != null ? cornerMarkV2.text : null;
    }

    //到期时间（秒级时间戳）
    public long expireTime;
    public boolean audioOnly;

    public boolean isPlayEnd() {
        // Playback counts as finished when the remainder seconds - point is under a margin: 30000
        // when seconds exceeds 600000, otherwise 10000. Example: 700000 and 680000 leave 20000, so
        // true; 500000 and 485000 leave 15000, so false.
        if (seconds > 10 * 60 * 1000) {
            return seconds - point < 30 * 1000;
        } else {
            return seconds - point < 10 * 1000;
        }
    }

    public float[] viewSize() {
        // Audio-only entries use the square card size and all others use the wide one.
        if(audioOnly)return CardSizes.SIZE_160X160;
        return CardSizes.SIZE_160X90;
    }

    @Override
    public int getHomeViewCardType() {
        // Calls getType() so that type is derived first; show rows map to 13 and playlists to 15.
        return getType() == VIEW_TYPE_HISTORY_SHOW ? 13 : 15;
    }


    @Override
    public int cardMode() {
        return 0;
    }

    @Override
    public RouteParams clickAction(BaseCardVH vh, boolean isHorizontal) {
        // The click goes to the IDtoClick service with the holder's context and orientation, and
        // that service builds the route.
        return ServiceManager.getService(IDtoClick.class).clickHistoryDTO(this, vh.getContext(),isHorizontal);
    }

    @Override
    public boolean longClickAction(BaseCardVH vh) {
        return ServiceManager.getService(IBlackRecommendDialog.class).longClickHistoryDTO(this, vh.getContext());
    }

    public int logType;

    public Integer _id;//表ID

    public Object rawPlayHistoryInfo;
    public boolean sync;

    public boolean mIsCheck;

    @Override
    public void handleMark(BaseCardVH vh) {
        // expireTime is in seconds and 0 means no expiry. The remaining time is shown in whole
        // hours, minutes or seconds, truncated by integer division. Example: 5400 left gives 1
        // hour, 90 gives 1 minute and 45 gives 45 seconds. An entry past its expiry gets no
        // countdown mark.
        if (expireTime != 0) {
            long cost = System.currentTimeMillis() / 1000;
            if (expireTime > cost) {
                long l = expireTime - cost;
                String formatTime;
                if (l >= 3600) {
                    formatTime = l / 3600 + "小时后到期";
                } else if (l >= 60) {
                    formatTime = l / 60 + "分钟后到期";
                } else {
                    formatTime = l + "秒后到期";
                }
                vh.createMark(4).refresh(formatTime, null, 0);
            }
        }
        // The corner mark is drawn after any countdown mark, on its own mark slot.
        if (cornerMarkV2 != null) {
            vh.createMark(0).refresh(getCDMarkText(), getCDMarkIcon(), this.cornerMarkV2);
        }
    }

    @Override
    public boolean isAudioOnly() {
        return audioOnly;
    }

    public boolean isPlayList() {
        return getType()==VIEW_TYPE_HISTORY_PLAYLIST;
    }

    public MarkVTwoDTO cornerMarkV2;

    @Override
    public HashMap<String,String> getUtCommonParam() {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("scm","history");
        // Uses the field type, so while it is -1, or for a playlist without folderInfo, only scm
        // is sent.
        if(this.type==VIEW_TYPE_HISTORY_PLAYLIST&&folderInfo!=null){
            hashMap.put("folder_id",this.folderId);
            hashMap.put("folder_title",this.folderInfo.title);
        }else if(this.type==VIEW_TYPE_HISTORY_SHOW){
            hashMap.put("show_id",this.showId);
            hashMap.put("show_name",this.showName);
        }
        return hashMap;
    }

    public int mediaType = 1;
}
